/*
 * Shows a consultation item's introduction and lets the user pick a scheduled time before moving
 * on to order confirmation. On create it binds views, reads the item from the intent and ids from
 * preferences and, when online, posts the doctor id to fetch the schedule. doctorHandler parses
 * the reply on the main thread into scheduledList, dateList and tabTitle. initView then builds one
 * radio tab and one pager page per date, and setListener keeps the tabs, indicator and pager in
 * step. The submit button either logs in through login, userBack and loginHandler, or opens
 * OrderAffirmActivity or MyActivity directly, depending on stored login flags.
 */
package com.fenmebex.kangxulaile.finddoctor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.HospInfoListBean;
import com.fenmebex.kangxulaile.bean.ResultBean;
import com.fenmebex.kangxulaile.bean.ScheduleBean;
import com.fenmebex.kangxulaile.bean.TimeBean;
import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.fragment.EightFragment;
import com.fenmebex.kangxulaile.fragment.ElevenFragment;
import com.fenmebex.kangxulaile.fragment.FifteenFragment;
import com.fenmebex.kangxulaile.fragment.FiveFragment;
import com.fenmebex.kangxulaile.fragment.FourFragment;
import com.fenmebex.kangxulaile.fragment.FourteenFragment;
import com.fenmebex.kangxulaile.fragment.NineFragment;
import com.fenmebex.kangxulaile.fragment.OneFragment;
import com.fenmebex.kangxulaile.fragment.SevenFragment;
import com.fenmebex.kangxulaile.fragment.SixFragment;
import com.fenmebex.kangxulaile.fragment.TenFragment;
import com.fenmebex.kangxulaile.fragment.ThirteenFragment;
import com.fenmebex.kangxulaile.fragment.ThreeFragment;
import com.fenmebex.kangxulaile.fragment.TwelveFragment;
import com.fenmebex.kangxulaile.fragment.TwoFragment;
import com.fenmebex.kangxulaile.home.OrderAffirmActivity;
import com.fenmebex.kangxulaile.model.DoctorModel;
import com.fenmebex.kangxulaile.my.MyActivity;
import com.fenmebex.kangxulaile.service.TimerService;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.SysApplication;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.ViewAnimation;
import com.fenmebex.util.https.SHAUtil;
import com.fenmebex.util.okhttp.OkHttpClientManager;
import com.fenmebex.view.CustomDialog_three;
import com.fenmebex.view.SyncHorizontalScrollView;
import com.android.volley.Request.Method;
import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenmebex.volley.toolbox.CharsetRequstString;
import com.fenmebex.volley.toolbox.Volleys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * 会诊须知页面
 * 
 */
public class DoctorItemActivity extends FragmentActivity {
	/**
	 * Sent as the usertype form field in login; the value 3 is passed through as text.
	 */
	private final Integer flag = 3;
	private TextView butback_img;
	private TextView butback_tv;
	private String doctorId; // 医生标识
	private String phonenum;// 用户名
	private String pwd;// 密码
	private TextView sub_title, itemInfo;
	/**
	 * Static, so other classes can reach this view without a reference to the activity; it holds
	 * whichever instance ran init last.
	 */
	public static TextView confrim_submit;
	/**
	 * Shows the first schedule date and start time, and its text is copied into the order_date
	 * preference before each step that leaves this screen.
	 */
	public static TextView orderDateTextView;
	/**预约时间文本控件*/
	private TextView ordertime_titleTextView;
	/**未有预约时间文本控件*/
	private TextView confrim_unsubmit;
	private RequestQueue requestQueue;

