/*
 * Fetches and shows one institution's name, address, description and two pictures, with back, call
 * and zoom actions. init reads the id stored under post_hosp_id and starts two loads. The first is
 * a posted query through OkHttpClientManager whose callback, hospBack, fills the text and the
 * logo. The second runs only when the network is available: HospImageViewThread runs on
 * Const.sExecutorService, parses the picture list and passes the result code to
 * hospImageViewHandler, which shows the first picture. hospUrl collects the logo and first-picture
 * URLs, and a tap on either picture passes that array to ZoomImageActivity.
 */
package com.fenmebex.kangxulaile.findhosp;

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
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.app.MyApplication;
import com.fenmebex.kangxulaile.bean.HospInfoBean;
import com.fenmebex.kangxulaile.bean.Hospital;
import com.fenmebex.kangxulaile.constants.Common;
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

/**
 * 功能描述：机构介绍
 */
public class FindHospIntroduceFragment extends Fragment implements View.OnClickListener {
	private PreferenceUitl mPreferenceUitl = null;
	private ImageView hospImageView,hospImageViewTwo;
	private TextView hospName,sub_title;
	private TextView hospAddress;
	private TextView hospDesc;
	private View layoutView;
	private TextView butback_img,butback_tv;
	private Hospital hosp;
	private int post_hospId;
	/**
	 * Written by HospImageViewThread on the executor thread and read by hospImageViewHandler after
	 * the message is sent.
	 */
	private List<String> hospImageList =new ArrayList<String>();
	/**
	 * Slot 0 holds the logo URL and slot 1 the first picture; each slot stays null until its load
	 * succeeds.
	 */
	private String[] hospUrl = new String[2];
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		// The inflated view is kept when the view is recreated. It is first removed from its old
		// parent, because a view can have only one parent and adding it again would throw.
		if (layoutView != null) {
			ViewGroup viewGroup = (ViewGroup) layoutView.getParent();
			if (viewGroup != null) {
				viewGroup.removeView(layoutView);
			}
		} else {
			layoutView = inflater.inflate(R.layout.fragment_hosp_info, container, false);
			// initData, and with it both network loads, runs only on the first inflation for this
			// fragment instance.
			initData();
		}
		return layoutView;
	}
	
	/**
	 * 初始化
	 */
	private void initData() {
		hospImageView = (ImageView) layoutView.findViewById(R.id.hosp_infoImageView);
		hospName = (TextView) layoutView.findViewById(R.id.hosp_titleTextView);
		hospAddress = (TextView) layoutView.findViewById(R.id.hosp_info_addressTextView);
		hospDesc = (TextView) layoutView.findViewById(R.id.hosp_info_descTextView);
		sub_title = (TextView) layoutView.findViewById(R.id.sub_title1);
		// title_imgback and sub_back are cast to Button but stored in TextView fields, which works
		// because Button extends TextView.
		butback_img = (Button) layoutView.findViewById(R.id.title_imgback);
		butback_tv = (Button) layoutView.findViewById(R.id.sub_back);
		hospImageViewTwo = (ImageView) layoutView.findViewById(R.id.hosp_infoImageView_two);
		layoutView.findViewById(R.id.reltitle_back).setOnClickListener(this);
		layoutView.findViewById(R.id.bt_call).setOnClickListener(this);
		layoutView.findViewById(R.id.relzhuce).setOnClickListener(this);
		init();
	}
	private void init(){
		mPreferenceUitl = PreferenceUitl.getInstance(getActivity());
		butback_tv.setText("机构列表");
		sub_title.setText("机构详情");
		// -1 is used when no id was stored, and it is sent to the server as it is.
		post_hospId = mPreferenceUitl.getInt("post_hosp_id", -1);
		// The query is sent even when the network check below fails; only the picture load is
		// skipped.
		this.getHospInfo(post_hospId);
		butback_tv.setOnClickListener(this);
		butback_img.setOnClickListener(this);
		hospImageView.setOnClickListener(this);
		hospImageViewTwo.setOnClickListener(this);
		if(!Utility.isNetworkAvailable(getActivity())){
			ToastUtil.makeText(getActivity(), "您现在网络不佳，请确认是否联网!");
		}else{
			HospImageViewThread hivt = new HospImageViewThread();
			Const.sExecutorService.execute(hivt);
		}
		
	}
	
	/**
	 * 获取服务机构详情
	 * 
	 */
	public void getHospInfo(int hospId) {
		Map<String, String> hashMap = new HashMap<String, String>();
		// The id sent is the post_hospId field set by init and turned into text, so 12 is sent as
		// "12".
		hashMap.put("id", post_hospId + "");
		OkHttpClientManager.postAsync("https://biz.healthapp.example/hospital/querybyid", hospBack,
				hashMap);
	}

	/**
	 * 获取数据回调函数
	 */
	OkHttpClientManager.ResultCallback<HospInfoBean> hospBack = new OkHttpClientManager.ResultCallback<HospInfoBean>() {
		@Override
		public void onError(Request request, Exception e) {
			// The callback can arrive after the fragment is detached, when getActivity is null and
			// no toast can be shown.
			if (getActivity() == null) {
				return;
			}
			Toast.makeText(getActivity(), request.toString(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onResponse(HospInfoBean hosp) {
			hospName.setText(hosp.getName());
			hospAddress.setText(hosp.getAddress());
			// A description that is null, empty or the text "null" shows the no-information text
			// instead; either text is indented by four tabs.
			if(!"null".equals(hosp.getDescription()) && hosp.getDescription() != null && !"".equals(hosp.getDescription())) {
				hospDesc.setText("\t\t\t\t" + hosp.getDescription());
			} else {
				hospDesc.setText("\t\t\t\t暂无信息！");
			}
			
			if(hosp.getLogo()!=null && !"null".equals(hosp.getLogo())){
				// A logo starting with http is used as it is, and any other value is prefixed with
				// the service host. The same URL is stored in hospUrl[0] for the zoom screen.
				if(hosp.getLogo().startsWith("http://biz.healthapp.example/") || hosp.getLogo().startsWith("http")) { 
					hospUrl[0] = hosp.getLogo();
					ImageLoader.getInstance().displayImage(hosp.getLogo(),
							hospImageView, MyApplication.options);
				} else {
					ImageLoader.getInstance().displayImage(
							"http://biz.healthapp.example/" + hosp.getLogo(),
							hospImageView, MyApplication.options);
					hospUrl[0] = "http://biz.healthapp.example/" + hosp.getLogo();
				}
			}
		}
	};
	private Handler hospImageViewHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what carries the code field of the response. 0 means success, and 1 is sent when
			// parsing fails, which falls to default and changes nothing.
			int flag = msg.what;
			switch (flag) {
			case 0://成功
				// An empty list, or a first path that is null, empty or the text "null", shows the
				// default image instead.
				if(hospImageList.size() > 0){
					if (hospImageList.get(0)!= null && !"null".equals(hospImageList.get(0)) && !"".equals(hospImageList.get(0))) {
						// Absolute URLs, over http or https, are used as they are. Any other
						// value is treated as relative, so "img/a.jpg" becomes the host followed
						// by "img/a.jpg".
						if(hospImageList.get(0).startsWith("https://") || hospImageList.get(0).startsWith("http://")) { 
							hospUrl[1] = hospImageList.get(0);
							ImageLoader.getInstance().displayImage(hospImageList.get(0),
									hospImageViewTwo, MyApplication.options);
						} else {
							ImageLoader.getInstance().displayImage(
									"http://biz.healthapp.example/" + hospImageList.get(0),
									hospImageViewTwo, MyApplication.options);
							hospUrl[1] = "http://biz.healthapp.example/" + hospImageList.get(0);		
						}
					}else {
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
	class HospImageViewThread implements Runnable{
		@Override
		public void run() {
		String hivt = HttpsRequestMethod.getHosptialImageView(new StringBuilder(
				String.valueOf(post_hospId)).toString());
			try {
				// When the result equals "error", no message is sent and the second image is left
				// unchanged.
				if(!hivt.equals("error")){
					JSONObject hivj = new JSONObject(hivt);
					JSONArray hivjarr = hivj.getJSONArray("data");
					int code = hivj.getInt("code");
					// The message is obtained before the list is filled but sent after it, so the
					// handler sees the full list.
					Message message = hospImageViewHandler.obtainMessage();
					if(code==0){//成功
						if (hospImageList.size() > 0) {
							// The list is cleared before it is refilled, so a repeated load does
							// not append duplicates.
							hospImageList.clear();
						}
						for(int i = 0;i<hivjarr.length();i++){
							JSONObject hospImgdata = hivjarr.getJSONObject(i);		
							// Each element of data needs a path field; a missing one throws
							// JSONException, which ends the loop and sends what = 1.
							hospImageList.add(hospImgdata.getString("path"));
						}
					}
					message.what = code;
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

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		// All three back controls set the unback image and then leave the same way.
		case R.id.reltitle_back://返回
			butback_img.setBackgroundResource(R.drawable.unback);
			toFragmentCamouflage();
			break;
		case R.id.title_imgback://返回
			butback_img.setBackgroundResource(R.drawable.unback);
			toFragmentCamouflage();
			break;
		case R.id.sub_back://返回
			butback_img.setBackgroundResource(R.drawable.unback);
			toFragmentCamouflage();
			break;
		
		case R.id.relzhuce://打电话咨询
			Common.createPhoneDialog(getActivity());
			break;
		case R.id.bt_call://打电话咨询
			Common.createPhoneDialog(getActivity());
			break;
		case R.id.hosp_infoImageView:
			// Either image tap opens ZoomImageActivity with the whole hospUrl array under the key
			// hospUrl, whichever image was tapped.
			Intent hospImgview1 = new Intent(getActivity(),ZoomImageActivity.class);
			Bundle hospgImg1 =new Bundle();  
			hospgImg1.putStringArray("hospUrl",hospUrl);
			hospImgview1.putExtras(hospgImg1);
			startActivity(hospImgview1);
			getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			break;
		case R.id.hosp_infoImageView_two:
			Intent hospImgview2 = new Intent(getActivity(),ZoomImageActivity.class);
			Bundle hospgImg =new Bundle();  
			hospgImg.putStringArray("hospUrl",hospUrl);
			hospImgview2.putExtras(hospgImg);
			startActivity(hospImgview2);
			getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			break;	
		default:
			break;
		}
	}
	
	/**
	 * Finishes the host activity with a right slide and then calls Const.setBoolean, the same
	 * steps the host activities take on the back key.
	 */
	private void toFragmentCamouflage() {
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
		Const.setBoolean();
	}
}
