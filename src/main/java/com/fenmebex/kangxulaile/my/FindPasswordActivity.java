/*
 * First step of password recovery: the user enters a phone number and the characters of an image
 * captcha loaded from the server, and the code is checked before moving to
 * FindPasswordTwoActivity. The next button is shown only while both fields are non-empty. Pressing
 * it validates the phone format, disables the button and posts the code after 500 ms.
 * checkImageCodeBack passes a code-0 result to codehandle, which starts the second step and
 * finishes this screen. Server failures show the server message and make the button clickable
 * again. The back key, the back controls and a slide gesture each finish the screen and call
 * Const.setBoolean().
 */
package com.fenmebex.kangxulaile.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.fenmebex.kangxulaile.BaseActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.util.AppLog;
import com.fenmebex.util.HttpsRequestMethod;
import com.fenmebex.util.Regular;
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
 * 忘记密码页面enter code
 */
public class FindPasswordActivity extends BaseActivity{
	private Button butchangeview,butnext,unNext,butback;
	private ImageView img;
	private Bitmap bitmap;
	private ClearEditText etphone,etcode;
	private String phone,code;
	/**判断接口是否回调成功的标识*/
	private boolean isOK;
	private Message message;
	/**返回按钮 取消,副标题 */
	private Button  butback_img,butback_tv ;
	private TextView sub_title,sub_back;
	
