/*
 * Shows one hospital's detail screen: name, address, description, a logo image and one interior
 * photo. The Hospital comes from the host activity's intent in init, which fills the text views
 * and draws the logo at once. The interior photo list is fetched on a worker thread, which hands
 * off through hospImageViewHandler so the image view is set on the handler's thread. Both image
 * URLs are collected in hospUrl, and tapping either image opens a zoom screen with that array. The
 * back controls close the host activity.
 */
package com.fenmebex.kangxulaile.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.app.MyApplication;
import com.fenmebex.kangxulaile.bean.Hospital;
import com.fenmebex.kangxulaile.constants.Common;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.home.ZoomImageActivity;
import com.fenmebex.util.HttpsRequestMethod;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFindHospIntroduceFragment extends Fragment implements View.OnClickListener {
    /**
     * Read from the intent extra "hosp" in init; its id keys the interior-image request and its
     * name, address, description and logo fill the screen.
     */
    private Hospital hosp;
    private TextView hospName, hospAddress, hospDesc, sub_title;
    private TextView butback_img,butback_tv;
    private ImageView hospImageView;
    private ImageView hospImageViewTwo;
    private PreferenceUitl mPreferenceUitl = null;
    /**
     * Written by HospImageViewThread and read by hospImageViewHandler, and both lock on this list,
     * so the handler never sees it part-filled.
     */
    private List<String> hospImageList = new ArrayList<String>();   //机构内景图集合
    /**
     * Slot 0 holds the full logo URL and slot 1 the full URL of the first interior photo; a slot
     * stays null until its image is resolved.
     */
    private String[] hospUrl = new String[2];
    private String search_flag;
    private View layoutView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutView = inflater.inflate(R.layout.fragment_hosp_info,container,false);
        hospImageView = (ImageView)layoutView.findViewById(R.id.hosp_infoImageView);
        hospName = (TextView)layoutView.findViewById(R.id.hosp_titleTextView);
        hospAddress = (TextView)layoutView.findViewById(R.id.hosp_info_addressTextView);
        hospDesc = (TextView)layoutView.findViewById(R.id.hosp_info_descTextView);
        sub_title = (TextView) layoutView.findViewById(R.id.sub_title1);
        butback_img = (Button) layoutView.findViewById(R.id.title_imgback);
        butback_tv = (Button) layoutView.findViewById(R.id.sub_back);
        hospImageViewTwo = (ImageView) layoutView.findViewById(R.id.hosp_infoImageView_two);

        // The image and back views get their listeners at the end of init; these three get them
        // here.
        layoutView.findViewById(R.id.reltitle_back).setOnClickListener(this);
        layoutView.findViewById(R.id.bt_call).setOnClickListener(this);
        layoutView.findViewById(R.id.relzhuce).setOnClickListener(this);
        // init writes to every view found above, so it must run after all the findViewById calls.
        init();
        return layoutView;
    }

    /***
     *  机构内景
     *  */
    private Handler hospImageViewHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Only code 0 updates the view; what 1 from a parse failure and any other server
                // code fall to default and leave the second image as laid out.
                case 0:
                    synchronized (hospImageList) {
                    if (hospImageList.size() > 0) {
                        // Only the first path is shown; null, the text "null" and the empty string
                        // all count as missing and get the default image.
                        if (hospImageList.get(0) != null
                                && !"null".equals(hospImageList.get(0))
                                && !"".equals(hospImageList.get(0))) {
                            // An absolute URL is used as is; a relative path such as "img/a.jpg"
                            // is appended to the fixed server base, and that same full string goes
                            // into hospUrl[1].
                            if (hospImageList.get(0).startsWith("https://") || hospImageList.get(0).startsWith("http://")) {
                                hospUrl[1] = hospImageList.get(0);
                                ImageLoader.getInstance().displayImage(hospImageList.get(0), hospImageViewTwo, MyApplication.options);
                            } else {
                                ImageLoader.getInstance().displayImage(
                                        "http://api.healthapp.example/" + hospImageList.get(0),
                                        hospImageViewTwo, MyApplication.options);
                                hospUrl[1] = "http://api.healthapp.example/" + hospImageList.get(0);
                            }
                        } else {
                            hospImageViewTwo.setBackgroundResource(R.drawable.default_img);
                        }
                    } else {
                        hospImageViewTwo.setBackgroundResource(R.drawable.default_img);
                    }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Run on Const.sExecutorService from init, so the blocking network call stays off the UI
     * thread.
     */
    class HospImageViewThread implements Runnable {
        @Override
        public void run() {
            // The id is sent as a string. A response equal to "error" sends no message, so the
            // second image keeps its layout state.
            String result = HttpsRequestMethod
                    .getHosptialImageView(hosp.getId() + "");
            try {
                if (!result.equals("error")) {
                    final JSONObject obj = new JSONObject(result);
                    JSONArray dataArr = obj.getJSONArray("data");
                    // "data" is read before "code", so a reply with no data array throws here and
                    // ends in the catch, whatever its code.
                    int code = obj.getInt("code");
                    Message message = hospImageViewHandler.obtainMessage();
                    if (code == 0) {
                        synchronized (hospImageList) {
                        if (hospImageList.size() > 0) {
                            // The old paths are dropped before the new ones are added, so the list
                            // always mirrors the latest reply, in server order.
                            hospImageList.clear();
                        }
                        for (int i = 0; i < dataArr.length(); i++) {
                            JSONObject hospImgdata = dataArr.getJSONObject(i);
                            hospImageList.add(hospImgdata.getString("path"));
                        }
                        }
                    }
                    // The server code becomes the message type: code 0 reaches case 0, and any
                    // other value is ignored by the handler.
                    message.what = code;
                    hospImageViewHandler.sendMessage(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Message message = hospImageViewHandler.obtainMessage();
                // A parse failure is reported as what 1, which the handler treats like any
                // non-zero code.
                message.what = 1;
                hospImageViewHandler.sendMessage(message);
            }


        }
    }

    private void init() {
        butback_tv.setText("机构列表");//返回上一级文字显示！
        sub_title.setText("机构详情");
        Intent intent = getActivity().getIntent();

        // Precondition: the activity was started with a Serializable Hospital under "hosp".
        hosp = (Hospital) intent.getExtras().getSerializable("hosp");

        hospName.setText(hosp.getName());
        hospAddress.setText(hosp.getAddress());
        // A real description gets four leading tabs as an indent; null, the text "null" or an
        // empty string shows the placeholder text instead.
        if (!"null".equals(hosp.getDescription()) && null != hosp.getDescription() && !"".equals(hosp.getDescription())) {
            hospDesc.setText("\t\t\t\t" + hosp.getDescription());
        } else {
            hospDesc.setText("\t\t\t\t暂无信息！");
        }


        // 获取机构内景图
        if (!Utility.isNetworkAvailable(getActivity())) {
            // Offline, only a toast is shown and no request is made, so the interior photo never
            // loads on this screen.
            ToastUtil.makeText(getActivity(), "您现在网络不佳，请确认是否联网!");
        } else {
            HospImageViewThread hospImageViewThread = new HospImageViewThread();
            Const.sExecutorService.execute(hospImageViewThread);
        }

        //加载图片
        if (hosp.getLogo()!=null && !"null".equals(hosp.getLogo())) {
            // Any logo starting with "http" is used unchanged; otherwise it is appended to the
            // server base, e.g. "logo/1.png" becomes base plus "logo/1.png".
            if (hosp.getLogo().startsWith("http://api.healthapp.example/") || hosp.getLogo().startsWith("http")) {
                hospUrl[0] = hosp.getLogo();
                ImageLoader.getInstance().displayImage(hosp.getLogo(), hospImageView, MyApplication.options);
            } else {
                ImageLoader.getInstance().displayImage("http://api.healthapp.example/" + hosp.getLogo(), hospImageView, MyApplication.options);
                hospUrl[0] = "http://api.healthapp.example/" + hosp.getLogo();
            }
        }


        // Listeners are attached only after the data is bound, so no tap is handled before the
        // views are filled.
        butback_tv.setOnClickListener(this);
        butback_img.setOnClickListener(this);
        hospImageView.setOnClickListener(this);
        hospImageViewTwo.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The three back ids run the same steps: swap the back icon, then close the screen.
        switch (view.getId()) {
            case R.id.reltitle_back:
                butback_img.setBackgroundResource(R.drawable.unback);
                toFragmentCamouflage();
                break;
            case R.id.title_imgback:
                butback_img.setBackgroundResource(R.drawable.unback);
                toFragmentCamouflage();
                break;
            case R.id.sub_back:
                butback_img.setBackgroundResource(R.drawable.unback);
                toFragmentCamouflage();
                break;
            case R.id.relzhuce:
            case R.id.bt_call:
                Common.createPhoneDialog(getActivity());
                break;
            case R.id.hosp_infoImageView:
                Intent intent1122 = new Intent(getActivity(),ZoomImageActivity.class);
                Bundle bundle122 = new Bundle();
                // Both image taps send the same two-slot array no matter which image was tapped,
                // and a slot whose image is not resolved yet is null.
                bundle122.putStringArray("hospUrl", hospUrl);
                intent1122.putExtras(bundle122);
                startActivity(intent1122);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);//动画

                break;
            case R.id.hosp_infoImageView_two:
                Intent intent112 = new Intent(getActivity(),ZoomImageActivity.class);
                Bundle bundle12 = new Bundle();
                bundle12.putStringArray("hospUrl", hospUrl);
                intent112.putExtras(bundle12);
                startActivity(intent112);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);//动画
                break;
        }
    }

    private void toFragmentCamouflage() {
        // This closes the whole host activity rather than popping a fragment.
        // overridePendingTransition must follow finish so the right-slide pair replaces the
        // default exit animation.
        getActivity().finish();	//返回上一级
        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);//动画
        Const.setBoolean();
    }
}
