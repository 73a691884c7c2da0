/*
 * Runs a sign-up screen: the user enters a phone number, a password twice, an SMS code and an
 * optional invitation code, and must tick the agreement box. Requesting a code runs CodeThread on
 * the shared executor, and its JSON reply goes to codehandler, which on code 0 starts a 60-second
 * countdown on the code button. Submitting checks the inputs locally, then after 500 ms runs
 * RegisterThread, whose result goes to RegisterHandler. On code 0 it opens MyActivity; otherwise
 * it resets the form. Worker threads reach the UI only through these Handlers, which are created
 * with the activity on the main thread.
 */
package com.fenmebex.kangxulaile.my;

import android.app.Activity;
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
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmebex.kangxulaile.BaseActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.util.AppLog;
import com.fenmebex.util.HttpsRequestMethod;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.Regular;
import com.fenmebex.util.SysApplication;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.ViewAnimation;
import com.fenmebex.util.okhttp.OkHttpClientManager;
import com.fenmebex.view.ClearEditText;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {
	private TextView butback_img, butback_tv;
	private Button butgetcode, butregister;
	private Button btn_unRegister;
	private Button butagree;
	private CheckBox checkagree;
	private ClearEditText etphone, etpwd,ettopwd, etcode, etInvitationCode;
	/**
	 * Countdown that keeps the get-code button disabled; it starts only when codehandler gets code
	 * 0, and RegisterHandler cancels it on a failed registration.
	 */
	private TimeCount time;
	protected Activity mActivity;
	private TextView sub_title;
	/**
	 * Sent to the register request as the string "3"; registertype is sent the same way as "1".
	 */
	private int usertype = 3;
	private int registertype = 1;
	/**
	 * These are set on the main thread in widgetClick before RegisterThread starts, which then
	 * reads pwd and phoneCode from them.
	 */
	private String phone, pwd, topwd, phoneCode, flag;
	/**
	 * Written by RegisterThread on the worker thread each time it builds its reply message.
	 */
	private Message msg;
	private Bundle bundle;
	private PreferenceUitl mPreferenceUitl = null;
	/**
	 * Static, so it is shared by every instance. init attaches the register and get-code click
	 * listeners only while it is true, then sets it false. widgetClick sets it back to true.
	 */
	public static boolean isOK = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);//將當前Activity加到SysApplication管理中
		setContentView(R.layout.activity_register);
		initWidget();
		// Must follow initWidget, because init uses the view fields that initWidget looks up.
		init();		
	}

	private void init() {	
		mActivity = this;
		mPreferenceUitl = PreferenceUitl.getInstance(this);
		findViewById(R.id.reltitle_back).setOnClickListener(this);
		butback_img.setOnClickListener(this);
		butback_tv.setOnClickListener(this);
		etphone.requestFocus();
		sub_title.setText("注册");
		butback_tv.setText("登录");
		butagree.setOnClickListener(this);
		// 60000 ms in 1000 ms ticks, so the button counts down about one second per tick.
		time = new TimeCount(60000, 1000);
		// When offline, the register and get-code buttons get no click listener at all, so they
		// stay inert for this instance.
		if (!Utility.isNetworkAvailable(this)) {
			ToastUtil.makeText(RegisterActivity.this, "您现在网络不佳，请确认是否联网!");
		} else {
			if(!isOK){
				return;
			}
			isOK = false;
			butregister.setOnClickListener(this);
			butgetcode.setOnClickListener(this);
		}
		butagree.getPaint().setFakeBoldText(true);  
		// The same watcher is attached to the four required fields; the invitation code is not
		// watched, so an empty one does not hide the register button.
		etphone.addTextChangedListener(registerWatcher);
		etcode.addTextChangedListener(registerWatcher);
		etpwd.addTextChangedListener(registerWatcher);		
		ettopwd.addTextChangedListener(registerWatcher);
	}

	private void returnPage() {
		butback_img.setBackgroundResource(R.drawable.unback);
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		Const.setBoolean();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes with the slide-out animation and still passes the key on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mActivity.finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			Const.setBoolean();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void initWidget() {
		butback_img = (Button) findViewById(R.id.title_imgback);
		butback_tv = (Button)findViewById(R.id.sub_back);
		sub_title = (TextView)findViewById(R.id.sub_title1);
		butgetcode = (Button) findViewById(R.id.butgetcode);
		etphone = (ClearEditText) findViewById(R.id.etphonenum);
		etpwd = (ClearEditText) findViewById(R.id.etpassword);
		ettopwd=(ClearEditText)findViewById(R.id.ettopwd);
		etcode = (ClearEditText) findViewById(R.id.etinputcode);
		butregister = (Button) findViewById(R.id.butregister);
		butagree = (Button) findViewById(R.id.butagreement);
		checkagree = (CheckBox)findViewById(R.id.checkagree);
		etInvitationCode = (ClearEditText)findViewById(R.id.edInvitationCode);
		btn_unRegister = (Button)findViewById(R.id.btn_unRegister);
	}

	@Override
	public void widgetClick(View v) {
		// Handles the clicks of the views that init registered with this activity as listener.
		switch (v.getId()) {
		case R.id.reltitle_back:
		case R.id.title_imgback:
		case R.id.sub_back://返回

			returnPage();
			break;
		case R.id.butgetcode://获取验证码			
			ViewAnimation.toVisibleAnim(butgetcode);
			// Only the phone number is checked here; the passwords are read but not validated
			// before the code request.
			pwd = etpwd.getText().toString();
			topwd = ettopwd.getText().toString();
			if(!Regular.isMobileNum(etphone.getText().toString())){
				ToastUtil.makeText(RegisterActivity.this, "手机号码格式不正确！");
				etphone.requestFocus();
				return ;
			}
			if (!Utility.isNetworkAvailable(this)) {
				ToastUtil.makeText(RegisterActivity.this, "您现在网络不佳，请确认是否联网!");
			} else {
				// Stays unclickable until codehandler reports an error, the request throws, or the
				// countdown's onFinish re-enables it.
				butgetcode.setClickable(false);
				CodeThread thread = new CodeThread();
				Const.sExecutorService.execute(thread);
			}
			break;
		case R.id.butregister://提交注册		
			phone = etphone.getText().toString();
			pwd = etpwd.getText().toString();
			topwd = ettopwd.getText().toString();
			phoneCode = etcode.getText().toString();
			// Checks run in a fixed order: phone format, password rule, matching passwords,
			// non-empty code, agreement ticked, then network. The first failure shows a message
			// and stops.
			if(!Regular.isMobileNum(etphone.getText().toString())){
				AppLog.state("boolan", Regular.isMobileNum(etphone.getText().toString())+"");
				ToastUtil.makeText(RegisterActivity.this, "手机号码格式不正确！");
				etphone.requestFocus();
				return ;
			}else if(!Regular.isPassword(etpwd.getText().toString())){				
				ToastUtil.makeText(RegisterActivity.this, "8-16位,且包含数字,字母,特殊字符中的两种!");
				// Both password fields are cleared so the user must retype the pair.
				etpwd.setText("");		
				ettopwd.setText("");		
				etpwd.requestFocus();
				return;
			}else if (!pwd.equals(topwd)) {
				Toast.makeText(RegisterActivity.this, "两次的密码不一致", Toast.LENGTH_LONG).show();
				etpwd.setText("");		
				ettopwd.setText("");		
				etpwd.requestFocus();
				return ;
			}else if (Utility.isStrNull(phoneCode)) {
				ToastUtil.makeText(RegisterActivity.this, "请输入验证码");
				etcode.requestFocus();
				return ;
			} else if (!checkagree.isChecked()) {
				Toast.makeText(RegisterActivity.this, "请先同意注册协议", Toast.LENGTH_LONG).show();
				return ;
			} else if (!Utility.isNetworkAvailable(this)) {
				ToastUtil.makeText(RegisterActivity.this, "您现在网络不佳，请确认是否联网!");
			} else {
				// Re-enabled only by the failure branch of RegisterHandler; on success the
				// activity finishes.
				butregister.setClickable(false);
				// The Handler posts to the main thread after 500 ms, and only then is
				// RegisterThread handed to the shared executor.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						RegisterThread thred = new RegisterThread();
						Const.sExecutorService.execute(thred);
					}
				}, 500);
			}
			break;
		case R.id.butagreement://用户协议
			Intent intent = new Intent(RegisterActivity.this, SetUsersAgreementActivity.class);
			startActivity(intent);
			Const.setBoolean();
			break;
		}
		// Reached after each break; the validation branches that return early skip it and leave
		// isOK unchanged.
		isOK = true;
	}

	@Override
	public void widgetItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * Displays the remaining seconds on the get-code button and re-enables it when time runs out.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// 计时完毕时触发
			butgetcode.setText("重新获取验证码");
			butgetcode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// 计时过程显示
			butgetcode.setClickable(false);
			// Integer division drops the fraction: 45300 ms left shows as "剩余45秒".
			butgetcode.setText("剩余" + millisUntilFinished / 1000 + "秒");
		}
	}
	/**
	 * Swaps between the enabled register button and the btn_unRegister placeholder, depending on
	 * whether all four required fields have text.
	 */
	private TextWatcher registerWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			//设置注册按钮根据EditText有无内容隐藏与显示
			if (etphone.getText().toString().isEmpty() || 
					etpwd.getText().toString().isEmpty() ||
					ettopwd.getText().toString().isEmpty() ||
					etcode.getText().toString().isEmpty()) {
				butregister.setEnabled(false);
				butregister.setFocusable(false);
				btn_unRegister.setVisibility(View.VISIBLE);
				butregister.setVisibility(View.GONE);
			} else {
				btn_unRegister.setVisibility(View.GONE);
				butregister.setVisibility(View.VISIBLE);
				butregister.setEnabled(true);
				butregister.setFocusable(true);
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
	 * 获取注册验证码的线程
	 *
	 */
	class CodeThread implements Runnable {
		@Override
		public void run() {
			try {
				// The blocking request runs on the executor thread. The reply is expected to be
				// JSON with an int "code" and a string "message".
				String jsoncontext = HttpsRequestMethod.getRegisterCode(etphone.getText().toString());
				JSONObject obj = new JSONObject(jsoncontext);
				int code = obj.getInt("code");
				String flag = obj.getString("message");
				// The server code travels in what, so codehandler can branch on 0 and treat any
				// other value as an error.
				Message message = codehandler.obtainMessage();
				message.what = code;
				message.obj = flag;
				codehandler.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				// A network failure or a reply that is not valid JSON lands here. The button is
				// re-enabled through post, so the change runs on the main thread.
				codehandler.post(new Runnable() {
					@Override
					public void run() {
						butgetcode.setClickable(true);
					}
				});
			}
		}
	}
	/**
	 * Expects a Bundle with string entries "msg" and "code", and toasts msg only when code is "1".
	 */
	Handler PhoneHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			Bundle bu =msg.getData();
			String msgs=bu.getString("msg");
			if(bu.getString("code").equals("1")){
				ToastUtil.makeText(RegisterActivity.this, "" + msgs);
				etphone.requestFocus();
			}
		};
	};


	private Handler RegisterHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {	
			int code = msg.what;
			String messesg = (String) msg.obj;
			// The caller's my_type extra, defaulting to -1, is passed on unchanged to MyActivity.
			int myType = getIntent().getIntExtra("my_type", -1);// 返回後進入的頁面
			if (code == 0) {
				// Records the successful registration in preferences and clears the static
				// OkHttpClientManager.cookieHandler before MyActivity opens.
				mPreferenceUitl.saveString("reg_success", "ok");
				OkHttpClientManager.cookieHandler = null;
				Intent intent = new Intent(RegisterActivity.this,MyActivity.class);
				intent.putExtra("my_type", myType);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				finish();
			} else {
				Toast.makeText(RegisterActivity.this, messesg,
						Toast.LENGTH_LONG).show();
				// On failure it clears the code field, stops the countdown and makes both buttons
				// clickable again, so the user can request a new code.
				etcode.setText("");	
				time.cancel();
				butgetcode.setText("重新获取验证码");
				butregister.setClickable(true);
				butgetcode.setClickable(true);
				Const.setBoolean();
				
			}
		}
	};

	private Handler codehandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int code = msg.what;
			String message = (String) msg.obj;
			// Code 0 starts the countdown, whose onTick keeps the button disabled; any other code
			// shows the server's message and re-enables the button.
			if (code == 0) {
				time.start();
			} else {
				ToastUtil.makeText(RegisterActivity.this, message);
				butgetcode.setClickable(true);
			}
		}
	};
	/**
	 * 注册的线程
	 *
	 */
	class RegisterThread implements Runnable {
		@Override
		public void run() {
			try {
				// Sends the phone text read at run time, pwd and phoneCode as captured at click
				// time, the type fields as decimal strings, and the trimmed invitation code.
				String jsoncontent = HttpsRequestMethod.register(etphone
						.getText().toString(), pwd, usertype + "",
						registertype + "", phoneCode, etInvitationCode.getText().toString().trim());
				// A literal "error" reply is reported with code 1, which sends RegisterHandler
				// into its failure branch.
				if (!jsoncontent.equals("error")) {
					msg = RegisterHandler.obtainMessage();
					JSONObject obj = new JSONObject(jsoncontent);
					String message = obj.getString("message");
					// getInt and getString throw if the key is missing or the reply is not JSON,
					// which leads to the catch below.
					int code = obj.getInt("code");
					msg.what = code;
					msg.obj = message;
					RegisterHandler.sendMessage(msg);
				} else {
					msg = RegisterHandler.obtainMessage();
					msg.what = 1;
					msg.obj = "系统繁忙，请稍后重试!";
					RegisterHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Obtains a new message and reports code 1, which sends
				// RegisterHandler into its failure branch.
				msg = RegisterHandler.obtainMessage();
				msg.what = 1;
				msg.obj = "系统繁忙，请稍后重试!";
				RegisterHandler.sendMessage(msg);
			}
		}
	}
}