	/**
	 * Success is read from the static OkHttpClientManager.code. Code 0 goes to codehandle with
	 * what 0 and the server message as obj. Other codes toast the message and make next clickable
	 * again, since widgetClick disabled it before the check.
	 */
	OkHttpClientManager.ResultCallback<Users> checkImageCodeBack = new OkHttpClientManager.ResultCallback<Users>() {
 		@Override
 		public void onResponse(Users response) {
 			
 			if(OkHttpClientManager.code == 0)
 			{
 				Message message = codehandle.obtainMessage();
 				message.what = OkHttpClientManager.code;
 				message.obj = OkHttpClientManager.message;
 				codehandle.sendMessage(message);
 			}
 			else
 			{
 				ToastUtil.makeText(FindPasswordActivity.this, OkHttpClientManager.message.toString());
 				butnext.setClickable(true);
 			}				 
 		}

 		@Override
 		public void onError(Request request, Exception e) {
 			// On error the next button is made clickable again so the step can be retried.
 			Toast.makeText(FindPasswordActivity.this, request.toString(), Toast.LENGTH_SHORT).show();				
 			butnext.setClickable(true);
 		}
 	};	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_findpassword);		
		init();
	}
	private void init(){
		SysApplication.getInstance().addActivity(this);
		// The caller may pass a phone number under "phones"; it is used to prefill the phone
		// field.
		String phones = getIntent().getStringExtra("phones");
	     isOK = true;
		 unNext = ((Button) findViewById(R.id.fg_unNext));
	     butback = (Button)findViewById(R.id.title_imgback);
	     /**返回文字*/
         sub_back = (TextView)findViewById(R.id.sub_back);
	     /**副标题*/
	     sub_title = (TextView ) findViewById(R.id.sub_title1);
	     //返回按钮
	     butback_img = (Button)findViewById(R.id.title_imgback);
	     butback_tv = (Button)findViewById(R.id.sub_back);
		 etphone = (ClearEditText)findViewById(R.id.fg_phone);
		 etcode = ((ClearEditText)findViewById(R.id.fg_code));
		 butchangeview = (Button)findViewById(R.id.fg_butchages);
		 img = (ImageView)findViewById(R.id.fg_img);
		 butnext = (Button)findViewById(R.id.fg_next);
		 if(!"".equals(phones)||phones!=null)
 		{
 			 etphone.setText(phones);
 		}
			findViewById(R.id.reltitle_back).setOnClickListener(new Imgback());
			butback_img.setOnClickListener(new Imgback());
			butback_tv.setOnClickListener(new Tvback());
			sub_title.setText("获取图片验证码");
			sub_title.setTextSize(17.f);
		 // Both fields share one watcher, so the button state follows whichever field changes.
		 etcode.addTextChangedListener(nextWatcher);
		 etphone.addTextChangedListener(nextWatcher);
		 // The image code loads only when a network is present at creation.
		 // The refresh and next listeners are attached either way.
		 if(!Utility.isNetworkAvailable(this))
		 {
			 ToastUtil.makeText(this, "您现在网络不佳，请确认是否联网!");
		 }
		 else{
		 // displayImage loads the captcha image from the server into img.
		 OkHttpClientManager.displayImage(img, "https://api.example/findpwd/getfindpwdimagecode");
		 }
		 // Both buttons get this activity as their listener; widgetClick switches on their ids.
		 butchangeview.setOnClickListener(this);
		 butnext.setOnClickListener(this);
		SildingFinishLinearLayout mSildingFinishLayout=(SildingFinishLinearLayout)findViewById(R.id.sildingFinishLayout);
		// Sliding the layout away ends the screen the same way as the back controls.
		mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLinearLayout.OnSildingFinishLinearLayoutListener() {
				@Override
			public void onSildingFinish() {
				FindPasswordActivity.this.finish();			
				Const.setBoolean();
			}
		});
		mSildingFinishLayout.setTouchView(mSildingFinishLayout);
	}
	/**判断图片验证码是否正确*/
	private void checkImageCode(String code){
		// Only the typed code is posted under "imagecode"; the phone number is not sent at this
		// step.
		Map<String, String> requsetParams = new HashMap<String, String>();
		requsetParams.put("imagecode", code);
		OkHttpClientManager.postAsync("https://api.example/findpwd/checkfindpwdimagecode", checkImageCodeBack,requsetParams);		
	}
	
	private TextWatcher nextWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
			// isEmpty does not trim, so a field of only spaces counts as filled. Otherwise the
			// unNext placeholder takes the real button's place and the button is disabled.
			if((!etphone.getText().toString().isEmpty())&&(!etcode.getText().toString().isEmpty())) {
				unNext.setVisibility(View.GONE);
				butnext.setVisibility(View.VISIBLE);
				butnext.setEnabled(true);
				butnext.setFocusable(true);
			}
			else{
				unNext.setVisibility(View.VISIBLE);
				butnext.setVisibility(View.GONE);
				butnext.setEnabled(false);
				butnext.setFocusable(false);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	private Handler codehandle = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// my_type comes from the intent that started this screen, with -1 when absent, and is
			// passed on to the next step.
			int myType = getIntent().getIntExtra("my_type", -1);
			if(msg.what == 0)
			{
			Intent intents = new Intent(FindPasswordActivity.this,FindPasswordTwoActivity.class);
			intents.putExtra("phone", etphone.getText().toString());
			intents.putExtra("my_type", myType);
			startActivity(intents);
			overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			// Finishing here means going back from the second step does not return to this screen.
			finish();
			}
			else
			{
				ToastUtil.makeText(FindPasswordActivity.this, msg.obj.toString());
				butnext.setClickable(true);
			}
		}
	};

	private Handler myhandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			// Runs on the handler's thread to show the bitmap that Getimg stored, then re-enables
			// the refresh button.
			img.setImageBitmap(bitmap);
			butchangeview.setClickable(true);
		}
	};
	class Getimg implements Runnable
	{
		public void run()
		{
			try {
				// Fetches the captcha on whatever thread runs this Runnable and signals myhandler.
				// On an exception nothing is posted, so the image and button stay as they were.
				bitmap = (HttpsRequestMethod.getImageCode());
				myhandler.sendMessage(new Message());
			} catch (Exception e) {
				e.printStackTrace();
			}		
		}
	}
	class Imgback implements View.OnClickListener
	{
		public void onClick(View view)
		{
			butback_img.setBackgroundResource(R.drawable.unback);
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			Const.setBoolean();
		}
	}
	class Tvback implements View.OnClickListener
	{
		public void onClick(View view)
		{
			// Sets the image back button's background as Imgback does, then finishes in the same
			// way.
			butback_img.setBackgroundResource(R.drawable.unback);
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			Const.setBoolean();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {		
			finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			Const.setBoolean();
		}
		return super.onKeyDown(keyCode, event);	
	}
	@Override
	public void initWidget() {
	}
	/**
	 * 点击效果
	 */
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		// The refresh button is disabled at once and re-enabled after the delayed reload, so
		// repeated taps within 500 ms are ignored.
		case R.id.fg_butchages:
			ViewAnimation.toVisibleAnim(butchangeview);
			v.setClickable(false);
			new Handler().postDelayed(new Runnable() {
				public void run() {
					OkHttpClientManager.displayImage(img, "https://api.example/findpwd/getfindpwdimagecode");
					butchangeview.setClickable(true);
				}
			}, 500);
			break;
		case R.id.fg_next:
			/**下一步*/
			phone=etphone.getText().toString();
			code=etcode.getText().toString();
			// The checks run in order: empty phone, phone format by Regular.isMobileNum, then
			// empty code. The first one to fail shows a toast and focuses its field.
			if(phone==null||phone.equals("")){
				ToastUtil.makeText(this,"手机号不能为空");
				etphone.requestFocus();
			}
			else if(!Regular.isMobileNum(etphone.getText().toString())){	
				AppLog.state("boolan",Regular.isMobileNum(etphone.getText().toString())+"");
				ToastUtil.makeText(this,"手机号码格式不正确！");
				etphone.requestFocus();
			}
			
			else if(code==null||code.equals("")){
				ToastUtil.makeText(this,"验证码不能为空");
				etcode.requestFocus();
			}
			else{
				isOK = false;
				// Next stays unclickable after a successful check, because success finishes the
				// screen; only the failure paths in checkImageCodeBack make it clickable again.
				v.setClickable(false);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						checkImageCode(code);
					}
				}, 500);
			}
			break;
			default:
			break;
		}	
	}
	@Override
	public void widgetItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
}