	private List<String> dateList = new ArrayList<String>();
	/**
	 * Replaced wholesale by each parse of the schedule reply; index i matches tab i and pager page
	 * i.
	 */
	public static List<ScheduleBean> scheduledList = new ArrayList<ScheduleBean>();
	private List<TimeBean> timeBeanList = null;
	private PreferenceUitl mPreferenceUitl;
	/**
	 * Guards the submit button against repeated taps: it is set to false once a click gets past
	 * the time check, and it is static, so the state outlives this activity.
	 */
	public static boolean isOK = true;
	private List<NameValuePair> nameViewPairs;
	private SyncHorizontalScrollView mHsv;// 顶部菜单布局
	private RadioGroup rg_nav_content;// 菜单内容
	private ImageView iv_nav_indicator; // 菜单底部滑动条
	private ImageView iv_nav_left; // 菜单向左箭头
	private ImageView iv_nav_right; // 菜单向右箭头
	/**
	 * One quarter of the screen width in pixels, set in initView and used as both the tab width
	 * and the indicator width.
	 */
	private int indicatorWidth; // 指示器宽度
	private RelativeLayout rl_nav; // 菜单布局
	/**
	 * X offset where the last indicator animation ended; the next animation starts here so the bar
	 * slides from the old tab rather than from zero.
	 */
	private int currentIndicatorLeft = 0;// 当前指示器左边距
	private ViewPager mViewPager;
	private TabFragmentPagerAdapter mAdapter;
	private LayoutInflater mInflater;
	/**
	 * Short tab labels cut from each schedule date; its length drives both the tab count and the
	 * pager's page count.
	 */
	public static String[] tabTitle;
	private String auto_login, doctorlistback;
	private String hospitalId; // 医院标识
	private String itemId;// 会诊项目标识
	private String professionId;// 职称标识
	private int doctor_flag; // 是否为单医生

	public static final String ARGUMENTS_NAME = DoctorItemInfoActivity.class
			.getSimpleName();
	/**
	 * Static id of the last user logged in through userBack; stays -1 until a login reply with
	 * code 0 arrives.
	 */
	public static int id = -1;
	public static Users userlogin;

