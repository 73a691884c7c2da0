/*
 * Builds the user's personal-center screen. It inflates its layout once, binds the rows to a
 * single click listener, and draws the nickname and avatar from stored preferences. When the
 * network is up and auto-login is stored, it may log in again by posting a hashed password. The
 * callback saves profile fields, requests fan and follow counts, and passes the outcome to a
 * main-thread handler, which redraws the header or shows an error dialog. Public static fields
 * (the shared user, id, header label and boolean click guards) are shared with other screens, and
 * init resets every guard to true.
 */
package com.fenmebex.kangxulaile.my;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.app.MyApplication;
import com.fenmebex.kangxulaile.bean.ResultBean;
import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.finddoctor.DoctorItemActivity;
import com.fenmebex.kangxulaile.home.DoctorInfoActivity;
import com.fenmebex.kangxulaile.home.FreeCodesActivity;
import com.fenmebex.kangxulaile.home.HomeFragment;
import com.fenmebex.kangxulaile.home.SalesZoneFragment;
import com.fenmebex.kangxulaile.home.SetMealInfoFragment;
import com.fenmebex.kangxulaile.home.ThreeEightFragment;
import com.fenmebex.kangxulaile.interaction.MyAttentionFramgentActivity;
import com.fenmebex.kangxulaile.interaction.MyMessageFragmentActivity;
import com.fenmebex.kangxulaile.interaction.MyPostFragmentActivity;
import com.fenmebex.kangxulaile.service.TimerService;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.SysApplication;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.https.SHAUtil;
import com.fenmebex.util.okhttp.OkHttpClientManager;
import com.fenmebex.view.CustomDialog_three;
import com.fenmebex.view.RoundImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself; onClick dispatches on view id, so a row only reacts if
 * setOnClick, initView or init registered this fragment on it.
 */
public class MeFragment extends Fragment implements View.OnClickListener {
	protected Activity mActivity;
	private View layoutView;
	private RoundImageView imgtoxing;
	private RelativeLayout relmyaccount, rl_order, rl_consult, rl_relatives,
			rl_integral, rl_click_login, rl_vouchers, system_set, wait_pay,
			wait_doctor, wait_commnet, rl_balance, rl_invite_friend,
			rl_uokangCard, back_money, healthLayout;
	/**
	 * pwd and phonenum are read again from preferences on every click, so the click checks always
	 * see the latest stored username rather than the value from initView.
	 */
	private String myset, pwd, auto_login, face_state, phonenum, myset_flag;
	private RelativeLayout rl_my_face, rl_my_post, rl_message, rl_attention;
	private TextView fans, attention;// 粉丝关注数目显示
	/**
	 * User passed as the "userSet" Serializable extra to MySetActivity, MyBalanceActivity and
	 * VouchersActivity; while it is null those clicks show the busy toast and give back the
	 * isAccount guard instead of opening anything.
	 */
	Users login = null;
	private Bitmap bitmapimg;
	private PreferenceUitl mPreferenceUitl = null;
	/**
	 * Sent to the login endpoint as the usertype form field, as the string "3".
	 */
	private final Integer flag = 3;
	private ResultBean result;
	private Message message;
	/**
	 * User handed in through the host Activity's "userSet" extra; when present it overrides every
	 * other source of login at the end of initView.
	 */
	private Users useres;
	public static Bitmap bitmap;

	/**
	 * Reuses the cached view when called again: a View can have only one parent, so it is first
	 * removed from the old container, and initData is not rerun, so fields and listeners bound
	 * earlier stay in place.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 将不同的Activity添加到SysApplication以便于统一管理
		SysApplication.getInstance().addActivity(getActivity());
		if (layoutView != null) {
			ViewGroup p = (ViewGroup) layoutView.getParent();
			if (p != null) {
				p.removeView(layoutView);
			}
		} else {
			layoutView = inflater.inflate(R.layout.activity_my_main, container,
					false);
			initData();
		}
		return layoutView;
	}

	/**
	 * initView must run first because setOnClick dereferences the views it looks up.
	 */
	private void initData() {
		initView();
		setOnClick();
	}

