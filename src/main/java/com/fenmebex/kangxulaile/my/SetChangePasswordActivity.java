/*
 * Lets a signed-in user change the password: a shared watcher on the three fields shows the
 * confirm button only when all of them hold text, and a tap runs local checks in widgetClick
 * before changPwd sends hashed old and new passwords. The stored "username" preference salts both
 * hashes, and the stored "userpwd" preference is what the typed old password is compared against.
 * The server reply arrives in changPwdBack, which passes success to changeHandler; that handler
 * saves the new plain password, opens MyActivity and finishes. The back key, the back controls and
 * the swipe-to-close layout each finish the activity and call Const.setBoolean().
 */
package com.fenmebex.kangxulaile.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.fenmebex.kangxulaile.BaseActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.Regular;
import com.fenmebex.util.SysApplication;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.https.SHAUtil;
import com.fenmebex.util.okhttp.OkHttpClientManager;
import com.fenmebex.view.SildingFinishLinearLayout;

public class SetChangePasswordActivity extends BaseActivity {
	private TextView sub_title, sub_back;
	private EditText etoldpwd, etnewpwd, ettonewpwd;
	/**
	 * Snapshots of the three fields, taken on each confirm tap; newpwd is read again later by
	 * changPwd and changeHandler, so it must keep its value until the reply arrives.
	 */
	private String oldpwd, newpwd, tonewpwd, username;
	private Button butok, butback, butback_img, butback_tv;
	private boolean isChangPwd;
	private PreferenceUitl mPreference;
	Message message;
	private CheckBox showPwd;
	private Button unOK;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_changepassword);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		SysApplication.getInstance().addActivity(this);
		isChangPwd = true;
		mPreference = PreferenceUitl.getInstance(this);
		// Defaults to empty, in which case the hash input in changPwd becomes, for example,
		// "pw{}".
		username = mPreference.getString("username", "");

		// butback and butback_img both look up title_imgback, so they refer to the same view.
		butback = (Button) findViewById(R.id.title_imgback);
		sub_back = (TextView) findViewById(R.id.sub_back);
		sub_title = (TextView) findViewById(R.id.sub_title1);
		showPwd = (CheckBox) findViewById(R.id.showpwdchecxBox);
		unOK = (Button) findViewById(R.id.but_unOK);

		butback_img = (Button) findViewById(R.id.title_imgback);
		// sub_back is fetched twice, as a TextView for its label and as a Button for its listener;
		// Button extends TextView, so both casts succeed on the same view.
		butback_tv = (Button) findViewById(R.id.sub_back);
		findViewById(R.id.reltitle_back).setOnClickListener(new Imgback());
		butback_img.setOnClickListener(new Imgback());
		butback_tv.setOnClickListener(new Tvback());
		sub_title.setText("修改密码");
		sub_back.setText("设置");
		etoldpwd = (EditText) findViewById(R.id.etoldpassword);
		etnewpwd = (EditText) findViewById(R.id.etnewpassword);
		ettonewpwd = (EditText) findViewById(R.id.ettonewpassword);

		// One watcher can serve all three fields because it rereads every field instead of using
		// the changed text it is given.
		etoldpwd.addTextChangedListener(confrimWatcher);
		etnewpwd.addTextChangedListener(confrimWatcher);
		ettonewpwd.addTextChangedListener(confrimWatcher);

		etoldpwd.requestFocus();
		butok = (Button) findViewById(R.id.butok);
		// Only a warning at start-up; the network is checked again just before sending.
		if (!Utility.isNetworkAvailable(this)) {
			ToastUtil.makeText(SetChangePasswordActivity.this, "您现在网络不佳，请确认是否联网!");
		}
		butok.setOnClickListener(this);

		showPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checked shows all three fields as plain text; unchecked masks all three again.
				if (isChecked) {
					etoldpwd.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
					etnewpwd.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
					ettonewpwd.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
				} else {
					etoldpwd.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
					etnewpwd.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
					ettonewpwd.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
				}
			}
		});
		/**
		 * 手势滑动关闭页面
		 */
		SildingFinishLinearLayout mSildingFinishLayout = (SildingFinishLinearLayout) findViewById(R.id.sildingFinishLayout);
		mSildingFinishLayout
				.setOnSildingFinishListener(new SildingFinishLinearLayout.OnSildingFinishLinearLayoutListener() {

					@Override
					public void onSildingFinish() {
						SetChangePasswordActivity.this.finish();
						Const.setBoolean();
					}
				});

		mSildingFinishLayout.setTouchView(mSildingFinishLayout);

	}

	private TextWatcher confrimWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Example: old "a", new "b" and an empty confirm field take the else branch, so unOK
			// is shown and butok is hidden and disabled; typing into the confirm field swaps them
			// back.
			if ( !etoldpwd.getText().toString().isEmpty()
					&& !etnewpwd.getText().toString().isEmpty()
					&& !ettonewpwd.getText().toString().isEmpty()) {
				butok.setVisibility(View.VISIBLE);
				unOK.setVisibility(View.GONE);
				butok.setEnabled(true);
				butok.setFocusable(true);
			} else {
				unOK.setVisibility(View.VISIBLE);
				butok.setVisibility(View.GONE);
				butok.setEnabled(false);
				butok.setFocusable(false);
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
	 * 修改密码
	 */
	private void changPwd() {
		// The hash input is the password, then "{", the username and "}": password "abc123" with
		// username "u1" hashes "abc123{u1}".
		String oldPassword = SHAUtil.shaEncode(new StringBuilder().append(
				oldpwd).append("{").append(username).append("}").toString());
		String newPassword = SHAUtil.shaEncode(new StringBuilder().append(
				newpwd).append("{").append(username).append("}").toString());
		map.put("oldpassword", oldPassword);
		map.put("newpassword", newPassword);

		// Asynchronous post; the reply is delivered to changPwdBack.
		OkHttpClientManager.postAsync("https://service.example/changepwd/change", changPwdBack,
				map);
	}

	OkHttpClientManager.ResultCallback<Users> changPwdBack = new OkHttpClientManager.ResultCallback<Users>() {

		@Override
		public void onError(Request request, Exception e) {
			// Shows the request description and makes the button tappable again, undoing the
			// setClickable(false) done in widgetClick.
			Toast.makeText(SetChangePasswordActivity.this, request.toString(),
					Toast.LENGTH_SHORT).show();
			butok.setClickable(true);
		}

		@Override
		public void onResponse(Users response) {
			// The status comes from OkHttpClientManager's static code and message, not from
			// response; code 0 is routed through changeHandler, which was built during activity
			// construction and so handles messages on the main thread.
			if (OkHttpClientManager.code == 0) {
				Message message = changeHandler.obtainMessage();
				message.what = OkHttpClientManager.code;
				message.obj = OkHttpClientManager.message;
				changeHandler.sendMessage(message);
			} else {
				// Any non-zero code shows the server message and lets the user tap again.
				ToastUtil.makeText(SetChangePasswordActivity.this,
						OkHttpClientManager.message.toString());
				butok.setClickable(true);
			}
		}
	};

	/**
	 * 处理修改密码返回
	 */
	private Handler changeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// Keeps the saved plain password in step, so the next change compares against the
				// new value in widgetClick.
				mPreference.saveString("userpwd", newpwd);
				Intent intent = new Intent(SetChangePasswordActivity.this,
						MyActivity.class);
				startActivity(intent);
				// Forward navigation slides left, while every back path uses the push_right
				// animations.
				SetChangePasswordActivity.this.overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
				finish();
			} else {
				Toast.makeText(SetChangePasswordActivity.this,
						msg.obj.toString(), Toast.LENGTH_LONG).show();
				butok.setClickable(true);
			}
		}

	};

	/**
	 * 返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes and plays the right-slide animation, then still passes the key to the
		// superclass.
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
		public void onClick(View view) {
			// Swaps the icon to its unpressed image before closing.
			butback_img.setBackgroundResource(R.drawable.unback);
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			Const.setBoolean();
		}

	}
	class Tvback implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			butback_img.setBackgroundResource(R.drawable.unback);
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			Const.setBoolean();
		}

	}

	@Override
	public void initWidget() {
	}

	@Override
	public void widgetClick(View v) {

		switch (v.getId()) {
		case R.id.butok:
			oldpwd = etoldpwd.getText().toString();
			newpwd = etnewpwd.getText().toString();
			tonewpwd = ettonewpwd.getText().toString();
			// The typed old password is checked against the locally saved "userpwd" value, not by
			// the server, before any request is built.
			String oldpwdupreference = mPreference.getString("userpwd", "");
			// Checks run in order, and the first one that fails shows a message and focuses, and
			// sometimes clears, its field: empty old, wrong old, new equal to old, empty new,
			// format, then mismatch.
			if (oldpwd.equals("") || oldpwd == null) {
				Toast.makeText(SetChangePasswordActivity.this, "输入的原密码不能为空",
						Toast.LENGTH_LONG).show();
				etoldpwd.requestFocus();
			} else if (!oldpwdupreference.equals(oldpwd)) {
				Toast.makeText(SetChangePasswordActivity.this, "原密码不正确",
						Toast.LENGTH_LONG).show();
				etoldpwd.setText("");
				etoldpwd.requestFocus();
			} else if (oldpwdupreference.equals(newpwd)) {
				Toast.makeText(SetChangePasswordActivity.this, "新密码不能与原密码一致",
						Toast.LENGTH_LONG).show();
				etnewpwd.setText("");
				etnewpwd.requestFocus();
			} else if (newpwd.equals("") || newpwd == null) {
				Toast.makeText(SetChangePasswordActivity.this, "输入的新密码不能为空",
						Toast.LENGTH_LONG).show();
				etnewpwd.requestFocus();
			} else {
				// Regular.isPassword decides the format rule that the following message describes.
				if (!Regular.isPassword(etnewpwd.getText().toString())) {
					ToastUtil.makeText(SetChangePasswordActivity.this,
							"8-16位,且包含数字,字母,特殊字符中的两种!");
					etnewpwd.setText("");
					etnewpwd.requestFocus();
				} else {

					if (newpwd.equals("") || newpwd == null) {
						Toast.makeText(SetChangePasswordActivity.this,
								"再次输入的新密码不能为空", Toast.LENGTH_LONG).show();
						etnewpwd.requestFocus();
					} else if (!newpwd.equals(tonewpwd)) {
						Toast.makeText(SetChangePasswordActivity.this,
								"两次输入的密码不一致", Toast.LENGTH_LONG).show();
						ettonewpwd.setText("");
						ettonewpwd.requestFocus();
					}

					else {
						isChangPwd = false;
						if (!Utility.isNetworkAvailable(this)) {
							ToastUtil
							.makeText(SetChangePasswordActivity.this,
									"您现在网络不佳，请确认是否联网!");
						} else {
							// Disabling the tapped button keeps repeated taps from sending again;
							// the error paths make it tappable again.
							v.setClickable(false);
							Handler handler = new Handler();
							// The request starts after a 500 ms delay, posted to the main thread's
							// looper because the click arrives there.
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									changPwd();
								}
							}, 500);
						}
					}
				}
				break;
			}
		default:
			break;

		}
	}

	@Override
	public void widgetItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
}
