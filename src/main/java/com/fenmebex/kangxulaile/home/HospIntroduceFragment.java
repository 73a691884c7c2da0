/*
 * Fragment form of the hospital detail screen: it shows a Hospital taken from the hosting
 * activity's Intent and fetches the gallery on an executor thread. A main-thread handler shows the
 * first gallery picture, and logo and gallery URLs are collected in hospUrl for the zoom screen.
 * The inflated layout is cached, so setup runs once per fragment instance. Saved preferences
 * decide where the back controls lead: to MainActivity with fragid 2, or simply closing the
 * hosting activity. Two controls open a dialog that can start a phone call.
 */
package com.fenmebex.kangxulaile.home;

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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenmebex.kangxulaile.MainActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.app.MyApplication;
import com.fenmebex.kangxulaile.bean.Hospital;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.util.HttpsRequestMethod;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 健康套餐--医院介绍
 */
public class HospIntroduceFragment extends Fragment implements View.OnClickListener{

	private TextView butback_img, hospName, hospAddress, hospDesc, butback_tv, sub_title;
	private ImageView hospImageView,hospImageViewTwo;
	private Hospital hosp;
	private String search_flag;
	/**
	 * Both are read from preferences in init with empty-string defaults, so the equals calls in
	 * onClick never see null.
	 */
	private String physical_state = "", finish_flag;
	private PreferenceUitl mPreferenceUitl = null;
	private int post_hospId;
	private View layoutView;
	/**
	 * Filled by the worker thread before it posts its message and read by the handler only after
	 * that message arrives.
	 */
	private List<String> hospImageList = new ArrayList<String>();
	/**
	 * Slot 0 holds the logo URL and slot 1 the first gallery URL. An unset slot stays null and is
	 * sent to the zoom screen as is.
	 */
	private String[] hospUrl = new String[2];
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// On a repeat call the cached view is detached from its old parent, since a view can have
		// only one parent, and returned without running initData again. Only the first call
		// inflates and wires it.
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
		// Order matters: views are looked up first, then init fills them and starts the worker,
		// and setOnClick attaches listeners last.
		initView();
		init();
		setOnClick();
		return;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		return;
	}

	private void initView() {
		hospImageView = (ImageView) layoutView.findViewById(R.id.hosp_infoImageView);
		hospName = (TextView) layoutView.findViewById(R.id.hosp_titleTextView);
		hospAddress = (TextView) layoutView.findViewById(R.id.hosp_info_addressTextView);
		hospDesc = (TextView) layoutView.findViewById(R.id.hosp_info_descTextView);
		sub_title = (TextView) layoutView.findViewById(R.id.sub_title1);
		butback_img = (Button) layoutView.findViewById(R.id.title_imgback);
		butback_tv = (Button) layoutView.findViewById(R.id.sub_back);
		
		hospImageViewTwo = (ImageView)layoutView.findViewById(R.id.hosp_infoImageView_two);
	}

	private void setOnClick() {
		layoutView.findViewById(R.id.reltitle_back).setOnClickListener(this);
		layoutView.findViewById(R.id.bt_call).setOnClickListener(this);
		layoutView.findViewById(R.id.relzhuce).setOnClickListener(this);
		butback_tv.setOnClickListener(this);
		butback_img.setOnClickListener(this);
		hospImageView.setOnClickListener(this);
		hospImageViewTwo.setOnClickListener(this);
	}

	private void init() {
		mPreferenceUitl = PreferenceUitl.getInstance(getActivity());
		// post_hosp_id defaults to -1 when absent; search_flag, physical_state and back_home
		// default to empty strings.
		post_hospId = mPreferenceUitl.getInt("post_hosp_id",-1);
		search_flag = mPreferenceUitl.getString("search_flag", "");
		physical_state = mPreferenceUitl.getString("physical_state", "");
		finish_flag = mPreferenceUitl.getString("back_home", "");
		// setViewData assigns hosp before the worker starts, because the worker reads hosp's id.
		setViewData();
		if (!Utility.isNetworkAvailable(getActivity())) {
			ToastUtil.makeText(getActivity(), "您现在网络不佳，请确认是否联网!");
		} else {
			/**
			 * 获取医院图片的线程
			 */
			HospImageViewThread HospImageViewThread = new HospImageViewThread();
			Const.sExecutorService.execute(HospImageViewThread);
		}
	}

	/**
	 * 设置view中的数据
	 */
	private void setViewData() {
		butback_tv.setText("体检机构");
		sub_title.setText("机构详情");

		// hosp comes from the hosting activity's Intent, not from fragment arguments, so that
		// Intent must carry a serializable Hospital under "hosp" or this throws.
		Intent intent = getActivity().getIntent();
		hosp = (Hospital) intent.getExtras().getSerializable("hosp");
		hospName.setText(hosp.getName());
		hospAddress.setText(hosp.getAddress());
		// The string "null", null and an empty string all show the placeholder; the text gets a
		// four-tab indent either way.
		if (!"null".equals(hosp.getDescription()) && hosp.getDescription() != null && !"".equals(hosp.getDescription())){
			hospDesc.setText("\t\t\t\t" + hosp.getDescription());
		}else{
			hospDesc.setText("\t\t\t\t" + "暂无信息！");
		}

		// A null or "null" logo loads nothing and leaves hospUrl[0] null. A logo starting with
		// http is used unchanged, and any other value gets the base host prefixed.
		if (hosp.getLogo()!=null && !"null".equals(hosp.getLogo())) {
			if (hosp.getLogo().startsWith("http://biz.example/") || hosp.getLogo().startsWith("http")) {
				hospUrl[0] = hosp.getLogo();
				ImageLoader.getInstance().displayImage(hosp.getLogo(), hospImageView, MyApplication.options);
			} else {
				ImageLoader.getInstance().displayImage("http://biz.example/" + hosp.getLogo(), hospImageView,
						MyApplication.options);
				hospUrl[0] = "http://biz.example/" + hosp.getLogo();
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// With back_home "ok", the activity closes, MainActivity starts with fragid 2, and the
		// inner break skips the search check. Otherwise both branches finish the activity, since
		// toFragmentCamouflage repeats the same steps, and a search_flag of "search" then runs
		// finish and Const.setBoolean once more.
		case R.id.reltitle_back:
			butback_img.setBackgroundResource(R.drawable.unback);
			if (finish_flag.equals("ok")) {
				getActivity().finish();
				Intent intent = new Intent(getActivity(), MainActivity.class);
				intent.putExtra("fragid", 2);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				Const.setBoolean();
				break;
			} else {
				if (physical_state.equals("home_state")) {
					getActivity().finish();
					getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					Const.setBoolean();
				} else {
					toFragmentCamouflage();
				}
			}
			if ("search".equals(search_flag)) {

				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				Const.setBoolean();
			}
			break;
		// Same handling as reltitle_back.
		case R.id.title_imgback:
			butback_img.setBackgroundResource(R.drawable.unback);
			if (finish_flag.equals("ok")) {
				getActivity().finish();
				Intent intent = new Intent(getActivity(), MainActivity.class);
				intent.putExtra("fragid", 2);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				Const.setBoolean();
				break;
			} else {
				if (physical_state.equals("home_state")) {
					getActivity().finish();
					getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					Const.setBoolean();
				} else {
					toFragmentCamouflage();
				}
			}
			if ("search".equals(search_flag)) {

				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				Const.setBoolean();
			}
			break;
		// Same handling as reltitle_back.
		case R.id.sub_back:
			butback_img.setBackgroundResource(R.drawable.unback);
			if (finish_flag.equals("ok")) {
				getActivity().finish();
				Intent intent = new Intent(getActivity(), MainActivity.class);
				intent.putExtra("fragid", 2);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				Const.setBoolean();
				break;
			} else {
				if (physical_state.equals("home_state")) {
					getActivity().finish();
					getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					Const.setBoolean();
				} else {
					toFragmentCamouflage();
				}
			}
			if ("search".equals(search_flag)) {

				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				Const.setBoolean();
			}
			break;
		// Both controls show the same cancelable dialog. The positive button only closes it, and
		// the negative one starts an ACTION_CALL intent, which Android allows only when the app
		// holds the CALL_PHONE permission.
		case R.id.relzhuce:
		case R.id.bt_call:
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("温馨提示");
			builder.setMessage("不明白？有疑问 ？要投诉？电话：0755-00000000");
			builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.setNegativeButton("拨打", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "0755-00000000"));
					startActivity(callIntent);
				}
			});
			builder.setCancelable(true);
			builder.show();
			break;
		// Both image views send the same two-slot array; nothing records which one was tapped.
		case R.id.hosp_infoImageView:
			Intent intent3 = new Intent(getActivity(), ZoomImageActivity.class);
			Bundle bundle1 = new Bundle();
			bundle1.putStringArray("hospUrl", hospUrl);
			intent3.putExtras(bundle1);
	    	startActivity(intent3);
	    	
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.hosp_infoImageView_two:
			Intent intent4 = new Intent(getActivity(), ZoomImageActivity.class);
			Bundle bundle2 = new Bundle();
			bundle2.putStringArray("hospUrl", hospUrl);
			intent4.putExtras(bundle2);
	    	startActivity(intent4);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			
			break;
		default:
			break;
		}

	}

	/**
	 * Closes the hosting activity with the right-slide exit, the same steps as the home_state
	 * branch.
	 */
	private void toFragmentCamouflage() {
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		Const.setBoolean();
	}
	
	/**
	 * @description 获取医院图片的线程
	 */
	class HospImageViewThread implements Runnable {

		@Override
		public void run() {
			// Runs off the main thread. A result of exactly "error" sends no message, and the
			// second image is left untouched.
			String result = HttpsRequestMethod.getHosptialImageView(hosp.getId() + "");
			JSONObject obj;
			JSONObject hospImgdata;
			JSONArray dataArr;
			try {
				if (!result.equals("error")) {
					obj = new JSONObject(result);
					// data is read before code is checked, so a reply lacking a data array throws
					// and is reported as what 1.
					dataArr = obj.getJSONArray("data");
					int code = obj.getInt("code");
					Message message = hospImageViewHandler.obtainMessage();

					// Only code 0 replaces the list, with one path per array element in server
					// order.
					if (code == 0) {
						if (hospImageList.size() > 0) {
							hospImageList.clear();
						}
						for (int i = 0; i < dataArr.length(); i++) {
							hospImgdata = dataArr.getJSONObject(i);
							hospImageList.add(hospImgdata.getString("path"));
						}
					}
					// The server code becomes msg.what, and only 0 is acted on.
					message.what = code;
					hospImageViewHandler.sendMessage(message);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				// Malformed JSON is reported as what 1, which the handler ignores.
				Message message = hospImageViewHandler.obtainMessage();
				message.what = 1;
				hospImageViewHandler.sendMessage(message);

			}

		}

	}
	/**
	 * @description 显示医院图片的Handler
	 */
	private Handler hospImageViewHandler = new Handler() {
		// A Handler built without a Looper binds to the thread that creates the fragment, so this
		// runs on the main thread and may touch views.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int status = msg.what;
			switch (status) {
			case 0:
				// Only the first gallery entry is displayed. An empty list, or a blank or "null"
				// first entry, sets default_img as the background and leaves hospUrl[1] null.
				if (hospImageList.size() > 0) {
					
					if (hospImageList.get(0) != null && !"null".equals(hospImageList.get(0))
							&& !"".equals(hospImageList.get(0))) {
						// Absolute URLs, over http or https, are kept; any other
						// value gets the http base prefixed.
						if (hospImageList.get(0).startsWith("https://") || hospImageList.get(0).startsWith("http://")) {
							hospUrl[1] = hospImageList.get(0);
							ImageLoader.getInstance().displayImage(hospImageList.get(0), hospImageViewTwo,
									MyApplication.options);
						} else {
							ImageLoader.getInstance().displayImage("http://biz.example/" + hospImageList.get(0), hospImageViewTwo,
									MyApplication.options);
							hospUrl[1] = "http://biz.example/" + hospImageList.get(0);
						}
					}else{
						hospImageViewTwo.setBackgroundResource(R.drawable.default_img);
					}

				}else{
					hospImageViewTwo.setBackgroundResource(R.drawable.default_img);
				}
				break;
			default:
				break;
			}
		}

	};
}
