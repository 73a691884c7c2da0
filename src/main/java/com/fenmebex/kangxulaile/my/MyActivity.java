/*
 * Shows a phone-and-password login screen, sends the credentials to a login endpoint and, on
 * success, picks the next screen to open. init reads the routing inputs (the stored state, plus
 * the my_type and free_Grab extras) before the user taps anything. widgetClick starts login after
 * a 500 ms delay, and login hashes the password and posts it. userBack stores the returned Users
 * in static fields and passes the result code to handler, which routes on myType, state and
 * free_grab, saves session values to preferences and finishes. loginWatcher swaps between the
 * login button and a disabled unLogin button as the fields fill.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.squareup.okhttp.Request;
import com.fenmebex.kangxulaile.BaseActivity;
import com.fenmebex.kangxulaile.MainActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.ResultBean;
import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.home.FreeCodesActivity;
import com.fenmebex.kangxulaile.home.OrderAffirmActivity;
import com.fenmebex.kangxulaile.interaction.CasualChatActivity;
import com.fenmebex.kangxulaile.interaction.MyAttentionFramgentActivity;
import com.fenmebex.kangxulaile.interaction.MyMessageFragmentActivity;
import com.fenmebex.kangxulaile.interaction.MyPostFragmentActivity;
import com.fenmebex.kangxulaile.interaction.PostMessageActivity;
import com.fenmebex.kangxulaile.interaction.WriteDiaryActivity;
import com.fenmebex.kangxulaile.service.TimerService;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.SysApplication;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.ViewAnimation;
import com.fenmebex.util.https.SHAUtil;
import com.fenmebex.util.okhttp.OkHttpClientManager;
import com.fenmebex.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

public class MyActivity extends BaseActivity {
	/**
	 * Sent as the usertype form field in login, so every request from this screen carries "3".
	 */
	private final Integer flag = 3;
	private ClearEditText etphone;
	private ClearEditText etpwd;
	private Button butregister;
	/**
	 * Static, so other classes can read the logged-in user after this activity finishes; it is
	 * only set when the server reports code 0.
	 */
	public static Users userlogin;
	public static List<Users> userlist = new ArrayList<Users>();
	private Message message;
	/**
	 * Stays -1 until a login succeeds, then holds the id of the returned Users.
	 */
	public static int id = -1;
	private String phonenum;
	private String pwd;
	private ResultBean result;
	private Button loginBtn;
	private RelativeLayout relfindpwd, relzhuche;
	/**
	 * Read from preferences in init with default 0; handler compares it against 2, 3, 5, 6, 9, 10
	 * and 25, and the find-password click compares it against 25.
	 */
	private int state;
	private PreferenceUitl mPreferenceUitl = null;
	private int codes;
	private String free_grab = "";
	/**
	 * Taken from the my_type extra; -1 (the default) means handler runs none of the myType routes.
	 */
	private int myType = -1;
	/**
	 * Cleared when a login request starts and set back to true on every failure path.
	 */
	private boolean isLogin;
	private Button unLogin;
	private String cookies_flag = "";
	private String login_state;

	public static String username;
	private HttpUtils hu = new HttpUtils();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initWidget must run before init, because init attaches listeners to the views that
		// initWidget looks up; in the other order those fields would still be null.
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_login);
		initWidget();
		init();
	}

	public void init() {
		// Loads every routing input once, here, so later changes to the stored state or extras
		// during this screen's life are not seen by handler.
		mPreferenceUitl = PreferenceUitl.getInstance(this);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// Only read when extras exist; otherwise free_grab keeps its "" default, which matches
			// none of the string checks in handler or onKeyDown.
			free_grab = bundle.getString("free_Grab");
		}
		state = mPreferenceUitl.getInt("state", 0);
		myType = intent.getIntExtra("my_type", -1);
		cookies_flag = mPreferenceUitl.getString("cookies_flag", "");
		isLogin = true;
		login_state = mPreferenceUitl.getString("login_state", "");
		// This activity itself is the click listener for all five clickable views; clicks are
		// handled by id in widgetClick.
		relzhuche.setOnClickListener(this);
		butregister.setOnClickListener(this);
		unLogin.setOnClickListener(this);
		relfindpwd.setOnClickListener(this);

		// Turning off long-press on both fields stops the long-press text selection menu from
		// opening on them.
		etphone.setLongClickable(false);
		etpwd.setLongClickable(false);
		etphone.requestFocus();

		loginBtn.setOnClickListener(this);
		// The same watcher is added to both fields, so editing either one re-checks both and
		// updates the buttons.
		etphone.addTextChangedListener(loginWatcher);
		etpwd.addTextChangedListener(loginWatcher);
	}

	/**
	 * Back handling depends on how the screen was reached: a login_state of "layout" or a
	 * free_grab of "home" sends the user to MainActivity and clears the shared cookie handler, and
	 * any other case just finishes. Either way the stored state is reset to -1.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (login_state.equals("layout") || "home".equals(free_grab)) {
				OkHttpClientManager.cookieHandler = null;
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				this.overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			} else {
				finish();
				this.overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
			mPreferenceUitl.saveInt("state", -1);
		} else if (keyCode == KeyEvent.KEYCODE_DEL) {
			return true;
		}
		// Reached for the back key and for every key except delete.
		Const.setBoolean();
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void initWidget() {
		etphone = (ClearEditText) findViewById(R.id.etphonenum);
		etpwd = (ClearEditText) findViewById(R.id.etpwd);
		unLogin = (Button) findViewById(R.id.btn_unlogin);
		loginBtn = (Button) findViewById(R.id.btn_login);
		butregister = (Button) findViewById(R.id.butregister);
		relfindpwd = (RelativeLayout) findViewById(R.id.relfindpwdLayout);
		relzhuche = (RelativeLayout) findViewById(R.id.relzhuce);
		unLogin = (Button) findViewById(R.id.btn_unlogin);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.butregister:
			// Reads the stored state fresh, with default -1, rather than the state field loaded in
			// init. For 3 or 9 the login screen closes and auto_login is cleared, but the register
			// screen is still opened below.
			if (mPreferenceUitl.getInt("state", -1) == 3
					|| mPreferenceUitl.getInt("state", -1) == 9) {
				finish();
				mPreferenceUitl.saveString("auto_login", "");
			}
			mPreferenceUitl.remove("reg_success");
			ViewAnimation.toVisibleAnim(butregister);
			Intent intent = new Intent(MyActivity.this, RegisterActivity.class);
			// phonenum is only assigned when the login button is tapped, so before any login
			// attempt this extra is null.
			intent.putExtra("name", phonenum);
			intent.putExtra("my_type", myType);
			startActivity(intent);
			this.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
		case R.id.btn_login:
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// Hides the soft keyboard before the request starts.
			im.hideSoftInputFromWindow(getCurrentFocus()
					.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);// 隐藏软键盘
			// The raw, untrimmed field values are captured here; login and the success handler use
			// these copies.
			phonenum = etphone.getText().toString();
			pwd = etpwd.getText().toString();
			if (!Utility.isNetworkAvailable(this)) {
				ToastUtil
						.makeText(
								this,
								"您现在网络不佳，请确认是否联网!");
				return;
			}
			// The button is made unclickable so that repeated taps cannot queue more requests;
			// userBack.onError and the failure branch of handler make it clickable again.
			isLogin = false;
			v.setClickable(false);
			// login runs 500 ms later on the main thread, through a Handler posted from this
			// click.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					login(); // 登陆
				}
			}, 500);
			break;
		case R.id.relfindpwdLayout:
			// State 25 closes this screen before the find-password screen opens.
			if (state == 25) {
				finish();
			}
			ViewAnimation.toVisibleAnim(relfindpwd);
			intent = new Intent(MyActivity.this, FindPasswordActivity.class);
			if (!"".equals(etphone.getText().toString().trim())
					|| etphone.getText().toString().trim() != null) {
				// Passes the trimmed phone text so the find-password screen can prefill it.
				intent.putExtra("phones", etphone.getText().toString().trim());
			}
			intent.putExtra("my_type", myType);
			startActivity(intent);
			this.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
		default:
			break;
		}
	}

	@Override
	public void widgetItemClick(AdapterView<?> parent, View v, int position,
			long id) {

	}

	/**
	 * Builds the credential string as password, then "{", then phone, then "}" (password "abc"
	 * with phone "138" gives "abc{138}"). It hashes that string with SHAUtil.shaEncode and posts
	 * the hash, the plain phone and the usertype to the login endpoint, with userBack as the
	 * callback.
	 */
	private void login() {
		// 拼接字串进行加密
		String loginUser = pwd + "{" + phonenum + "}";
		String newPwd = SHAUtil.shaEncode(loginUser);
		map.put("password", newPwd);
		map.put("username", phonenum);
		map.put("usertype", flag + "");
		OkHttpClientManager.postAsync("https://api.login-service.example/appLogin", userBack, map);
	}

	/**
	 * Reads the result from the static code and message fields of OkHttpClientManager rather than
	 * from the response object. A code of 0 means success.
	 */
	OkHttpClientManager.ResultCallback<Users> userBack = new OkHttpClientManager.ResultCallback<Users>() {

		@Override
		public void onResponse(Users response) {
			if (OkHttpClientManager.code == 0) {
				userlogin = response;
				id = userlogin.getId();
			}
			// The result code and message are forwarded through handler, so handleMessage does the
			// routing.
			Message message = handler.obtainMessage();
			message.what = OkHttpClientManager.code;
			message.obj = OkHttpClientManager.message;
			handler.sendMessage(message);
		}

		@Override
		public void onError(Request request, Exception e) {
			// Network-level failures only show the request text and unlock the button; auto_login
			// is not touched here, unlike the failure branch in handler.
			Toast.makeText(MyActivity.this, request.toString(),
					Toast.LENGTH_SHORT).show();
			loginBtn.setClickable(true);
			loginBtn.setEnabled(true);
			isLogin = true;
		}
	};

	/**
	 * Created in a field initializer on the activity's thread, so handleMessage runs on the UI
	 * thread and may start activities and touch views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int code = msg.what;
			String message = msg.obj.toString();
			// back_home is set to "ok" on every result, successful or not.
			mPreferenceUitl.saveString("back_home", "ok");
			if (code == 0) {
				mPreferenceUitl.saveString("auto_login", "auto_login"); // save
																		// auto
																		// login
																		// flag;
				Intent intent = getIntent();
				// The myType routes, the state routes and the free_grab "home" route are
				// independent blocks. On one success each of them can start its own activity
				// before finish runs.
				if (myType > -1) {
					// This check is a separate if and not part of the chain below. With myType 0,
					// MainActivity opens and the else-if chain then matches nothing.
					if (myType == 0) {
						intent = new Intent(MyActivity.this, MainActivity.class);
						intent.putExtra("fragid", 4);
						Bundle bundle = new Bundle();
						bundle.putSerializable("userSet", userlogin);
						intent.putExtras(bundle);
						startActivity(intent);
						MyActivity.this.overridePendingTransition(
								R.anim.push_right_in, R.anim.push_right_out);
						Const.setBoolean();
					}
					if (myType == 1) {
						intent = new Intent(MyActivity.this,
								OrderListFragmentActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("user", userlogin);
						intent.putExtras(bundle);
						startActivity(intent);
						MyActivity.this.overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
						Const.setBoolean();
					} else if (myType == 11) {
						intent = new Intent(MyActivity.this,
								OrderListFragmentActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("user", userlogin);
						// order_status in preferences tells the order list which tab to show: 1
						// for myType 11, 2 for 12 and 4 for 13.
						mPreferenceUitl.saveInt("order_status", 1);
						intent.putExtras(bundle);
						startActivity(intent);
						MyActivity.this.overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
						Const.setBoolean();
					} else if (myType == 12) {
						intent = new Intent(MyActivity.this,
								OrderListFragmentActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("user", userlogin);
						mPreferenceUitl.saveInt("order_status", 2);
						intent.putExtras(bundle);
						startActivity(intent);
						MyActivity.this.overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
						Const.setBoolean();
					} else if (myType == 13) {
						intent = new Intent(MyActivity.this,
								OrderListFragmentActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("user", userlogin);
						mPreferenceUitl.saveInt("order_status", 4);
						intent.putExtras(bundle);
						startActivity(intent);
						MyActivity.this.overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
						Const.setBoolean();
					} else if (myType == 14) {
						intent = new Intent(MyActivity.this,
								OrderListFragmentActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("user", userlogin);
						// myType 14 and 15 pass a "stauts" extra of "-1" and "0" instead of saving
						// order_status.
						bundle.putString("stauts", "-1");
						intent.putExtras(bundle);
						startActivity(intent);
						MyActivity.this.overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
						Const.setBoolean();
					} else if (myType == 15) {
						intent = new Intent(MyActivity.this,
								OrderListFragmentActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("user", userlogin);
						bundle.putString("stauts", "0");
						intent.putExtras(bundle);
						startActivity(intent);
						MyActivity.this.overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
						Const.setBoolean();
					} else if (myType == 2) {
						intent = new Intent(MyActivity.this,
								MyConsultActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("user", userlogin);
						intent.putExtras(bundle);
						startActivity(intent);
						MyActivity.this.overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
						Const.setBoolean();
					} else if (myType == 3) {
						intent = new Intent(MyActivity.this,
								MyIntegralActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("user", userlogin);
						intent.putExtras(bundle);
						startActivity(intent);
						MyActivity.this.overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
						Const.setBoolean();
					} else if (myType == 4) {
						// no page is opened for this type
					} else if (myType == 16) {// login my post
						intent = new Intent(MyActivity.this,
								MyPostFragmentActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("user", userlogin);
						intent.putExtras(bundle);
						startActivity(intent);
						MyActivity.this.overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
					} else if (myType == 17) {// message framgent layout
						intent = new Intent(MyActivity.this,
								MyMessageFragmentActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("user", userlogin);
						intent.putExtras(bundle);
						startActivity(intent);
						MyActivity.this.overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
					} else if (myType == 5) {
						intent = new Intent(MyActivity.this,
								MyQingYouActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("user", userlogin);
						intent.putExtras(bundle);
						startActivity(intent);
						MyActivity.this.overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
					} else if (myType == 6) {// my setting framgent
						intent = new Intent(MyActivity.this,
								MySetActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("userSet", userlogin);
						intent.putExtras(bundle);
						startActivity(intent);
						MyActivity.this.overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
					} else if (myType == 8) {
						intent = new Intent(MyActivity.this, MainActivity.class);
						intent.putExtra("fragid", 4);
						Bundle bundle = new Bundle();
						bundle.putSerializable("userSet", userlogin);
						intent.putExtras(bundle);
						startActivity(intent);
						MyActivity.this.overridePendingTransition(
								R.anim.push_right_in, R.anim.push_right_out);
						Const.setBoolean();
					} else if (myType == 9) {// my voucher fragment
						intent = new Intent(MyActivity.this,
								VouchersActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("userSet", userlogin);
						intent.putExtras(bundle);
						startActivity(intent);
						MyActivity.this.overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
						Const.setBoolean();
					} else if (myType == 20) {// write diary
						intent = new Intent(MyActivity.this,
								WriteDiaryActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("userSet", userlogin);
						intent.putExtras(bundle);
						startActivity(intent);
						MyActivity.this.overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
						Const.setBoolean();
					} else if (myType == 21) {// write chat
						intent = new Intent(MyActivity.this,
								CasualChatActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("userSet", userlogin);
						intent.putExtras(bundle);
						startActivity(intent);
						MyActivity.this.overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
						Const.setBoolean();
					} else if (myType == 18) {// watch friends communicate
						intent = new Intent(MyActivity.this,
								MyAttentionFramgentActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("userSet", userlogin);
						intent.putExtras(bundle);
						startActivity(intent);
						MyActivity.this.overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
						Const.setBoolean();
					} else if (myType == 32) {// post message activity
						intent = new Intent(MyActivity.this,
								PostMessageActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("userSet", userlogin);
						intent.putExtras(bundle);
						startActivity(intent);
						MyActivity.this.overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
						Const.setBoolean();
					} else if (myType == 50) {
						intent = new Intent(MyActivity.this,
								InviteFriendActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("userSet", userlogin);
						intent.putExtras(bundle);
						startActivity(intent);
						MyActivity.this.overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
						Const.setBoolean();
					} else if (myType == 51) {
						intent = new Intent(MyActivity.this,
								InviteFriendActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("userSet", userlogin);
						intent.putExtras(bundle);
						startActivity(intent);
						MyActivity.this.overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
						Const.setBoolean();
					} else if (myType == 52) {// my account balance
						intent = new Intent(MyActivity.this,
								MyBalanceActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("userSet", userlogin);
						intent.putExtras(bundle);
						startActivity(intent);
						MyActivity.this.overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
						Const.setBoolean();
					}

				}
				// Separate from the myType chain: it routes on the stored state loaded in init.
				if (state == 2) {// back to order confirmation
					// one_login is marked only when cookies_flag was "ok" at init time.
					if ("ok".equals(cookies_flag)) {
						mPreferenceUitl.saveString("one_login", "success");
					}
					mPreferenceUitl.saveInt("order_return", 1);
					intent = new Intent(MyActivity.this,
							OrderAffirmActivity.class);
					intent.putExtra("login_flag", "myActivity_login");
					Bundle bd = new Bundle();
					bd.putSerializable("userlogin", userlogin);
					intent.putExtras(bd);
					startActivity(intent);
					MyActivity.this.overridePendingTransition(
							R.anim.push_left_in, R.anim.push_left_out);
				} else if (state == 5) {// check profile completeness, then open free codes
					// A profile counts as complete only if realname is non-null, not empty and not
					// the text "null", age is non-zero, and sex passes the same checks as
					// realname. For example, realname "Li", age 0, sex "m" saves "error".
					if (!"null".equals(userlogin.getRealname())
							&& userlogin.getRealname() != null
							&& !"".equals(userlogin.getRealname())
							&& !"null".equals(userlogin.getAge())
							&& userlogin.getAge() != 0
							&& !"".equals(userlogin.getAge())
							&& !"null".equals(userlogin.getSex())
							&& userlogin.getSex() != null
							&& !"".equals(userlogin.getSex())) {
						mPreferenceUitl.saveString("free_login_flag", "success");
					} else {
						mPreferenceUitl.saveString("free_login_flag", "error");
					}
					if ("ok".equals(cookies_flag)) {
						mPreferenceUitl.saveString("one_login", "success");
					}
					mPreferenceUitl.saveString("home_load_flag", "ok");
					intent = new Intent(MyActivity.this,
							FreeCodesActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("users", userlogin);
					intent.putExtras(bundle);
					startActivity(intent);
					MyActivity.this.overridePendingTransition(
							R.anim.push_left_in, R.anim.push_left_out);
				} else if (state == 6) {
					intent = new Intent(MyActivity.this, MainActivity.class);
					intent.putExtra("fragid", 4);
					Bundle bundle = new Bundle();
					bundle.putSerializable("userSet", userlogin);
					intent.putExtras(bundle);
					startActivity(intent);
					MyActivity.this.overridePendingTransition(
							R.anim.push_right_in, R.anim.push_right_out);
					Const.setBoolean();
				} else if (state == 3) {
					mPreferenceUitl.saveString("sale_zone_login", "ok");
					finish();
				} else if (state == 9) {
					mPreferenceUitl.saveString("sale_zone_more_login", "ok");
					finish();
				} else if (state == 10) {
					mPreferenceUitl.saveString("sale_zone_item_login", "ok");
					finish();
				} else if (state == 25) {
					mPreferenceUitl.saveString("post_flag", "ok");
				}
				// Same completeness check and FreeCodesActivity launch as state 5, but driven by
				// the free_Grab extra and without setting home_load_flag.
				if ("home".equals(free_grab)) {
					if (!"null".equals(userlogin.getRealname())
							&& userlogin.getRealname() != null
							&& !"".equals(userlogin.getRealname())
							&& !"null".equals(userlogin.getAge())
							&& userlogin.getAge() != 0
							&& !"".equals(userlogin.getAge())
							&& !"null".equals(userlogin.getSex())
							&& userlogin.getSex() != null
							&& !"".equals(userlogin.getSex())) {
						mPreferenceUitl.saveString("free_login_flag", "success");
					} else {
						mPreferenceUitl.saveString("free_login_flag", "error");
					}
					if ("ok".equals(cookies_flag)) {
						mPreferenceUitl.saveString("one_login", "success");
					}
					intent = new Intent(MyActivity.this,
							FreeCodesActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("users", userlogin);
					intent.putExtras(bundle);
					startActivity(intent);
					MyActivity.this.overridePendingTransition(
							R.anim.push_left_in, R.anim.push_left_out);
				}
				// These free_grab values write the same flags that states 3, 9 and 10 write.
				if ("sale_zone".equals(free_grab)) {
					mPreferenceUitl.saveString("sale_zone_login", "ok");
				}
				if ("sale_zone_more".equals(free_grab)) {
					mPreferenceUitl.saveString("sale_zone_more_login", "ok");
				}
				if ("sale_item_zone".equals(free_grab)) {
					mPreferenceUitl.saveString("sale_zone_item_login", "ok");
				}
				// TimerService is started on every successful login.
				Intent i = new Intent(MyActivity.this, TimerService.class);
				startService(i);
				// username and userpwd are written twice. The final userpwd is pwd, the untrimmed
				// text captured at tap time, because it is written last.
				mPreferenceUitl.saveString("username", etphone.getText()
						.toString().trim());
				mPreferenceUitl.saveString("userpwd", etpwd.getText()
						.toString().trim());
				mPreferenceUitl.saveString("user_name", etphone.getText()
						.toString().trim()); // user name;
				mPreferenceUitl.saveString("username", etphone.getText()
						.toString().trim());
				mPreferenceUitl.saveString("userpwd", pwd);
				// These values come from the server's Users object, not from the input fields.
				mPreferenceUitl.saveString("userface", userlogin.getFace());
				mPreferenceUitl.saveString("nickname", userlogin.getNickname());
				mPreferenceUitl.saveString("login_name",
						userlogin.getLoginname());
				mPreferenceUitl.saveString("login_real_name",
						userlogin.getRealname());
				mPreferenceUitl.saveInt("userId", userlogin.getId());
				// Finishing here removes the login screen from the back stack after any screens
				// started above.
				finish();
				MyActivity.this.overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else {
				// Any non-zero code shows the server message, clears auto_login and unlocks the
				// login button for another try.
				Toast.makeText(MyActivity.this, message, Toast.LENGTH_LONG)
						.show();
				mPreferenceUitl.saveString("auto_login", "");// clear auto login
																// flag;
				loginBtn.setClickable(true);
				loginBtn.setEnabled(true);
				isLogin = true;
			}
		}
	};

	/**
	 * Only onTextChanged acts. It reads both fields each time instead of the changed text, because
	 * either field can complete or break the pair.
	 */
	private TextWatcher loginWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Both fields must be non-empty and must not be the literal text "null". For example,
			// phone "138" with an empty password hides loginBtn and shows the disabled unLogin
			// button.
			if (!etphone.getText().toString().equals("null")
					&& !"".equals(etphone.getText().toString())
					&& !etpwd.getText().toString().equals("null")
					&& !"".equals(etpwd.getText().toString())) {
				loginBtn.setVisibility(View.VISIBLE);
				loginBtn.setEnabled(true);
				unLogin.setVisibility(View.GONE);
				unLogin.setEnabled(false);
			} else {
				// unLogin is shown but kept disabled, so tapping it does nothing until both fields
				// have text.
				unLogin.setVisibility(View.VISIBLE);
				unLogin.setEnabled(false);
				loginBtn.setVisibility(View.GONE);
				loginBtn.setEnabled(false);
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
}
