/*
 * Shows two posting choices: writing a diary or starting a casual chat. Writing a diary first logs
 * in with the stored credentials through UserModel. userBack stores the returned user in the
 * static fields and forwards the server code and message to loginHandler. loginHandler then opens
 * WriteDiaryActivity on success, or reports the failure.
 */
package com.fenmebex.kangxulaile.interaction;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.fenmebex.kangxulaile.BaseActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.model.UserModel;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.okhttp.OkHttpClientManager;

public class PostMessageActivity extends BaseActivity {
	/**
	 * Static, so the logged-in user and id are shared with other classes and outlive this
	 * activity.
	 */
	public static Users userlogin;
	public static int id = -1;
	private ImageView wirteDiary, casualChat;
	private RelativeLayout reltitle_back;
	private Button butback_img;
	/**
	 * Login type passed to UserModel.login.
	 */
	private final Integer flag = 3;
	private PreferenceUitl mPreferenceUtil = null;
	private String auto_login, pwd, phonenum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_message);
		initWidget();
		init();
	}

	private void init() {
		wirteDiary.setOnClickListener(this);
		casualChat.setOnClickListener(this);
		reltitle_back.setOnClickListener(this);
		butback_img.setOnClickListener(this);
		mPreferenceUtil = PreferenceUitl.getInstance(this);
		// Credentials are read once, when the activity is created, so later changes to them are
		// not seen until it is recreated.
		auto_login = mPreferenceUtil.getString("auto_login", "");
		pwd = mPreferenceUtil.getString("userpwd", "");
		phonenum = mPreferenceUtil.getString("username", "");
	}

	@Override
	public void initWidget() {
		butback_img = (Button) findViewById(R.id.title_imgback);
		reltitle_back = (RelativeLayout) findViewById(R.id.reltitle_back);
		wirteDiary = (ImageView) findViewById(R.id.iv_wirte_diary);
		casualChat = (ImageView) findViewById(R.id.iv_casual_chat);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.reltitle_back:
		case R.id.title_imgback:
			toFragmentCamouflage();
			break;
		case R.id.iv_wirte_diary:
			login();
			break;
		case R.id.iv_casual_chat:
			// Clears any saved casual-chat draft state before opening, so CasualChatActivity
			// starts empty.
			mPreferenceUtil.remove("checkFlag");
			mPreferenceUtil.remove("consult_title");
			mPreferenceUtil.remove("casualChat_content");
			openActivity(CasualChatActivity.class);
			break;
		default:
			break;
		}

	}

	@Override
	public void widgetItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * The stored value "auto_login" selects a direct login with the saved phone number and
	 * password. Any other value goes to UserModel.unLogin instead. Both paths are skipped, with a
	 * warning, when there is no network.
	 */
	private void login() {
		if (auto_login.equals("auto_login")) {
			if (!Utility.isNetworkAvailable(this)) {
				ToastUtil.makeText(this, "您现在网络不佳，请确认是否联网!");
			} else {
				UserModel.login(phonenum, pwd, flag, userBack);
			}
		} else {
			if (!Utility.isNetworkAvailable(this)) {
				ToastUtil.makeText(this, "您现在网络不佳，请确认是否联网!");
			} else {
				UserModel.unLogin(auto_login, "my_type", 32, this, true);
			}
		}
	}

	OkHttpClientManager.ResultCallback<Users> userBack = new OkHttpClientManager.ResultCallback<Users>() {
		@Override
		public void onResponse(Users response) {
			// Reads the shared static result code set by OkHttpClientManager. The user is stored
			// only when that code is 0.
			if (OkHttpClientManager.code == 0) {
				userlogin = response;
				id = response.getId();
			}
			// The server code and message go through a Handler, so the result is handled in
			// handleMessage.
			UserModel.handler(loginHandler, OkHttpClientManager.code, OkHttpClientManager.message);
		}

		@Override
		public void onError(Request request, Exception e) {
			Toast.makeText(PostMessageActivity.this, request.toString(), Toast.LENGTH_SHORT).show();

		}
	};
	private Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int code = msg.what;
			String message = msg.obj.toString();
			// A code of 0 saves the login and opens the diary editor with temp 2. A code of 1
			// shows the login-failure dialog. Any other code only shows the message.
			if (code == 0) {
				UserModel.loginSuccess(mPreferenceUtil, PostMessageActivity.this, pwd, userlogin);
				Bundle bundle = new Bundle();
				bundle.putInt("temp", 2);
				openActivity(WriteDiaryActivity.class, bundle);

			} else if (code == 1) {
				UserModel.createLoginFailDialog(message, PostMessageActivity.this, mPreferenceUtil);
			} else {
				ToastUtil.makeText(PostMessageActivity.this, message);
			}
		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The activity closes with the slide animation, and super then receives the same back key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			toFragmentCamouflage();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The pending transition must be set right after finish for the slide-out animation to apply.
	 */
	private void toFragmentCamouflage() {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		Const.setBoolean();

	};

}