	/**
	 * Hides three rows and their companion views; the hidden rows still get listeners, so showing
	 * them again only needs the visibility change.
	 */
	private void setOnClick() {
		rl_uokangCard.setVisibility(View.GONE);
		back_money.setVisibility(View.GONE);
		healthLayout.setVisibility(View.GONE);
		layoutView.findViewById(R.id.view_uokang_card).setVisibility(
				View.GONE);
		layoutView.findViewById(R.id.view_back_money).setVisibility(
				View.GONE);
		layoutView.findViewById(R.id.view_doctor_report).setVisibility(
				View.GONE);
		loginflagTextView.setOnClickListener(this);
		imgtoxing.setOnClickListener(this);
		rl_order.setOnClickListener(this);
		healthLayout.setOnClickListener(this);
		rl_relatives.setOnClickListener(this);
		rl_integral.setOnClickListener(this);
		relmyaccount.setOnClickListener(this);
		rl_consult.setOnClickListener(this);
		imgtoxing.setOnClickListener(this);
		system_set.setOnClickListener(this);
		rl_vouchers.setOnClickListener(this);
		rl_uokangCard.setOnClickListener(this);
		back_money.setOnClickListener(this);
		wait_doctor.setOnClickListener(this);
		wait_commnet.setOnClickListener(this);
		rl_click_login.setOnClickListener(this);
		wait_pay.setOnClickListener(this);
	}

	/**
	 * Server id of the user, written by userBack on a successful login; stays -1 until then.
	 */
	public static int id = -1;
	/**
	 * Static so other classes can reach the header label; onDestroy clears it only while it still
	 * belongs to this fragment's view.
	 */
	public static TextView loginflagTextView;


	/**
	 * Runs from initData and again from onResume, so it looks the views up again, re-reads
	 * preferences and may start another login each time.
	 */
	private void initView() {
		mPreferenceUitl = PreferenceUitl.getInstance(getActivity());
		Intent intent = getActivity().getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			useres = (Users) bundle.getSerializable("userSet");
		}
		rl_invite_friend = (RelativeLayout) layoutView
				.findViewById(R.id.rl_invite_friend);
		attention = (TextView) layoutView.findViewById(R.id.tv_attention);
		fans = (TextView) layoutView.findViewById(R.id.tv_fans);
		rl_my_face = (RelativeLayout) layoutView.findViewById(R.id.rl_my_face);
		rl_attention = (RelativeLayout) layoutView
				.findViewById(R.id.rl_attention);
		rl_my_post = (RelativeLayout) layoutView.findViewById(R.id.rl_my_post);
		rl_message = (RelativeLayout) layoutView
				.findViewById(R.id.rl_my_message);
		rl_balance = (RelativeLayout) layoutView.findViewById(R.id.rl_my_balance);
		auto_login = mPreferenceUitl.getString("auto_login", "");
		relmyaccount = (RelativeLayout) layoutView
				.findViewById(R.id.relmyaccount);
		rl_order = (RelativeLayout) layoutView.findViewById(R.id.reldingdan);
		rl_relatives = (RelativeLayout) layoutView
				.findViewById(R.id.relqingyou);
		rl_integral = (RelativeLayout) layoutView
				.findViewById(R.id.rL_my_score);
		rl_consult = (RelativeLayout) layoutView.findViewById(R.id.relzhiqu);
		healthLayout = (RelativeLayout) layoutView
				.findViewById(R.id.rl_doctor_report);
		system_set = (RelativeLayout) layoutView
				.findViewById(R.id.rl_system_set);
		rl_vouchers = (RelativeLayout) layoutView
				.findViewById(R.id.rl_my_vouchers);
		rl_uokangCard = (RelativeLayout) layoutView
				.findViewById(R.id.rl_uokang_card);
		back_money = (RelativeLayout) layoutView
				.findViewById(R.id.rl_back_money);
		wait_doctor = (RelativeLayout) layoutView
				.findViewById(R.id.rL_wait_doctor);
		wait_commnet = (RelativeLayout) layoutView
				.findViewById(R.id.rL_wait_comment);
		rl_click_login = (RelativeLayout) layoutView
				.findViewById(R.id.rl_click_login);
		imgtoxing = (RoundImageView) layoutView.findViewById(R.id.ivtoxian);
		loginflagTextView = (TextView) layoutView
				.findViewById(R.id.loginflagTextView);
		wait_pay = (RelativeLayout) layoutView.findViewById(R.id.rl_wait_pay);

