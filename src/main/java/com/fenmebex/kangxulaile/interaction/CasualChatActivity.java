/*
 * Collects a post's title, content, a one-of-three flag from the radio buttons and up to three
 * picked images, then publishes them. Publishing first checks the network, then either logs in
 * again with the stored phone number and password (when auto_login equals "auto_login") or saves a
 * draft and hands off to UserModel.unLogin. After a successful login response, issue() sends a
 * multipart post or a form-only post. The draft keys consult_title, casualChat_content and
 * checkFlag are written by saveDraft, read back in init and removed after a successful publish.
 * photoIndex links the click that opens the picker to onActivityResult, which copies the chosen
 * image into the cache directory.
 */
package com.fenmebex.kangxulaile.interaction;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.fenmebex.kangxulaile.BaseActivity;
import com.fenmebex.kangxulaile.MainActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.model.UserModel;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.okhttp.OkHttpClientManager;
import com.fenmebex.util.okhttp.OkHttpClientManager.Param;
import com.fenmebex.util.okhttp.OkHttpClientManager.ResultCallback;
import com.fenmebex.view.MyDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 闲聊：标题、内容、分类，可选最多三张图片
 */
public class CasualChatActivity extends BaseActivity {
	private EditText et_title, et_content;
	private RadioButton oneRadio, twoRadio, threeRadio;
	private TextView sub_title;
	private Button butback_img;
	private RelativeLayout reltitle_back, rl_issue;
	/**
	 * Slots 0 to 2 pair each ImageView with the cached file path at the same index in photos; a
	 * null or empty path means that slot has no image.
	 */
	private ImageView[] photoViews = new ImageView[3];
	private String[] photos = new String[3];
	/**
	 * Set by the image click before the picker starts and read when its result returns, so it
	 * decides which slot the result fills.
	 */
	private int photoIndex;
	/**
	 * Sent as the flag form field: 1, 2 or 3 for the first, second or third radio button,
	 * defaulting to 1.
	 */
	private int checkFlag = 1;
	private PreferenceUitl mPreferenceUtil;
	/**
	 * Read once in init from preferences; login() compares auto_login with the literal
	 * "auto_login" to choose its path.
	 */
	private String auto_login, pwd, phonenum;
	/**
	 * Shown by issue() and dismissed by both outcomes of issueBack.
	 */
	private MyDialog customDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_casual_chat);
		// initWidget must run before init, because init uses the views that initWidget looks up.
		initWidget();
		init();
	}

	@Override
	public void initWidget() {
		sub_title = (TextView) findViewById(R.id.freeTypeTextView);
		butback_img = (Button) findViewById(R.id.title_imgback);
		reltitle_back = (RelativeLayout) findViewById(R.id.reltitle_back);
		et_title = (EditText) findViewById(R.id.titleEditText);
		et_content = (EditText) findViewById(R.id.contextEditText);
		oneRadio = (RadioButton) findViewById(R.id.one_dayRadio);
		twoRadio = (RadioButton) findViewById(R.id.two_dayRadio);
		threeRadio = (RadioButton) findViewById(R.id.three_dayRadio);
		rl_issue = (RelativeLayout) findViewById(R.id.rl_issue);
		photoViews[0] = (ImageView) findViewById(R.id.iv_before_one);
		photoViews[1] = (ImageView) findViewById(R.id.iv_before_two);
		photoViews[2] = (ImageView) findViewById(R.id.iv_before_three);
	}

	private void init() {
		mPreferenceUtil = PreferenceUitl.getInstance(this);
		auto_login = mPreferenceUtil.getString("auto_login", "");
		pwd = mPreferenceUtil.getString("userpwd", "");
		phonenum = mPreferenceUtil.getString("username", "");
		customDialog = new MyDialog(this, R.layout.view_dialog_layout, R.style.DialogTheme);
		sub_title.setText("闲聊");
		// 草稿：登录或选图回来时恢复
		et_title.setText(mPreferenceUtil.getString("consult_title", ""));
		et_content.setText(mPreferenceUtil.getString("casualChat_content", ""));
		// A stored 2 or 3 checks the matching button; any other value checks the first button.
		checkFlag = mPreferenceUtil.getInt("checkFlag", 1);
		(checkFlag == 2 ? twoRadio : checkFlag == 3 ? threeRadio : oneRadio).setChecked(true);
		oneRadio.setOnClickListener(this);
		twoRadio.setOnClickListener(this);
		threeRadio.setOnClickListener(this);
		rl_issue.setOnClickListener(this);
		butback_img.setOnClickListener(this);
		reltitle_back.setOnClickListener(this);
		for (ImageView iv : photoViews) {
			iv.setOnClickListener(this);
		}
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.reltitle_back:
		case R.id.title_imgback:
			backPage();
			break;
		// Each radio click only records its value in checkFlag.
		case R.id.one_dayRadio:
			checkFlag = 1;
			break;
		case R.id.two_dayRadio:
			checkFlag = 2;
			break;
		case R.id.three_dayRadio:
			checkFlag = 3;
			break;
		case R.id.iv_before_one:
		case R.id.iv_before_two:
		case R.id.iv_before_three:
			// Maps the clicked view to its slot; for example, iv_before_two gives 1, so the result
			// lands in photos[1].
			photoIndex = v.getId() == R.id.iv_before_one ? 0 : v.getId() == R.id.iv_before_two ? 1 : 2;
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			// The picked image comes back through onActivityResult, which fills slot photoIndex.
			startActivityForResult(intent, 1);
			break;
		case R.id.rl_issue:
			// Title and content must both be non-empty, as judged by Utility.isStrNull, before
			// login and publishing start.
			if (Utility.isStrNull(et_title.getText().toString()) || Utility.isStrNull(et_content.getText().toString())) {
				ToastUtil.makeText(this, "请输入标题和内容！");
			} else {
				login();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void widgetItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or a result without a Uri, leaves the slot unchanged.
		if (resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		try {
			// Each slot has one cache file, such as casual_chat_2.jpg for the third image, so
			// picking again for a slot overwrites its earlier copy.
			File file = new File(getCacheDir(), "casual_chat_" + photoIndex + ".jpg");
			try (InputStream in = getContentResolver().openInputStream(data.getData());
					OutputStream out = new FileOutputStream(file)) {
				// Copies the content stream in 8 KB chunks until read returns no more bytes.
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
			}
			// The path is stored only after the copy completes; a failure while opening or copying
			// jumps to the catch and leaves photos[photoIndex] as it was.
			photos[photoIndex] = file.getPath();
			photoViews[photoIndex].setImageBitmap(BitmapFactory.decodeFile(photos[photoIndex]));
		} catch (Exception e) {
			// Any failure, including a Uri that cannot be opened, shows a toast.
			ToastUtil.makeText(this, "您选择的不是有效的图片");
		}
	}

	/**
	 * These keys must match the ones read in init and removed in issueBack.
	 */
	private void saveDraft() {
		mPreferenceUtil.saveString("consult_title", et_title.getText().toString());
		mPreferenceUtil.saveString("casualChat_content", et_content.getText().toString());
		mPreferenceUtil.saveInt("checkFlag", checkFlag);
	}

	private void login() {
		if (!Utility.isNetworkAvailable(this)) {
			ToastUtil.makeText(this, "您现在网络不佳，请确认是否联网!");
		} else if (auto_login.equals("auto_login")) {
			// Stored-credentials path: the login result goes to userBack, which publishes on
			// success.
			UserModel.login(phonenum, pwd, 3, userBack);
		} else {
			// Saves the draft before handing off to the login flow, so init can restore it when
			// this screen is created again.
			saveDraft();
			UserModel.unLogin(auto_login, "my_type", 21, this, true);
		}
	}

	/**
	 * Reads the outcome from the static OkHttpClientManager.code and message rather than from the
	 * response; code 0 means success.
	 */
	ResultCallback<Users> userBack = new ResultCallback<Users>() {
		@Override
		public void onResponse(Users response) {
			if (OkHttpClientManager.code == 0) {
				UserModel.loginSuccess(mPreferenceUtil, CasualChatActivity.this, pwd, response);
				issue();
			} else {
				// A non-zero code is passed to loginHandler, with the code as what and the message
				// as obj.
				loginHandler.obtainMessage(OkHttpClientManager.code, OkHttpClientManager.message).sendToTarget();
			}
		}

		@Override
		public void onError(Request request, Exception e) {
			Toast.makeText(CasualChatActivity.this, request.toString(), Toast.LENGTH_SHORT).show();
		}
	};

	private Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Code 1 opens the login-failure dialog; every other code only shows the message as a
			// toast.
			if (msg.what == 1) {
				UserModel.createLoginFailDialog(msg.obj.toString(), CasualChatActivity.this, mPreferenceUtil);
			} else {
				ToastUtil.makeText(CasualChatActivity.this, msg.obj.toString());
			}
		}
	};

	/**
	 * 发布闲聊：有图片走addPostSay，无图片走addPostSay1
	 */
	private void issue() {
		customDialog.show();
		// keys and files share indexes, so a filled slot 1 is sent under img2; empty slots stay
		// null in files.
		String[] keys = { "img1", "img2", "img3" };
		int count = 0;
		File[] files = new File[3];
		for (int i = 0; i < 3; i++) {
			if (!Utility.isStrNull(photos[i])) {
				files[i] = new File(photos[i]);
				count++;
			}
		}
		// postFlags is always "2", and flag carries the radio choice.
		Param[] params = { new Param("postName", et_title.getText().toString()),
				new Param("postContent", et_content.getText().toString()), new Param("postFlags", "2"),
				new Param("flag", checkFlag + "") };
		// count only chooses the endpoint: one or more picked images select the multipart call,
		// and none selects the form-only call.
		if (count > 0) {
			OkHttpClientManager.postAsync("https://api.clinic-app.example/post/addPostSay", issueBack, files, keys, params);
		} else {
			OkHttpClientManager.postAsync("https://api.clinic-app.example/post/addPostSay1", issueBack, params);
		}
	}

	ResultCallback<String> issueBack = new ResultCallback<String>() {
		@Override
		public void onResponse(String response) {
			// Dismissed before the branch, so the dialog closes on both success and a server error
			// code.
			customDialog.dismiss();
			if (OkHttpClientManager.code == 0) {
				// Clearing the draft keys makes the next visit start empty.
				mPreferenceUtil.remove("checkFlag");
				mPreferenceUtil.remove("consult_title");
				mPreferenceUtil.remove("casualChat_content");
				Intent intent = new Intent(CasualChatActivity.this, MainActivity.class);
				// Passes fragid 3 to MainActivity.
				intent.putExtra("fragid", 3);
				startActivity(intent);
				finish();
				Const.setBoolean();
			} else {
				ToastUtil.makeText(CasualChatActivity.this, OkHttpClientManager.message);
			}
		}

		@Override
		public void onError(Request request, Exception e) {
			customDialog.dismiss();
			Toast.makeText(CasualChatActivity.this, request.toString(), Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key acts like the title back buttons, including the exit animation and
		// Const.setBoolean().
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backPage();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shared exit for both back views and the back key; no draft is saved here, so unsent text
	 * survives only if saveDraft ran earlier.
	 */
	private void backPage() {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		Const.setBoolean();
	}
}
