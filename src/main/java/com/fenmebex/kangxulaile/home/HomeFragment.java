/*
 * Home screen of the app: picks a city, shows a looping banner carousel and a paged list of
 * recommended items, and routes taps to category, search, location, free-code, invite and
 * item-detail screens. Startup runs onCreateView, then inits, then initView, getLoactionCity and
 * init, and only then setOnclick, so views exist and current_city is set before the first list
 * request. List pages arrive through homeItemBack, or from a saved copy through itemHandler; both
 * append to totalInfoDentallist and advance currentPage. Banner JSON is cached through ACache and
 * turned into carousel pages by initialize. Login results move from userBack to loginHandler,
 * which uses tempId to pick the next screen.
 */
package com.fenmebex.kangxulaile.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.fenmebex.adapter.HospItemAdapter;
import com.fenmebex.kangxulaile.MainActivity;
import com.fenmebex.kangxulaile.MyLocationActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.ADInfo;
import com.fenmebex.kangxulaile.bean.Banner;
import com.fenmebex.kangxulaile.bean.HospItem;
import com.fenmebex.kangxulaile.bean.ResultBean;
import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.constants.KeyConstants;
import com.fenmebex.kangxulaile.interaction.FatherFestivalActivity;
import com.fenmebex.kangxulaile.map.gaode.GaoDeMapManager;
import com.fenmebex.kangxulaile.model.FirstModel;
import com.fenmebex.kangxulaile.model.HomeModel;
import com.fenmebex.kangxulaile.model.UserModel;
import com.fenmebex.kangxulaile.my.InviteFriendActivity;
import com.fenmebex.kangxulaile.my.MyActivity;
import com.fenmebex.kangxulaile.service.TimerService;
import com.fenmebex.util.ACache;
import com.fenmebex.util.FastJsonTools;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.ScrollViewListener;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.ViewFactory;
import com.fenmebex.util.okhttp.OkHttpClientManager;
import com.fenmebex.view.CustomDialog_three;
import com.fenmebex.view.CycleViewPager;
import com.fenmebex.view.MyDialog;
import com.fenmebex.view.MyListView;
import com.fenmebex.view.ObservableScrollView;
import com.fenmebex.view.RefreshScrollView;
import com.fenmebex.view.ScrolloviewOnScrollChanged;
import com.fenmebex.view.xlistview.NLPullRefreshView;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as click, scroll, pull-to-refresh, touch and list-item listener for its own views;
 * setOnclick registers this one instance for all of them.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, ScrollViewListener,
		NLPullRefreshView.RefreshListener, View.OnTouchListener, AdapterView.OnItemClickListener {

	private LinearLayout toothSpecLinearLayout, hairdressing, gynaecologySpec, physical,
	TCMTherapy, healthLinearLayout, ll_address;

	private RelativeLayout rlgrab, rlsales_zone;
	private String locationCity;
	private String cityes;
	private View layoutView;
	/** 抢免费码 **/
	public static boolean isFree;

	/**
	 * Click gate for onClick: only the first handled tap runs, after which onClick sets it to
	 * false; nothing in this class sets it back to true, and taps handled by an early return leave
	 * it true.
	 */
	public static boolean isOK = true;
	/**
	 * Gate for onItemClick, cleared after every item tap; in this class only the login-failure
	 * toast branch of loginHandler sets it back to true.
	 */
	public static boolean isHomeOK = true;

	// 自定义图片轮播条
	private CycleViewPager cycleViewPager;
	/**
	 * Built in init over totalInfoDentallist; attached to homeListView only while the first page
	 * is being shown.
	 */
	private HospItemAdapter infoAdapter = null;
	private RefreshScrollView item_info_scrollView;
	private NLPullRefreshView refresh_root;
	/**
	 * Passed unchanged as the third argument of UserModel.login.
	 */
	private final Integer flag = 3;
	private String pwd, phonenum;
	private MyListView homeListView;
	private Button toTopBtn;
	/**
	 * Holds only the most recently received page; its size decides whether another page may exist,
	 * since a page of more than 9 rows is taken as full.
	 */
	private List<HospItem> listinfoDentallist = new ArrayList<HospItem>();

	/**
	 * Shared with other screens on item tap; assignment in onItemClick makes it point at the same
	 * list object as totalInfoDentallist rather than a copy.
	 */
	public static List<HospItem> totalItemList = new ArrayList<HospItem>();
	private Map<String, String> map;
	private RequestQueue requestQueue;
	/**
	 * Next page number to request; starts at 1, goes up by one after each page is shown, and is
	 * reset to 1 by pull-to-refresh or when the last page was empty.
	 */
	private int currentPage = 1;
	public static int temps, id = -1;
	private ResultBean result;
	private HomeModel homeModel;
	public static Users userlogin;
	private TextView tv_loaction;
	private PreferenceUitl mPreferenceUitl = null;
	private String areas = "", professionId = "";
	public static String city, newcityName, current_city, specId;

	public static int width, height;
	public static String location = "";
	public static String[] homeUrls = null;
	private String allItem = "", auto_login = "";
	private String[] imageUrls = FirstModel.homeUrls;
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	private RelativeLayout rl_title;
	private boolean scrollFlag = false;

	private int cacheIndex;
	private RelativeLayout rl_recommend;

	public static int index;
	private String itemId = "";
	private int lastVisibleItemPosition = 0;
	/**
	 * Every row shown so far, appended page by page; cleared only by onRefresh.
	 */
	public List<HospItem> totalInfoDentallist = new ArrayList<HospItem>();
	private List<String> noDataList = new ArrayList<String>();
	private String type = "home_banner";
	private List<Banner> homeList = new ArrayList<Banner>();
	/**
	 * scrollIndex counts ACTION_MOVE events between touches; tempId records which action started
	 * login(), 1 for the free-code entry and 2 for banner id "98", and loginHandler branches on
	 * it.
	 */
	private int scrollIndex = 0, tempId;
	ArrayList<String> linkUrlArray = new ArrayList<String>();
	ArrayList<String> titleList = new ArrayList<String>();
	private HospItem hospBean = null;
	//缓存对象
	private ACache mCache;
	public static RelativeLayout reltitle_back;
	private boolean is_divPage;
	/** 是否正在加载推荐商户 */
	private boolean isLoading;
	private String homeBanner;
	private List<ImageView> views = new ArrayList<ImageView>();
	private MyDialog myDialog;
	private RelativeLayout rl_search;
	private TextView tvtitleaddress;
	LinearLayout mid_autumn;
	private ImageView iv_search;

	/**
	 * Inflates the layout only once; on later calls the saved view is detached from its old parent
	 * first, because Android refuses to add a view that still has a parent.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (layoutView != null) {
			ViewGroup parent = (ViewGroup) layoutView.getParent();
			if (parent != null) {
				parent.removeView(layoutView);
			}
		} else {
			layoutView = inflater.inflate(R.layout.activity_home_page, container, false);
			inits();
		}
		return layoutView;
	}

	/**
	 * Order matters: initView fills the view fields used by everything after it, and
	 * getLoactionCity sets current_city and then calls init, which may send the first list
	 * request.
	 */
	private void inits() {
		initView();
		homeModel.setPreference();
		getLoactionCity();
		setOnclick();
	}

	/**
	 * Refreshes shared flags and preferences each time the fragment returns to the foreground.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Const.setBoolean();
		homeModel.setPreference();
	}

	/**
	 * Stops the Volley queue created in init so queued banner requests are not processed after the
	 * fragment is gone.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (requestQueue != null) {
			requestQueue.stop();
		}
	}

	/*****
	 * 获取商户信息，刷新数据
	 *****/
	private void init() {
		// cacheIndex 1 lets homeItemBack save the first page; scrollIndex starts above zero, so
		// the first ACTION_UP checks for the list bottom even without a prior move.
		cacheIndex = 1;
		isFree = true;
		requestQueue = Volleys.newRequestQueue(getActivity());
		myDialog = new MyDialog(getActivity(), R.layout.view_dialog_layout, R.style.DialogTheme);
		scrollIndex++;
		infoAdapter = new HospItemAdapter(getActivity(), totalInfoDentallist, R.layout.adapter_home_item);
		noDataList.add("数据添加中！");
		//缓存
		mCache = ACache.get(getActivity());
		allItem = mCache.getAsString("allItems");
		item_info_scrollView.scrollTo(0, 0);
		mPreferenceUitl.saveString("account_state", "ok");
		// Banner source, in order: no cached JSON means a network fetch; otherwise
		// FirstModel.homeList is used when it already has entries, else the cached JSON is parsed.
		homeBanner = mCache.getAsString("homeBanner");
		if (Utility.isStrNull(homeBanner)) {
			homeBannerList(type);
		} else {
			if (FirstModel.homeList.size() > 0) {
				initialize();
			} else if (!Utility.isStrNull(homeBanner) && FirstModel.homeList.size() < 1) {
				getHomeBanner(homeBanner);
			}
		}

		// A saved first page is shown without a request only when no city is stored under
		// location_city; otherwise page 1 is fetched if the network is up.
		jsonStr = (String) mPreferenceUitl.readObject(getActivity(), "recommend_list");
		if (!Utility.isStrNull(jsonStr) && Utility.isStrNull(locationCity)) {
			// Goes through itemHandler, which parses jsonStr and appends it exactly as a network
			// page would.
			itemHandler.sendMessage(new Message());
		} else {
			if (!Utility.isNetworkAvailable(getActivity())) {
				ToastUtil.makeText(getActivity(), "您现在网络不佳，请确认是否联网!");
			} else {
				homeRecommendItem();
			}
		}
	}

	/**
	 * Handles one page of recommended items from homeRecommendItem; the first non-empty page of a
	 * fresh start is also saved to preferences under recommend_list for the next launch.
	 */
	OkHttpClientManager.ResultCallback<List<HospItem>> homeItemBack = new OkHttpClientManager.ResultCallback<List<HospItem>>() {
		@Override
		public void onResponse(final List<HospItem> response) {
			if (response.size() > 0 && cacheIndex == 1 && currentPage == 1) {
				PreferenceUitl.saveObject(getActivity(), "recommend_list",
						FastJsonTools.getJsonStringByEntity(getActivity(), response));
			}
			try {
				// Clears the previous page object before the reference is replaced by the new
				// response.
				if (listinfoDentallist.size() > 0) {
					listinfoDentallist.clear();
				}
				listinfoDentallist = response;
				totalInfoDentallist.addAll(response);
				infoAdapter.bindData(totalInfoDentallist);
				// The adapter is set only for page 1; later pages just rebind and notify, so the
				// list keeps its content and position.
				if (currentPage == 1) {
					homeListView.setAdapter(infoAdapter);
				}
				// Shows the placeholder row when even the combined list is empty, e.g. a first
				// page with zero items.
				if (totalInfoDentallist.size() < 1) {
					Utility.initNoDataSet(homeListView, getActivity(), noDataList);
				}
				infoAdapter.notifyDataSetChanged();
				currentPage++;
			} catch (Exception e) {
				e.printStackTrace();
				Utility.initNoDataSet(homeListView, getActivity(), noDataList);
			} finally {
				isLoading = false;
				if (myDialog.isShowing()) {
					myDialog.dismiss();
				}
				refresh_root.finishRefresh();
			}
		}

		@Override
		public void onError(Request request, Exception e) {
			isLoading = false;
			Toast.makeText(getActivity(), request.toString(), Toast.LENGTH_SHORT).show();
			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
			refresh_root.finishRefresh();
		}
	};

	private String jsonStr = "";

	/**
	 * Overrides dispatchMessage instead of handleMessage, so any message posted here runs this
	 * body; it turns the saved recommend_list JSON into rows like a first network page.
	 */
	Handler itemHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			try {
				if (listinfoDentallist.size() > 0) {
					listinfoDentallist.clear();
				}
				listinfoDentallist = FastJsonTools.jsonToBeanList(jsonStr, HospItem.class);
				totalInfoDentallist.addAll(listinfoDentallist);
				infoAdapter.bindData(totalInfoDentallist);
				if (currentPage == 1) {
					homeListView.setAdapter(infoAdapter);
				}
				if (totalInfoDentallist.size() < 1) {
					Utility.initNoDataSet(homeListView, getActivity(), noDataList);
				}
				infoAdapter.notifyDataSetChanged();
				// Advancing here makes the next scroll-triggered request ask for page 2, after the
				// saved first page.
				currentPage++;
			} catch (Exception e) {
				e.printStackTrace();
				Utility.initNoDataSet(homeListView, getActivity(), noDataList);
			} finally {
				if (myDialog.isShowing()) {
					myDialog.dismiss();
				}
			}
		}
	};

	/**
	 * 逐页查询推荐商户
	 *****/
	private void homeRecommendItem() {
		// Request body: city prefix, area, professionId and itemId filters, a page size of 10 and
		// the current page number; isLoading stays true until homeItemBack ends.
		Map<String, String> homeMap = new HashMap<String, String>();
		homeMap.put("city", current_city);
		homeMap.put("area", areas);
		homeMap.put("professionId", professionId);
		homeMap.put("itemId", itemId);
		homeMap.put("pageRows", "10");
		homeMap.put("currentPage", currentPage + "");
		isLoading = true;
		OkHttpClientManager.postAsync("https://biz.host.example/product/queryrecommend", homeItemBack, homeMap);
	}

	private void getLoactionCity() {
		// City choice: a stored location_city wins, then MainActivity.locationCity, then
		// GaoDeMapManager.city; empty strings and the text "null" count as missing.
		locationCity = mPreferenceUitl.getString("location_city", "");
		if (!"".equals(MainActivity.locationCity) && MainActivity.locationCity != null
				&& !"null".equals(MainActivity.locationCity)) {
			if (!"".equals(locationCity) && locationCity != null && !"null".equals(locationCity)) {
				tvtitleaddress.setText(locationCity);
				tv_loaction.setText(locationCity);
			} else {
				tvtitleaddress.setText(MainActivity.locationCity);
				tv_loaction.setText(MainActivity.locationCity);
			}
		} else {
			if (!"".equals(locationCity) && locationCity != null && !"null".equals(locationCity)) {
				tvtitleaddress.setText(locationCity);
				tv_loaction.setText(locationCity);
			} else {
				tvtitleaddress.setText(GaoDeMapManager.city);
				tv_loaction.setText(GaoDeMapManager.city);
			}
		}

		// Only the first two characters of the shown city are compared with FirstModel.listCtiy,
		// so a city name matches when its first two characters equal a list entry.
		String locationNewCity = tvtitleaddress.getText().toString();
		String locationAddress = "";
		if (!"null".equals(locationNewCity) && !"".equals(locationNewCity) && locationNewCity != null) {
			locationAddress = locationNewCity.substring(0, 2);
		}
		boolean locationFlag = true;
		List<String> cityList = new ArrayList<String>();
		cityList = FirstModel.listCtiy;
		if (cityList != null || "null".equals(cityList)) {

			if (cityList.size() > 0) {
				for (String city : FirstModel.listCtiy) {
					if (city.equals(locationAddress)) {
						locationFlag = false;
					}
				}

			}
		}

		// If no list entry matched, or the list was null or empty, both labels fall back to the
		// fixed default city.
		if (locationFlag) {
			tvtitleaddress.setText("深圳市");
			tv_loaction.setText("深圳市");
		}
		if (tvtitleaddress.getText().toString().equals("null") || "".equals(tvtitleaddress.getText().toString())
				|| "null".equals(tvtitleaddress.getText().toString())) {
			tvtitleaddress.setText("深圳市");
			tv_loaction.setText("深圳市");
		}
		// current_city gets the same two-character prefix that homeRecommendItem sends as the city
		// parameter.
		if (tvtitleaddress.getText().toString() != null && !"null".equals(tvtitleaddress.getText().toString())
				&& !"".equals(tvtitleaddress.getText().toString())) {
			current_city = tvtitleaddress.getText().toString().substring(0, 2);
		}
		// Called last so init and its first list request see the final current_city.
		init();
	}

	private void setOnclick() {
		mid_autumn.setOnClickListener(this);
		reltitle_back.setOnClickListener(this);
		rlgrab.setOnClickListener(this);
		rlsales_zone.setOnClickListener(this);
		gynaecologySpec.setOnClickListener(this);
		hairdressing.setOnClickListener(this);
		healthLinearLayout.setOnClickListener(this);
		TCMTherapy.setOnClickListener(this);
		physical.setOnClickListener(this);
		toothSpecLinearLayout.setOnClickListener(this);
		toTopBtn.setOnClickListener(this);
		homeListView.setOnItemClickListener(this);
		iv_search.setOnClickListener(this);//搜索
		ll_address.setOnClickListener(this);//修改地址
		rl_search.setOnClickListener(this);
		item_info_scrollView.setScrollViewListener(this);
		refresh_root.setRefreshListener(this);

		// down() is the scroll view's bottom-reached callback: it loads the next page only when no
		// load is running and the last page was full, e.g. 10 rows triggers page n+1 while 7 rows
		// means no further page.
		item_info_scrollView.onS(new ScrolloviewOnScrollChanged() {

			@Override
			public void down() {
				super.down();
				if (!isLoading && listinfoDentallist.size() > 9) {
					myDialog.show();
					homeRecommendItem();
				} else {
					// An empty last page resets paging so a later load starts again from page 1.
					if (listinfoDentallist.size() < 1) {
						currentPage = 1;
					}
				}

			}

			@Override
			public void up() {
				super.up();
			}
		});
		// Marks the end of a touch on the scroll view, then delegates to onTouch; the result is
		// false, so the scroll view still scrolls normally.
		item_info_scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					item_info_scrollView.istouch = true;
				}
				return HomeFragment.this.onTouch(v, event);
			}
		});

	}

	/**
	 * 控件的点击事件
	 *
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		// Each branch opens one screen with a slide animation and stores the chosen category in
		// preferences or extras for that screen.
		if (isOK) {
			Intent intent = new Intent();
			switch (v.getId()) {
				// Returns before isOK is cleared, so scrolling to the top does not block later
				// taps.
				case R.id.top_btn:
					item_info_scrollView.scrollTo(0, 0);
					return;
				case R.id.ykLinearLayout:
					intent.putExtra(KeyConstants.KEY_zhuanke, KeyConstants.VALUE_yake);
					intent.setClass(getActivity(), SubjectActivity.class);
					intent.putExtra("zkid", Const.DENTIST_FLAG);
					mPreferenceUitl.saveString("item_names", "牙科");
					intent.putExtra("item_name", "牙科");
					intent.putExtra("fininsh_flag", "home");
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					break;
				case R.id.gdLinearLayout:
					intent.putExtra(KeyConstants.KEY_zhuanke, KeyConstants.VALUE_fuke);
					intent.setClass(getActivity(), SubjectActivity.class);
					intent.putExtra("zkid", Const.HIGH_MATERNITY_FLAG);
					mPreferenceUitl.saveString("item_names", "高端妇产");
					intent.putExtra("item_name", "高端妇产");
					intent.putExtra("fininsh_flag", "home");
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					break;
				case R.id.yxLinearLayout:
					intent.putExtra(KeyConstants.KEY_zhuanke, KeyConstants.VALUE_meirong);
					intent.putExtra("item_name", "医学美容");
					intent.setClass(getActivity(), SubjectActivity.class);
					intent.putExtra("zkid", Const.MEDICAL_COSMETOLOGY_FLAG);
					intent.putExtra("fininsh_flag", "home");
					mPreferenceUitl.saveString("item_names", "医学美容");
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					break;
				// The health-check entry goes straight to HospListActivity and passes its category
				// through preferences, unlike the other categories, which open SubjectActivity
				// with a zkid extra.
				case R.id.tjLinearLayout:
					HospListActivity.isOK = true;
					intent.putExtra(KeyConstants.KEY_zhuanke, KeyConstants.VALUE_tijian);
					mPreferenceUitl.saveString("zkid", KeyConstants.VALUE_tijian);
					mPreferenceUitl.saveString("items_name", "体检");
					intent.putExtra("fininsh_flag", "home");
					mPreferenceUitl.saveString("home_phyiscal", "home_phyiscal");
					intent.setClass(getActivity(), HospListActivity.class);
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					break;
				case R.id.zyLinearLayout:
					intent.putExtra(KeyConstants.KEY_zhuanke, KeyConstants.VALUE_zongyi);
					intent.setClass(getActivity(), SubjectActivity.class);
					intent.putExtra("zkid", Const.TCM_PHYSIOTHERAPY_FLAG);
					mPreferenceUitl.saveString("item_names", "中医理疗");
					intent.putExtra("item_name", "中医理疗");
					intent.putExtra("fininsh_flag", "home");
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					break;
				case R.id.jkLinearLayout:
					intent.putExtra(KeyConstants.KEY_zhuanke, KeyConstants.VALUE_jiankang);
					intent.setClass(getActivity(), HealthInformationActivity.class);
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					break;
				case R.id.ll_address:
				case R.id.reltitle_back:
					getActivity().startActivity(new Intent(getActivity(), MyLocationActivity.class));
					getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					break;
				// The empty block has no break, so a tap on rl_search falls through and runs the
				// search branch below.
				case R.id.rl_search: {
				}
				case R.id.iv_search: {//搜索
					mPreferenceUitl.saveString("search_doctor", "");
					Intent intent1 = new Intent(getActivity(), SearchActivity.class);
					getActivity().startActivity(intent1);
					getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					break;
				}
				case R.id.mid_autumn:
					Intent intent2 = new Intent(getActivity(), SalesZoneFragmentActivity.class);
					getActivity().startActivity(intent2);
					getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					break;
				// isFree lets the free-code entry act only once until init sets it again; with a
				// stored auto-login it logs in first and loginHandler opens FreeCodesActivity.
				case R.id.rlgrab:
					if (isFree) {
						isFree = false;
						auto_login = mPreferenceUitl.getString("auto_login", "");
						if (auto_login.equals("auto_login")) {
							if (!Utility.isNetworkAvailable(getActivity())) {
								ToastUtil.makeText(getActivity(), "您现在网络不佳，请确认是否联网!");
							} else {
								tempId = 1;
								login();
								// Returns before isOK is cleared; loginHandler finishes this path
								// after the login reply.
								return;
							}
						} else if (!Utility.isNetworkAvailable(getActivity())) {
							ToastUtil.makeText(getActivity(), "您现在网络不佳，请确认是否联网!");
						} else {
							// Without a cookie handler or with an empty auto_login value the user
							// is sent to MyActivity with state 5 instead of the free-code screen.
							if (OkHttpClientManager.cookieHandler == null || "".equals(auto_login)) {
								mPreferenceUitl.saveInt("state", 5);
								intent = new Intent(getActivity(), MyActivity.class);
								getActivity().startActivity(intent);
								getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
							} else {
								// The three checks run in turn, so when several are non-null the
								// last one, MyActivity.userlogin, wins.
								if (SalesZoneFragment.userlogin != null) {
									userlogin = SalesZoneFragment.userlogin;
								}
								if (ThreeEightFragment.userlogin != null) {
									userlogin = ThreeEightFragment.userlogin;
								}
								if (MyActivity.userlogin != null) {
									userlogin = MyActivity.userlogin;
								}
								// free_login_flag records whether the profile has a phone, a
								// non-zero age and a sex; FreeCodesActivity is opened either way.
								if (Utility.isStrNull(userlogin.getPhone()) || "null".equals(userlogin.getAge())
										|| userlogin.getAge() == 0 || "".equals(userlogin.getAge())
										|| Utility.isStrNull(userlogin.getSex())) {
									mPreferenceUitl.saveString("free_login_flag", "error");
								} else {
									mPreferenceUitl.saveString("free_login_flag", "success");
								}
								mPreferenceUitl.saveString("home_load_flag", "ok");
								mPreferenceUitl.saveString("number_flag", "");
								intent = new Intent(getActivity(), FreeCodesActivity.class);
								getActivity().startActivity(intent);
								getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
							}
						}
						isFree = false;
					}
					break;
				case R.id.rlsales_zone:
					intent = new Intent(getActivity(), SalesZoneFragmentActivity.class);
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					break;
				default:
					break;

			}
			isOK = false;
		}
	}

	/**
	 * 首页头部广告位置
	 *****/
	public void homeBannerList(final String homeType) {
		// POSTs the banner type to the banner service through Volley; errors are dropped silently
		// and nothing is cached for them.
		if (!Utility.isNetworkAvailable(getActivity())) {
			ToastUtil.makeText(getActivity(), "您现在网络不佳，请确认是否联网!");
		} else {
			CharsetRequstString stringRequest = new CharsetRequstString(Method.POST,
					"https://biz.host.example/banner/query", new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					try {
						// Reading the data array first makes malformed JSON throw here, so only
						// replies with a data array reach the cache and the carousel.
						new JSONObject(response).getJSONArray("data");
						mCache.put("homeBanner", response, 1000000);
						getHomeBanner(response);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
				}
			}) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					Map<String, String> map = new HashMap<String, String>();
					map.put("type", homeType);
					return map;
				}
			};
			requestQueue.add(stringRequest);
		}
	}

	/**
	 * Replaces homeList with the Banner objects parsed from the data array of the JSON; the
	 * carousel is built only when at least one banner was found, and parse errors are only
	 * printed.
	 */
	public void getHomeBanner(String json) {
		if (homeList.size() > 0) {
			homeList.removeAll(homeList);
		}
		try {
			JSONArray dataArray = new JSONObject(json).getJSONArray("data");
			homeList = FastJsonTools.jsonToBeanList(dataArray.toString(), Banner.class);
			if (homeList.size() > 0) {
				initialize();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fades the title bar in as the page scrolls over the carousel: with a carousel height of 400
	 * and y of 100 the alpha is 100 / 400 * 200 = 50, and it stays at 200 once y reaches the
	 * carousel height.
	 */
	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
		int lHeight = cycleViewPager.getViewPager().getHeight();
		rl_title.setVisibility(View.VISIBLE);
		if (y < lHeight) {
			int progress = (int) (new Float(y) / new Float(lHeight) * 200);
			rl_title.getBackground().setAlpha(progress);
		} else {
			rl_title.getBackground().setAlpha(200);
		}
		// Near the top the bar is hidden entirely, overriding the VISIBLE set above.
		if (y < 50) {
			rl_title.setVisibility(View.GONE);
		}

		// Past 800 pixels of scroll the back-to-top button and the recommend header appear.
		if (y > 800) {
			toTopBtn.setVisibility(View.VISIBLE);
			rl_recommend.setVisibility(View.VISIBLE);
		} else {
			toTopBtn.setVisibility(View.GONE);
			rl_recommend.setVisibility(View.GONE);
		}
	}

	/**
	 * Pull-to-refresh reloads from page 1 with the profession filter cleared; the header is
	 * released right away when offline, otherwise in homeItemBack.
	 */
	@Override
	public void onRefresh(NLPullRefreshView view) {
		if (!Utility.isNetworkAvailable(getActivity())) {
			ToastUtil.makeText(getActivity(), "您现在网络不佳，请确认是否联网!");
			refresh_root.finishRefresh();
		} else {
			if (totalInfoDentallist.size() > 0) {
				totalInfoDentallist.removeAll(totalInfoDentallist);
			}
			currentPage = 1;
			professionId = "";
			homeRecommendItem();
		}
	}

	/***
	 * scrollview监听
	 **/
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Counts moves so that a tap with no drag does not count as a scroll that reached the
		// bottom.
		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				scrollIndex++;
				break;

			default:
				break;
		}
		// The content is at the bottom when the child's height is no more than the scroll offset
		// plus the visible height, e.g. 3000 <= 2200 + 800.
		if (event.getAction() == MotionEvent.ACTION_UP && scrollIndex > 0) {
			scrollIndex = 0;
			View view = ((ScrollView) v).getChildAt(0);
			if (view.getMeasuredHeight() <= v.getScrollY() + v.getHeight()) {
				// Loads more only when is_divPage is true and the last page was full; an empty
				// last page resets paging to 1.
				if (is_divPage && listinfoDentallist.size() > 9) {
					myDialog.show();
					homeRecommendItem();
				} else {
					if (listinfoDentallist.size() < 1) {
						currentPage = 1;
					}
				}

			}

		}

		return false;
	}

	/****
	 * 初始化组件
	 ****/
	private void initView() {
		// Looks up every view and model used later; it must run before the other setup steps
		// because they touch these fields.
		homeModel = HomeModel.getInstance(getActivity());
		mPreferenceUitl = PreferenceUitl.getInstance(getActivity());
		tv_loaction = (TextView) layoutView.findViewById(R.id.tv_loaction);
		ll_address = (LinearLayout) layoutView.findViewById(R.id.ll_address); //修改地址
		iv_search = (ImageView) layoutView.findViewById(R.id.iv_search); //搜索
		rl_recommend = (RelativeLayout) layoutView.findViewById(R.id.rl_recommend);
		rlgrab = (RelativeLayout) layoutView.findViewById(R.id.rlgrab);
		rlsales_zone = (RelativeLayout) layoutView.findViewById(R.id.rlsales_zone);
		reltitle_back = (RelativeLayout) layoutView.findViewById(R.id.reltitle_back);
		tvtitleaddress = (TextView) layoutView.findViewById(R.id.titleaddress); //地址

		toothSpecLinearLayout = (LinearLayout) layoutView.findViewById(R.id.ykLinearLayout); //牙科
		hairdressing = (LinearLayout) layoutView.findViewById(R.id.yxLinearLayout);
		gynaecologySpec = (LinearLayout) layoutView.findViewById(R.id.gdLinearLayout); //妇产科
		physical = (LinearLayout) layoutView.findViewById(R.id.tjLinearLayout); //体检
		TCMTherapy = (LinearLayout) layoutView.findViewById(R.id.zyLinearLayout); //中医
		healthLinearLayout = (LinearLayout) layoutView.findViewById(R.id.jkLinearLayout); //健康资讯
		homeListView = (MyListView) layoutView.findViewById(R.id.homeListView);
		toTopBtn = (Button) layoutView.findViewById(R.id.top_btn);
		item_info_scrollView = (RefreshScrollView) layoutView.findViewById(R.id.item_info_scrollView);
		refresh_root = (NLPullRefreshView) layoutView.findViewById(R.id.refresh_root);
		// The carousel is a child fragment found by id, not a view in layoutView; initialize looks
		// it up again before use.
		cycleViewPager = (CycleViewPager) getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
		rl_title = (RelativeLayout) layoutView.findViewById(R.id.rl_title);
		// Starts the title bar half transparent; onScrollChanged later sets its alpha from the
		// scroll position.
		rl_title.getBackground().setAlpha(100);
		rl_search = (RelativeLayout) layoutView.findViewById(R.id.rl_search);
		mid_autumn = (LinearLayout) layoutView.findViewById(R.id.mid_autumn);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Ignores taps on rows beyond the data, such as the no-data placeholder row.
		if (position >= totalInfoDentallist.size()) {
			return;
		}
		totalItemList = totalInfoDentallist;
		hospBean = totalInfoDentallist.get(position);
		professionId = totalInfoDentallist.get(position).getId() + "";
		specId = professionId;
		if (isHomeOK) {
			// Product flags 1, 2 and 3 mark the item for the detail screens by storing saleCode
			// "home".
			if (hospBean.getProductFlags() == 1 || hospBean.getProductFlags() == 2 || hospBean.getProductFlags() == 3) {
				mPreferenceUitl.saveString("saleCode", "home");
			}
			// Health-check items pass their details to PhysicalInfoActivity through preferences;
			// every other type is passed whole as a serialized bean to ItemInfoActivity.
			if (totalInfoDentallist.get(position).getType() == Const.PHYSICAL_FLAG) {
				Intent intent = new Intent(getActivity(), PhysicalInfoActivity.class);
				mPreferenceUitl.saveString("setMealOldPrice",
						totalInfoDentallist.get(position).getStandPrice() + "");
				mPreferenceUitl.saveString("setMealNewPrice",
						totalInfoDentallist.get(position).getPreferPrice() + "");
				mPreferenceUitl.saveString("setMealId", totalInfoDentallist.get(position).getId() + "");
				mPreferenceUitl.saveString("hosptial_name", totalInfoDentallist.get(position).getHospitalname());
				mPreferenceUitl.saveString("setMealIntroduction",
						totalInfoDentallist.get(position).getIntroduction());

				intent.putExtra("setMealName", totalInfoDentallist.get(position).getTitle());
				intent.putExtra("specialty", totalInfoDentallist.get(position).getSpecialty());

				mPreferenceUitl.saveString("projectId", totalInfoDentallist.get(position).getId() + "");
				mPreferenceUitl.saveString("hosptial_name", totalInfoDentallist.get(position).getHospitalname());
				mPreferenceUitl
						.saveString("item_price", totalInfoDentallist.get(position).getPreferPrice() + "");
				mPreferenceUitl.saveString("item_name", totalInfoDentallist.get(position).getTitle());
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			} else {
				Intent intent = new Intent(getActivity(), ItemInfoActivity.class);
				intent.putExtra("itemId_flag", 1);
				mPreferenceUitl.saveString("home_state", "home");
				Bundle bundle = new Bundle();
				bundle.putSerializable("itemBeans", totalInfoDentallist.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		}
		// Cleared even when the gate was already closed, so later taps stay ignored until isHomeOK
		// is reset.
		isHomeOK = false;
	}

	/****
	 * 初始化轮播控件
	 ****/
	private void initialize() {
		// Fills the carousel from FirstModel.homeList when it has entries, otherwise from
		// homeList; with neither it falls back to fetching the banners.
		cycleViewPager = (CycleViewPager) getFragmentManager()
				.findFragmentById(R.id.fragment_cycle_viewpager_content);
		if (FirstModel.homeList.size() > 0 || homeList.size() > 0) {
			if (FirstModel.homeList.size() > 0) {
				for (int i = 0; i < FirstModel.homeList.size(); i++) {
					ADInfo info = new ADInfo();
					// Paths without an http prefix are treated as relative and joined to the
					// service host; a positive flag becomes the banner id that onImageClick
					// checks.
					if (FirstModel.homeList.get(i).getPath().contains("http")
							|| FirstModel.homeList.get(i).getPath().contains("https")) {
						info.setUrl(FirstModel.homeList.get(i).getPath());
					} else {
						info.setUrl("http://biz.host.example/" + FirstModel.homeList.get(i).getPath());
					}
					if (FirstModel.homeList.get(i).getFlag() > 0) {
						info.setId(FirstModel.homeList.get(i).getFlag() + "");
					}
					infos.add(info);
				}
			} else {
				for (int i = 0; i < homeList.size(); i++) {
					ADInfo info = new ADInfo();
					if (homeList.get(i).getPath().contains("http")
							|| homeList.get(i).getPath().contains("https")) {
						info.setUrl(homeList.get(i).getPath());
					} else {
						info.setUrl("http://biz.host.example/" + homeList.get(i).getPath());
					}
					if (homeList.get(i).getFlag() > 0) {
						info.setId(homeList.get(i).getFlag() + "");
					}
					infos.add(info);
				}
			}

			// One extra page is put at each end, the last image first and the first image last, so
			// n banners give n + 2 pages; 3 banners A, B, C become C, A, B, C, A, which lets the
			// pager wrap without a visible jump.
			views.add(ViewFactory.getImageView(getActivity(), infos.get(infos.size() - 1).getUrl()));
			for (int i = 0; i < infos.size(); i++) {
				views.add(ViewFactory.getImageView(getActivity(), infos.get(i).getUrl()));
			}
			views.add(ViewFactory.getImageView(getActivity(), infos.get(0).getUrl()));

			// 设置循环，在调用setData方法前调用
			cycleViewPager.setCycle(true);

			// 设置数据
			cycleViewPager.setData(views, infos, mAdCycleViewListener);

			// 设置轮播
			cycleViewPager.setWheel(true);

			// 设置轮播时间为5000ms
			cycleViewPager.setTime(5000);
			// 设置圆点指示图标组居中显示
			cycleViewPager.setIndicatorCenter();
		} else {
			homeBannerList(type);
		}

	}

	/**
	 * 广告点击
	 */
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

		// Acts only while the carousel is cycling; banner id "99" opens the lottery screen, "98"
		// starts login() with tempId 2, and "100" opens FatherFestivalActivity; other ids do
		// nothing.
		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			if (cycleViewPager.isCycle()) {
				if ("99".equals(info.getId())) {
					Intent intent = new Intent(getActivity(), LotteryRegisterActivity.class);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				} else if ("98".equals(info.getId())) {
					tempId = 2;
					login();
				} else if ("100".equals(info.getId())) { //父亲节活动
					Intent intent = new Intent(getActivity(), FatherFestivalActivity.class);
					intent.putExtra("flag", info.getId() + "");
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}

			}
		}
	};

	/**
	 * 用户登录，添加到Cookie里面
	 *****/
	private void login() {
		// With a stored auto-login the saved phone and password are sent and userBack handles the
		// reply; otherwise the user goes to MyActivity when there is no cookie handler or no
		// phone, or straight to the invite screen.
		auto_login = mPreferenceUitl.getString("auto_login", "");
		pwd = mPreferenceUitl.getString("userpwd", "");
		phonenum = mPreferenceUitl.getString("username", "");
		if (auto_login.equals("auto_login")) {
			if (!Utility.isNetworkAvailable(getActivity())) {
				ToastUtil.makeText(getActivity(), "您现在网络不佳，请确认是否联网!");
			} else {
				UserModel.login(phonenum, pwd, flag, userBack);
			}
		} else {
			if (!Utility.isNetworkAvailable(getActivity())) {
				ToastUtil.makeText(getActivity(), "您现在网络不佳，请确认是否联网!");
			} else {
				if (OkHttpClientManager.cookieHandler == null || Utility.isStrNull(phonenum)) {
					Intent intent = new Intent(getActivity(), MyActivity.class);
					intent.putExtra("my_type", 50);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				} else {
					// 邀请好友
					Intent intent = new Intent(getActivity(), InviteFriendActivity.class);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			}
		}
	}

	/**
	 * 登录回调
	 **/
	OkHttpClientManager.ResultCallback<Users> userBack = new OkHttpClientManager.ResultCallback<Users>() {
		// Success is read from the static OkHttpClientManager.code rather than the response; code
		// and message are then handed to loginHandler as what and obj.
		@Override
		public void onResponse(Users response) {
			//登陆成功
			if (OkHttpClientManager.code == 0) {
				// Stores the logged-in user statically for loginHandler and other screens.
				userlogin = response;
				id = response.getId();
			}
			Message message = loginHandler.obtainMessage();
			message.what = OkHttpClientManager.code;
			message.obj = OkHttpClientManager.message;
			loginHandler.sendMessage(message);
		}

		@Override
		public void onError(Request request, Exception e) {
			// A failed request only shows a toast; loginHandler is not called.
			Toast.makeText(getActivity(), request.toString(), Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Code 0 saves the profile, starts TimerService and opens the screen picked by tempId; code 1
	 * either shows a dialog that sends the user to MyActivity or shows a toast; other codes do
	 * nothing.
	 */
	private Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int code = msg.what;
			String message = msg.obj.toString();
			switch (code) {
				case 0:
					Intent intent = new Intent(getActivity(), TimerService.class);
					getActivity().startService(intent);
					mPreferenceUitl.saveString("userpwd", pwd);
					mPreferenceUitl.saveString("userface", userlogin.getFace());
					mPreferenceUitl.saveString("nickname", userlogin.getNickname());
					mPreferenceUitl.saveString("login_name", userlogin.getLoginname());
					mPreferenceUitl.saveString("login_real_name", userlogin.getRealname());
					mPreferenceUitl.saveInt("userId", userlogin.getId());
					// The profile counts as incomplete when the real name, age or sex is missing,
					// empty, the text "null", or the age is 0.
					if ("null".equals(userlogin.getRealname()) || userlogin.getRealname() == null
							|| "".equals(userlogin.getRealname()) || "null".equals(userlogin.getAge())
							|| userlogin.getAge() == 0 || "".equals(userlogin.getAge())
							|| "null".equals(userlogin.getSex()) || userlogin.getSex() == null
							|| "".equals(userlogin.getSex())) {
						mPreferenceUitl.saveString("free_login_flag", "error");
					} else {
						mPreferenceUitl.saveString("free_login_flag", "success");
					}
					mPreferenceUitl.saveString("number_flag", "");
					if (tempId == 1) {
						intent = new Intent(getActivity(), FreeCodesActivity.class);
						getActivity().startActivity(intent);
						mPreferenceUitl.saveString("home_load_flag", "ok");
						getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out); // 切换时候动画
						isFree = false;
					} else if (tempId == 2) {
						intent = new Intent(getActivity(), InviteFriendActivity.class);
						startActivity(intent);
						getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out); // 切换时候动画
					}
					break;
				case 1:
					// For messages containing either of the two checked phrases, the dialog's
					// button clears the stored username and opens MyActivity with a state chosen
					// by tempId: 5 for the free-code entry, 3 for the banner.
					if (message.contains("不存在") || message.contains("不正确")) {
						CustomDialog_three.Builder customBuilder = new CustomDialog_three.Builder(
								getActivity());
						customBuilder.setMessage(message);
						customBuilder.setNegativeButton("确  定",
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										mPreferenceUitl.saveString("username", "");
										Intent intent = new Intent(getActivity(), MyActivity.class);
										Bundle bundle = new Bundle();
										if (tempId == 2) {
											mPreferenceUitl.saveInt("state", 3);
											bundle.putString("free_Grab", "sale_zone");
										}
										if (tempId == 1) {
											mPreferenceUitl.saveInt("state", 5);
											bundle.putString("free_Grab", "home");
										}
										intent.putExtras(bundle);
										startActivity(intent);
										getActivity().overridePendingTransition(R.anim.push_left_in,
												R.anim.push_left_out); // 切换时候动画
									}
								});
						CustomDialog_three dialog = customBuilder.create();
						dialog.show();
						dialog.setCanceledOnTouchOutside(true);
						// Clearing auto_login means later taps no longer try to log in
						// automatically.
						mPreferenceUitl.saveString("auto_login", "");
					} else {
						ToastUtil.makeText(getActivity(), message);
						// Reopens item taps after a login error that gets only a toast.
						isHomeOK = true;
					}
					break;
				default:
					break;
			}
		}
	};
}
