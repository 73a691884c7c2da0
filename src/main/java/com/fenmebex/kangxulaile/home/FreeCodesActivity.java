/*
 * Shows a paged list of free giveaway items that the user can filter by date, service type,
 * district and city, and lets the user claim one. On start, init requests the available dates;
 * dateHandler fills up to five date radio buttons, picks the first date and queries page 1.
 * freeItemBack then appends each page to totalList, which backs the list adapter. The type and
 * district dialogs and the date radios change the filters and call refreshLoad, which starts again
 * from page 1. Tapping an item checks login, profile completeness and a stored share flag before
 * freeSuccessItem posts the claim, whose reply freeSuccessItemHandler turns into a screen, toast
 * or dialog. Static fields such as typeKey, currentDate, isOK and userlogin carry this state.
 */
package com.fenmebex.kangxulaile.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.squareup.okhttp.Request;
import com.fenmebex.adapter.AreasApdater;
import com.fenmebex.adapter.FreeAdapter;
import com.fenmebex.adapter.ProfessionItemApdater;
import com.fenmebex.kangxulaile.BaseActivity;
import com.fenmebex.kangxulaile.MainActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.CityBean;
import com.fenmebex.kangxulaile.bean.HospItem;
import com.fenmebex.kangxulaile.bean.ProfessionBean;
import com.fenmebex.kangxulaile.bean.ScheduleBean;
import com.fenmebex.kangxulaile.bean.Share;
import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.map.gaode.GaoDeMapManager;
import com.fenmebex.kangxulaile.model.FirstModel;
import com.fenmebex.kangxulaile.my.MyActivity;
import com.fenmebex.util.ACache;
import com.fenmebex.util.AppLog;
import com.fenmebex.util.HttpsRequestMethod;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.ScreenUtil;
import com.fenmebex.util.ScrollViewListener;
import com.fenmebex.util.SysApplication;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.okhttp.OkHttpClientManager;
import com.fenmebex.view.CustomDialog_three;
import com.fenmebex.view.CustomDialog_two;
import com.fenmebex.view.FreeProgressDialog;
import com.fenmebex.view.MyDialog;
import com.fenmebex.view.MyListView;
import com.fenmebex.view.ObservableScrollView;
import com.fenmebex.view.xlistview.NLPullRefreshView;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fenmebex.volley.toolbox.Volleys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 免费Activity
 */