	private HospInfoListBean doctorItem;
	/** 医生列表信息 */
	private List<HospInfoListBean> doctorItemList;
	private ResultBean result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android refuses window features once content has
		// been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_doctor_item_info);
		// Resolves the navigation views that initView and setListener use later, so it has to run
		// before init can trigger a schedule fetch.
		findViewById();
		init();
	}

	private void init() {
		Intent intent = this.getIntent();
		// The item arrives as a Serializable extra under "doctorItem"; its title and introduction
		// fill the header and body text.
		doctorItem = (HospInfoListBean) intent.getExtras().getSerializable(
				"doctorItem");
		SysApplication.getInstance().addActivity(this);
		itemInfo = (TextView) findViewById(R.id.doctor_item_infoTextView);
		requestQueue = Volleys.newRequestQueue(getApplicationContext());
		confrim_unsubmit = (TextView) findViewById(R.id.confrim_unsubmit);
		mPreferenceUitl = PreferenceUitl.getInstance(this);
		// Reads the stored int doctor id, which defaults to 0, and turns it into the string sent
		// as the doctorId parameter.
		doctorId = new StringBuilder().append(mPreferenceUitl.getInt("doctorId", 0)).toString();// 获取最后一次点击医生标识
		mPreferenceUitl.saveString("data_state", "1");// 时间初始化
		sub_title = (TextView) findViewById(R.id.sub_title1);
		confrim_submit = (TextView) findViewById(R.id.confrim_submit);
		orderDateTextView = (TextView) findViewById(R.id.order_dateTextView);
		ordertime_titleTextView = (TextView) findViewById(R.id.ordertime_titleTextView);
		sub_title.setText(doctorItem.getTitle());
		// Starts every visit with no time chosen, so submit shows the "choose a time" toast until
		// check_state has become "true".
		mPreferenceUitl.saveString("check_state", "false");
		butback_img = (Button) findViewById(R.id.title_imgback);
		doctorlistback = mPreferenceUitl.getString("doctorlistBack", "");
		butback_tv = (Button) findViewById(R.id.sub_back);
		butback_tv.setText("返回");
		itemId = mPreferenceUitl.getString("itemId", "");
		professionId = mPreferenceUitl.getString("zkid", "");
		hospitalId = mPreferenceUitl.getString("hospitalId", "");
		doctor_flag = mPreferenceUitl.getInt("doctor_flag", 0);// 是否为单医生

		// Assumes a schedule will exist; the handlers hide these views and show confrim_unsubmit
		// when the schedule is empty or fails to parse.
		ordertime_titleTextView.setVisibility(View.VISIBLE);
		confrim_unsubmit.setVisibility(View.GONE);
		confrim_submit.setVisibility(View.VISIBLE);
		/** 简介 */
		if (doctorItem.getIntroduction() != null
				&& !"".equals(doctorItem.getIntroduction())
				&& !"null".equals(doctorItem.getIntroduction())) {
			// The introduction counts as present unless it is null, empty or the literal text
			// "null"; the two tabs indent the first line.
			itemInfo.setText("\t\t" + doctorItem.getIntroduction());
		} else {
			itemInfo.setText("\t\t暂无信息");
		}
		if (!Utility.isNetworkAvailable(this)) {
			ToastUtil.makeText(this, "您现在网络不佳，请确认是否联网!");
		} else {
			// Only runs when a network is available; offline, the user just gets a toast and no
			// tabs are built.
			getSchedulingDate();// 获取排班时间表
		}
		findViewById(R.id.reltitle_back).setOnClickListener(new Imgback());
		butback_img.setOnClickListener(new Imgback());
		butback_tv.setOnClickListener(new Tvback());
		confrim_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 防止重复点击
				if (isOK) {

					// The auto_login value chooses the branch: "auto_login" re-logs in with the
					// stored password, any other non-empty value with a cookie handler and a
					// username goes straight to confirmation, and otherwise the user is sent to
					// MyActivity with state 2.
					auto_login = mPreferenceUitl.getString("auto_login", "");
					mPreferenceUitl.saveString("order_date",
							orderDateTextView.getText().toString());
					String check_state = mPreferenceUitl.getString(
							"check_state", "");
					// check_state is only compared to "true" and "false"; any other value skips
					// both branches yet still reaches the animation and the lock below.
					if (check_state.equals("true")) {
						if (auto_login.equals("auto_login")) {
							pwd = mPreferenceUitl.getString("userpwd", "");
							phonenum = mPreferenceUitl.getString("username", "");
							login();
						} else {
							phonenum = mPreferenceUitl.getString("username", "");
							if (OkHttpClientManager.cookieHandler != null
									&& !Utility.isStrNull(phonenum)
									&& !"".equals(auto_login)) {
								if (OkHttpClientManager.cookieHandler != null
										&& !Utility.isStrNull(phonenum)
										&& !Utility.isStrNull(auto_login)) {
									Intent intent = new Intent(
											DoctorItemActivity.this,
											OrderAffirmActivity.class);
									intent.putExtra("login_flag",
											"finddoctor_login");
									startActivity(intent);
									overridePendingTransition(
											R.anim.push_left_in,
											R.anim.push_left_in);
								}
							} else {
								// The stored state 2 is left for MyActivity to read; this screen
								// only writes it before handing over.
								mPreferenceUitl.saveInt("state", 2);
								Intent intent = new Intent(
										DoctorItemActivity.this,
										MyActivity.class);
								startActivity(intent);
								overridePendingTransition(R.anim.push_left_in,
										R.anim.push_left_in);
							}
						}
					} else if (check_state.equals("false")) {
						ToastUtil.makeText(DoctorItemActivity.this, "请选择就医时间!");
						// Returning here leaves isOK true, so the user can tap again after
						// choosing a time.
						return;
					}
					ViewAnimation.toVisibleAnim(confrim_submit);
					// Set only after a valid tap, so a second tap on this static flag does nothing
					// until other code resets it.
					isOK = false;
				}
			}
		});
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		// Builds the tabs from lists that DoctorItemInfoActivity already holds rather than from a
		// network reply, then runs the same view setup as the handlers.
		scheduledList = DoctorItemInfoActivity.scheduledList;
		timeBeanList = DoctorItemInfoActivity.timeBeanList;
		dateList = DoctorItemInfoActivity.dateList;

		String[] tab = new String[scheduledList.size()];
		tabTitle = new String[tab.length];
		dateList.toArray(tab);
		for (int i = 0; i < tab.length; i++) {
			// Keeps characters 5 to 9 of each date; for a value shaped like yyyy-MM-dd this leaves
			// the MM-dd part as a short tab label.
			tabTitle[i] = tab[i].substring(5, 10);
		}
		orderDateTextView
				.setText(scheduledList.get(0).getDate()
						+ "  "
						+ scheduledList.get(0).getTimeList()
								.get(0).getStarttime());
		mPreferenceUitl.saveString("order_date", orderDateTextView.getText()
				.toString());
		initView();
		setListener();
	}

	/**
	 * 获取排班时间表
	 */
	@SuppressLint("HandlerLeak")
	private void getSchedulingDate() {
		// The reply comes back on Volley's callback, and only the raw string is forwarded to
		// doctorHandler, which does all parsing and view changes.
		CharsetRequstString stringRequest = new CharsetRequstString(
				Method.POST, "https://biz.clinic.example/schedule/querybydoctorid",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Message message = doctorHandler.obtainMessage();
						message.obj = response;
						doctorHandler.sendMessage(message);
					};

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						ToastUtil.makeText(DoctorItemActivity.this, "获取排班信息失败，请稍后重试!");
					}

				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				// The only form parameter is the doctor id read from preferences in init, which is
				// "0" when none was stored.
				map.put("doctorId", doctorId);
				return map;
			}
		};
		requestQueue.add(stringRequest);
	}

	/**
	 * 执行自动登录数据处理
	 */
	private void login() {
		Map<String, String> map = new HashMap<String, String>();
		// Builds the text to hash as password, then the username in braces; for password abc and
		// user 138 it hashes "abc{138}".
		String loginUser = pwd + "{" + phonenum + "}";
		String newPwd = SHAUtil.shaEncode(loginUser);
		map.put("password", newPwd);
		map.put("username", phonenum);
		map.put("usertype", "" + flag);
		OkHttpClientManager.postAsync("https://biz.clinic.example/appLogin", userBack, map);
	}

	/**
	 * Reads the status from OkHttpClientManager's static code and message fields rather than from
	 * the Users object, and passes both to loginHandler as the message's what and obj.
	 */
	OkHttpClientManager.ResultCallback<Users> userBack = new OkHttpClientManager.ResultCallback<Users>() {
		@Override
		public void onResponse(Users user) {
			// Only a zero code stores the user in the static fields; loginHandler later reads
			// userlogin on that same zero code.
			if (OkHttpClientManager.code == 0) {
				userlogin = user;
				id = user.getId();
			}
			Message message = loginHandler.obtainMessage();
			message.what = OkHttpClientManager.code;
			message.obj = OkHttpClientManager.message;
			loginHandler.sendMessage(message);
		}

		@Override
		public void onError(Request request, Exception e) {
			Toast.makeText(DoctorItemActivity.this, request.toString(),
					Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Code 0 starts TimerService, saves the profile to preferences and opens OrderAffirmActivity;
	 * any other code shows the server message in a dialog.
	 */
	private Handler loginHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int code = msg.what;
			String message = msg.obj.toString();
			if (code == 0) {
				Intent i = new Intent(DoctorItemActivity.this, TimerService.class);
				startService(i);
				mPreferenceUitl.saveString("userpwd", pwd);
				mPreferenceUitl.saveString("login_name", userlogin.getLoginname());
				mPreferenceUitl.saveString("userface", userlogin.getFace());
				mPreferenceUitl.saveString("nickname", userlogin.getNickname());
				mPreferenceUitl.saveInt("userId", userlogin.getId());
				mPreferenceUitl.saveString("login_real_name", userlogin.getRealname());

				Intent intent = new Intent(DoctorItemActivity.this,
						OrderAffirmActivity.class);
				// Unlocks OrderAffirmActivity's own static isOK flag before opening it.
				OrderAffirmActivity.isOK = true;
				intent.putExtra("login_flag", "finddoctor_login");
				mPreferenceUitl.saveString("order_date", orderDateTextView
						.getText().toString());
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else {
				/* 创建消息提醒对话框. */
				CustomDialog_three.Builder customBuilder = new CustomDialog_three.Builder(
						DoctorItemActivity.this);
				customBuilder.setMessage(message);
				customBuilder.setNegativeButton("确  定",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
								// Clearing the stored username, together with the auto_login reset
								// below, means the next submit goes to the MyActivity branch
								// instead of logging in again.
								mPreferenceUitl.saveString("username", "");// 置空用户名
								Intent intent = new Intent(
										DoctorItemActivity.this, MyActivity.class);
								startActivity(intent);
								overridePendingTransition(R.anim.push_left_in,
										R.anim.push_left_out);
								Const.setBoolean();
							}
						});
				CustomDialog_three dialog = customBuilder.create();
				dialog.show();
				dialog.setCanceledOnTouchOutside(true);
				// Runs as soon as the dialog is shown, not when it is dismissed, so automatic
				// login stops after the first failure.
				mPreferenceUitl.saveString("auto_login", "");
			}
		}
	};

	/**
	 * Rebuilds the tabs from the current scheduledList and dateList fields without parsing, using
	 * the same empty-schedule fallback as doctorHandler.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String[] tab = new String[scheduledList.size()];
			tabTitle = new String[tab.length];
			dateList.toArray(tab);
			for (int i = 0; i < tab.length; i++) {
				tabTitle[i] = tab[i].substring(5, 10);
			}
			if (scheduledList.size() > 0) {
				orderDateTextView.setText(scheduledList.get(0).getDate()
						+ "  "
						+ scheduledList.get(0).getTimeList().get(0).getStarttime());
				mPreferenceUitl.saveString("order_date", orderDateTextView
						.getText().toString());
				initView();
				setListener();
			} else {
				ordertime_titleTextView.setVisibility(View.GONE);
				confrim_unsubmit.setVisibility(View.VISIBLE);
				confrim_submit.setVisibility(View.GONE);
			}
		};

	};

	/**
	 * 排班医生handler
	 */
	private Handler doctorHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(android.os.Message msg) {
			try {
				String scheduling = (String) msg.obj;
				/** 请求未出错时解析排班 */
				if (!scheduling.equals("error")) {

					scheduledList = DoctorModel.getDoctorTimeList(scheduling);
					for (ScheduleBean sch : scheduledList) {
						// Appends to dateList without clearing it first, and tab i takes its label
						// from dateList entry i.
						dateList.add(sch.getDate());
					}
					String[] tab = new String[scheduledList.size()];
					tabTitle = new String[tab.length];
					dateList.toArray(tab);
					for (int i = 0; i < tab.length; i++) {
						tabTitle[i] = tab[i].substring(5, 10);
					}
					// Reading get(0) on the first day's time list also throws when that list is
					// empty, and the catch below then shows the no-schedule state.
					if (scheduledList.size() > 0) {
						orderDateTextView.setText(scheduledList.get(0).getDate()
								+ "  "
								+ scheduledList.get(0).getTimeList().get(0)
										.getStarttime());
						mPreferenceUitl.saveString("order_date",
								orderDateTextView.getText().toString());
						initView();
						setListener();
					} else {
						ordertime_titleTextView.setVisibility(View.GONE);
						confrim_unsubmit.setVisibility(View.VISIBLE);
						confrim_submit.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				ordertime_titleTextView.setVisibility(View.GONE);
				confrim_unsubmit.setVisibility(View.VISIBLE);
				confrim_submit.setVisibility(View.GONE);
				ToastUtil.makeText(DoctorItemActivity.this, "获取排班信息失败，请稍后重试!");
			}
		};
	};

	private void findViewById() {
		rl_nav = (RelativeLayout) findViewById(R.id.rl_navs);
		mHsv = (SyncHorizontalScrollView) findViewById(R.id.mHsvs);
		rg_nav_content = (RadioGroup) findViewById(R.id.rg_nav_contents);
		iv_nav_indicator = (ImageView) findViewById(R.id.iv_nav_indicators);
		iv_nav_left = (ImageView) findViewById(R.id.iv_nav_left);
		iv_nav_right = (ImageView) findViewById(R.id.iv_nav_right);
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
	}

	private void initView() {

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// For a 1080-pixel-wide screen this gives 270-pixel tabs, so four tabs fit across the bar.
		indicatorWidth = dm.widthPixels / 4;
		ViewGroup.LayoutParams cursor_Params = iv_nav_indicator
				.getLayoutParams();
		cursor_Params.width = indicatorWidth;// 初始化滑动下标的宽
		iv_nav_indicator.setLayoutParams(cursor_Params);

		// Passes the navigation views and screen width to the custom scroll view, which receives
		// the arrow images next to the scroll view that holds the tabs.
		mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, this,
				dm.widthPixels);
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initNavigationHSV();
		// Must come after initNavigationHSV has used tabTitle, since getCount returns
		// tabTitle.length.
		mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
	}

	/**
	 * 顶部滑动条初始化
	 */
	private void initNavigationHSV() {
		// Clearing first keeps tabs from doubling when the setup runs again after another schedule
		// load.
		rg_nav_content.removeAllViews();
		for (int i = 0; i < tabTitle.length; i++) {

			RadioButton rb = (RadioButton) mInflater.inflate(
					R.layout.adapter_nav_radiogroup_item, null);
			// Each button's id equals its index, which lets onCheckedChanged use checkedId both as
			// the child index and as the pager position.
			rb.setId(i);
			if (i == 0) {
				// Checking the first tab here happens before setListener attaches its listener, so
				// no indicator animation runs on the first build.
				rb.setChecked(true);
			}

			if ((i + 1) == tabTitle.length) {

				rb.setText(tabTitle[i]);// day
			} else {
				rb.setText(tabTitle[i]);// day
			}
			rb.setLayoutParams(new LayoutParams(indicatorWidth,
					LayoutParams.MATCH_PARENT));
			rg_nav_content.addView(rb);
		}
	}

	public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

		public TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		// 每个Item
		@Override
		public android.support.v4.app.Fragment getItem(int pos) {
			// Positions 0 to 14 each map to their own fragment class; only the first page gets the
			// activity passed in.
			android.support.v4.app.Fragment ft = null;
			switch (pos) {
			case 0:
				ft = new OneFragment(DoctorItemActivity.this);// 会诊列表
				break;
			case 1:
				ft = new TwoFragment();
				break;
			case 2:
				ft = new ThreeFragment();
				break;
			case 3:
				ft = new FourFragment();
				break;
			case 4:
				ft = new FiveFragment();
				break;
			case 5:
				ft = new SixFragment();
				break;
			case 6:
				ft = new SevenFragment();
				break;
			case 7:
				ft = new EightFragment();
				break;
			case 8:
				ft = new NineFragment();
				break;
			case 9:
				ft = new TenFragment();
				break;
			case 10:
				ft = new ElevenFragment();
				break;
			case 11:
				ft = new TwelveFragment();
				break;
			case 12:
				ft = new ThirteenFragment();
				break;
			case 13:
				ft = new FourteenFragment();
				break;
			case 14:
				ft = new FifteenFragment();
				break;
			default:
				break;
			}
			return ft;
		}

		@Override
		public int getCount() {
			return tabTitle.length;
		}
	}

	private void setListener() {
		mViewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int arg0) {
						// Clicking the matching radio button checks it, which runs
						// onCheckedChanged; there setCurrentItem targets the page already shown,
						// so the two listeners do not loop.
						if (rg_nav_content != null
								&& rg_nav_content.getChildCount() > arg0)
							((RadioButton) rg_nav_content.getChildAt(arg0))
									.performClick();
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {

					}

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}
				});

		rg_nav_content.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// getChildAt returns null for an id outside the built tabs, and the change is then
				// ignored.
				if (rg_nav_content.getChildAt(checkedId) != null) {
					// Slides the bar on x from its last resting offset to the left edge of the
					// checked tab; setFillAfter keeps it there, since the view itself never moves.
					TranslateAnimation animation = new TranslateAnimation(
							currentIndicatorLeft,
							((RadioButton) rg_nav_content.getChildAt(checkedId))
									.getLeft(), 0f, 0f);
					animation.setInterpolator(new LinearInterpolator());
					animation.setDuration(100);
					animation.setFillAfter(true);
					iv_nav_indicator.startAnimation(animation);
					mViewPager.setCurrentItem(checkedId);
					currentIndicatorLeft = ((RadioButton) rg_nav_content
							.getChildAt(checkedId)).getLeft();
					// Scrolls the tab strip so the checked tab starts at the left edge: with
					// 270-pixel tabs and the first at 0, tab 3 scrolls to 810, while tab 0 always
					// scrolls to 0.
					mHsv.smoothScrollTo((checkedId > 0 ? ((RadioButton) rg_nav_content
							.getChildAt(checkedId)).getLeft() : 0)
							- ((RadioButton) rg_nav_content.getChildAt(0))
									.getLeft(), 0);
				}
			}

		});
	}

	@SuppressLint("InlinedApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the right-slide animation, then still passes the event to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			Const.setBoolean();
		}
		return super.onKeyDown(keyCode, event);
	}

	class Imgback implements OnClickListener {
		@Override
		public void onClick(View view) {
			// Both back listeners swap the image background, finish with the right-slide animation
			// and call Const.setBoolean, the same as the back key.
			butback_img.setBackgroundResource(R.drawable.unback);
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			Const.setBoolean();
		}
	}

	class Tvback implements OnClickListener {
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
	protected void onResume() {
		super.onResume();
		// The "ok" orderPay flag is only cleared here, so it is consumed once when this screen
		// resumes.
		if ("ok".equals(mPreferenceUitl.getString("orderPay", ""))) {
			mPreferenceUitl.saveString("orderPay", "");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the queue created in init so its dispatcher threads do not outlive the activity.
		if (requestQueue != null) {
			requestQueue.stop();
		}
	}
}
