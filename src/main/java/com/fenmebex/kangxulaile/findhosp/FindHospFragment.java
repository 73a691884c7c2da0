/*
 * Shows a paged, pull-to-refresh list of hospitals filtered by city and district, specialty and
 * sort order, each picked from a popup window anchored under its tab. Setup runs once per inflated
 * view: the city tree comes from FirstModel or a POST request, the specialty tree from the cache
 * or another request, and initView then sends the first hospital query. A filter change resets
 * currentPage and the accumulated rows, normalizes the filters in getDoctorListByCondition,
 * rebuilds the parameter map in sendRequest and posts it with request code -256. The response
 * returns through callbackData to mHandler, which parses the page, appends it to totalHosplist and
 * advances currentPage; tapping a row opens a detail screen for that hospital.
 */
package com.fenmebex.kangxulaile.findhosp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmebex.adapter.ChildAdapter;
import com.fenmebex.adapter.GroupAdapter;
import com.fenmebex.adapter.InstitutionAdapter;
import com.fenmebex.adapter.SpecChildAdapter;
import com.fenmebex.adapter.SpecialistAdapter;
import com.fenmebex.adapter.YKSortAdapter;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.CityBean;
import com.fenmebex.kangxulaile.bean.Hospital;
import com.fenmebex.kangxulaile.bean.SpecialistBean;
import com.fenmebex.kangxulaile.constants.Common;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.home.HomeFragment;
import com.fenmebex.kangxulaile.home.HospInfoActivity;
import com.fenmebex.kangxulaile.map.gaode.GaoDeMapManager;
import com.fenmebex.kangxulaile.model.FirstModel;
import com.fenmebex.util.ACache;
import com.fenmebex.util.FastJsonTools;
import com.fenmebex.util.HttpRequestParams;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.https.AnsynHttpRequest;
import com.fenmebex.util.https.ObserverCallBack;
import com.fenmebex.view.MyDialog;
import com.fenmebex.view.xlistview.OnRefreshListener;
import com.fenmebex.view.xlistview.RefreshListView;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenmebex.volley.toolbox.CharsetRequstString;
import com.fenmebex.volley.toolbox.Volleys;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索医院界面
 */
