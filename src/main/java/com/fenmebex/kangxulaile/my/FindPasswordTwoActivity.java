/*
 * Second step of password recovery: it shows the phone number from the "phone" extra in masked,
 * read-only form, requests an SMS code for it and checks the code the user types. getPhoneCode
 * posts to the send-code endpoint; on code 0 codehandle starts a 60-second TimeCount that locks
 * the resend button. The next button waits 500 ms, then findPwdTwo posts the phone and code; on
 * code 0 nextHandler opens FindPasswordThreeActivity carrying the phone and "my_type". Both
 * callbacks read the shared OkHttpClientManager.code and message fields and toast the message on
 * other codes. The back key, title buttons and swipe all finish with Const.setBoolean().
 */
package com.fenmebex.kangxulaile.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.fenmebex.util.SysApplication;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.ViewAnimation;
import com.fenmebex.util.okhttp.OkHttpClientManager;
import com.fenmebex.view.ClearEditText;
import com.fenmebex.view.SildingFinishLinearLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码，输入验证码
 *
 */
public class FindPasswordTwoActivity extends BaseActivity {

	private Button butgetcode; // 获取手机验证按钮
	private ClearEditText etcode; // 验证码输入
	private Button butnext; // 下一步按钮
	/**
	 * Created once in init and restarted after each successful code request.
	 */
	private TimeCount time;
	private ClearEditText phoneuserEditText; // 手机号码或者用户名输入框
	private String phone,phonecode;
	private Button unNext;
	private TextView tvphone; // 提示框手机输入部分
	private Button butback;
	private TextView sub_back;
	private TextView sub_title;