public class FreeCodesActivity extends BaseActivity implements NLPullRefreshView.RefreshListener,
		ScrollViewListener, OnTouchListener, OnScrollListener {
	
	/**
	 * Holds the simple class name of this activity.
	 */
	public static final String ARGUMENTS_NAME = FreeCodesActivity.class.getSimpleName();

	private TextView butback_img,butback_tv;
	private TextView itemType, free_aresTextView;
	/**
	 * Static so other code can reach it; shown while the content is scrolled down, hidden again at
	 * the top and whenever a picker dialog opens.
	 */
	public static Button toTopBtn;
	private RadioButton oneRadio, twoRadio, threeRadio, fourRadio, fiveRadio; // 日期radioGroup
	private FreeAdapter itemAdapter;// 项目适配器
	private AreasApdater areaAdapter;
	public static List<ScheduleBean> scheduledList = new ArrayList<ScheduleBean>();
	private ProfessionItemApdater adapter;
	private FreeProgressDialog free_Dialog;
	private NLPullRefreshView mRefreshableView;//下拉刷新
	private ObservableScrollView item_info_scrollView;
	private MyListView itemListView;
	private int codes;
	/**
	 * Re-entry guard for item taps: widgetItemClick clears it on entry, and each exit path, or the
	 * delayed claim submit, sets it back to true so a second tap cannot start a parallel claim.
	 */
	public static boolean isOK = true;
	private String reg_result; // 注册返回的结果

	private List<String> dateList = new ArrayList<String>();
	/**
	 * Empty means no type filter. The back exit clears it in all three branches.
	 */
	public static String typeKey = "";
	/**
	 * Full date string taken from the server's date list, sent as dayDate with every list query
	 * and with the claim.
	 */
	public static String currentDate = "";
	private MyDialog customDialog;

	private String auto_login = "";

	private PreferenceUitl mPreferenceUitl;
	/**
	 * Filled in init with five fixed entries; list positions in the type dialog index straight
	 * into it.
	 */
	private List<ProfessionBean> proList = new ArrayList<ProfessionBean>(); // 活动类型
	/**
	 * Short labels for the date radios, one per server date.
	 */
	public static String[] tabTitle;
	/**
	 * Server dates in reply order; radio i stands for list.get(i), so a radio acts only when the
	 * list has more than i entries.
	 */
	private List<String> list = new ArrayList<String>();

	/**
	 * Starts from FirstModel.cityList and is replaced when ctiyHandler parses a fresh city reply.
	 */
	public static List<CityBean> citylist = new ArrayList<CityBean>(); // 城市列表
	public static Users userlogin = new Users(); // 登录返回的用户
	private ACache mCache;
	private String newCity = "";
	/**
	 * Sized to the current city's district count so arealists can be copied into it in
	 * ctiyHandler.
	 */
	private String[] areas = null; // 城市对应的区域
	/**
	 * District names of the current city, appended on each city load; backs the district dialog.
	 */
	private List<String> arealists = new ArrayList<String>();
	private String cityes = "";
	/**
	 * Empty means no district filter; choosing "全部" in the district dialog resets it to empty.
	 */
	private String area = "";
	private String locations = "";
	private String free_perfect_flag = "";
	private Message shareMessage;
	/**
	 * Read once in init; the value "ok" picks the first exit branch in toFragmentCamouflage.
	 */
	private String back_home = "";
	private String allCity = "";
	private List<String> listNoData = new ArrayList<String>();
	String freeCode = "";
	private String free_login_flag = "";
	/**
	 * Position in totalList of the item last tapped.
	 */
	private int  index_flag = -1;
	private RequestQueue requestQueue;
	/**
	 * Last position tapped in either picker dialog.
	 */
	private int index;
	/**
	 * Holds only the most recent page from freeItemBack, while totalList gathers every page loaded
	 * since the last refresh and backs the adapter.
	 */
	private List<HospItem> itemList = new ArrayList<HospItem>();
	private List<HospItem> totalList = new ArrayList<HospItem>();
	
	/**
	 * Id and code of the tapped item, set in widgetItemClick and sent by freeSuccessItem.
	 */
	public static String professionId;
	public static String code = "";
	
	/**
	 * Binds the views before init because init uses the scroll view and refresh view that
	 * findViewById looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		context = this;
		setContentView(R.layout.activity_free_code);
		findViewById();
		init();
	}

	private void init() {

		// The adapter shares totalList, so clearing or appending to that list changes what the
		// adapter shows after notifyDataSetChanged.
		itemAdapter = new FreeAdapter(this, totalList, R.layout.fragment_free_item);
		free_Dialog = new FreeProgressDialog(this, R.anim.loading);
		context = this;
		
		item_info_scrollView.setScrollViewListener(this);
		item_info_scrollView.setOnTouchListener(this);
		
        mRefreshableView.setRefreshListener(this);
        
		showNotice(); //免费公告
		// The order here is the order of the type dialog, and position 0, "全部", carries the empty
		// key that leaves typeKey unfiltered.
		ProfessionBean bean_one = new ProfessionBean();
		bean_one.setName("全部");
		bean_one.setTypekey("");
		proList.add(bean_one);
		ProfessionBean bean_two = new ProfessionBean();
		bean_two.setName("洁牙");
		bean_two.setTypekey("DENTAL");
		proList.add(bean_two);
		ProfessionBean bean_three = new ProfessionBean();
		bean_three.setName("医学美容");
		bean_three.setTypekey("COSMETOLOGY");
		proList.add(bean_three);

		ProfessionBean bean_five = new ProfessionBean();
		bean_five.setName("体检");
		bean_five.setTypekey("EXAMINATION");
		proList.add(bean_five);			
			
		ProfessionBean bean_four = new ProfessionBean();
		bean_four.setName("中医推拿");
		bean_four.setTypekey("PHYSIOTHERAPY");
		proList.add(bean_four);


		listNoData.add("此日无免费赠送！"); // 暂无数据
		
		mPreferenceUitl = PreferenceUitl.getInstance(this);
		requestQueue = Volleys.newRequestQueue(getApplicationContext());
		free_login_flag = mPreferenceUitl.getString("free_login_flag", "");
		mCache = ACache.get(this);
		allCity = mCache.getAsString("allCitys");
		back_home = mPreferenceUitl.getString("back_home", "");
		citylist = FirstModel.cityList;
		if (itemList.size()>0) {
			itemList.clear();
		}
		// The constant comes first in each equals call, so a null city passes the first two tests
		// without error and falls back to the default city.
		String city = HomeFragment.current_city;
		if (!"".equals(city) && !"null".equals(city) && city != null) {
			newCity = city;
		} else {
			newCity = "深圳";
		}
		cityes = newCity;
		locations = GaoDeMapManager.location;
		// 获取注册后传来的结果
		Intent intent = getIntent();
		reg_result = intent.getStringExtra("reg_result");
		// 获取传来的用户信息
		Bundle bundle = intent.getExtras();
		// An explicit "users" extra takes priority; otherwise the profile screen's login is used
		// when the saved flag reads "search_perfect", and the home screen's login in every other
		// case.
		if (bundle != null) {
			userlogin = (Users) bundle.getSerializable("users");

		} else { 
			free_perfect_flag = mPreferenceUitl.getString("search_perfect_flag", "");
			if (free_perfect_flag.equals("search_perfect")) {
				userlogin = FreeAccountPerfectActivity.login;
			} else {
				userlogin = HomeFragment.userlogin;
			}
		}

		// Clearing the saved type lets the type dialog open with its default title.
		mPreferenceUitl.saveString("check_type", "");
		itemType = (TextView) findViewById(R.id.freeTypeTextView);
		itemType.setText("赠送类型");
		
		//返回
		butback_img = (Button) findViewById(R.id.title_imgback);
		butback_tv = (Button) findViewById(R.id.sub_back);
		butback_tv.setText("首页");
		 
		findViewById(R.id.reltitle_back).setOnClickListener(new Imgback());
		butback_tv.setOnClickListener(new Imgback());
		butback_img.setOnClickListener(new Imgback());
		
		customDialog = new MyDialog(this, R.layout.view_dialog_layout,
				R.style.DialogTheme);
		// Shown before the first query and dismissed in freeItemBack, or at once when offline.
		customDialog.show();
		if (!Utility.isNetworkAvailable(this)) {
			ToastUtil.makeText(this, "您现在网络不佳，请确认是否联网!");
			customDialog.dismiss();
		} else {
			// Starts the chain date reply, then dateHandler, then the first freeItem query.
			getRobItemDate();
		}

		// Districts come from one of three sources, tried in order: the in-memory city list, the
		// JSON cached under "allCitys", or a fresh network request.
		if (!Utility.isNetworkAvailable(this)) {
			ToastUtil.makeText(this, "您现在网络不佳，请确认是否联网!");
		} else if (citylist.size() >= 1 && citylist != null) {
			String citys = HomeFragment.current_city;
			if (!"".equals(citys) && !"null".equals(citys) && citys != null) {
				newCity = city;
			} else {
				newCity = "深圳";
			}
			cityes = newCity;
			// Only the entry whose name equals newCity contributes, and its sub-entries become the
			// district names.
			for (CityBean cityes : citylist) { // 遍历城市列表
				if (cityes.getCityName().equals(newCity)) {
					areas = new String[cityes.getCityList().size()];
					for (CityBean area : cityes.getCityList()) {
						arealists.add(area.getCityName());
					}

				}
			}
		} else if (allCity != null && !"".equals(allCity)) {
			// A cached reply goes through the same handler as a network reply, so both are parsed
			// in one place.
			Message message = ctiyHandler.obtainMessage();
			message.obj = allCity;
			ctiyHandler.sendMessage(message);
		} else {
			getAllCity();
		}
	}


	/**
	 * Takes no argument, so it overloads rather than replaces the platform's findViewById(int),
	 * which it calls for each view.
	 */
	private void findViewById(){
		item_info_scrollView = (ObservableScrollView) findViewById(R.id.item_info_scrollView); //滚动view
		mRefreshableView = (NLPullRefreshView) findViewById(R.id.refresh_root);
		
		oneRadio = (RadioButton) findViewById(R.id.one_dayRadio);
		twoRadio = (RadioButton) findViewById(R.id.two_dayRadio);
		threeRadio = (RadioButton) findViewById(R.id.three_dayRadio);
		fourRadio = (RadioButton) findViewById(R.id.four_dayRadio);
		fiveRadio = (RadioButton) findViewById(R.id.five_dayRadio);
		itemListView = (MyListView) findViewById(R.id.all_item_listView);
		itemType = (TextView) findViewById(R.id.freeTypeTextView);
		free_aresTextView =  (TextView) findViewById(R.id.free_aresTextView);
		toTopBtn = (Button) findViewById(R.id.top_btn);
		
		// Registers this activity as listener; clicks on these ids are handled by widgetClick and
		// item taps by widgetItemClick.
		toTopBtn.setOnClickListener(this);
		
		itemType.setOnClickListener(this);
		oneRadio.setOnClickListener(this);
		twoRadio.setOnClickListener(this);
		threeRadio.setOnClickListener(this);
		fourRadio.setOnClickListener(this);
		fiveRadio.setOnClickListener(this);
		mRefreshableView.setRefreshListener(this);
		free_aresTextView.setOnClickListener(this);
		itemListView.setOnItemClickListener(this);
		
		item_info_scrollView.scrollTo(0, 0);
		item_info_scrollView.setScrollViewListener(this);
	}

	/**
	 * 返回点击事件
	 */
	private void toFragmentCamouflage() {
		// Three exits. With back_home "ok", MainActivity's tab 1 is reopened and currentDate and
		// typeKey are cleared. After a free-login success the screen just finishes. Otherwise MainActivity
		// is reopened and the saved type and typeKey are cleared.
		if (back_home.equals("ok")) {
			finish();
			currentDate = "";
			typeKey = "";
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("fragid", 1);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			// Each of the three branches ends with Const.setBoolean.
			Const.setBoolean();
		} else if (free_login_flag.equals("success")) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			mPreferenceUitl.saveString("check_type", "");
			typeKey = "";
			Const.setBoolean();

		} else {
			finish();
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("fragid", 1);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			mPreferenceUitl.saveString("check_type", "");
			typeKey = "";
			Const.setBoolean();
		}
	}

	/**
	 * Stopping the Volley queue halts its dispatchers, so date or city requests still queued are
	 * not processed after the screen is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		requestQueue.stop();
	}

	/**
	 * 监听返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Runs the same exit as the back buttons, then lets the base class handle the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			toFragmentCamouflage();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 展示项目列表
	 */
	private void showAlertDialog() {

		String date_check = mPreferenceUitl.getString("date_focus", "");

		String free_type = mPreferenceUitl.getString("check_type", "");
		adapter = new ProfessionItemApdater(this, proList);
		View view = LayoutInflater.from(this).inflate(
				R.layout.view_consult_dialogs, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final AlertDialog mAlertDialog = builder.create();

		final TextView title = (TextView) view
				.findViewById(R.id.dateTitleTextView);
		title.setText("赠送类型");

		if (date_check.equals("ok")) {
			title.setText(free_type);
		} else {
			if (dateList.size() > 0) {
				title.setText(proList.get(0).getName());
			}
		}

		// Falls back to the default title when the saved type is empty or the string "null".
		if (title.getText().equals("") || "null".equals(title.getText())) {
			title.setText("赠送类型");
		}
		ListView listview = (ListView) view.findViewById(R.id.dateListView);

		TextView confrim = (TextView) view.findViewById(R.id.confrimTextView);
		TextView cancel = (TextView) view.findViewById(R.id.cancelTextView);
		TextView date_tv = (TextView) view.findViewById(R.id.dateTexView);
		date_tv.setVisibility(View.GONE);

		listview.setAdapter(adapter);
		// A one-element array so the anonymous listeners can update it; -1 until a row is tapped.
		final int[] typeIndex = {-1};

		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				title.setText(proList.get(position).getName());
				itemType.setText(proList.get(position).getName());
				adapter.setSelectedPosition(position);
				adapter.notifyDataSetChanged();
				// index is shared by the type and district dialogs. The type dialog confirms only
				// the position tapped in it.
				index = position;
				typeIndex[0] = position;
			}
		});

		confrim.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				mPreferenceUitl.saveString("date_focus", "ok");
				// Saves the displayed name, which the next opening of this dialog shows as its
				// title.
				mPreferenceUitl.saveString("check_type", title.getText() + "");
				// The first entry carries an empty type key. Without a tap the current type stays.
				if (typeIndex[0] >= 0) {
					typeKey = proList.get(typeIndex[0]).getTypekey();
				}
				mAlertDialog.cancel();
				if (itemList.size() > 0) {
					itemList.clear();
				}
				customDialog.show();
				refreshLoad();
			}
		});

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				mAlertDialog.cancel();

			}
		});

		mAlertDialog.show();
		mAlertDialog.getWindow().setContentView(view);
	}

	/**
	 * 显示行政区列表
	 */
	private void showAreasDialogs() {
		String date_check = mPreferenceUitl.getString("date_focus", "");
		String check_areas_type = mPreferenceUitl.getString("check_areas_type", "");
		areaAdapter = new AreasApdater(this, arealists);
		View view = LayoutInflater.from(this).inflate(
				R.layout.view_free_area_dialogs, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final AlertDialog mAlertDialog = builder.create();

		final TextView areasTitle = (TextView) view
				.findViewById(R.id.dateTitleTextView);
		areasTitle.setText("行政区");
		if (date_check.equals("ok")) {
			areasTitle.setText(check_areas_type);
		} else {
			if (dateList.size() > 0) {
				areasTitle.setText(arealists.get(0));
			}
		}

		if (areasTitle.getText().equals("") || "null".equals(areasTitle.getText())) {
			areasTitle.setText("行政区");
		}
		ListView listview = (ListView) view.findViewById(R.id.dateListView);

		TextView confrim = (TextView) view.findViewById(R.id.confrimTextView);
		TextView cancel = (TextView) view.findViewById(R.id.cancelTextView);
		TextView date_tv = (TextView) view.findViewById(R.id.dateTexView);
		date_tv.setVisibility(View.GONE);

		listview.setAdapter(areaAdapter);

		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				areasTitle.setText(arealists.get(position));
				free_aresTextView.setText(arealists.get(position));
				areaAdapter.setSelectedPosition(position);
				areaAdapter.notifyDataSetChanged();
				index = position;
			}
		});

		confrim.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the shared index, so it needs index to be a valid position in arealists.
				areasTitle.setText(arealists.get(index));
				mPreferenceUitl.saveString("date_focus", "ok");
				mPreferenceUitl.saveString("check_areas_type", areasTitle.getText() + "");
				area = arealists.get(index);
				mAlertDialog.cancel();
				if (itemList.size() > 0) {
					itemList.clear();
				}
				// "全部" becomes an empty area, which freeItem leaves out of the query.
				if ("全部".equals(arealists.get(index))) {
					area = "";
				} 
				customDialog.show();
				refreshLoad();
			}
		});

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				mAlertDialog.cancel();

			}
		});

		mAlertDialog.show();
		mAlertDialog.getWindow().setContentView(view);
	}

	  