public class FindHospFragment extends Fragment implements View.OnClickListener,
		OnRefreshListener {
	/**
	 * Filled from the display metrics in initView and used as width and height of all three
	 * popups; being static, every instance shares them.
	 */
	public static int screen_width = 0;
	public static int screen_height = 0;
	/**
	 * Static city tree in which each CityBean's getCityList holds its districts; ctiyHandler
	 * flattens it into groupNameArray and childNameArray.
	 */
	public static List<CityBean> cityList = new ArrayList<CityBean>();
	/**
	 * Position of the city last tapped in the group list; the district click handler reads
	 * childNameArray[index].
	 */
	private int index = 0;// 建立索引标记

	/**
	 * Position of the specialty last tapped; the sub-specialty click handler reads
	 * specialistChildren[specIndex] and specialistChildrenId[specIndex].
	 */
	private int specIndex = 0;// 建立索引标记

	/**
	 * Built by ctiyHandler from cityList; its order fixes the rows of groupNameArray and
	 * childNameArray.
	 */
	public static List<String> listCtiy = null;

	private String city = "深圳";
	/**
	 * 市下面的区
	 */
	private String cityChilden = "";
	/**
	 * Specialty id sent with each query; set from specId on a specialty tap and rewritten by
	 * getDoctorListByCondition.
	 */
	private String professionId = "";
	private ListView ykSortListView;
	View showSortWindow = null;
	PopupWindow mYKSortWindow = null;
	YKSortAdapter sortAdapter = null;
	// 参数
	private int itemId;
	private int pageRows = 10;
	/**
	 * Page number for the next request. Filter changes and pull-down refresh reset it to 1, and
	 * mHandler increments it after each parsed page, so load-more asks for the following page.
	 */
	private int currentPage = 1;
	/**
	 * Holds only the page last parsed by mHandler; Common.refreshHide receives it to decide the
	 * footer state.
	 */
	private List<Hospital> hosplist = new ArrayList<Hospital>();
	/**
	 * All pages loaded so far for the current filters; the adapter displays it and list positions
	 * index into it offset by one.
	 */
	private List<Hospital> totalHosplist = new ArrayList<Hospital>();
	private PreferenceUitl mPreferenceUitl;
	private Hospital hosp;

	/* 地区/专科/排序图标 */
	private ImageView areaImg, WageImg, sortImg;
	/* 地区/专科/排序 文字 */
	private TextView areaText, wageText, sortText;
	private boolean is_divPage;
	private LinearLayout areaLayout, wageLayout, sortLayout;
	private RefreshListView hsopListView;
	private Context context;
	View showPupWindow = null;
	View showSpecWindow = null;
	ListView groupListView = null;
	ListView childListView = null;
	ListView specialistView = null;
	ListView specchildListView = null;
	GroupAdapter groupAdapter = null;
	ChildAdapter childAdapter = null;
	SpecChildAdapter specAdapter = null;
	SpecialistAdapter adapter = null;
	private List<SpecialistBean> specialList = new ArrayList<SpecialistBean>();
	/**
	 * specialList is empty when fields initialize, so these arrays start with length zero until
	 * allItemHandler replaces them.
	 */
	String[] specialistArray = new String[specialList.size()];
	String[] specialistArrayId = new String[specialList.size()];

	String[][] specialistChildren;
	private String specName;
	private String sepcChildren;
	private String[] specId = new String[specialList.size()];
	/**
	 * Parallel to specialistChildren: [i][j] is the id of sub-specialty j of specialty i, sent as
	 * itemid.
	 */
	int[][] specialistChildrenId;
	private List<String> list = new ArrayList<String>();
	private List<String> specIdList = new ArrayList<String>();
	PopupWindow mPopupWindow = null;
	PopupWindow msPecWindow = null;
	PopupWindow mSortWindow = null;
	/**
	 * Indices 0, 1 and 2 record whether the area, specialty and sort tab is open; each popup's
	 * dismiss listener sets its flag back to false.
	 */
	private boolean[] tabStateArr = new boolean[4];
	private int temp;
	private CityBean cityBean;
	private List<CityBean> areaList;
	private CityBean areaBean;
	private JSONObject datajson;
	private String jsoncontent;
	private InstitutionAdapter listAdapters;
	/**
	 * Labels of the sort popup; the sort click handler compares these exact strings to choose
	 * orderby and location.
	 */
	String[] sortName = { "按默认", "按评分", "按距离" };
	private MyDialog customDialog;
	private SpecialistBean specialist;
	private SpecialistBean speciaChilderlist;
	private List<SpecialistBean> specList;
	private String alljson = "";
	private String allCity;
	public static boolean isOK = true;
	private String allItemJson;
	private String allItem = "";
	/**
	 * Message shown through Utility.initNoDataSet when a query yields no rows or fails to parse.
	 */
	private List<String> noDataList = new ArrayList<String>();// 没有数据时的提示信息
	private Map<String, String> map = new HashMap<String, String>();

	/**
	 * Current sort clause, device location and sub-specialty id; sendRequest copies them into map
	 * on each request.
	 */
	private String orderby = "";
	private String location = "";
	private String itemid = "";

	TranslateAnimation animation;
	public static Button toTopBtn;
	/**
	 * Set to "down" by pull-to-refresh and "load" by load-more; mHandler drops the accumulated
	 * rows only for "down", and Common.refreshHide receives it to end the matching gesture.
	 */
	private String loadFlag = "";
	private String itemjson;
	private RequestQueue requestQueue;
	/**
	 * Disk cache read for the specialty tree under "allItems" and the city data under "allCitys".
	 */
	private ACache mCache;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view can have only one parent, so a kept layoutView is detached from its previous
		// container before being returned again; initData runs only on the first inflate.
		if (layoutView != null)// 复用已创建的视图
		{
			ViewGroup parent = (ViewGroup) layoutView.getParent();
			if (null != parent) {
				parent.removeView(layoutView);
			}
		} else {
			layoutView = inflater.inflate(R.layout.activity_find_hosp, container, false);
			initData();
		}
		return layoutView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// mPreferenceUitl is assigned in initView, and the only other assignment is on a list tap
		// that needs initView to have run, so null means setup has not completed; showing the tab
		// retries it when the network is up.
		if (!hidden && mPreferenceUitl == null && Utility.isNetworkAvailable(getActivity())) {
			if (groupNameArray != null && childNameArray != null)
				initView();
			else
				sendCityRequest();
		}
	}

	@Override
	public void onDestroy() {
		// Stops the queue's dispatchers so queued city or specialty requests are not processed
		// after the fragment is destroyed.
		if (requestQueue != null) {
			requestQueue.stop();
		}
		super.onDestroy();
	}

	private void initData() {

		context = getActivity();
		requestQueue =  Volleys.newRequestQueue(getActivity().getApplicationContext());
		noDataList.add("数据添加中！");

		mCache = ACache.get(getActivity());
		Const.TOP_FlAG = FindHospFragment.class.getSimpleName();
		allItem = mCache.getAsString("allItems");

		hsopListView = (RefreshListView) layoutView
				.findViewById(R.id.hsopListView);
		areaLayout = (LinearLayout) layoutView.findViewById(R.id.area_layout);
		wageLayout = (LinearLayout) layoutView.findViewById(R.id.wage_layout);
		sortLayout = (LinearLayout) layoutView.findViewById(R.id.sort_layout);

		areaImg = (ImageView) layoutView.findViewById(R.id.area_img);
		WageImg = (ImageView) layoutView.findViewById(R.id.wage_img);
		sortImg = (ImageView) layoutView.findViewById(R.id.sort_img);
		areaText = (TextView) layoutView.findViewById(R.id.area_textView);
		wageText = (TextView) layoutView.findViewById(R.id.wage_textView);
		sortText = (TextView) layoutView.findViewById(R.id.sort_textView);

		//置顶按钮
		toTopBtn = (Button) layoutView.findViewById(R.id.top_btn);
		// Pull-down and load-more gestures call back into onDownPullRefresh and onLoadingMore.
		hsopListView.setOnRefreshListener(this);// 刷新
		toTopBtn.setOnClickListener(this);

		allCity = mCache.getAsString("allCitys");
		groupNameArray = FirstModel.citys;
		childNameArray = FirstModel.area;
		// Without a network neither initView nor the city request runs here; onHiddenChanged runs
		// them when the tab is shown again.
		if (!Utility.isNetworkAvailable(getActivity())) {
			ToastUtil.makeText(getActivity(), "您现在网络不佳，请确认是否联网!");
		} else {
			if (groupNameArray != null && childNameArray != null)
				initView();
			else
				sendCityRequest();
		}

	}

	/**
	 * Wires the tabs, measures the screen and sends the first hospital query with the current
	 * filters; assigning mPreferenceUitl here is what onHiddenChanged checks to tell setup is
	 * done.
	 */
	private void initView() {

		mPreferenceUitl = PreferenceUitl.getInstance(getActivity());
		mPreferenceUitl.saveString("finish_flag", FindHospFragment.class.getSimpleName());
		temp = 5;

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screen_width = dm.widthPixels;
		screen_height = dm.heightPixels;

		// Replaces the default city with the one held by HomeFragment before the first query is
		// built.
		city = HomeFragment.current_city;
		areaLayout.setOnClickListener(this);
		wageLayout.setOnClickListener(this);
		sortLayout.setOnClickListener(this);

		// The second call overwrites the first, so location[1] ends up as the on-screen y of
		// wageLayout, the end point of the popup slide.
		int[] location = new int[2];
		areaLayout.getLocationOnScreen(location);

		wageLayout.getLocationOnScreen(location);

		// The popups slide vertically from y -700 to that position over 100 ms.
		animation = new TranslateAnimation(0, 0, -700, location[1]);
		animation.setDuration(100);

		// 初始化数据
		allItem = mCache.getAsString("allItems");
		// A cached specialty tree goes straight to allItemHandler; only when none is cached does
		// getAllItem request it.
		if (null != allItem && !"".equals(allItem)) {
			Message message = allItemHandler.obtainMessage();
			message.obj = allItem;
			allItemHandler.sendMessage(message);
		} else {
			getAllItem();
		}
		initProgress();
		// sendRequest has to run before the post because the post reads the map it builds.
		sendRequest();
		// Request code -256 is the value callbackData matches to pass the result on to mHandler.
		AnsynHttpRequest.requestByPost(context,
				"https://api.clinic-finder.example/hospital/queryhospitalbycityandprofession",
				callbackData, -256, map, false, true);
		// 给ListView中的每个条目设置监听
		hsopListView.setOnItemClickListener(new HopsItemClick());

	}

	/**
	 * 构建请求参数
	 */
	private void sendRequest() {
		// Rebuilds map from the current filter fields on every call; the page size is fixed at 10,
		// the same value used by onLoadingMore and Common.refreshHide.
		map = HttpRequestParams.getFindHospListMap(city, cityChilden, itemid,
				orderby, 10, currentPage, professionId);
		// location is empty unless the distance sort was chosen.
		map.put("location", location);

	}

	/**
	 * Fetches the city list; on success the parsed tree goes into the static cityList and
	 * ctiyHandler builds the name arrays and calls initView. On error initView still runs with
	 * whatever arrays are already present.
	 */
	public void sendCityRequest() {
		if (!Utility.isNetworkAvailable(getActivity())) {
			ToastUtil.makeText(getActivity(), "您现在网络不佳，请确认是否联网!");
		} else {
			CharsetRequstString stringRequest = new CharsetRequstString(
					Request.Method.POST, "https://api.clinic-finder.example/queryallcitylist",
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							cityList = FirstModel.getCityList(response);
							// The empty Message hands control to ctiyHandler, which rebuilds the
							// name arrays.
							ctiyHandler.sendMessage(new Message());
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							initView();
						}
					}) {
			};
			requestQueue.add(stringRequest);
		}
	}

	private Handler ctiyHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				String res = (String) msg.obj;
				if (!res.equals("error")) {
					// 专科
					specialList = FirstModel.getItemList(allCity);
					ctiyHandler.sendMessage(new Message());

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Flattens cityList so that groupNameArray[i] is city i and childNameArray[i] holds
			// its district names; with two cities of three and five districts, childNameArray gets
			// rows of length 3 and 5.
			listCtiy = new ArrayList<String>();
			for (CityBean city : cityList) {
				listCtiy.add(city.getCityName());
			}
			childNameArray = new String[cityList.size()][];
			for (int i = 0; i < cityList.size(); i++) {
				childNameArray[i] = new String[cityList.get(i).getCityList()
						.size()];
				for (int j = 0; j < cityList.get(i).getCityList().size(); j++) {
					childNameArray[i][j] = cityList.get(i).getCityList().get(j)
							.getCityName();
				}
			}
			groupNameArray = listCtiy.toArray(new String[listCtiy.size()]);
			initView();
		}

	};
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 20:
				childAdapter.setChildData(childNameArray[msg.arg1]);
				childAdapter.notifyDataSetChanged();
				groupAdapter.notifyDataSetChanged();
				break;
			}
		}
	};

	/**
	 * Message 20 from a specialty tap carries its position in arg1; the sub-specialty list is
	 * refilled with specialistChildren for that row.
	 */
	Handler speclisthandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 20:
				specAdapter.setChildData(specialistChildren[msg.arg1]);
				specAdapter.notifyDataSetChanged();
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};

	/**
	 * Sized from the static cityList at construction time. ctiyHandler replaces it with a new
	 * array sized to listCtiy.
	 */
	String[] groupNameArray = new String[cityList.size()];// 建立一级标题
	// 建立二级标题
	String[][] childNameArray = null;
	/**
	 * 根据点击项整理请求参数
	 */
	private void getDoctorListByCondition() {
		// Normalizes the filter fields before sendRequest copies them. A "0" in either id clears
		// both; "全部" chosen under one of four named specialties sets both ids to one fixed id for
		// that specialty, and sepcChildren keeps its value until the next sub-specialty tap.
		hsopListView.hideFooterDataViews();
		if ("0".equals(professionId) || "0".equals(itemid)) {
			professionId = "";
			itemid = "";
		}
		if ("牙科".equals(specName) && "全部".equals(sepcChildren)) {
			professionId = "2";
			itemid = "2";
		}
		if ("医学美容".equals(specName) && "全部".equals(sepcChildren)) {
			professionId = "3";
			itemid = "3";
		}
		if ("高端妇产科".equals(specName) && "全部".equals(sepcChildren)) {
			professionId = "4";
			itemid = "4";
		}
		if ("中医理疗".equals(specName) && "全部".equals(sepcChildren)) {
			professionId = "6";
			itemid = "6";
		}
		// "全部" as the district means the whole city, so the district filter is emptied.
		if ("深圳".equals(city) && "全部".equals(cityChilden)) {
			city = "深圳";
			cityChilden = "";
		}
		if ("北京".equals(city) && "全部".equals(cityChilden)) {
			city = "北京";
			cityChilden = "";
		}
		if ("上海".equals(city) && "全部".equals(cityChilden)) {
			city = "上海";
			cityChilden = "";
		}
		if ("广州".equals(city) && "全部".equals(cityChilden)) {
			city = "广州";
			cityChilden = "";
		}
		if ("南京".equals(city) && "全部".equals(cityChilden)) {
			city = "南京";
			cityChilden = "";
		}
		if ("杭州".equals(city) && "全部".equals(cityChilden)) {
			city = "杭州";
			cityChilden = "";
		}
		if ("成都".equals(city) && "全部".equals(cityChilden)) {
			city = "成都";
			cityChilden = "";
		}
		if ("重庆".equals(city) && "全部".equals(cityChilden)) {
			city = "重庆";
			cityChilden = "";
		}
		// Any other city whose district is "全部" also ends with an empty district filter.
		if ("全部".equals(cityChilden)) {
			cityChilden = "";
		}
	}

	@Override
	public void onClick(View v) {
		// Each tab marks its flag in tabStateArr, restyles its icon and text through
		// Const.setTabState and opens its popup; the flag returns to false in the popup's dismiss
		// listener or item handler.
		switch (v.getId()) {
		// 置顶
		case R.id.top_btn:
			setListViewPos(0);
			break;
		case R.id.area_layout:
			if (groupNameArray != null) {
				tabStateArr[0] = true;
				if (tabStateArr[0]) {
					Const.setTabState(context, areaImg, areaText,
							tabStateArr[0]);
					showPupupWindow();
				} else {
					mPopupWindow.dismiss();
				}
			}
			break;
		case R.id.wage_layout:
			if (specialistArray != null) {
				tabStateArr[1] = true;
				Const.setTabState(context, WageImg, wageText, tabStateArr[1]);
				if (tabStateArr[1]) {
					Const.setTabState(context, WageImg, wageText, tabStateArr[1]);
					showSpecWindow();
				} else {
					msPecWindow.dismiss();
				}
			}
			break;
		case R.id.sort_layout:
			if (sortName != null) {
				tabStateArr[2] = true;
				Const.setTabState(context, sortImg, sortText, tabStateArr[2]);
				if (tabStateArr[2]) {
					Const.setTabState(context, sortImg, sortText,
							tabStateArr[2]);
					showSortPupupWindow();
				} else {
					mYKSortWindow.dismiss();
				}
			}
			break;
		}
	}

	/**
	 * 置顶
	 * 
	 * @param position
	 */
	private void setListViewPos(int position) {
		// Scrolls smoothly when the platform version check passes, and otherwise jumps with
		// setSelection.
		if (Build.VERSION.SDK_INT >= 5) {
			hsopListView.smoothScrollToPosition(position);
		} else {
			hsopListView.setSelection(position);
		}
	}

	/**
	 * The popup, its two lists and the group adapter are built once and reused; the item listeners
	 * are set again on each opening, then Common.startAnimation shows the popup under areaLayout.
	 */
	private void showPupupWindow() {
		// 初始化popupWindow
		if (mPopupWindow == null) {

			showPupWindow = LayoutInflater.from(getActivity()).inflate(
					R.layout.menu_bottom_layout, null);

			mPopupWindow = new PopupWindow(showPupWindow, screen_width,
					screen_height);

			Const.initViewPopuWindow(getActivity(), showPupWindow, mPopupWindow);

			groupListView = (ListView) showPupWindow
					.findViewById(R.id.listView1);
			childListView = (ListView) showPupWindow
					.findViewById(R.id.listView2);
			groupAdapter = new GroupAdapter(getActivity(), groupNameArray);
			groupListView.setAdapter(groupAdapter);

			// 当PopupWindow消失时的监听.
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					// Runs however the popup was closed, so the area tab always returns to its
					// closed style.
					if (mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
					}
					tabStateArr[0] = false;
					Const.setTabState(context, areaImg, areaText,
							tabStateArr[0]);
				}
			});

			// 取得焦点.
			mPopupWindow.setFocusable(true);
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			mPopupWindow.setBackgroundDrawable(dw);
			// 点击外部可关闭
			mPopupWindow.setOutsideTouchable(true);
			// 为弹出菜单view容器设置监听.
			showPupWindow.setOnTouchListener(new View.OnTouchListener() {

				// A touch that reaches the popup's root view closes it; returning false leaves the
				// event unconsumed.
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
					}
					return false;
				}
			});

		}

		// 给一级或者二级标题添加监听器.
		groupListView.setOnItemClickListener(new MyItemClick());
		childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The district list gets its adapter and rows only after a city tap, so index
				// names the city whose districts are on screen.
				cityChilden = childNameArray[index][position];
				tabStateArr[0] = false;
				Const.setTabState(context, areaImg, areaText, tabStateArr[0]);
				mPopupWindow.dismiss();
				// Both lists are cleared and paging restarts at 1 so mHandler builds a fresh
				// adapter for the new filter.
				initProgress();
				currentPage = 1;
				if (totalHosplist.size() > 0) {
					totalHosplist.clear();
				}
				if (hosplist.size() > 0) {
					hosplist.clear();
				}
				getDoctorListByCondition();
				sendRequest();
				AnsynHttpRequest.requestByPost(context,
						"https://api.clinic-finder.example/hospital/queryhospitalbycityandprofession",
						callbackData, -256, map, false, true);
			}

		});
		Common.startAnimation(animation, mPopupWindow, showPupWindow,
				areaLayout);

	}

	/**
	 * Built once like the area popup; its adapter takes specialistArray as it is at first opening,
	 * which has length zero if the specialty tree has not been parsed yet.
	 */
	private void showSpecWindow() {

		// 初始化popupWindow
		if (msPecWindow == null) {

			showSpecWindow = LayoutInflater.from(getActivity()).inflate(
					R.layout.menu_specialist, null);

			msPecWindow = new PopupWindow(showSpecWindow, screen_width,
					screen_height);

			Const.initViewPopuWindow(getActivity(), showSpecWindow, msPecWindow);

			specialistView = (ListView) showSpecWindow
					.findViewById(R.id.specListView);

			specchildListView = (ListView) showSpecWindow
					.findViewById(R.id.specchildListView);
			adapter = new SpecialistAdapter(getActivity(), specialistArray);
			specialistView.setAdapter(adapter);

			// 当PopupWindow消失时的监听.
			msPecWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					if (msPecWindow.isShowing()) {
						msPecWindow.dismiss();
					}
					tabStateArr[1] = false;
					Const.setTabState(context, WageImg, wageText,
							tabStateArr[1]);
				}
			});

			// 取得焦点.
			msPecWindow.setFocusable(true);

			ColorDrawable dw = new ColorDrawable(0xb0000000);
			msPecWindow.setBackgroundDrawable(dw);
			// 点击外部可关闭
			msPecWindow.setOutsideTouchable(true);
			// 为弹出菜单view容器设置监听.
			showSpecWindow.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (msPecWindow.isShowing()) {
						msPecWindow.dismiss();
					}
					return false;
				}
			});

		}

		Common.startAnimation(animation, msPecWindow, showSpecWindow, wageLayout);

		// 给一级或者二级标题添加监听器.
		specialistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				// 专科名称
				specName = specialistArray[position];
				adapter.setSelectedPosition(position);
				// Tapping "体检科" only closes the popup: no query is sent and professionId stays as
				// it was, though specName and the highlighted position change.
				if (specName.equals("体检科")) {
					msPecWindow.dismiss();
				} else {
					if (specAdapter == null) {
						specAdapter = new SpecChildAdapter(getActivity());
						specchildListView.setAdapter(specAdapter);
					}
					// 专科ID
					professionId = specId[position];

					specIndex = position;
					currentPage = 1;
					if (totalHosplist.size() > 0) {
						totalHosplist.clear();
					}
					if (hosplist.size() > 0) {
						hosplist.clear();

					}
					// Clearing itemid drops any earlier sub-specialty, so the query covers the
					// whole specialty until a child is chosen.
					itemid = "";
					getDoctorListByCondition();
					sendRequest();
					AnsynHttpRequest.requestByPost(context,
							"https://api.clinic-finder.example/hospital/queryhospitalbycityandprofession",
							callbackData, -256, map,
							false, true);

					// The sub-specialty list is refilled through speclisthandler after the query
					// has been posted.
					Message msg = new Message();
					msg.what = 20;
					msg.arg1 = position;
					speclisthandler.sendMessage(msg);
				}

			}

		});
		specchildListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// specIndex points at the specialty last tapped, so [specIndex][position] gives
				// the tapped sub-specialty's name and id; the id is sent as its decimal string.
				sepcChildren = specialistChildren[specIndex][position];
				itemid = specialistChildrenId[specIndex][position] + "";
				initProgress();
				tabStateArr[1] = false;
				Const.setTabState(context, WageImg, wageText, tabStateArr[1]);
				msPecWindow.dismiss();
				currentPage = 1;
				if (totalHosplist.size() > 0) {
					totalHosplist.clear();
				}
				getDoctorListByCondition();
				sendRequest();
				AnsynHttpRequest.requestByPost(context,
						"https://api.clinic-finder.example/hospital/queryhospitalbycityandprofession",
						callbackData, -256, map, false, true);
			}

		});

	}

	/**
	 * Built once like the other popups; the sort list is a third of the screen wide, for example
	 * 360 pixels on a 1080-pixel display.
	 */
	private void showSortPupupWindow() {
		// 初始化popupWindow
		if (mYKSortWindow == null) {
			showSortWindow = LayoutInflater.from(getActivity()).inflate(
					R.layout.menu_yk_sort_buttom, null);

			mYKSortWindow = new PopupWindow(showSortWindow, screen_width,
					screen_height);

			Const.initViewPopuWindow(getActivity(), showSortWindow,
					mYKSortWindow);

			ykSortListView = (ListView) showSortWindow
					.findViewById(R.id.yk_sort_bottom_ListView);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screen_width / 3,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			ykSortListView.setLayoutParams(params);

			sortAdapter = new YKSortAdapter(getActivity(), sortName);
			ykSortListView.setAdapter(sortAdapter);

			// 当PopupWindow消失时的监听.
			mYKSortWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					if (mYKSortWindow.isShowing()) {
						mYKSortWindow.dismiss();
					}
					tabStateArr[2] = false;
					Const.setTabState(context, sortImg, sortText,
							tabStateArr[2]);
				}
			});

			// 取得焦点.
			mYKSortWindow.setFocusable(true);
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			mYKSortWindow.setBackgroundDrawable(dw);
			// 点击外部可关闭
			mYKSortWindow.setOutsideTouchable(true);
			// 为弹出菜单view容器设置监听.
			showSortWindow.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (mYKSortWindow.isShowing()) {
						mYKSortWindow.dismiss();
					}
					return false;
				}
			});

		}

		// 选择排序方式
		ykSortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Maps the visible label to the order clause sent to the server; 按距离 sends the
				// device location instead.
				if ("按默认".equals(sortName[position])) {
					orderby = "";
				} else if ("按评分".equals(sortName[position])) {
					orderby = "score desc";
				} else if ("按距离".equals(sortName[position])) {
					orderby = "";
				}
				// The distance sort sends GaoDeMapManager.location; the other two sorts send an
				// empty location.
				location = "按距离".equals(sortName[position]) ? GaoDeMapManager.location : "";

				sortAdapter.setSelectedPosition(position);
				// Redraws the rows so the highlight moves to the newly chosen sort.
				sortAdapter.notifyDataSetInvalidated();
				tabStateArr[2] = false;
				Const.setTabState(context, sortImg, sortText, tabStateArr[2]);
				mYKSortWindow.dismiss();
				currentPage = 1;
				if (totalHosplist.size() > 0) {
					totalHosplist.clear();
				}
				if (hosplist.size() > 0) {
					hosplist.clear();
				}
				getDoctorListByCondition();
				sendRequest();
				AnsynHttpRequest.requestByPost(context,
						"https://api.clinic-finder.example/hospital/queryhospitalbycityandprofession",
						callbackData, -256, map, false, true);
			}
		});
		Common.startAnimation(animation, mYKSortWindow, showSortWindow,
				sortLayout);

	}

	/**
	 * 进度框
	 */
	private void initProgress() {
		// Creates a new MyDialog on each call; nothing here shows it.
		customDialog = new MyDialog(getActivity(),
				R.layout.view_dialog_layout, R.style.DialogTheme);
	}

	// 获取所有专科
	private void getAllItem() {
		// Requests the specialty tree; the response is handed to allItemHandler whatever it
		// contains, while on error nothing is done and the specialty arrays keep their current
		// values.
		CharsetRequstString stringRequest = new CharsetRequstString(
				Request.Method.POST, "https://api.clinic-finder.example/profession/queryallprofession",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Cached under "allItems", only when it holds the expected data, so that
						// initView can use the cached copy instead of sending this request.
						if (SpecialistBean.hasChildlist(response)) {
							mCache.put("allItems", response);
						}
						Message message = allItemHandler.obtainMessage();
						message.obj = response;
						allItemHandler.sendMessage(message);

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}) {

		};
		requestQueue.add(stringRequest);

	}

	private Handler allItemHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Parses the specialty tree into parallel arrays: names and ids for the top-level
			// popup, and per-specialty child names and ids. The entry at index 3 is removed first,
			// so popup positions skip it; with fewer than four entries remove throws, the
			// exception is caught and no arrays are built.
			try {
				String res = (String) msg.obj;
				if (!res.equals("error")) {
					specialList = FirstModel.getItemList(res);
					specialList.remove(3);
					specialistChildren = new String[specialList.size()][];
					specialistChildrenId = new int[specialList.size()][];
					for (int i = 0; i < specialList.size(); i++) {
						list.add(specialList.get(i).getName());
						specIdList.add(specialList.get(i).getId() + "");
						specialistChildrenId[i] = new int[specialList.get(i)
								.getSpecList().size()];
						specialistChildren[i] = new String[specialList.get(i)
								.getSpecList().size()];
						for (int j = 0; j < specialList.get(i).getSpecList()
								.size(); j++) {
							specialistChildren[i][j] = specialList.get(i)
									.getSpecList().get(j).getName();
							specialistChildrenId[i][j] = specialList.get(i)
									.getSpecList().get(j).getId();
						}

					}
					// toArray given a shorter array allocates a new one of the list's size, so the
					// zero-length initial arrays are replaced; five specialties left after the
					// removal give arrays of length 5.
					specialistArray = list.toArray(specialistArray);
					specId = specIdList.toArray(specId);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	/**
	 * Code -256 with data reaches mHandler as message 1, and null data sends nothing. Any other
	 * code is forwarded as its own what, which lands in mHandler's default toast unless it is 1 or
	 * 2.
	 */
	private ObserverCallBack callbackData = new ObserverCallBack() {

		@Override
		public void back(String data, int url) {
			switch (url) {
			case -256:
				if (data != null) {
					try {
						Message msg = new Message();
						msg.what = 1;
						msg.obj = data;
						mHandler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			default: {
				Message msg = new Message();
				msg.what = url;
				mHandler.sendMessage(msg);
				break;
			}
			}

		}

		
	};
	/**
	 * 刷新医院列表
	 */
	@Override
	public void onDownPullRefresh() {
		// Reloads page 1 with unchanged filters; since loadFlag is "down", mHandler drops the old
		// rows only when the response arrives.
		loadFlag = "down";
		currentPage = 1;
		sendRequest();
		AnsynHttpRequest.requestByPost(context,
				"https://api.clinic-finder.example/hospital/queryhospitalbycityandprofession",
				callbackData, -256, map, false, false);

	}

	/**
	 * 加载更多医院
	 */
	@Override
	public void onLoadingMore() {
		loadFlag = "load";
		// Load-more sends a request only when at least one full page of 10 is already loaded;
		// otherwise nothing is sent.
		if (totalHosplist.size() >= 10) {
			sendRequest();
			AnsynHttpRequest.requestByPost(context,
					"https://api.clinic-finder.example/hospital/queryhospitalbycityandprofession",
					callbackData, -256, map, false, false);
		}
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Only case 1 reads result; for other messages obj is null.
			String result = (String) msg.obj;
			switch (msg.what) {
			// 获取医院列表
			case 1:

				try {
					// On refresh the old rows go just before the new page is appended, so the list
					// stays filled while the request is pending.
					if ("down".equals(loadFlag)) {
						totalHosplist.removeAll(totalHosplist);
					}
					JSONArray dataArr = new JSONObject(result)
							.getJSONArray("data");

					if (hosplist.size() > 0) {
						hosplist.clear();
					}
					// 给ListView中的每个条目设置监听
					hsopListView.setOnItemClickListener(new HopsItemClick());

					hsopListView.setLayoutParams(Utility.initDataLayout());
					// A missing "data" array or a parse error jumps to the catch block, which
					// shows the no-data view.
					hosplist = FastJsonTools.jsonToBeanList(
							dataArr.toString(), Hospital.class);

					totalHosplist.addAll(hosplist);

					// Page 1 gets a new adapter set on the list; later pages reuse it. Example:
					// page 1 returns 10 rows, the adapter is set and currentPage becomes 2;
					// load-more returns 10 more, totalHosplist holds 20 and currentPage becomes 3.
					if (currentPage == 1 || listAdapters == null) {
						listAdapters = new InstitutionAdapter(getActivity(),
								totalHosplist, R.layout.adapter_institution_item);
					}

					listAdapters.bindData(totalHosplist);

					if (currentPage == 1) {
						hsopListView.setAdapter(listAdapters);
					}
					if (totalHosplist.size() < 1) {
						Utility.initNoDataSet(hsopListView, getActivity(),
								noDataList);
					}
					listAdapters.notifyDataSetChanged();

					currentPage++;
				} catch (Exception e) {
					e.printStackTrace();
					Utility.initNoDataSet(hsopListView, context, noDataList);
				} finally {
					// Runs on success and on failure, so the refresh or load-more indicator is
					// always ended; it receives only the last page and the page size 10.
					Common.refreshHide(hosplist, hsopListView, loadFlag,
							10);
				}

				break;
			case 2:
				
				break;

			default:
				Toast.makeText(context, "服务器异常！",
						Toast.LENGTH_SHORT).show();
				break;
			}

		}

	};

	/**
	 * A city tap queries the whole city with an empty district, creates the district adapter on
	 * first use and then refills the district list through handler message 20.
	 */
	class MyItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 更改一级标题中被选中条目的状态值
			groupAdapter.setSelectedPosition(position);
			if (childAdapter == null) {
				childAdapter = new ChildAdapter(getActivity());
				childListView.setAdapter(childAdapter);
			}

			index = position;
			city = groupNameArray[position];
			currentPage = 1;
			if (totalHosplist.size() > 0) {
				totalHosplist.clear();
			}
			if (hosplist.size() > 0) {
				hosplist.clear();
			}
			cityChilden = "";
			getDoctorListByCondition();
			sendRequest();
			AnsynHttpRequest.requestByPost(context,
					"https://api.clinic-finder.example/hospital/queryhospitalbycityandprofession",
					callbackData, -256, map, false, true);
			Message msg = new Message();
			msg.what = 20;
			msg.arg1 = position;
			handler.sendMessage(msg);
		}

	}

	/**
	 * 列表中的每个条目
	 * 
	 */
	class HopsItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {

			// Position 0 is the list's header row, so position p maps to totalHosplist[p - 1];
			// RefreshListView.isClick and isOK must also be true.
			if (RefreshListView.isClick && arg2 != 0 && arg2 <= totalHosplist.size() && isOK) {
				mPreferenceUitl = PreferenceUitl.getInstance(getActivity());
				// 传递医院ID跳转到医院的详情界面
				Intent intent = null;
				// Hospitals whose code starts with "E" open HospInfoActivity and the rest
				// FindHospInfoFragmentActivity; both receive the ids through preferences and the
				// hospital object as a Serializable extra.
				if (totalHosplist.get(arg2 - 1).getCode().substring(0, 1)
						.equals("E")) {
					intent = new Intent(getActivity(), HospInfoActivity.class);
				} else {
					intent = new Intent(getActivity(),
							FindHospInfoFragmentActivity.class);
				}
				mPreferenceUitl.saveString("hospId", totalHosplist.get(arg2 - 1).getId() + "");
				mPreferenceUitl.saveInt("post_hosp_id", totalHosplist.get(arg2 - 1).getId());
				mPreferenceUitl.saveString("hosptial_name", totalHosplist.get(arg2 - 1).getName());
				intent.putExtra("zkid", professionId + "");
				intent.putExtra("hospimg", totalHosplist.get(arg2 - 1).getLogo());
				intent.putExtra("score", totalHosplist.get(arg2 - 1).getScore() + "");
				Bundle bundle = new Bundle();
				bundle.putSerializable("hosp", (Serializable) totalHosplist.get(arg2 - 1));
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				// isOK is static and cleared here, so further row taps are ignored until it is set
				// to true again.
				isOK = false;
			}
		}

	}

	/**
	 * Inflated once in onCreateView and kept across view recreation; null until the first inflate.
	 */
	private View layoutView;
	
	private long mExitTime;

}