		rl_my_face.setOnClickListener(this);
		rl_invite_friend.setOnClickListener(this);
		rl_balance.setOnClickListener(this);
		face_state = mPreferenceUitl.getString("userface_state", "");
		String order_state = mPreferenceUitl.getString("order_state", "");
		myset = mPreferenceUitl.getString("myset", "");
		myset_flag = mPreferenceUitl.getString("modify_myseting", "");
		// Drops the shared user left from an earlier login; a new one is set only by userBack.
		userlogin = null;
		// Offline, no request is made and the header is drawn purely from stored preferences.
		if (!Utility.isNetworkAvailable(getActivity())) {
			ToastUtil.makeText(getActivity(), "您现在网络不佳，请确认是否联网!");
			// 没有网络直接显示 登录
			init();
		} else {
			String pwd_flag = mPreferenceUitl.getString("login_user_pwd", "");
			if (auto_login.equals("auto_login")) {
				// Only a face_state of "main" or an order_state of "two" triggers a fresh network
				// login; init below draws the header now, and loginHanlder calls init again when
				// the response arrives.
				if (face_state.equals("main") || "two".equals(order_state)) {
					pwd = mPreferenceUitl.getString("userpwd", "");
					phonenum = mPreferenceUitl.getString("username", "");
					login(phonenum, pwd);
				} else {
					// Each later non-null source overwrites login, so the last one in this list
					// wins: for example, if both DoctorItemActivity and HomeFragment hold a user,
					// HomeFragment's is kept. The login_error check then forces MyActivity's user,
					// even when that is null.
					if (userlogin != null) {
						login = userlogin;
					}
					if (DoctorItemActivity.userlogin != null) {
						login = DoctorItemActivity.userlogin;
					}
					if (MyActivity.userlogin != null) {
						login = MyActivity.userlogin;
					}
					if (SetMealInfoFragment.userlogin != null) {
						login = SetMealInfoFragment.userlogin;
					}
					if (FreeCodesActivity.userlogin != null) {
						login = FreeCodesActivity.userlogin;
					}
					if (DoctorInfoActivity.userlogin != null) {
						login = DoctorInfoActivity.userlogin;
					}
					if (SalesZoneFragment.userlogin != null) {
						login = SalesZoneFragment.userlogin;
					}
					if (ThreeEightFragment.userlogin != null) {
						login = ThreeEightFragment.userlogin;
					}
					if (HomeFragment.userlogin != null) {
						login = HomeFragment.userlogin;
					}
					// login_user_pwd is set to login_error by loginHanlder after a failed login.
					if (pwd_flag.equals("login_error")) {
						login = MyActivity.userlogin;
					}
				}
				// Takes the user from MySetActivity. A modify_myseting flag is cleared so it is
				// consumed once, while a myset of "ok" is not cleared and keeps selecting
				// loginUser on every run.
				if (myset.equals("ok") || ("ok").equals(myset_flag)) {
					mPreferenceUitl.saveString("modify_myseting", "");
					login = new Users();
					login = MySetActivity.loginUser;
				} else if (("account_ok").equals(myset_flag)) {
					mPreferenceUitl.saveString("modify_myseting", "");
					login = new Users();
					login = MySetActivity.login;
				}
				init();
			} else {
				// Without auto-login the stored nickname is wiped, so init shows login_name, or
				// the login prompt when that is empty too.
				mPreferenceUitl.saveString("nickname", "");
				// 不免登录
				init();
			}
		}
		// A user passed in the Intent beats every value chosen above.
		if (useres != null) {
			login = useres;
		}
	}

	/**
	 * Drops delayed click runnables still queued, so none of them calls getActivity() and
	 * startActivity after the fragment has left its Activity.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		clickHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * The identity check keeps a newer instance's label if another fragment has since replaced the
	 * static reference.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (layoutView != null
				&& loginflagTextView == layoutView.findViewById(R.id.loginflagTextView)) {
			loginflagTextView = null;
		}
	}

	/**
	 * one_login defaults to "success", so on first launch (key absent) the view is rebuilt once
	 * right after onCreateView. Both flags are then cleared, so later resumes skip the rebuild
	 * until "success" is stored again.
	 */
	@Override
	public void onResume() {
		super.onResume();
		String back_home = mPreferenceUitl.getString("back_home", "");
		"ok".equals(back_home);
		String one_login = mPreferenceUitl.getString("one_login", "success");
		if ("success".equals(one_login)) {

			initView();
			mPreferenceUitl.saveString("one_login", "");
			mPreferenceUitl.saveString("cookies_flag", "");
		}
	}

	/**
	 * Nickname and avatar path read from preferences in init.
	 */
	String loginname, img;
	/**
	 * Click guards against opening a screen twice from repeated taps: most click paths set theirs
	 * to false before starting the screen, and init sets all of them back to true. Several rows
	 * share one guard; for example the order, waiting and invite rows all use isOrder.
	 */
	public static boolean isOrder, isFamily,
			isCousult, isScore, isPost,
			isAccount, isMessage, isAttention;

	
	/**
	 * Redraws the header label and avatar from preferences and resets the click guards. It runs
	 * after every initView branch and again after each login response.
	 */
	private void init() {
		mPreferenceUitl = PreferenceUitl.getInstance(getActivity());
		rl_my_post.setOnClickListener(this);
		rl_message.setOnClickListener(this);
		rl_attention.setOnClickListener(this);
		isOrder = true;
		isFamily = true;
		isCousult = true;
		isScore = true;
		isAccount = true;
		isPost = true;
		isMessage = true;
		isAttention = true;
		String username = mPreferenceUitl.getString("username", "");
		loginname = mPreferenceUitl.getString("nickname", "");
		img = mPreferenceUitl.getString("userface", "");
		String login_username = mPreferenceUitl.getString("login_name", "");
		// The label is filled when either the nickname or login_name is usable. If the nickname is
		// empty, the trimmed text is empty, so login_name is shown: nickname "" with login_name
		// "abc" displays "abc".
		if ((loginname != null && !"".equals(loginname) && !"null"
				.equals(loginname))
				|| (login_username != null && !"".equals(login_username) && !"null"
						.equals(login_username))) {
			loginflagTextView.setText(loginname);
			if ("".equals(loginflagTextView.getText().toString().trim())
					|| loginflagTextView.getText().toString().trim() == null) {
				loginflagTextView.setText(login_username);
			}
		} else {
			loginflagTextView.setText("登录/注册");
		}
		String sex = mPreferenceUitl.getString("user_sex", "");
		// An avatar is loaded only when a username is stored; otherwise the fallback at the end
		// supplies the default image.
		if (!"".equals(username) && username != null
				&& !"null".equals(username)) {
			if (img != null && !"null".equals(img) && !"".equals(img)) {
				// Absolute URLs are loaded as they are, and a bare path is appended to the server
				// base address. For example, "face/1.png" becomes base plus "face/1.png".
				if (img.startsWith("http://") || img.startsWith("https://")) {
					ImageLoader.getInstance().displayImage(img, imgtoxing,
							MyApplication.options);
				} else {
					ImageLoader.getInstance()
							.displayImage("http://biz.healthapp.example/" + img,
									imgtoxing, MyApplication.options);
				}
			} else {
				// With no avatar, the image follows the stored sex, and a blank value uses the
				// male image. Any other value leaves the drawable unchanged, and the null check
				// below then catches it.
				if (Utility.isStrNull(sex)) {
					imgtoxing.setImageResource(R.drawable.male);
				} else if ("男".equals(sex)) {
					imgtoxing.setImageResource(R.drawable.male);
				} else if ("女".equals(sex)) {
					imgtoxing.setImageResource(R.drawable.female);
				}
			}
		}
		// Guarantees some image, for example when no username is stored or the sex value matches
		// neither case.
		if (imgtoxing.getDrawable() == null) {
			imgtoxing.setImageResource(R.drawable.male);
		}
		// onResume clears this mark again after it rebuilds the view.
		if (OkHttpClientManager.cookieHandler == null) {// 尚无会话Cookie时做标记
			mPreferenceUitl.saveString("cookies_flag", "ok");
		}
	}

	/**
	 * A row counts as signed in when a cookie handler exists and Utility.isStrNull rejects the
	 * stored username. Signed in, it opens its screen; otherwise it opens MyActivity with a
	 * row-specific my_type extra. Delayed runnables read the phonenum field when they run, not
	 * when the tap happened.
	 */
	@Override
	public void onClick(View v) {
		pwd = mPreferenceUitl.getString("userpwd", "");
		phonenum = mPreferenceUitl.getString("username", "");
		switch (v.getId()) {
		// The label, avatar and settings rows act at once; every other row is posted to
		// clickHandler with a 300 ms delay (500 ms for score and consult).
		case R.id.loginflagTextView:
			if (OkHttpClientManager.cookieHandler != null
					&& !Utility.isStrNull(phonenum)) {
				// isAccount is shared by the label, avatar, balance, vouchers, account, settings
				// and click-login rows, so opening one blocks the others until init runs. When
				// login is null the guard is restored so the tap can be retried.
				if (isAccount) {
					isAccount = false;

					if (login != null) {
						Intent intent1 = new Intent(getActivity(),
								MySetActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("userSet", login);
						intent1.putExtras(bundle);
						getActivity().startActivity(intent1);
						getActivity().overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
					} else {
						ToastUtil.makeText(getActivity(), "系统繁忙，请稍后重试!");
						isAccount = true;
					}
				}
			} else {
				Intent intent = new Intent(getActivity(), MyActivity.class);
				intent.putExtra("my_type", 0);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			break;
		// Avatar image and face row fall through to the same branch.
		case R.id.ivtoxian:
		case R.id.rl_my_face:
			if (OkHttpClientManager.cookieHandler != null
					&& !Utility.isStrNull(phonenum)) {
				if (isAccount) {
					isAccount = false;
					if (login != null) {
						Intent intent1 = new Intent(getActivity(),
								MySetActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("userSet", login);
						intent1.putExtras(bundle);
						getActivity().startActivity(intent1);
						getActivity().overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
					} else {
						ToastUtil.makeText(getActivity(), "系统繁忙，请稍后重试!");
						isAccount = true;
					}
				}
			} else {
				Intent intent = new Intent(getActivity(), MyActivity.class);
				intent.putExtra("my_type", 0);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			break;
		case R.id.reldingdan:
			// Posted through clickHandler so onDetach can cancel it if the fragment leaves before
			// the delay ends.
			clickHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (OkHttpClientManager.cookieHandler != null
							&& !Utility.isStrNull(phonenum)) {
						if (isOrder) {
							isOrder = false;
							Intent intent = new Intent(getActivity(),
									OrderListFragmentActivity.class);
							startActivity(intent);
							getActivity().overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
						}
					} else {
						Intent intent = new Intent(getActivity(),
								MyActivity.class);
						intent.putExtra("my_type", 1);
						startActivity(intent);
						getActivity().overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
					}
				}
			}, 300);
			break;
		case R.id.rl_wait_pay:
			clickHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (OkHttpClientManager.cookieHandler != null
							&& !Utility.isStrNull(phonenum)) {
						if (isOrder) {
							isOrder = false;
							Intent intent = new Intent(getActivity(),
									OrderListFragmentActivity.class);
							// The waiting rows each store their own order_status (0, 2 or 4)
							// before opening the same list; the plain order row stores none, so
							// the last stored value remains.
							mPreferenceUitl.saveInt("order_status", 0);
							startActivity(intent);
							getActivity().overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
						}
					} else {
						Intent intent = new Intent(getActivity(),
								MyActivity.class);
						intent.putExtra("my_type", 15);
						startActivity(intent);
						getActivity().overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
					}
				}
			}, 300);
			break;
		case R.id.rL_wait_doctor:
			clickHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (OkHttpClientManager.cookieHandler != null
							&& !Utility.isStrNull(phonenum)) {
						if (isOrder) {
							isOrder = false;
							Intent intent = new Intent(getActivity(),
									OrderListFragmentActivity.class);
							mPreferenceUitl.saveInt("order_status", 2);
							startActivity(intent);
							getActivity().overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
						}
					} else {
						Intent intent = new Intent(getActivity(),
								MyActivity.class);
						intent.putExtra("my_type", 12);
						startActivity(intent);
						getActivity().overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
					}
				}
			}, 300);
			break;
		case R.id.rL_wait_comment:
			clickHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (OkHttpClientManager.cookieHandler != null
							&& !Utility.isStrNull(phonenum)) {
						if (isOrder) {
							isOrder = false;
							Intent intent = new Intent(getActivity(),
									OrderListFragmentActivity.class);
							mPreferenceUitl.saveInt("order_status", 4);
							startActivity(intent);
							getActivity().overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
						}
					} else {
						Intent intent = new Intent(getActivity(),
								MyActivity.class);
						intent.putExtra("my_type", 13);
						startActivity(intent);
						getActivity().overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
					}
				}
			}, 300);
			break;
		case R.id.rl_my_balance:
			clickHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (OkHttpClientManager.cookieHandler != null
							&& !Utility.isStrNull(phonenum)) {
						if (isAccount) {
							isAccount = false;
							if (login != null) {
								Intent intent1 = new Intent(getActivity(),
										MyBalanceActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("userSet", login);
								intent1.putExtras(bundle);
								getActivity().startActivity(intent1);
								getActivity().overridePendingTransition(
										R.anim.push_left_in, R.anim.push_left_out);
							} else {
								ToastUtil.makeText(getActivity(), "系统繁忙，请稍后重试!");
								isAccount = true;
							}
						}
					} else {
						Intent intent = new Intent(getActivity(),
								MyActivity.class);
						intent.putExtra("my_type", 52);
						startActivity(intent);
						getActivity().overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
					}
				}
			}, 300);
			break;
		case R.id.rl_my_vouchers:
			clickHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (OkHttpClientManager.cookieHandler != null
							&& !Utility.isStrNull(phonenum)) {
						if (isAccount) {
							isAccount = false;
							if (login != null) {
								Intent intent1 = new Intent(getActivity(),
										VouchersActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("userSet", login);
								intent1.putExtras(bundle);
								getActivity().startActivity(intent1);
								getActivity().overridePendingTransition(
										R.anim.push_left_in, R.anim.push_left_out);
							} else {
								ToastUtil.makeText(getActivity(), "系统繁忙，请稍后重试!");
								isAccount = true;
							}
						}
					} else {
						Intent intent = new Intent(getActivity(),
								MyActivity.class);
						intent.putExtra("my_type", 9);
						startActivity(intent);
						getActivity().overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
					}
				}
			}, 300);
			break;
		case R.id.rL_my_score:
			clickHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (OkHttpClientManager.cookieHandler != null
							&& !Utility.isStrNull(phonenum)) {
						// Uses the longer 500 ms delay and its own isScore guard.
						if (isScore) {
							isScore = false;
							Intent intent = new Intent(getActivity(),
									MyIntegralActivity.class);
							getActivity().startActivity(intent);
							getActivity().overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
						}
					} else {
						Intent intent = new Intent(getActivity(),
								MyActivity.class);
						intent.putExtra("my_type", 3);
						startActivity(intent);
						getActivity().overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
					}
				}
			}, 500);

			break;
		case R.id.rl_invite_friend:
			clickHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (OkHttpClientManager.cookieHandler != null
							&& !Utility.isStrNull(phonenum)) {
						// Shares isOrder with the order rows, so after opening any order screen
						// this row stays inert until init runs.
						if (isOrder) {
							isOrder = false;
							Intent intent = new Intent(getActivity(),
									InviteFriendActivity.class);
							startActivity(intent);
							getActivity().overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
						}
					} else {
						Intent intent = new Intent(getActivity(),
								MyActivity.class);
						intent.putExtra("my_type", 50);
						startActivity(intent);
						getActivity().overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
					}
				}
			}, 300);
			break;
		// This row is hidden in setOnClick, so this toast appears only if it is made visible.
		case R.id.rl_doctor_report:
			ToastUtil.makeText(getActivity(), "资料完善中");
			break;
		case R.id.relzhiqu:
			clickHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (OkHttpClientManager.cookieHandler != null
							&& !Utility.isStrNull(phonenum)) {
						if (isCousult) {
							Intent intent = new Intent(getActivity(),
									MyConsultActivity.class);
							getActivity().startActivity(intent);
							getActivity().overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
						}
					} else {
						Intent intent = new Intent(getActivity(),
								MyActivity.class);
						intent.putExtra("my_type", 2);
						startActivity(intent);
						getActivity().overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
					}
				}
			}, 500);
			break;
		case R.id.rl_my_post:
			clickHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (OkHttpClientManager.cookieHandler != null
							&& !Utility.isStrNull(phonenum)) {
						if (isPost) {
							isPost = false;
							Intent intent = new Intent(getActivity(),
									MyPostFragmentActivity.class);
							startActivity(intent);
							getActivity().overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
						}
					} else {
						Intent intent = new Intent(getActivity(),
								MyActivity.class);
						intent.putExtra("my_type", 16);
						startActivity(intent);
						getActivity().overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
					}
				}
			}, 300);
			break;
		case R.id.rl_attention:
			clickHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (OkHttpClientManager.cookieHandler != null
							&& !Utility.isStrNull(phonenum)) {
						if (isAttention) {
							isAttention = false;
							Intent intent = new Intent(getActivity(),
									MyAttentionFramgentActivity.class);
							startActivity(intent);
							getActivity().overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
						}
					} else {
						Intent intent = new Intent(getActivity(),
								MyActivity.class);
						intent.putExtra("my_type", 18);
						startActivity(intent);
						getActivity().overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
					}
				}
			}, 300);
			break;
		case R.id.rl_my_message:
			clickHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (OkHttpClientManager.cookieHandler != null
							&& !Utility.isStrNull(phonenum)) {
						if (isMessage) {
							isMessage = false;
							Intent intent = new Intent(getActivity(),
									MyMessageFragmentActivity.class);
							startActivity(intent);
							getActivity().overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
						}
					} else {
						Intent intent = new Intent(getActivity(),
								MyActivity.class);
						intent.putExtra("my_type", 17);
						startActivity(intent);
						getActivity().overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
					}
				}
			}, 300);
			break;
		case R.id.relqingyou:

			clickHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (OkHttpClientManager.cookieHandler != null
							&& !Utility.isStrNull(phonenum)) {
						if (isFamily) {
							isFamily = false;
							Intent intent = new Intent(getActivity(),
									MyQingYouActivity.class);
							getActivity().startActivity(intent);
							getActivity().overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
						}
					} else {
						Intent intent = new Intent(getActivity(),
								MyActivity.class);
						intent.putExtra("my_type", 5);
						startActivity(intent);
						getActivity().overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
					}
				}
			}, 300);
			break;
		case R.id.relmyaccount:
			clickHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (OkHttpClientManager.cookieHandler != null
							&& !Utility.isStrNull(phonenum)) {
						if (isAccount) {
							isAccount = false;
							if (login != null) {
								Intent intent1 = new Intent(getActivity(),
										MySetActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("userSet", login);
								intent1.putExtras(bundle);
								getActivity().startActivity(intent1);
								getActivity().overridePendingTransition(
										R.anim.push_left_in,
										R.anim.push_left_out);
							} else {
								ToastUtil.makeText(getActivity(), "系统繁忙，请稍后重试!");
								isAccount = true;
							}
						}
					} else {
						Intent intent = new Intent(getActivity(),
								MyActivity.class);
						intent.putExtra("my_type", 0);
						startActivity(intent);
						getActivity().overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
					}
				}
			}, 300);
			break;
		// Runs without delay. It needs a non-null login only as a readiness check; no user is
		// passed to SystemSetActivity.
		case R.id.rl_system_set:
			if (OkHttpClientManager.cookieHandler != null
					&& !Utility.isStrNull(phonenum)) {
				if (isAccount) {
					isAccount = false;
					if (login != null) {
						Intent intent2 = new Intent(getActivity(),
								SystemSetActivity.class);
						getActivity().startActivity(intent2);
						getActivity().overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
					} else {
						ToastUtil.makeText(getActivity(), "系统繁忙，请稍后重试!");
						isAccount = true;
					}
				}
			} else {
				Intent intent = new Intent(getActivity(), MyActivity.class);
				intent.putExtra("my_type", 0);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}

			break;
		case R.id.rl_click_login:
			clickHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (OkHttpClientManager.cookieHandler != null
							&& !Utility.isStrNull(phonenum)) {
						if (isAccount) {
							isAccount = false;
							if (login != null) {
								Intent intent1 = new Intent(getActivity(),
										MySetActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("userSet", login);
								intent1.putExtras(bundle);
								getActivity().startActivity(intent1);
								getActivity().overridePendingTransition(
										R.anim.push_left_in,
										R.anim.push_left_out);
							} else {
								ToastUtil.makeText(getActivity(), "系统繁忙，请稍后重试!");
								isAccount = true;
							}
						}
					} else {
						Intent intent = new Intent(getActivity(),
								MyActivity.class);
						intent.putExtra("my_type", 0);
						startActivity(intent);
						getActivity().overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
					}
				}
			}, 300);

			break;
		default:
			break;
		}

	}

	/**
	 * Salts the password with the phone number in braces before hashing: password "abc" and number
	 * "123" give "abc{123}", which SHAUtil.shaEncode turns into the value sent. The response is
	 * parsed into Users and delivered to userBack.
	 */
	private void login(String phonenum, String pwd) {
		Map<String, String> map = new HashMap<>();
		String loginUser = pwd + "{" + phonenum + "}";
		String newPwd = SHAUtil.shaEncode(loginUser);
		map.put("password", newPwd);
		map.put("username", phonenum);
		map.put("usertype", flag + "");
		OkHttpClientManager.postAsync("https://biz.healthapp.example/appLogin", userBack, map);
	}

	/**
	 * Static so other screens can read the last logged-in user; only userBack assigns it, and only
	 * on success.
	 */
	public static Users userlogin;
	/**
	 * Judges success by OkHttpClientManager.code being 0 rather than by the parsed object. On
	 * success it starts the counts request, then copies the profile into preferences so init can
	 * draw it.
	 */
	OkHttpClientManager.ResultCallback<Users> userBack = new OkHttpClientManager.ResultCallback<Users>() {
		@Override
		public void onResponse(Users response) {
			if (OkHttpClientManager.code == 0) {
				getFoucs();
				userlogin = response;
				id = response.getId();
				mPreferenceUitl.saveString("login_name", userlogin.getLoginname());
				mPreferenceUitl.saveString("nickname", userlogin.getNickname());
				mPreferenceUitl.saveInt("userId", userlogin.getId());
				mPreferenceUitl.saveString("userface", userlogin.getFace());
				// A blank sex from the server does not overwrite the value stored earlier.
				if (!Utility.isStrNull(userlogin.getSex())) {
					mPreferenceUitl.saveString("user_sex", userlogin.getSex());
				}

			}
			// The outcome is always handed to loginHanlder with the code and message, so the
			// header and dialog are updated through that handler rather than from the callback.
			Message msg = loginHanlder.obtainMessage();
			msg.what = OkHttpClientManager.code;
			msg.obj = OkHttpClientManager.message;
			loginHanlder.sendMessage(msg);
		}

		@Override
		public void onError(Request request, Exception e) {
			Toast.makeText(getActivity(), request.toString(), Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * Holds the delayed click runnables; onDetach removes them all.
	 */
	private final Handler clickHandler = new Handler();
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			imgtoxing.setImageBitmap(bitmapimg);
		}
	};
	/**
	 * On success it adopts the new user, redraws the header and starts TimerService. On failure it
	 * redraws, shows the server message in a dialog, and stores flags so the next initView neither
	 * retries auto-login nor reuses stale credentials.
	 */
	private Handler loginHanlder = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int code = msg.what;
			String message = msg.obj.toString();
			if (code == 0) {
				login = userlogin;
				init();
				Intent i = new Intent(getActivity(),TimerService.class);
				getActivity().startService(i);
			} else {
				init();
				final CustomDialog_three.Builder customBuilder = new CustomDialog_three.Builder(
						getActivity());
				customBuilder.setMessage(message);
				customBuilder.setNegativeButton("确  定",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								// Confirming wipes the stored username, so init and the click
								// checks then treat the user as signed out.
								mPreferenceUitl.saveString("username", "");
								dialog.dismiss();
								Intent intent = new Intent(getActivity(),
										MyActivity.class);
								intent.putExtra("my_type", 8);
								startActivity(intent);
								getActivity().overridePendingTransition(
										R.anim.push_left_in,
										R.anim.push_left_out);
								Const.setBoolean();
							}
						});
				CustomDialog_three dialog = customBuilder.create();
				dialog.show();
				dialog.setCanceledOnTouchOutside(true);
				// With auto_login cleared, the next initView takes the non-auto branch instead of
				// retrying the same credentials.
				mPreferenceUitl.saveString("auto_login", "");// 登陆失败，消除自动登陆标识
				mPreferenceUitl.saveString("login_user_pwd", "login_error");// 登陆失败，记录登录错误标识
			}
		}
	};

	/**
	 * Posts one empty parameter; the reply goes to foucsBack.
	 */
	private void getFoucs() {
		OkHttpClientManager.postAsync("https://biz.healthapp.example/focus/focusManCount",
				foucsBack, new OkHttpClientManager.Param(
						"", ""));
	}

	/**
	 * Reads "data" as text and parses it again, so it accepts a nested object or a JSON string.
	 * For example, {"data":{"countFansMan":5,"countFocusMan":2}} shows 5 fans and 2 follows. A
	 * missing key throws JSONException, which is logged, and the labels keep their old text.
	 */
	OkHttpClientManager.ResultCallback<String> foucsBack = new OkHttpClientManager.ResultCallback<String>() {
		@Override
		public void onResponse(String response) {
			try {
				JSONObject json = new JSONObject(response);
				String data = json.getString("data");
				JSONObject objectes = new JSONObject(data);
				int count = objectes.getInt("countFansMan");
				int focusCount = objectes.getInt("countFocusMan");
				fans.setText("粉丝：" + count + "");
				attention.setText("关注：" + focusCount + "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onError(Request request, Exception e) {
			// Shows the failed request's text as a short toast.
			Toast.makeText(getActivity(), request.toString(), Toast.LENGTH_SHORT).show();
		}

	};
}
