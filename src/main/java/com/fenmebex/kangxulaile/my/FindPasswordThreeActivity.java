/*
 * Final step of password recovery: the user sets a new password for the phone number passed in the
 * "phone" extra. The submit click checks the text locally, disables the button and after 500 ms
 * calls sumbit, which hashes the password together with the phone number and posts it. submitBack
 * reads the shared OkHttpClientManager.code and message fields; on code 0 it hands off to
 * subitHandle, which opens MyActivity with the incoming "my_type" extra. Other results show a
 * toast and make the submit button clickable again. The back key, both title buttons and the
 * swipe-to-finish layout close the screen and call Const.setBoolean().
 */
package com.fenmebex.kangxulaile.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.fenmebex.kangxulaile.BaseActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.util.Regular;
import com.fenmebex.util.SysApplication;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.https.SHAUtil;
import com.fenmebex.util.okhttp.OkHttpClientManager;
import com.fenmebex.view.ClearEditText;
import com.fenmebex.view.SildingFinishLinearLayout;

/**
 * 重置密码
 *
 */
public class FindPasswordThreeActivity extends BaseActivity {

	private ClearEditText etpwd;
	private String pwd,phone;
	private Button unNext;
	private TextView tvphone;
	private Button butback;
	private TextView sub_back;
	private TextView sub_title;
	private Button butsubmit;
	private Button butback_img;
	private Button butback_tv;
	private boolean isOK;
	private Message message;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_findpassword_three);
		init();
	}

	private void init() {
		isOK = true;
		unNext = (Button) findViewById(R.id.fg2_unNext);
		butback = (Button) this.findViewById(R.id.title_imgback);
		sub_back = (TextView) this.findViewById(R.id.sub_back);
		sub_title = (TextView) this.findViewById(R.id.sub_title1);
		butback_img = (Button) this.findViewById(R.id.title_imgback);
		butback_tv = (Button) this.findViewById(R.id.sub_back);

		findViewById(R.id.reltitle_back).setOnClickListener(
				new Imgback());
		butback_img.setOnClickListener(new Imgback());
		butback_tv.setOnClickListener(new Tvback());

		etpwd = (ClearEditText) this.findViewById(R.id.fp3_pwd);
		butsubmit = (Button) this.findViewById(R.id.fp3_submit);
		sub_title.setText("重置密码");
		sub_title.setTextSize(18);
		// Shows the real submit button only while the password box has text, and the unNext
		// placeholder otherwise.
		etpwd.addTextChangedListener(nextWatcher);
		
		// This phone number is both sent to the server and mixed into the password hash.
		phone = getIntent().getStringExtra("phone");
		//网络不可用时提示
				if (!Utility.isNetworkAvailable(this)) {
					ToastUtil.makeText(this, "您现在网络不佳，请确认是否联网!");
				}
				butsubmit.setOnClickListener(this);
				SildingFinishLinearLayout mSildingFinishLayout = (SildingFinishLinearLayout) findViewById(R.id.sildingFinishLayout);
		 		mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLinearLayout.OnSildingFinishLinearLayoutListener() {
		 			@Override
					public void onSildingFinish() {
		 				FindPasswordThreeActivity.this.finish();
						Const.setBoolean();
					}
				});
				mSildingFinishLayout.setTouchView(mSildingFinishLayout);
	}
	/**
	 *  重置密码提交回调
	 */
	OkHttpClientManager.ResultCallback<Users> submitBack = new OkHttpClientManager.ResultCallback<Users>() {

		@Override
		public void onResponse(Users response) {
			// The result is read from static fields on OkHttpClientManager, not from response;
			// only code 0 is forwarded to the handler.
			if (OkHttpClientManager.code == 0) {
				Message message = subitHandle.obtainMessage();
				message.what = OkHttpClientManager.code;
				message.obj = OkHttpClientManager.message;
				subitHandle.sendMessage(message);
				
			} else {
				// A non-zero code shows the server's message and lets the user submit again.
				ToastUtil.makeText(FindPasswordThreeActivity.this, OkHttpClientManager.message.toString());
				butsubmit.setClickable(true);
			}
		}

		@Override
		public void onError(Request request, Exception e){
			// Transport or parse failure: toasts the request's description and re-enables the
			// button.
			Toast.makeText(FindPasswordThreeActivity.this, request.toString(), Toast.LENGTH_SHORT).show();
			butsubmit.setClickable(true);
		}
	};
	/**
	 * 重置密码成功后跳转我的页面
	 */
	private  Handler subitHandle =new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Passes "my_type" through to MyActivity, defaulting to -1 when the extra is absent.
			int myType = getIntent().getIntExtra("my_type", -1);
			if (msg.what == 0) {
				Intent intent =new Intent(FindPasswordThreeActivity.this,MyActivity.class);
				intent.putExtra("my_type", myType);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			}else if(msg.what ==2){
				ToastUtil.makeText(FindPasswordThreeActivity.this, "系统异常，请稍后重试!");
				butsubmit.setClickable(true);
			}else{
				ToastUtil.makeText(FindPasswordThreeActivity.this, msg.obj.toString());
				butsubmit.setClickable(true);
			}
		}
	};
	/**
	 * 设置密码
	 */
	private void sumbit(String phone,String pwd){
		// The hash input is the password, then the phone in braces, e.g. "abc12345" and phone "p"
		// give "abc12345{p}".
		String loginUser=pwd+"{"+phone+"}";
		String newPwd=SHAUtil.shaEncode(loginUser);
		// Fills the map field that the request is built from.
		map.put("phone", phone);
		map.put("newpassword", newPwd);
		OkHttpClientManager.postAsync("https://service.example/findpwd/changepwd", submitBack, map);
	}

	
	/**
	 * 当编辑框字体发生变化时，进行监听
	 */
	private TextWatcher nextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Reads the box directly rather than s; both hold the same text here.
			if (etpwd.getText().toString().isEmpty()) {
				unNext.setVisibility(View.VISIBLE);
				butsubmit.setVisibility(View.GONE);
                butsubmit.setEnabled(false);
                butsubmit.setFocusable(false);
			} else {
				unNext.setVisibility(View.GONE);
				butsubmit.setVisibility(View.VISIBLE);
				butsubmit.setEnabled(true);
				butsubmit.setFocusable(true);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * 点击事件
	 */
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.fp3_submit:
			pwd = etpwd.getText().toString();
			if (pwd == null || pwd.equals("")) {
				ToastUtil.makeText(this, "密码不能为空");
			}else if (!Regular.isPassword(etpwd.getText().toString())) {
				ToastUtil.makeText(this, "8-16位,且包含数字,字母,特殊字符中的两种!");
				etpwd.setText("");
				etpwd.requestFocus();
			}else {
				isOK = false;
				// v is butsubmit here, so this blocks repeat taps until a callback calls
				// setClickable(true).
				v.setClickable(false);
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						// Reads phone and pwd from the fields when the delayed task runs, not when
						// it was posted.
						sumbit(phone,pwd);
					}
				}, 500);
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void widgetItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		
	}

	@Override
	public void initWidget() {

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key also falls through to the default handling after finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			Const.setBoolean();
		}
		return super.onKeyDown(keyCode, event);
	}
	class Imgback implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			// Swaps the back icon before closing; Tvback does the same for the text button.
			butback_img.setBackgroundResource(R.drawable.unback);
			FindPasswordThreeActivity.this.finish();
			FindPasswordThreeActivity.this.overridePendingTransition(
					R.anim.push_right_in, R.anim.push_right_out);
			Const.setBoolean();
		}

	}
	
	class Tvback implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			butback_img.setBackgroundResource(R.drawable.unback);
			FindPasswordThreeActivity.this.finish();
			FindPasswordThreeActivity.this.overridePendingTransition(
					R.anim.push_right_in, R.anim.push_right_out);
			Const.setBoolean();
		}

	}
}
