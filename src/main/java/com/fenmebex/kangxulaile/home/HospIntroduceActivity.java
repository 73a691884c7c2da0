/*
 * Shows one hospital's name, address, description and logo, taken from the launching Intent. It
 * then fetches the hospital's gallery on an executor thread and shows the first picture in a
 * second image view. The worker fills hospImageList and posts a message whose what is the server
 * code, and the handler reads the list on the main thread and loads the picture. hospUrl collects
 * the logo URL in slot 0 and the gallery URL in slot 1, and either image click passes both to
 * ZoomImageActivity. The back area, back buttons and back key all close the screen with a right
 * slide.
 */
package com.fenmebex.kangxulaile.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenmebex.kangxulaile.BaseActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.app.MyApplication;
import com.fenmebex.kangxulaile.bean.HospitalTwo;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.util.HttpsRequestMethod;
import com.fenmebex.util.SysApplication;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.view.ReboundScrollView;
import com.fenmebex.view.SildingFinishLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 健康套餐--医院介绍
 */
public class HospIntroduceActivity extends BaseActivity {

	private TextView butback_img, hospName, hospAddress, hospDesc, butback_tv, sub_title;
	private ImageView hospImageView,hospImageViewTwo;
	private HospitalTwo hosp;
	private ReboundScrollView mScrollView;
	private SildingFinishLayout mSildingFinishLayout;
	/**
	 * Written by the worker thread before it posts its message and read by the handler only after
	 * that message arrives, so it is filled before it is read.
	 */
	private List<String> hospImageList = new ArrayList<String>();
	/**
	 * Slot 0 holds the logo URL and slot 1 the first gallery URL. A slot stays null when its image
	 * is missing, and the whole array goes to the zoom screen as is.
	 */
	private String[] hospUrl = new String[2];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.fragment_hosp_info);

		// initWidget must run first, because init fills the views it finds and attaches listeners
		// to them.
		initWidget();
		init();

	}

	private void init() {
		// setViewData runs before the worker starts because it assigns hosp, and the worker reads
		// hosp's id; starting the worker earlier would dereference a null hosp.
		setViewData();
		// When offline, only a toast is shown and the second image keeps its layout default; no
		// fetch is attempted.
		if (!Utility.isNetworkAvailable(this)) {
			ToastUtil.makeText(this, "您现在网络不佳，请确认是否联网!");
		} else {
			/**
			 * 获取医院图片的线程
			 */
			HospImageViewThread HospImageViewThread = new HospImageViewThread();
			Const.sExecutorService.execute(HospImageViewThread);
		}
		setOnClick();
	}

	/**
	 * 设置view中的数据
	 */
	private void setViewData() {
		butback_tv.setText("套餐详情");
		sub_title.setText("医院详情");

		Intent intent = getIntent();
		// The caller must put a serializable HospitalTwo under "hosp"; without extras, getExtras()
		// returns null and this line throws.
		hosp = (HospitalTwo) intent.getExtras().getSerializable("hosp");
		hospName.setText(hosp.getName());
		hospAddress.setText(hosp.getAddress());
		// The literal string "null", a null value and an empty string all count as no description
		// and show the placeholder text; either way the text is indented by four tabs.
		if (!"null".equals(hosp.getDescription()) && hosp.getDescription() != null && !"".equals(hosp.getDescription())){
			hospDesc.setText("\t\t\t\t" + hosp.getDescription());
		}else{
			hospDesc.setText("\t\t\t\t" + "暂无信息！");
		}

		// A null or "null" logo loads nothing and leaves hospUrl[0] null.
		if (hosp.getLogo()!=null && !"null".equals(hosp.getLogo())) {
			// Any logo starting with http is used unchanged; anything else is treated as a
			// relative path and prefixed with the base host, and the prefixed form is also what
			// the zoom screen receives.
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

	private void setOnClick() {
		findViewById(R.id.reltitle_back).setOnClickListener(this);
		butback_tv.setOnClickListener(this);
		butback_img.setOnClickListener(this);
		hospImageView.setOnClickListener(this);
		hospImageViewTwo.setOnClickListener(this);
	}

	@Override
	public void initWidget() {

		hospImageView = (ImageView) findViewById(R.id.hosp_infoImageView);
		hospName = (TextView) findViewById(R.id.hosp_titleTextView);
		hospAddress = (TextView) findViewById(R.id.hosp_info_addressTextView);
		hospDesc = (TextView) findViewById(R.id.hosp_info_descTextView);
		sub_title = (TextView) findViewById(R.id.sub_title1);
		butback_img = (Button) findViewById(R.id.title_imgback);
		butback_tv = (Button) findViewById(R.id.sub_back);
		hospImageViewTwo = (ImageView)findViewById(R.id.hosp_infoImageView_two);
		mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
		mScrollView = (ReboundScrollView) findViewById(R.id.scrollView1);
		

	}

	@Override
	public void widgetClick(View v) {
		// All three back targets run the same steps: swap the back icon, finish, then apply the
		// right-slide exit, which overridePendingTransition only affects when called right after
		// finish.
		switch (v.getId()) {
		case R.id.reltitle_back:
			butback_img.setBackgroundResource(R.drawable.unback);
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			Const.setBoolean();
			break;
		case R.id.title_imgback:
			butback_img.setBackgroundResource(R.drawable.unback);
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			Const.setBoolean();
			

			break;
		case R.id.sub_back:
			butback_img.setBackgroundResource(R.drawable.unback);
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			Const.setBoolean();
			break;
			
		// Both image views send the same two-slot array; nothing here records which one was
		// tapped.
		case R.id.hosp_infoImageView:
			Intent intent3 = new Intent(HospIntroduceActivity.this, ZoomImageActivity.class);
			Bundle bundle1 = new Bundle();
			bundle1.putStringArray("hospUrl", hospUrl);
			intent3.putExtras(bundle1);
	    	startActivity(intent3);
	    	
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.hosp_infoImageView_two:
			Intent intent4 = new Intent(HospIntroduceActivity.this, ZoomImageActivity.class);
			Bundle bundle2 = new Bundle();
			bundle2.putStringArray("hospUrl", hospUrl);
			intent4.putExtras(bundle2);
	    	startActivity(intent4);
	    	
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		default:
			break;
		}

	}

	@Override
	public void widgetItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the right slide, but the event still goes to super for every key,
		// back included.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			Const.setBoolean();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * @description 获取医院图片的线程
	 */
	class HospImageViewThread implements Runnable {

		@Override
		public void run() {
			// Runs off the main thread. A result of exactly "error" sends no message, so the
			// second image is left untouched.
			String result = HttpsRequestMethod.getHosptialImageView(hosp.getId() + "");
			JSONObject obj;
			JSONObject hospImgdata;
			JSONArray dataArr;
			try {
				if (!result.equals("error")) {
					obj = new JSONObject(result);
					// data is read before code is checked, so a reply without a data array throws
					// and is reported as what 1, whatever its code.
					dataArr = obj.getJSONArray("data");
					int code = obj.getInt("code");
					Message message = hospImageViewHandler.obtainMessage();

					// Only code 0 replaces the list, and each element contributes its path string
					// in server order.
					if (code == 0) {
						if (hospImageList.size() > 0) {
							hospImageList.clear();
						}
						for (int i = 0; i < dataArr.length(); i++) {
							hospImgdata = dataArr.getJSONObject(i);
							hospImageList.add(hospImgdata.getString("path"));
						}
					}
					// The server code itself becomes msg.what, and the handler acts only on 0.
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
		// A Handler built without a Looper binds to the thread that creates the activity, the main
		// thread, so this runs where views may be touched.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int status = msg.what;
			switch (status) {
			case 0:
				// Only the first gallery entry is displayed. An empty list, or a blank or "null"
				// first entry, falls back to default_img as the background and leaves hospUrl[1]
				// null.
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