/*	
 * Handler获取日期列表
 */
	private Handler dateHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			try {
				String dates = (String) msg.obj;

				// The error listener posts the string "error", which skips parsing but still
				// reaches the query at the end.
				if (!dates.equals("error")) {
					JSONObject obj = new JSONObject(dates);
					JSONArray dataArray = obj.getJSONArray("data");
					// A new list is assigned each time, so the clear below always finds it empty.
					list = new ArrayList<String>();
					if (list.size() > 0) {
						list.clear();
					}
					for (int i = 0; i < dataArray.length(); i++) {
						list.add(dataArray.get(i).toString());
					}
					// 当前头的返回码
					int code = obj.getInt("code");
					if (code == 0) {
						String[] tab = new String[list.size()];
						tabTitle = new String[tab.length];
						list.toArray(tab);
						for (int i = 0; i < tab.length; i++) {
							// Keeps the characters at indices 5 through 9; a date shorter than ten
							// characters throws, and the catch below absorbs it.
							tabTitle[i] = tab[i].substring(5, 10);
						}

						// 可能少于五个日期
						RadioButton[] radios = {oneRadio, twoRadio, threeRadio, fourRadio, fiveRadio};
						for (int i = 0; i < tabTitle.length && i < radios.length; i++) {
							radios[i].setText(tabTitle[i]);
						}

					}
					// Runs whatever the code; empty data makes get(0) throw, which leaves
					// currentDate unchanged.
					currentDate = list.get(0);

				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Hides the radios past the number of dates, so three dates hide radios four and
				// five; this handler never makes a radio visible again.
				if (list == null || list.size() < 1) {
					oneRadio.setVisibility(View.GONE);
					twoRadio.setVisibility(View.GONE);
					threeRadio.setVisibility(View.GONE);
					fourRadio.setVisibility(View.GONE);
					fiveRadio.setVisibility(View.GONE);
				} else if (list.size() == 1) { // 只有一个日期
					twoRadio.setVisibility(View.GONE);
					threeRadio.setVisibility(View.GONE);
					fourRadio.setVisibility(View.GONE);
					fiveRadio.setVisibility(View.GONE);
				}
				else if (list.size() == 2) { // 只有两个日期
					threeRadio.setVisibility(View.GONE);
					fourRadio.setVisibility(View.GONE);
					fiveRadio.setVisibility(View.GONE);
				}
				
				else if (list.size() == 3) { // 只有三个日期
					fourRadio.setVisibility(View.GONE);
					fiveRadio.setVisibility(View.GONE);
				} else if (list.size() == 4) {
					fiveRadio.setVisibility(View.GONE);
				}
			} 
			// The query runs after every date reply, including "error", using whatever currentDate
			// holds at that point.
			if (!Utility.isNetworkAvailable(FreeCodesActivity.this)) {
				ToastUtil.makeText(FreeCodesActivity.this, "您现在网络不佳，请确认是否联网!");
			} else { 
				freeItem(currentDate, typeKey, area, cityes, locations,pageRows + "",currentPage + "" );
			}  
		} 
	};
	 
	/**
	 * 获取免费赠送时间
	 */
	private void getRobItemDate() {
		StringRequest stringRequest = new StringRequest(Method.POST,
				"https://biz.clinic.example/discount/querydate",
				new com.android.volley.Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Message message = dateHandler.obtainMessage();
						message.obj = response;
						dateHandler.sendMessage(message);
					}
				}, new com.android.volley.Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Message message = dateHandler.obtainMessage();
						message.obj = "error";
						dateHandler.sendMessage(message);
					}
				}) {
		};
		requestQueue.add(stringRequest);
	}

	
	/**
	 * 获取所有城市和地区
	 */
	private void getAllCity() {
		StringRequest stringRequest = new StringRequest(Method.POST,
				"https://biz.clinic.example/queryallcitylist",
				new com.android.volley.Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// A reply that parses into cities is cached. Later openings find it under
						// "allCitys" in init and skip this request.
						if (CityBean.getCityArea(response).size() > 0) {
							mCache.put("allCitys", response);
						}
						Message message = ctiyHandler.obtainMessage();
						message.obj = response;
						ctiyHandler.sendMessage(message);
						
					}
				}, new com.android.volley.Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				}) {
		};
		// Lets Volley keep the response in its own cache as well.
		stringRequest.setShouldCache(true); // 允许缓存
		requestQueue.add(stringRequest);
	}
	
	// 成功抢到Handler
	Handler freeSuccessItemHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			msg.getData();
			int code = msg.arg1;
			String freecode = (String) msg.obj;
			if (code == 0) {

				// org.json returns the string "null" for a JSON null data field, which is why the
				// text is compared here.
				if (!freecode.equals("null")) {
					Intent intent = new Intent(FreeCodesActivity.this,
							FreeCodeSuccessActivity.class);
					intent.putExtra("freecode", freecode);
					intent.putExtra("login_flag", "finddoctor_login");
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				} else {
					ToastUtil.makeText(FreeCodesActivity.this, "对不起,该项目太火暴了!");
					isOK = true;
				}

			} else if (code == 2) // 系统或网络错误
			{
				ToastUtil.makeText(FreeCodesActivity.this, "系统错误，请稍后重试!");
			} else { 
				CustomDialog_three.Builder customBuilder = new CustomDialog_three.Builder(
						FreeCodesActivity.this);
				customBuilder.setMessage("对不起,您已经抢过了!");
				customBuilder.setNegativeButton("确  定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});
				final CustomDialog_three dialog = customBuilder.create();
				dialog.show();
				dialog.setCanceledOnTouchOutside(true);
				isOK = true;
			}
			isOK = true;
		};
	};
	
