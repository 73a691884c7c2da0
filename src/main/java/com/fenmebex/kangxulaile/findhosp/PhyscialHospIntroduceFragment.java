/*
 * Shows one hospital's introduction page. On first view creation it reads the saved hospital id
 * from preferences and posts an asynchronous query whose callback fills in the name, address,
 * description and logo. When the network is available it also runs a background task that fetches
 * the hospital's image list and hands it to a main-thread Handler, which shows the second image.
 * Both image paths write into the two-slot hospUrl array, which the image clicks pass to a zoom
 * activity. Back controls finish the host activity, sometimes relaunching MainActivity first, and
 * the call controls open a dialog that can dial a support line.
 */
package com.fenmebex.kangxulaile.findhosp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.fenmebex.kangxulaile.MainActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.app.MyApplication;
import com.fenmebex.kangxulaile.bean.HospInfoBean;
import com.fenmebex.kangxulaile.bean.Hospital;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.home.ZoomImageActivity;
import com.fenmebex.util.HttpsRequestMethod;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.okhttp.OkHttpClientManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhyscialHospIntroduceFragment extends Fragment implements
		View.OnClickListener {

	private View layoutView;
	private TextView hospName;
	private TextView hospAddress;
	private TextView hospDesc;
	private ImageView hospImageView;
	private ImageView hospImageViewTwo;
	private String finish_flag;
	private TextView sub_title;
	private TextView butback_tv;
	private TextView butback_img;
	/**
	 * Starts as an empty string so the equals call in onClick never runs on null.
	 */
	private String physical_state = "";
	private int post_hospId;
	private Hospital hosp;
	private PreferenceUitl mPreferenceUitl = null;// 单例对象
	private String search_flag;// 用于判断是从搜索框跳转过 来的
	private List<String> hospImageList = new ArrayList<String>();// 存医院图片集合
	/**
	 * Slot 0 holds the logo URL set by hospBack and slot 1 the first gallery image set by the
	 * handler; a slot stays null until its load succeeds, and the zoom activity receives the array
	 * in that state.
	 */
	private String[] hospUrl = new String[2];// 医院图片地址，供大图查看

	/**
	 * The inflated view is kept across calls, so on a second call it is detached from its old
	 * parent before being returned, because a view cannot have two parents; initData runs only on
	 * the first inflation, so views are bound and requests sent once.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (layoutView != null) {
			ViewGroup parent = (ViewGroup) layoutView.getParent();
			if (parent != null) {
				parent.removeView(layoutView);
			}
		} else {
			layoutView = inflater.inflate(R.layout.fragment_hosp_info, container, false);
			initData();
		}
		return layoutView;
	}

	private void initData() {
		initView();
		// Must follow initView, since the response callbacks write into the views it looks up.
		init();
		setOnClick();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void initView() {
		hospImageView = (ImageView) layoutView.findViewById(R.id.hosp_infoImageView);
		hospName = (TextView) layoutView.findViewById(R.id.hosp_titleTextView);
		hospAddress = (TextView) layoutView.findViewById(R.id.hosp_info_addressTextView);
		hospDesc = (TextView) layoutView.findViewById(R.id.hosp_info_descTextView);
		sub_title = (TextView) layoutView.findViewById(R.id.sub_title1);
		butback_img = (Button) layoutView.findViewById(R.id.title_imgback);
		butback_tv = (Button) layoutView.findViewById(R.id.sub_back);
		hospImageViewTwo=(ImageView) layoutView.findViewById(R.id.hosp_infoImageView_two);
	}
	
	private void setOnClick(){
		layoutView.findViewById(R.id.reltitle_back).setOnClickListener(this);
		layoutView.findViewById(R.id.bt_call).setOnClickListener(this);
		layoutView.findViewById(R.id.relzhuce).setOnClickListener(this);
		butback_tv.setOnClickListener(this);
		butback_img.setOnClickListener(this);
		hospImageView.setOnClickListener(this);
		hospImageViewTwo.setOnClickListener(this);
	}

	/**
	 * The info request is sent whether or not the network is up, while the image-list task is
	 * skipped when it is down; a missing preference gives id -1, which is still sent.
	 */
	private void init() {
		mPreferenceUitl = PreferenceUitl.getInstance(getActivity());
		post_hospId = mPreferenceUitl.getInt("post_hosp_id", -1);
		getHospInfo(post_hospId);
		if (!Utility.isNetworkAvailable(getActivity())) {
			ToastUtil.makeText(getActivity(), "您现在网络不佳，请确认是否联网!");
		} else {
			HospImageViewThread thread = new HospImageViewThread();
			Const.sExecutorService.execute(thread);
		}
	}

	/**
	 * The form value sent is the field post_hospId, read in init, and the result arrives on
	 * hospBack.
	 */
	public void getHospInfo(int hospId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", post_hospId + "");
		OkHttpClientManager.postAsync("https://hosp-api.example/hospital/querybyid",
				hospBack, map);
	}

	OkHttpClientManager.ResultCallback<HospInfoBean> hospBack = new OkHttpClientManager.ResultCallback<HospInfoBean>() {
		@Override
		public void onError(Request request, Exception e) {
			// The callback can arrive after the fragment has left its activity, in which case
			// there is no context for a toast.
			if (getActivity() == null) {
				return;
			}
			Toast.makeText(getActivity(), request.toString(),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onResponse(HospInfoBean hosp) {
			hospName.setText(hosp.getName());
			hospAddress.setText(hosp.getAddress());
			// The server may send the literal text "null" as well as a real null or an empty
			// string, and all three show the placeholder text.
			if (("null").equals(hosp.getDescription())
					|| hosp.getDescription() == null
					|| "".equals(hosp.getDescription())) {
				hospDesc.setText("\t\t\t\t暂无信息！");
			} else {
				hospDesc.setText("\t\t\t\t" + hosp.getDescription());
			}
			if (hosp.getLogo() != null && !("null").equals(hosp.getLogo())) {
				if (hosp.getLogo().startsWith("http://hosp-api.example/")|| hosp.getLogo().startsWith("http")) {
					hospUrl[0]=hosp.getLogo();
					ImageLoader.getInstance().displayImage(hosp.getLogo(), hospImageView,MyApplication.options);
				} else {
					ImageLoader.getInstance().displayImage("http://hosp-api.example/"+ hosp.getLogo(), hospImageView,MyApplication.options);
					hospUrl[0]="http://hosp-api.example/"+ hosp.getLogo();
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		// The three back controls share the same logic. With finish_flag "ok", the activity
		// finishes and MainActivity is started with fragid 2, and the break skips the search
		// check. Otherwise the activity finishes through either branch, and then finishes again
		// with the same transition if search_flag is "search".
		switch(v.getId()){
		case R.id.reltitle_back:
			butback_img
			.setBackgroundResource(R.drawable.unback);
	if ("ok".equals(finish_flag)) {
		getActivity().finish();
		Intent intent3 = new Intent(getActivity(), MainActivity.class);
		intent3.putExtra("fragid", 2);
		startActivity(intent3);
		getActivity().overridePendingTransition(
				R.anim.push_right_in, R.anim.push_right_out);
		Const.setBoolean();
		break;
	} else {
		if (physical_state.equals("home_state")) {
			getActivity().finish();
			getActivity().overridePendingTransition(
					R.anim.push_right_in, R.anim.push_right_out);
			Const.setBoolean();
		} else {
			toFragmentCamouflage();
		}
	}
	if ("search".equals(search_flag)) {
		getActivity().finish();
		getActivity().overridePendingTransition(
				R.anim.push_right_in, R.anim.push_right_out);
		Const.setBoolean();
	}
			break;
		case R.id.title_imgback:
			butback_img
			.setBackgroundResource(R.drawable.unback);
	if ("ok".equals(finish_flag)) {
		getActivity().finish();
		Intent intent3 = new Intent(getActivity(), MainActivity.class);
		intent3.putExtra("fragid", 2);
		startActivity(intent3);
		getActivity().overridePendingTransition(
				R.anim.push_right_in, R.anim.push_right_out);
		Const.setBoolean();
		break;
	} else {
		if (physical_state.equals("home_state")) {
			getActivity().finish();
			getActivity().overridePendingTransition(
					R.anim.push_right_in, R.anim.push_right_out);
			Const.setBoolean();
		} else {
			toFragmentCamouflage();
		}
	}
	if ("search".equals(search_flag)) {
		getActivity().finish();
		getActivity().overridePendingTransition(
				R.anim.push_right_in, R.anim.push_right_out);
		Const.setBoolean();
	}
			break;
		case R.id.sub_back:
			butback_img
			.setBackgroundResource(R.drawable.unback);
	if ("ok".equals(finish_flag)) {
		getActivity().finish();
		Intent intent3 = new Intent(getActivity(), MainActivity.class);
		intent3.putExtra("fragid", 2);
		startActivity(intent3);
		getActivity().overridePendingTransition(
				R.anim.push_right_in, R.anim.push_right_out);
		Const.setBoolean();
		break;
	} else {
		if (physical_state.equals("home_state")) {
			getActivity().finish();
			getActivity().overridePendingTransition(
					R.anim.push_right_in, R.anim.push_right_out);
			Const.setBoolean();
		} else {
			toFragmentCamouflage();
		}
	}
	if ("search".equals(search_flag)) {
		getActivity().finish();
		getActivity().overridePendingTransition(
				R.anim.push_right_in, R.anim.push_right_out);
		Const.setBoolean();
	}
			break;
		// Both the call button and the relzhuce row open the same dialog. The positive button,
		// labelled cancel, only dismisses it, while the negative button starts an ACTION_CALL
		// intent, which Android allows only with the CALL_PHONE permission.
		case R.id.bt_call:
		case R.id.relzhuce:
			AlertDialog.Builder builder = new AlertDialog.Builder(
					getActivity());
			builder.setTitle("温馨提示");
			builder.setMessage("不明白？有疑问 ？要投诉？电话：010-55550123");
			builder.setPositiveButton("取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {

						}
					});
			builder.setNegativeButton("拨打",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							Intent intent = new Intent(Intent.ACTION_CALL,
									Uri.parse("tel:010-55550123"));
							startActivity(intent);
						}
					});
			// 控制对话框是否可以被取消，参数为true，则可以点击返回键取消，否则不能
			builder.setCancelable(true);
			builder.show();
			break;
		// Both images open the zoom activity with the whole two-slot array rather than only the
		// tapped image.
		case R.id.hosp_infoImageView:
			Intent intent=new Intent(getActivity(),ZoomImageActivity.class);
			Bundle bundle=new Bundle();
			bundle.putStringArray("hospUrl", hospUrl);
			intent.putExtras(bundle);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.hosp_infoImageView_two:
			Intent intent1=new Intent(getActivity(),ZoomImageActivity.class);
			Bundle bundle1=new Bundle();
			bundle1.putStringArray("hospUrl", hospUrl);
			intent1.putExtras(bundle1);
			startActivity(intent1);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		}
	}

	/**
	 * Does the same as the home_state branch: finish with the right-slide transition, then call
	 * Const.setBoolean.
	 */
	private void toFragmentCamouflage() {
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
		Const.setBoolean();
	}
	
	/**
	 * Created with no explicit Looper, so it is bound to the thread that builds the fragment, and
	 * the image-list task uses it to touch views off its own thread. Only message 0, meaning
	 * server code 0, is handled; any other code and the parse-failure message 1 leave the second
	 * image as it was.
	 */
	private Handler hospImageViewHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Only the first path in the list is shown. An empty list or a null, "null" or
				// empty first path shows the default background image instead.
				if (hospImageList.size() > 0) {
					if (hospImageList.get(0) != null
							&& !"null".equals(hospImageList.get(0))
							&& !"".equals(hospImageList.get(0))) {
						// Absolute URLs with either scheme are kept as they are.
						if (hospImageList.get(0).startsWith(
								"https://")
								|| hospImageList.get(0).startsWith(
										"http://")) {
							hospUrl[1]=hospImageList.get(0);
							ImageLoader.getInstance().displayImage(
									hospImageList.get(0), hospImageViewTwo,MyApplication.options);
						} else {
							ImageLoader.getInstance().displayImage(
									"http://hosp-api.example/" + hospImageList.get(0),
									hospImageViewTwo,MyApplication.options);
							hospUrl[1]="http://hosp-api.example/" + hospImageList.get(0);
						}
					} else {
						hospImageViewTwo.setBackgroundResource(R.drawable.default_img);
					}
				} else {
					hospImageViewTwo.setBackgroundResource(R.drawable.default_img);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Runs on Const.sExecutorService. It fills hospImageList off the main thread and then posts a
	 * message; the handler reads the list after sendMessage, which orders the reads after these
	 * writes.
	 */
	class HospImageViewThread implements Runnable {
		@Override
		public void run() {
			String result = HttpsRequestMethod.getHosptialImageView(post_hospId+ "");
			try {
				// An "error" result sends no message, so the second image keeps whatever it showed
				// before.
				if (!result.equals("error")) {
					JSONObject obj = new JSONObject(result);
					// The data array is read before the code is checked, so a reply without "data"
					// throws and goes to the catch even when the code is non-zero.
					JSONArray dataArr = obj.getJSONArray("data");
					int code = obj.getInt("code");
					Message message = hospImageViewHandler.obtainMessage();
					if (code == 0) {
						// Clearing first keeps a repeated run from adding the same paths twice. If
						// an element lacks "path", the catch fires with the list only partly
						// refilled.
						if (hospImageList.size() > 0) {
							hospImageList.clear();
						}
						for (int i = 0; i < dataArr.length(); i++) {
							JSONObject hospImgdata = dataArr.getJSONObject(i);
							hospImageList.add(hospImgdata.getString("path"));
						}
					}
					 // The server code becomes the message type, so only code 0 leads to a display
					 // update in the handler.
					 message.what =code;
					hospImageViewHandler.sendMessage(message);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Message message = hospImageViewHandler.obtainMessage();
				 message.what = 1;
				hospImageViewHandler.sendMessage(message);
			}
		}
	}
	
}