	private Button butback_img;
	private Button butback_tv;
	private boolean isOK;
	private Message message;
	private int numcode;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_findpassword_two);
		init();
	}

	private void init() {
		isOK = true;
		unNext = (Button) findViewById(R.id.fp2_next);
		butback = (Button) this.findViewById(R.id.title_imgback);
		sub_back = (TextView) this.findViewById(R.id.sub_back);
		sub_title = (TextView) this.findViewById(R.id.sub_title1);
		butback_img = (Button) this.findViewById(R.id.title_imgback);
		butback_tv = (Button) this.findViewById(R.id.sub_back);
		// 60000 ms total with a 1000 ms tick, so the button counts down about 60 seconds.
		time = new TimeCount(60000, 1000);

		findViewById(R.id.reltitle_back).setOnClickListener(
				new Imgback());

		butback_img.setOnClickListener(new Imgback());
		butback_tv.setOnClickListener(new Tvback());

		sub_title.setText("短信验证码");
		phoneuserEditText = (ClearEditText) findViewById(R.id.phoneuserEditText);
		butgetcode = (Button) findViewById(R.id.butgetcode);
		etcode = (ClearEditText) findViewById(R.id.fp2_getcode);
		butnext = (Button) findViewById(R.id.fp2_next);
		tvphone = (TextView) findViewById(R.id.fp2_tvphone);
		phone = getIntent().getStringExtra("phone");
		phoneuserEditText.addTextChangedListener(nextWatcher);
		etcode.addTextChangedListener(nextWatcher);
		
		// Masks the middle, e.g. "abcdefghijk" becomes "abc****hijk": it keeps the first three
		// characters and everything from index 7 on.
		if (!Utility.isStrNull(phone)) {
			String maskPhone = phone.substring(0, 3) + "****"
					+ phone.substring(7, phone.length());
			phoneuserEditText.setText("" + maskPhone);
			// Locked so the user cannot edit it; the requests send the unmasked phone field, not
			// this box's text.
			phoneuserEditText.setEnabled(false); //不可编辑
		}
		//网络不可用时提示
		if (!Utility.isNetworkAvailable(this)) {
			ToastUtil.makeText(this, "您现在网络不佳，请确认是否联网!");
		}
		butgetcode.setOnClickListener(this); // 获取验证码
		butnext.setOnClickListener(this); // 下一步按钮事件
		SildingFinishLinearLayout mSildingFinishLayout = (SildingFinishLinearLayout) findViewById(R.id.sildingFinishLayout);
 		mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLinearLayout.OnSildingFinishLinearLayoutListener() {
 				
 			@Override
			public void onSildingFinish() {
 				FindPasswordTwoActivity.this.finish();
				Const.setBoolean();
			}
		});
		//设置触摸监听的视图
		mSildingFinishLayout.setTouchView(mSildingFinishLayout);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.butgetcode: // 获取验证码
			ViewAnimation.toVisibleAnim(butgetcode);
			// Checks the box text, which is the masked number, but the request uses the phone
			// field.
			if (phoneuserEditText.getText().toString().trim() == null
					|| "".equals(phoneuserEditText.getText().toString().trim())) {
				ToastUtil.makeText(this, "手机号或用户名不能为空");
			} else {
				getPhoneCode(phone);
			}
			break;
		case R.id.fp2_next: // 下一步
			// The code is not checked for empty here; nextWatcher keeps the next button disabled
			// while the code box is empty.
			phonecode = etcode.getText().toString();
			if (phoneuserEditText.getText().toString().trim() == null
			|| phoneuserEditText.getText().toString().trim().equals("")) {
			ToastUtil.makeText(this, "手机号不能为空");
			phoneuserEditText.requestFocus();
		    } else {
				// Blocks repeat taps until nextBack re-enables butnext.
				v.setClickable(false);
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						findPwdTwo(phone,phonecode);
					}
				}, 500);
		}
		// The verify case has no break and falls into default, which only breaks.
		default:
			break;
		}

	}

	/**
	 * 下一步回调
	 */
	OkHttpClientManager.ResultCallback<Users> nextBack = new OkHttpClientManager.ResultCallback<Users>() {

		@Override
		public void onResponse(Users response) {
			// Only code 0 reaches nextHandler; other codes toast the server message here and allow
			// a retry.
			if (OkHttpClientManager.code == 0) {
				Message message = nextHandler.obtainMessage();
				message.what = OkHttpClientManager.code;
				message.obj = OkHttpClientManager.message;
				nextHandler.sendMessage(message);
				
			} else {
				ToastUtil.makeText(FindPasswordTwoActivity.this, OkHttpClientManager.message.toString());
				butnext.setClickable(true);
			}
		}

		@Override
		public void onError(Request request, Exception e){
			// Transport or parse failure: toasts the request's description and re-enables next.
			Toast.makeText(FindPasswordTwoActivity.this, request.toString(), Toast.LENGTH_SHORT).show();
			butnext.setClickable(true);
		}
	};
	/**
	 * 下一步验证提交成功，跳转重置密码
	 */
	private Handler nextHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Forwards "my_type" unchanged, -1 if absent, so the final step can return to the
			// right page.
			int myType = getIntent().getIntExtra("my_type", -1);
			if (msg.what == 0) {
				Intent intent = new Intent(FindPasswordTwoActivity.this,
						FindPasswordThreeActivity.class);
				// Sends the full phone number, not the masked text, to the reset step.
				intent.putExtra("phone", phone);
				intent.putExtra("my_type", myType);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}else if (msg.what == 5 ){
				ToastUtil.makeText(FindPasswordTwoActivity.this, msg.obj.toString());
				butnext.setClickable(true);
				Const.setBoolean();
			} else{
				ToastUtil.makeText(FindPasswordTwoActivity.this, msg.obj.toString());
				butnext.setClickable(true);
				Const.setBoolean();
			} 
		}
	};

	

	/**
	 * 校验验证码
	 */
	private void findPwdTwo(String phone,String phonecode){
		// Builds a fresh map for each call, unlike getPhoneCode, which fills the map field.
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("phone", phone);
		requestParams.put("phoneverifycode", phonecode);
		OkHttpClientManager.postAsync("https://service.example/findpwd/checkfindpwdphonecode", nextBack, requestParams);
	}
	/**
	 * 获取验证码回调
	 */
	OkHttpClientManager.ResultCallback<Users> phoneCodeBack = new OkHttpClientManager.ResultCallback<Users>() {

		@Override
		public void onResponse(Users response) {
			// A successful send goes to codehandle to start the countdown; any other code only
			// shows the server message.
			if (OkHttpClientManager.code == 0) {
				Message message = codehandle.obtainMessage();
				message.what = OkHttpClientManager.code;
				message.obj = OkHttpClientManager.message;
				codehandle.sendMessage(message);
				
			} else {
				ToastUtil.makeText(FindPasswordTwoActivity.this, OkHttpClientManager.message.toString());
			}
		}

		@Override
		public void onError(Request request, Exception e) {
			Toast.makeText(FindPasswordTwoActivity.this, request.toString(), Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * 获取验证码成功，倒计时
	 */
	private Handler codehandle = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// Starting the timer disables the resend button on its first tick.
				time.start();
			}else{
				ToastUtil.makeText(FindPasswordTwoActivity.this, msg.obj.toString());
				Const.setBoolean();
			}
		}
	};
	/**
	 * 获取验证码
	 */
    private void getPhoneCode(String phone){
		
		// Uses the phone extra, so the masked box text is never sent.
		map.put("phone", phone);
		OkHttpClientManager.postAsync("https://service.example/findpwd/getfindpwdphonecode", phoneCodeBack, map);
	}
	/**
	 * 获取验证码倒计时
	 *
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Re-enables the button once the countdown ends so a new code can be requested.
			butgetcode.setText("重新获取验证码");
			butgetcode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, e.g. 45999 ms left shows "剩余45秒"; clickable is forced
			// false on every tick.
			butgetcode.setClickable(false);
			butgetcode.setText("剩余" + millisUntilFinished / 1000 + "秒");
		}
	}

	

	/**
	 * 编辑框文本发生变化，进行监听
	 */
	private TextWatcher nextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// unNext and butnext are looked up from the same id fp2_next, so the later calls win:
			// the button is hidden and disabled while either box is empty, otherwise visible and
			// enabled.
			if (phoneuserEditText.getText().toString().isEmpty()
					|| etcode.getText().toString().isEmpty()) {
				unNext.setVisibility(View.VISIBLE);
				butnext.setVisibility(View.GONE);
                butnext.setEnabled(false);
                butnext.setFocusable(false);
			} else {
				unNext.setVisibility(View.GONE);
				butnext.setVisibility(View.VISIBLE);
				butnext.setEnabled(true);
				butnext.setFocusable(true);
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

	@Override
	public void widgetItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {

	}

	@Override
	public void initWidget() {

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes, plays the slide-right animation and still passes the event to the
		// default handling.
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
			// Swaps the back icon, then closes with the reverse slide; Tvback behaves the same.
			butback_img.setBackgroundResource(R.drawable.unback);
			FindPasswordTwoActivity.this.finish();
			FindPasswordTwoActivity.this.overridePendingTransition(
					R.anim.push_right_in, R.anim.push_right_out);
			Const.setBoolean();
		}

	}
	
	class Tvback implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			butback_img.setBackgroundResource(R.drawable.unback);
			FindPasswordTwoActivity.this.finish();
			FindPasswordTwoActivity.this.overridePendingTransition(
					R.anim.push_right_in, R.anim.push_right_out);
			Const.setBoolean();
		}

	}
}