/*	
 *获取所有城市地区Handler 
 */
	private Handler ctiyHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			try {
				String result = (String) msg.obj;

				if (!result.equals("error")) {
					citylist = FirstModel.getCityList(result);

					String citys = ""; // 当前城市
					String city = HomeFragment.current_city;
					if (!"".equals(city) && !"null".equals(city) && city != null) {
						newCity = city;
					} else {
						newCity = "深圳";
					}
					citys = newCity;
					for (CityBean cityes : citylist) { // 遍历城市列表
						if (cityes.getCityName().equals(newCity)) {
							areas = new String[cityes.getCityList().size()];
							for (CityBean area : cityes.getCityList()) {
								arealists.add(area.getCityName());
							}

						}
					}

					if (arealists.size() > 1) {
						// areas was sized to the district count, so the list fits into it without
						// a new array.
						areas = arealists.toArray(areas);

					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
 
	/**
	 * Handles clicks by view id. Every branch except the top button first hides that button.
	 */
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {

		case R.id.freeTypeTextView:
			toTopBtn.setVisibility(View.GONE);
			showAlertDialog();

			break;

		// Radio one clears the page list before checking the date count, so with no dates it only
		// redraws the adapter.
		case R.id.one_dayRadio: // 当天日期
			toTopBtn.setVisibility(View.GONE);
			if (itemList.size()>0) {
				itemList.clear();
			}

			if (list.size() > 0) {
				currentDate = list.get(0);
				customDialog.show();
				refreshLoad();
			}else{
				itemAdapter.notifyDataSetChanged();
			}
			break;

		case R.id.two_dayRadio:
			toTopBtn.setVisibility(View.GONE);
			if (list.size() > 1) {
				if (itemList.size()>0) {
					itemList.clear();
				}
				currentDate = list.get(1);
				customDialog.show();
				refreshLoad();
			}else{
				itemAdapter.notifyDataSetChanged();
			}
			break;

		case R.id.three_dayRadio:
			toTopBtn.setVisibility(View.GONE);
			if (list.size() > 2) {
				if (itemList.size()>0) {
					itemList.clear();
				}
				currentDate = list.get(2);
				customDialog.show();
				refreshLoad();
			}else{
				itemAdapter.notifyDataSetChanged();
			}
			break;

		case R.id.top_btn:
			item_info_scrollView.scrollTo(0, 0);
			break;
		case R.id.free_aresTextView:  // 区域
			toTopBtn.setVisibility(View.GONE);
			
			showAreasDialogs();
			break;

		case R.id.four_dayRadio:
			toTopBtn.setVisibility(View.GONE);
			// Radio four acts with four or more dates, but its else branch redraws only when
			// exactly one date exists.
			if (list.size() > 3 ) {
				if (itemList.size()>0) {
					itemList.clear();
				}
				currentDate = list.get(3);
				customDialog.show();
				refreshLoad();
			}else if (list.size() == 1){				
				itemAdapter.notifyDataSetChanged();
			}
			break;

		case R.id.five_dayRadio:
			toTopBtn.setVisibility(View.GONE);
			if (itemList.size()>0) {
				itemList.clear();
			}
			if (list.size() > 4) {
				currentDate = list.get(4);
				customDialog.show();
				refreshLoad();
			}else{
				itemAdapter.notifyDataSetChanged();
			}
			break;
		}
	}

	
	
	/**
	 * Runs only when no claim is in progress and the position falls inside totalList. The checks
	 * go in order: stock, login, profile completeness, then share status.
	 */
	@Override
	public void widgetItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (isOK && position < totalList.size()) {
			isOK = false;
			index_flag = position;
			professionId = totalList.get(position).getId()+"";
			code = totalList.get(position).getCode();
			// A count below 1 means the item is gone, so the tap ends at once and frees the guard.
			if (totalList.get(index_flag).getNum() < 1) {		
				ToastUtil.makeText(this, "抱歉,该项目太火爆了!");
				isOK = true;	
				} else {

					// A null cookie handler is treated as not logged in, and the user is sent to
					// MyActivity.
					if (OkHttpClientManager.cookieHandler == null) {
						Intent intent = new Intent(FreeCodesActivity.this,
								MyActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_in);
						isOK = true;
					} else if (Utility.isStrNull(userlogin.getRealname())
							|| "null".equals(userlogin.getAge())
							|| userlogin.getAge() == 0
							|| "".equals(userlogin.getAge())
							|| Utility.isStrNull(userlogin.getSex())
							) {
						
						CustomDialog_two.Builder customBuilder = new CustomDialog_two.Builder(
								FreeCodesActivity.this);
						customBuilder.setMessage("个人信息不完善!")
								.setPositiveButton("取消",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();

											}
										});
						customBuilder.setPositiveButton("去完善",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										Intent intent = new Intent(
												FreeCodesActivity.this,
												FreeAccountPerfectActivity.class);
										// info_state 1 is saved before the profile-completion
										// screen opens, and this screen then finishes.
										mPreferenceUitl.saveInt("info_state",
												1);
										if (!Utility.isStrNull(reg_result)) {
											intent.putExtra("reg_result",
													reg_result);
										}
										Bundle bu = new Bundle();
										bu.putSerializable("userSet", userlogin);
										intent.putExtras(bu);
										startActivity(intent);
										finish();
										overridePendingTransition(
												R.anim.push_left_in,
												R.anim.push_left_out);
										dialog.dismiss();
									}
								});
						customBuilder.setNegativeButton("不了",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										Const.setBoolean();
									}
								});
						final CustomDialog_two dialog = customBuilder.create();
						dialog.show();
						dialog.setCanceledOnTouchOutside(false);
						isOK = true;
					} else {
						// When a share was already recorded, the progress dialog appears after 500
						// ms and the claim is posted 3000 ms later, so the submit starts about 3.5
						// s after the tap.
						String share_flag = mPreferenceUitl.getString("share_flag", "");
						if("ok".equals(share_flag)){
							new Handler().postDelayed(new Runnable() {
								public void run() {
									free_Dialog.show();

									Handler handler = new Handler();
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											freeSuccessItem();
											isOK = true;
											free_Dialog.dismiss();
										}
									}, 3000);
								}
							}, 500);
						}else{							
							// Without a recorded share the user is asked to share first, and the
							// claim waits for the share result in handler.
							showNoticeShare();
						}
						// When a submit is scheduled above, isOK stays false until it has run.
						if (!"ok".equals(share_flag)) {
							isOK = true;
						}
						
					}
				}
		}

	}

	// 分享结果的Handler
	private Handler handler = new Handler() {  
		@Override  
		public void dispatchMessage(Message msg) {  
			if (msg.what != 0 ) {
				if (msg.what ==  1) {
					mPreferenceUitl.remove("share_flag");
				}
				 else if  (msg.what ==  2){
				 	mPreferenceUitl.remove("share_flag");
				 }
				
			}
			String share_flag = mPreferenceUitl.getString("share_flag", "");
			if("ok".equals(share_flag)){
				isOK = false;
				new Handler().postDelayed(new Runnable() {
					public void run() {
						free_Dialog.show();

						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								freeSuccessItem();
								isOK = true;
								free_Dialog.dismiss();
							}
						}, 3000);
					}
				}, 500);
			}
			
		};  
	};
	
	
	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh(NLPullRefreshView view) {

		handleres.sendEmptyMessageDelayed(1, 500);
		refreshLoad();
	}
	
	Handler handleres = new Handler() {
		
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			mRefreshableView.finishRefresh();
		};
		
		
	};

	/**
	 * 刷新第一页数据
	 */
	private void refreshLoad() {
		currentPage = 1;
		if (totalList.size() > 0) {
			// Removing every element of the list from itself empties it.
			totalList.removeAll(totalList);
		}
		if (!Utility.isNetworkAvailable(this)) {
			ToastUtil.makeText(context, "您现在网络不佳，请确认是否联网!");
		} else {
			freeItem(currentDate, typeKey, area, cityes, locations, pageRows + "", currentPage + "");
		}
	}
	
	/**
	 * 监听滚动事件
	 */
	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy) {
		if (y > 0) {
			toTopBtn.setVisibility(View.VISIBLE);
		} else {
			toTopBtn.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 分享平台
	 */
	private void showShare() {
		mPreferenceUitl.saveString("share_flag", "ok");
		ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();  
        //关闭sso授权  
        oks.disableSSOWhenAuthorize();  
        
        // title标题
        oks.setTitle("安和诊疗");
        // titleUrl跳转链接  
        oks.setTitleUrl("https://www.clinic.example/new/htmls/grab.html");
        // text是分享文本
        oks.setText("安和诊疗就是信息就医平台");  
        oks.setImageUrl("http://www.clinic.example/fileserver/file/public/112.png");
        oks.setUrl("https://www.clinic.example/new/htmls/grab.html");  
        // comment是我对这条分享的评论
        oks.setComment("抢购中");  
        // site是分享此内容的网站名称
        oks.setSite("安和诊疗");  
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("https://www.clinic.example/new/htmls/grab.html"); 

        oks.setCallback(new PlatformActionListener(){

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				AppLog.state("share", "失败");
				   System.out.println("失败");
		             shareMessage = handler.obtainMessage();
		             shareMessage.what = 1;
		             handler.sendMessage(shareMessage);
				
			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				AppLog.state("share", "成功");
				System.out.println("成功");
				shareMessage = handler.obtainMessage();
				shareMessage.what = 0;
				handler.sendMessage(shareMessage);
				
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				AppLog.state("share", "取消");
				System.out.println("取消");	
				shareMessage = handler.obtainMessage();
				shareMessage.what = 2;
				handler.sendMessage(shareMessage);
				
			}
        	
        });
  
        // 启动分享GUI  
        oks.show(this);		
	}
	
	/**
	 * 免费项目成功回调接口
	 */
	OkHttpClientManager.ResultCallback<String> successItemBack = new OkHttpClientManager.ResultCallback<String>()
	{
		@Override
		public void onResponse(String response) {

			try {
				JSONObject obj = new JSONObject(response);
			 	String  freecode = obj.getString("data");
		
				Message mesage = freeSuccessItemHandler.obtainMessage();
				mesage.arg1 = obj.getInt("code"); // 当前头的返回码
				mesage.obj = freecode; 
				freeSuccessItemHandler.sendMessage(mesage);
			} catch (JSONException e) {
				e.printStackTrace();
				Message mesage = freeSuccessItemHandler.obtainMessage();
				mesage.arg1 = 2;
				freeSuccessItemHandler.sendMessage(mesage);
			}
		}


		@Override
		public void onError(Request request, Exception e) {
			// Only shows a toast; isOK was already reset by the runnable that posted the claim.
			Toast.makeText(FreeCodesActivity.this, request.toString(), Toast.LENGTH_SHORT).show();
		}
	};
	
	
	/**
	 *  免费项目成功提交
	 */
	private void freeSuccessItem() {
		Map<String, String> successMap = new HashMap<>();
		successMap.put("productId",professionId);
		successMap.put("dayDate", currentDate);
		successMap.put("code", code);

		OkHttpClientManager.postAsync("https://biz.clinic.example/discount/opGetDiscount",successItemBack, successMap);
	}
	
	class FreeSuccessItemThread implements Runnable {

		@Override
		public void run() {

			try {
				String content = HttpsRequestMethod.findFreeItemSuccess(professionId, currentDate, code);
				JSONObject obj = new JSONObject(content);
				String freecode = obj.getString("data");
				codes = obj.getInt("code"); // 当前头的返回码

				Message mesage = freeSuccessItemHandler.obtainMessage();
				mesage.arg1 = codes;
				mesage.obj = freecode;
				freeSuccessItemHandler.sendMessage(mesage);
			} catch (Exception e) {
				e.printStackTrace();
				Message mesage = freeSuccessItemHandler.obtainMessage();
				mesage.arg1 = 2;
				freeSuccessItemHandler.sendMessage(mesage);
			}
		}
	}
	/**
	 * Page size 5; currentPage is the next page to request and is raised by one after each reply.
	 */
	private int pageRows=5,currentPage=1;
	/**
	 * 免费项目回调接口
	 */
	OkHttpClientManager.ResultCallback<List<HospItem>> freeItemBack = new OkHttpClientManager.ResultCallback<List<HospItem>>() {

		@Override
		public void onResponse(List<HospItem> response) {
			try {
				if (response.size()>0) {
					if (itemList.size()>0) {
						itemList.removeAll(itemList);
					}
					itemList = response;
					totalList.addAll(itemList);
				} else {
					if (itemList.size()>0) {
						itemList.removeAll(itemList);
					}
					currentPage = 1;
				}
				
			itemAdapter.bindData(totalList);
			if (currentPage == 1) {
				itemListView.setAdapter(itemAdapter);
			}
			if (totalList.size() < 1) {
				Utility.initNoDataSet(itemListView, FreeCodesActivity.this, listNoData);
			}
			itemAdapter.notifyDataSetChanged();
			// Runs after every reply that does not throw, so the next load-more asks for the
			// following page.
			currentPage++;
			mPreferenceUitl.saveString("select_date", "");	
			} catch (Exception e) {
				e.printStackTrace();
				Utility.initNoDataSet(itemListView, FreeCodesActivity.this, listNoData);
			} finally {
				// Clearing isLoading here re-enables the load-more check in onTouch.
				isLoading = false;
				// This and onError below dismiss the loading dialog shown in init and before each
				// reload. It runs on success and on a parse failure.
				if (customDialog.isShowing()) {
					customDialog.dismiss();
				}
			}
		}

		@Override
		public void onError(Request request, Exception e) {
			isLoading = false;
			Toast.makeText(FreeCodesActivity.this, request.toString(), Toast.LENGTH_SHORT).show();
			if (customDialog.isShowing()) {
				customDialog.dismiss();
			}
		}
	};

	/**
	 * 查询免费项目
	 * @param currentDate
	 * @param typeKey
	 * @param area
	 * @param cityes
	 * @param locations
	 * @param pageRows
	 * @param currentPage
	 */
	private void freeItem(String currentDate, String typeKey,String area, String cityes, String locations,String pageRows,String currentPage) {

		Map<String, String> freeMap = new HashMap<>();
		freeMap.put("dayDate", currentDate);
		if (!Utility.isStrNull(typeKey)) {
			freeMap.put("typekey", typeKey);
		}
		if (!Utility.isStrNull(area)) {
			freeMap.put("area", area); // 行政区
		}
		if (!Utility.isStrNull(cityes)) {
			freeMap.put("city", cityes); // 所在城市名
		}
		if (!Utility.isStrNull(locations)) {
			freeMap.put("location", locations); // 地理位置
		}
		freeMap.put("pageRows", pageRows + "");
		freeMap.put("currentPage", currentPage + "");

		// Set before the request so a second load-more cannot start until a callback clears it.
		isLoading = true;
		OkHttpClientManager.postAsync("https://biz.clinic.example/discount/queryDiscount",freeItemBack, freeMap);
	}

	/**
	 * 打开该页面时显示公告
	 */
	private void showNotice(){
		View view = LayoutInflater.from(this).inflate(
				R.layout.view_float_dialogs, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final AlertDialog mAlertDialog = builder.create();

		ImageView cancel = (ImageView) view
				.findViewById(R.id.free_ImageView);

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mAlertDialog.cancel();
			}
		});

		mAlertDialog.setCancelable(false);
		mAlertDialog.setCanceledOnTouchOutside(false);
		mAlertDialog.show();
		mAlertDialog.getWindow().setContentView(view);
	
	}
	
	/**
	 * 显示分享公告
	 */
	private void showNoticeShare(){
		View view = LayoutInflater.from(this).inflate(R.layout.view_float_share_dialog, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final AlertDialog mAlertDialog = builder.create();

		ImageView cancel = (ImageView)view.findViewById(R.id.iv_cancel_share);

		ImageView share = (ImageView)view.findViewById(R.id.iv_btn_share);
		
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mAlertDialog.cancel();
			}
		});
		share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPreferenceUitl.saveString("share_flag", "ok");
				getShareContent();
				mAlertDialog.cancel();
			}
		});

		mAlertDialog.setCancelable(false);
		mAlertDialog.setCanceledOnTouchOutside(false);
		mAlertDialog.show();
		mAlertDialog.getWindow().setContentView(view);
	}
	
	private int lastVisibleItemPosition = 0;// 标记上次滑动位置
	private boolean scrollFlag = false;// 标记是否滑动TO方向
	/**
	 * True when the last list row is visible, set in onScroll.
	 */
	private boolean is_divPage;
	/** 是否正在加载免费项目 */
	private boolean isLoading;
	int temp = -1;
	
	/**
	 * 返回首页
	 */
	private class Imgback implements View.OnClickListener{

		@Override
		public void onClick(View arg0) {
			butback_img.setBackgroundResource(R.drawable.unback);
			toFragmentCamouflage();
		}
		
	}

	/**
	 * 返回首页
	 */
	private class Tvback implements View.OnClickListener{

		@Override
		public void onClick(View arg0) {
			butback_img.setBackgroundResource(R.drawable.unback);
			toFragmentCamouflage();
		}
		
	}
	
	@Override
	public void initWidget() {

	}

	/**
	 * Scroll状态监听
	 */
	int scrollIndex = 0;
	/**
	 * Counts move events; on release after any movement it checks whether the scroll view is at
	 * its bottom. It loads the next page when none is loading and the last page held at least
	 * pageRows - 1 items, so with 5 rows a page of 4 or 5 triggers it and a page of 3 does not. It
	 * returns false so the scroll view still scrolls.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				scrollIndex++;
				break;
			default:
				break;
		}
		// 滑动完毕后判断是否滑到底部
		if (event.getAction() == MotionEvent.ACTION_UP && scrollIndex > 0) {
			scrollIndex = 0;
			View view = ((ScrollView) v).getChildAt(0);
			// The bottom counts as reached once the child's measured height is no more than the
			// scroll offset plus the visible height.
			if (view.getMeasuredHeight() <= v.getScrollY() + v.getHeight()) {
				//加载更多的代码
				if (!isLoading && (itemList.size() > pageRows - 1 || itemList.size() == pageRows - 1)) {
					customDialog.show();
					freeItem(currentDate, typeKey, area, cityes, locations,pageRows + "",currentPage + "" );
				} else {
					if (itemList.size() < 1) {
						currentPage = 1;
					}
				}
			}
		}
		return false;
	}

	/**
	 * ListView滑动状态监听
	 */
	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {

		if (is_divPage && scrollState == SCROLL_STATE_IDLE && itemList.size() > 0) {
			freeItem(currentDate, typeKey, area, cityes, locations,pageRows + "",currentPage + "" );
		} else if (itemList.size() < 1) {
			currentPage = 1;
		}

		switch (scrollState) {
			case OnScrollListener.SCROLL_STATE_IDLE: // 空闲状态
				scrollFlag = false;
				if (itemListView.getLastVisiblePosition() == (itemListView.getCount() - 1)) {
					toTopBtn.setVisibility(View.VISIBLE);
				}
				if (itemListView.getFirstVisiblePosition() == 0) {
					toTopBtn.setVisibility(View.GONE);
				}
				break;
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // 滚动或触摸
				scrollFlag = true;
				break;
			case OnScrollListener.SCROLL_STATE_FLING://飞速滑行
				scrollFlag = false;
				break;
		}
	}

	/**
	 * ListView监听
	 */

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		is_divPage = (firstVisibleItem + visibleItemCount == totalItemCount); //判断是否滑到底部

		if (scrollFlag // 判断滚动方向
				&& (ScreenUtil.getScreenViewBottomHeight(itemListView)
				>= ScreenUtil.getScreenHeight(this))) {
			if (firstVisibleItem > lastVisibleItemPosition) {
				toTopBtn.setVisibility(View.VISIBLE);

			} else if (firstVisibleItem < lastVisibleItemPosition) {
				toTopBtn.setVisibility(View.GONE);

			} else {
				return;
			}
			lastVisibleItemPosition = firstVisibleItem;
		}
	}
	/**
	 * 获取分享内容
	 */
	private void getShareContent() {
		OkHttpClientManager.postAsync("https://biz.clinic.example/share/queryById", shareBack,
				new OkHttpClientManager.Param("id", "98"));
	}
	
	// 获取分享内容回调
	OkHttpClientManager.ResultCallback<Share> shareBack = new OkHttpClientManager.ResultCallback<Share>()
	{
		@Override
		public void onResponse(Share response) {

			if (OkHttpClientManager.code == 0) {
				ShareSDK.initSDK(FreeCodesActivity.this);
		        OnekeyShare oks = new OnekeyShare();  
		        //关闭sso授权  
		        oks.disableSSOWhenAuthorize();  
		        
		        // title标题
		        oks.setTitle(response.getTitle());
		        oks.setTitleUrl(response.getUrl());
		        // text是分享文本
		       oks.setText(response.getContent());  
		       oks.setImageUrl(response.getImage());
		        oks.setUrl(response.getUrl());  
		        oks.setComment(response.getComment());  
		        oks.setSite(response.getTitle());
		        oks.setSiteUrl(response.getUrl());

		        oks.setCallback(new PlatformActionListener(){

					@Override
					public void onError(Platform arg0, int arg1, Throwable arg2) {
						AppLog.state("share", "失败");
						   System.out.println("失败");
				             shareMessage = handler.obtainMessage();
				             shareMessage.what = 1;
				             handler.sendMessage(shareMessage);
						
					}

					@Override
					public void onComplete(Platform arg0, int arg1,
							HashMap<String, Object> arg2) {
						AppLog.state("share", "成功");
						System.out.println("成功");
						shareMessage = handler.obtainMessage();
						shareMessage.what = 0;
						handler.sendMessage(shareMessage);
					}

					@Override
					public void onCancel(Platform arg0, int arg1) {
						AppLog.state("share", "取消");
						System.out.println("取消");
						shareMessage = handler.obtainMessage();
						shareMessage.what = 2;
						handler.sendMessage(shareMessage);
					}
		        	
		        });
		  
		        // 启动分享GUI  
		        oks.show(FreeCodesActivity.this);
				
			}
		}
		

		@Override
		public void onError(Request request, Exception e) {
			Toast.makeText(FreeCodesActivity.this, request.toString(), Toast.LENGTH_SHORT).show();
		}
	};
 
}
