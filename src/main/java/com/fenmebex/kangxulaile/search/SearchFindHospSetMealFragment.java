/*
 * Lists the products of one hospital in a pull-to-refresh list inside a scroll view. init reads
 * the hospital id from preferences and POSTs it with request tag -256 while a loading dialog is
 * shown. callbackData turns the reply into a message for mHandler, which parses the data array
 * into beans and either sets a new adapter or shows a one-line no-data placeholder. Pulling to
 * refresh sends the same request again. Tapping a row opens the item screen once and is then
 * blocked by the static isOK flag.
 */
package com.fenmebex.kangxulaile.search;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmebex.adapter.InstitutionInfoAdapters;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.HospInfoListBean;
import com.fenmebex.kangxulaile.constants.Common;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.home.ItemInfoActivity;
import com.fenmebex.util.FastJsonTools;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.ScrollViewListener;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.https.AnsynHttpRequest;
import com.fenmebex.util.https.ObserverCallBack;
import com.fenmebex.view.MyDialog;
import com.fenmebex.view.MyListView;
import com.fenmebex.view.ObservableScrollView;
import com.fenmebex.view.xlistview.NLPullRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFindHospSetMealFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, NLPullRefreshView.RefreshListener, ScrollViewListener {
    private String search_flag;
    private Context context;
    private MyDialog customDialog;
    private Button toTopBtn;
    /**
     * Read from the "hospId" preference in init; it is the empty string when the key is absent,
     * and it is sent as "hospitalId" in every request.
     */
    private String hospId;//机构id传递使用
    /**
     * Always empty in this class; still sent as "itemId" in each request body.
     */
    private String itemId = "";
    private MyListView setMealListView;
    private PreferenceUitl mPreferenceUitl = null;
    private InstitutionInfoAdapters infoAdapter = null;
    /**
     * Each successful reply replaces this reference with a newly parsed list, and row clicks index
     * into it.
     */
    private List<HospInfoListBean> listinfoDentallist = new ArrayList<HospInfoListBean>();
    /**
     * Never changed here, so the item screen always gets the empty string as "introduction".
     */
    private String introduction = "";
    private ObservableScrollView item_info_scrollView;
    private boolean scrollFlag = false;
    private int lastVisibleItemPosition = 0;
    private List<String> noDataList = null;
    private Map<String, String> map = new HashMap<String, String>();
    private NLPullRefreshView mRefreshableView;
    private TextView sub_title;
    private TextView butback_img;
    private TextView butback_tv;
    private View layoutView;
    private Button bt_call;
    private RelativeLayout rv_callPhone;
    /**
     * Static, so it is shared by every instance. It is cleared after a row opens the item screen,
     * and nothing in this class sets it back to true.
     */
    public static boolean isOK = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        layoutView = inflater.inflate(R.layout.fragment_hosp_set_meal, container, false);
        mRefreshableView = (NLPullRefreshView) layoutView.findViewById(R.id.refresh_root);
        sub_title = (TextView) layoutView.findViewById(R.id.sub_title1);
        butback_img = (Button) layoutView.findViewById(R.id.title_imgback);
        butback_tv = (Button) layoutView.findViewById(R.id.sub_back);
        setMealListView = (MyListView) layoutView.findViewById(R.id.setMealListView);
        toTopBtn = (Button) layoutView.findViewById(R.id.top_btn);
        layoutView.findViewById(R.id.reltitle_back).setOnClickListener(this);
        item_info_scrollView = (ObservableScrollView) layoutView.findViewById(R.id.item_info_scrollView);
        bt_call = (Button) layoutView.findViewById(R.id.bt_call);
        rv_callPhone = (RelativeLayout) layoutView.findViewById(R.id.relzhuce);
        // init writes to and binds every view found above, so it must come last.
        init();
        return layoutView;
    }

    private void init() {
        mPreferenceUitl = PreferenceUitl.getInstance(getActivity());
        hospId = mPreferenceUitl.getString("hospId", "");
        butback_tv.setText("机构列表");
        sub_title.setText("项目列表");
        noDataList = new ArrayList<String>();
        noDataList.add("数据添加中！");
        butback_tv.setOnClickListener(this);
        butback_img.setOnClickListener(this);
        setMealListView.setOnItemClickListener(this);
        toTopBtn.setOnClickListener(this);
        mRefreshableView.setRefreshListener(this);
        bt_call.setOnClickListener(this);
        rv_callPhone.setOnClickListener(this);
        /**params中防止键值重复，相同key值时后面的值，会覆盖前面的值**/
        map.put("hospitalId", hospId);
        map.put("itemId", itemId);
        // The dialog is dismissed when the response is handled, or at once when offline.
        customDialog = new MyDialog(getActivity(), R.layout.view_dialog_layout, R.style.DialogTheme);
        // Shown before the network check so that both the offline branch and every reply path can
        // dismiss it.
        customDialog.show();
        if (!Utility.isNetworkAvailable(getActivity())) {
            ToastUtil.makeText(getActivity(), "您现在网络不佳，请确认是否联网!");
            customDialog.dismiss();
        } else {
            // The tag -256 comes back as the url argument of callbackData.back, which is how the
            // reply is matched to this request.
            AnsynHttpRequest.requestByPost(getActivity(), "https://api.healthapp.example/product/queryhospitalproduct",
                    callbackData, -256, map, false, true);
        }

        // The scroll view starts at the top, and its listener drives the visibility of the to-top
        // button.
        item_info_scrollView.scrollTo(0, 0);
        item_info_scrollView.setScrollViewListener(this);
        // This replaces the listener set on toTopBtn a few lines up, so a tap scrolls the outer
        // scroll view back to its top.
        toTopBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                item_info_scrollView.scrollTo(0, 0);
            }
        });
    }

    @Override
    public void onClick(View view) {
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

            case R.id.top_btn:
                setListViewPos(0);
                break;
        }
    }

    private void setListViewPos(int pos) {
        // smoothScrollToPosition is used only from API level ECLAIR up; older devices jump with
        // setSelection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            setMealListView.smoothScrollToPosition(pos);
        } else {
            setMealListView.setSelection(pos);
        }
    }

    private void toFragmentCamouflage() {
        getActivity().finish();    //返回上一级
        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);//动画
        Const.setBoolean();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The bound check makes taps on the no-data placeholder do nothing: with an empty list,
        // position 0 fails 0 < 0.
        if(isOK && position < listinfoDentallist.size()){
            Intent intent = new Intent(getActivity(), ItemInfoActivity.class);
            intent.putExtra("itemId_flag", 1);
            Bundle bundle = new Bundle();
            bundle.putSerializable("itemBeans", listinfoDentallist.get(position));
            intent.putExtra("introduction", introduction);
            intent.putExtras(bundle);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);//动画
            // Cleared after the launch so a second quick tap cannot open a second item screen.
            isOK = false;
        }
    }


    /**
     * Any message just ends the pull-to-refresh animation; onRefresh posts one 100 ms after the
     * pull.
     */
    Handler handleres = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            mRefreshableView.finishRefresh();
        }
    };

    /**
     * url is the request tag. For -256, null data is forwarded as what -256 with no obj; any other
     * tag is forwarded as what with no obj.
     */
    private ObserverCallBack callbackData = new ObserverCallBack() {
        @Override
        public void back(String data, int url) {
            switch (url) {
                case -256:
                    if (data != null) {
                        try {
                            Message msg = new Message();
                            // A successful reply becomes what 1 with the raw string in obj, and
                            // the JSON is parsed in mHandler on the handler's thread.
                            msg.what = 1;
                            msg.obj = data;
                            mHandler.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        mHandler.sendEmptyMessage(url);
                    }
                    break;

                default:
                    Message msg = new Message();
                    msg.what = url;
                    mHandler.sendMessage(msg);
                    break;
            }
        }
    };

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // obj is set only for what 1, so result is null in every other branch.
            String result = (String) msg.obj;
            JSONObject jsonOBJ;
            JSONArray jsonArray;
            switch (msg.what) {
                case 1:
                    try {
                        //获取服务器数据
                        jsonOBJ = new JSONObject(result);
                        jsonArray = jsonOBJ.getJSONArray("data");
                        List<HospInfoListBean> parsed = FastJsonTools.jsonToBeanList(jsonArray.toString(), HospInfoListBean.class);
                        // A null list from the converter is forced into the catch, so it gets the
                        // same toast and dialog dismissal as bad JSON.
                        if (parsed == null) throw new JSONException("data");
                        // The old list is cleared before the reference is swapped, so an adapter
                        // still holding it shows no stale rows.
                        if (listinfoDentallist.size() > 0) listinfoDentallist.clear();
                        listinfoDentallist = parsed;
                        // A non-empty reply gets a new adapter each time; an empty one shows the
                        // single "no data" line from noDataList.
                        if (listinfoDentallist.size() > 0) {
                            infoAdapter = new InstitutionInfoAdapters(getActivity(), listinfoDentallist, R.layout.adapter_item_list);
                            setMealListView.setAdapter(infoAdapter);
                        } else {
                            /**数据为空时**/
                            Utility.initNoDataSet(setMealListView, context, noDataList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, "服务器繁忙！", Toast.LENGTH_SHORT).show();
                    } finally {
                        // finally dismisses on success and on failure alike. The isShowing check
                        // covers refreshes, which never reshow the dialog.
                        if (customDialog.isShowing()) {
                            customDialog.dismiss();
                        }
                    }
                    break;
                case 2:
                    // Nothing in this class sends what 2, and it is ignored.
                    break;

                default:
                    // A -256 reply with null data arrives as what -256 and lands here, with the
                    // dialog dismissed and the busy toast shown.
                    if (customDialog.isShowing()) {
                        customDialog.dismiss();
                    }
                    Toast.makeText(context, "服务器繁忙！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public void onRefresh(NLPullRefreshView view) {
        // The refresh animation ends after a fixed 100 ms whether or not the reply has come back.
        handleres.sendEmptyMessageDelayed(1, 100);
        // The same keys are put again, so the new values overwrite the old ones instead of adding
        // entries.
        map.put("hospitalId", hospId);
        map.put("itemId", itemId);
        /**判断是否联网**/
        if (!Utility.isNetworkAvailable(getActivity())) {
            ToastUtil.makeText(getActivity(), "您现在网络不佳，请确认是否联网!");
        } else {
            AnsynHttpRequest.requestByPost(getActivity(), "https://api.healthapp.example/product/queryhospitalproduct",
                    callbackData, -256, map, false, true);
        }
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Any downward scroll (y > 0) shows the to-top button, and returning to the very top hides
        // it.
        if (y > 0) {
            toTopBtn.setVisibility(View.VISIBLE);
        } else {
            toTopBtn.setVisibility(View.GONE);
        }
    }
}
