/*
 * Shows a paged, pull-to-refresh list of hospitals that the user can filter by city and district
 * and sort by default order, score or distance, using two popup menus. The view is inflated once.
 * initData loads the city/district names from FirstModel, from the ACache entry or from the
 * network, and initView fires the first hospital query. Every query follows the same order: reset
 * the page and lists if filters changed, normalize the filters, rebuild the request map in
 * sendRequest, then post to the hospital endpoint with request id -256. callbackData routes that
 * reply to mHandler as message 1. mHandler parses the page, appends it to totalHosptialList and
 * advances currentPage.
 */
package com.fenmebex.kangxulaile.fragment.hospfragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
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
import com.fenmebex.adapter.TiJianAdapter;
import com.fenmebex.adapter.YKSortAdapter;
import com.fenmebex.adapter.YKSubjectAdapter;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.CityBean;
import com.fenmebex.kangxulaile.bean.Hospital;
import com.fenmebex.kangxulaile.constants.Common;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.home.HomeFragment;
import com.fenmebex.kangxulaile.map.gaode.GaoDeMapManager;
import com.fenmebex.kangxulaile.home.HospInfoActivity;
import com.fenmebex.kangxulaile.model.FirstModel;
import com.fenmebex.kangxulaile.model.HospModel;
import com.fenmebex.kangxulaile.model.SetMealModel;
import com.fenmebex.kangxulaile.model.SubjectModel;
import com.fenmebex.util.ACache;
import com.fenmebex.util.HttpRequestParams;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.Utils;
import com.fenmebex.util.https.AnsynHttpRequest;
import com.fenmebex.util.https.ObserverCallBack;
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

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Implements OnRefreshListener so the RefreshListView can call back on pull-down and load-more;
 * both paths reuse the same request map and response handler as the filter popups.
 */
public class HospFragment extends Fragment implements View.OnClickListener, OnRefreshListener {
	/**
	 * Replaced as a whole by ctiyHandler on each city-list parse. Its order defines the indexes
	 * shared by groupNameArray and childNameArray.
	 */
	public static List<CityBean> cityList = new ArrayList<CityBean>();
	private String allCity;
	public static List<String> listCtiy;
	private Context context;
	private ImageView areaImg, sortimg;
	private TextView areaText, sortText;
	private LinearLayout areaLayout, sortLayout;
	View showPupWindow = null, showSubjectWindow = null, showSortWindow = null;
	private RefreshListView tijianListView;
	private HospModel hospModel;
	private SetMealModel setMealModel;
	private SubjectModel subjectModel;
	private Hospital hospital;
	private List<NameValuePair> nameViewPairs;
	public static int width;
	ListView groupListView = null, childListView = null, ykItemListView = null, ykSortListView = null;
	GroupAdapter groupAdapter = null;
	ChildAdapter childAdapter = null;
	YKSubjectAdapter subjectAdapter = null;
	YKSortAdapter adapter = null;
	PopupWindow mPopupWindow = null, mYKWindow = null, mYKSortWindow = null;
	public static Button toTopBtn;

	/**
	 * Index 0 tracks whether the area tab is active and index 1 the sort tab. Each is set true
	 * when its popup opens and false when it is dismissed or an item is picked.
	 */
	private boolean[] tabStateArr = new boolean[4];
	/**
	 * hosptialList holds only the page parsed last. totalHosptialList accumulates every page shown
	 * and is the list the adapter is bound to.
	 */
	private List<Hospital> hosptialList = new ArrayList<Hospital>();
	private List<Hospital> totalHosptialList = new ArrayList<Hospital>();

	private TiJianAdapter tijianAdapter = null;
	/**
	 * pageRows is sent as the page size. currentPage starts at 1, goes up by one after each parsed
	 * page, and goes back to 1 on a filter change or pull-down.
	 */
	private int pageRows = 10, currentPage = 1;
	/**
	 * Position of the city last clicked in the group list; district clicks read
	 * childNameArray[index], so it must be set by a group click first.
	 */
	private int index;
	/**
	 * The screen size, read in initView; every popup is created at this size.
	 */
	public static int screen_width, screen_height;
	private boolean is_divPage;
	private int temp;
	/**
	 * Query filters sent by sendRequest. An empty area means the whole city and an empty order
	 * means the server's default order.
	 */
	private String city = "", area = "", order = "", item_name;
	private String professionId = "";
	/**
	 * Read once when the fragment is constructed, so later changes to GaoDeMapManager.location are
	 * not seen by this instance.
	 */
	private String locations = GaoDeMapManager.location;
	/**
	 * Sent as the "location" parameter; it holds locations only while the distance sort is
	 * selected and is empty otherwise.
	 */
	private String locationes = "";

	/**
	 * Starts as an array of nulls sized to the static cityList at construction; initData replaces
	 * it with FirstModel.citys, which may be null.
	 */
	String[] groupNameArray = new String[cityList.size()];
	String[][] childNameArray = null;
	String[] msubname;
	TranslateAnimation animation;
	/**
	 * The sort click handler compares the chosen label against these exact strings, so changing a
	 * label means changing its branch too.
	 */
	String[] sortName = { "默认排序", "按评分", "按距离" };
	private PreferenceUitl mPreferenceUitl = null;
	private ACache mCache;
	private String alljson = "";
	private String allItemJson;
	/**
	 * Single placeholder row shown through Utility.initNoDataSet when a query returns nothing or
	 * parsing fails.
	 */
	private List<String> noDataList = new ArrayList<String>();
	/**
	 * "down" makes mHandler drop all accumulated rows before appending the new page. "load" and
	 * the initial empty value make it append.
	 */
	private String loadFlag = "";
	private Map<String, String> map = new HashMap<String, String>();
	private RequestQueue requestQueue;
	private JSONObject datajson;
	private String jsoncontent;
	private String allItem = "";

	@Override
	public void onDestroy() {
		// Stopping the queue keeps a pending city-list request from delivering after the fragment
		// is gone.
		if (requestQueue != null) {
			requestQueue.stop();
		}
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept in a field across view recreations. It is detached from its
		// old parent because a View cannot be added to a second parent, and initData therefore
		// runs only once per fragment instance.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.activity_tijian, container, false);
			initData();
		}
		return view;
	}

	private View view;

	private void initData() {
		temp = 5;
		hospModel = HospModel.getInstance(getActivity());
		setMealModel = SetMealModel.getInstance(getActivity());
		subjectModel = SubjectModel.getInstance(getActivity());
		Const.TOP_FlAG = HospFragment.class.getSimpleName();
		requestQueue = Volleys.newRequestQueue(getActivity().getApplicationContext());
		mCache = ACache.get(getActivity());
		// JSON of the full city list cached by getAllCity on an earlier successful load.
		allCity = mCache.getAsString("allCitys");
		groupNameArray = FirstModel.citys;
		childNameArray = FirstModel.area;
		noDataList.add("数据添加中！");
		// When offline only a toast is shown and no city data is loaded, but the remaining setup
		// and the first hospital query in initView still run.
		if (!Utility.isNetworkAvailable(getActivity())) {
			ToastUtil.makeText(getActivity(), "您现在网络不佳，请确认是否联网!");
		} else if (groupNameArray == null || childNameArray == null) {
			if (allCity != null && !"".equals(allCity)) {
				Message message = ctiyHandler.obtainMessage();
				message.obj = allCity;
				ctiyHandler.sendMessage(message);
			} else {
				getAllCity();
			}

		}
		TextView textView = (TextView) view.findViewById(R.id.text_notuse);
		textView.requestFocus();
		tijianListView = (RefreshListView) view.findViewById(R.id.tijian_subject_listView);
		tijianListView.setOnRefreshListener(this);
		areaImg = (ImageView) view.findViewById(R.id.tj_wage_img);
		sortimg = (ImageView) view.findViewById(R.id.tj_sort_img);
		areaText = (TextView) view.findViewById(R.id.tj_wage_textView);
		sortText = (TextView) view.findViewById(R.id.tj_sort_textView);
		areaLayout = (LinearLayout) view.findViewById(R.id.tj_wage_layout);
		sortLayout = (LinearLayout) view.findViewById(R.id.tj_sort_layout);
		toTopBtn = (Button) view.findViewById(R.id.top_btn);
		// The adapter is bound to totalHosptialList, the list mHandler appends each page to.
		tijianAdapter = new TiJianAdapter(getActivity(), totalHosptialList, R.layout.adapter_institution_item);
		// Must run after the view lookups above, since it attaches listeners to those views and
		// uses them to place the popup animation.
		initView();
	}

	/**
	 * Posts without parameters. The raw response is cached only when CityBean.getCityArea parses
	 * at least one entry from it, but it is handed to ctiyHandler either way. On error nothing
	 * happens, so the city arrays stay as they were and the area tab ignores clicks while
	 * groupNameArray is null.
	 */
	private void getAllCity() {
		CharsetRequstString stringRequest = new CharsetRequstString(Request.Method.POST, "https://api.hospital-service.example/queryallcitylist", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (CityBean.getCityArea(response).size() > 0) {
					mCache.put("allCitys", response);
				}
				Message message = ctiyHandler.obtainMessage();
				message.obj = response;
				ctiyHandler.sendMessage(message);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}) {
		};
		requestQueue.add(stringRequest);

	}

	private Handler ctiyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Builds parallel arrays from one parse: groupNameArray[i] is the name of city i and
			// childNameArray[i] holds that city's district names. For example, a city at position
			// 0 with three sub-entries gives childNameArray[0] a length of 3.
			cityList = setMealModel.getCityList((String) msg.obj);
			listCtiy = new ArrayList<String>();
			for (CityBean cityBean : cityList) {
				listCtiy.add(cityBean.getCityName());
			}
			childNameArray = new String[cityList.size()][];
			for (int i = 0; i < cityList.size(); i++) {
				childNameArray[i] = new String[cityList.get(i).getCityList().size()];
				for (int j = 0; j < cityList.get(i).getCityList().size(); j++) {
					childNameArray[i][j] = cityList.get(i).getCityList().get(j).getCityName();
				}

			}
			// toArray fills a new array sized to the city list.
			groupNameArray = listCtiy.toArray(new String[listCtiy.size()]);
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The application context is what the popups are inflated with and what toasts and
		// requests use, so it does not hold the Activity.
		context = activity.getApplicationContext();
	}

	private void initView() {
		mPreferenceUitl = PreferenceUitl.getInstance(getActivity());
		item_name = mPreferenceUitl.getString("items_name", "");
		professionId = mPreferenceUitl.getString("zkid", "");
		mPreferenceUitl.saveString("subject_back", item_name);
		// The starting city is taken from the home screen's current city and no area is set, so
		// the first query covers the whole city.
		city = HomeFragment.current_city;
		screen_width = getResources().getDisplayMetrics().widthPixels;
		screen_height = getResources().getDisplayMetrics().heightPixels;
		areaLayout.setOnClickListener(this);
		sortLayout.setOnClickListener(this);
		// The popup slide animation starts 700 px above and ends at the area bar's on-screen y
		// read at this moment. It runs for 100 ms and is shared by both popups.
		int[] location = new int[2];
		areaLayout.getLocationOnScreen(location); // 获取在屏幕上的位置
		animation = new TranslateAnimation(0.0f, 0.0f, -700f, location[1]);
		animation.setDuration(100);
		sendRequest();
		// -256 is the request id that callbackData maps to message 1 in mHandler.
		AnsynHttpRequest.requestByPost(context, "https://api.hospital-service.example/product/queryhospital", callbackData, -256, map, false, false);
		toTopBtn.setOnClickListener(this);
		tijianListView.setOnItemClickListener(new HospItemClick());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_btn:
			// Scrolls the hospital list back to its first position.
			Utils.setListViewPos(0, tijianListView);
			break;
		// The area popup opens only once city names are loaded; the tab is highlighted through
		// Const.setTabState before showing.
		case R.id.tj_wage_layout:
			if (groupNameArray != null) {
				tabStateArr[0] = true;
				if (tabStateArr[0]) {
					Const.setTabState(context, areaImg, areaText, tabStateArr[0]);
					showPupupWindow();
				} else {
					mPopupWindow.dismiss();
				}
			}
			break;
		case R.id.tj_sort_layout:
			if (sortName != null) {
				tabStateArr[1] = true;
				if (tabStateArr[1]) {
					Const.setTabState(context, sortimg, sortText, tabStateArr[1]);
					showSortPupupWindow();
				} else {
					mYKSortWindow.dismiss();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Only normalizes filter fields and does not build the request; callers call sendRequest
	 * afterwards. Example: city "成都" with area "全部" leaves city "成都" and sets area to "".
	 */
	private void getDoctorListByCondition() {
		// 查询参数 professionId(专科ID),city(地区),order(按价格排序)
		if ("0".equals(professionId)) {
			professionId = "";
		}
		// "全部" is sent as an empty area, so the whole city is queried.
		if ("深圳".equals(city) && "全部".equals(area)) {
			city = "深圳";
			area = "";
		}
		if ("北京".equals(city) && "全部".equals(area)) {
			city = "北京";
			area = "";
		}
		if ("上海".equals(city) && "全部".equals(area)) {
			city = "上海";
			area = "";
		}
		if ("广州".equals(city) && "全部".equals(area)) {
			city = "广州";
			area = "";
		}
		if ("南京".equals(city) && "全部".equals(area)) {
			city = "南京";
			area = "";
		}
		if ("杭州".equals(city) && "全部".equals(area)) {
			city = "杭州";
			area = "";
		}
		if ("成都".equals(city) && "全部".equals(area)) {
			city = "成都";
			area = "";
		}
		if ("重庆".equals(city) && "全部".equals(area)) {
			city = "重庆";
			area = "";
		}
		if ("全部".equals(area)) {
			area = "";
		}
	}

	private void showSortPupupWindow() {
		// The popup and its list are built on first show and reused. The item listener below is
		// attached again on every show.
		if (mYKSortWindow == null) {
			showSortWindow = LayoutInflater.from(context).inflate(R.layout.menu_yk_sort_buttom, null);
			mYKSortWindow = new PopupWindow(showSortWindow, screen_width, screen_height);
			Const.initViewPopuWindow(context, showSortWindow, mYKSortWindow);
			ykSortListView = (ListView) showSortWindow.findViewById(R.id.yk_sort_bottom_ListView);
			adapter = new YKSortAdapter(context, sortName);
			ykSortListView.setAdapter(adapter);
			// Resets the sort tab highlight on any dismissal, including outside touches and the
			// back key, not just item picks.
			mYKSortWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					if (mYKSortWindow.isShowing()) {
						mYKSortWindow.dismiss();
					}
					tabStateArr[1] = false;
					Const.setTabState(context, sortimg, sortText, tabStateArr[1]);
				}
			});
			mYKSortWindow.setFocusable(true);
			// A background drawable is set so the full-screen popup dims the screen behind it and
			// can be dismissed by outside touches on older platform versions.
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			mYKSortWindow.setBackgroundDrawable(dw);
			mYKSortWindow.setOutsideTouchable(true);
			// Touching the popup's root view closes it; returning false leaves the event
			// unconsumed.
			showSortWindow.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View touchedView, MotionEvent event) {
					if (mYKSortWindow.isShowing()) {
						mYKSortWindow.dismiss();
					}
					return false;
				}
			});
		}

		// Maps the chosen label to the request. Default sets order and location empty, score sets
		// order "score desc", and distance sets locationes from locations with order empty. It
		// then clears both lists and restarts at page 1, so mHandler sets the adapter afresh
		// before the new query is sent.
		ykSortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// 默认排序，按评分，按距离
				if ("默认排序".equals(sortName[position])) {
					order = "";
					locationes = "";
				} else if ("按评分".equals(sortName[position])) {
					// The distance option sends the location instead of an order clause.
					order = "score desc";
					locationes = "";
				} else if ("按距离".equals(sortName[position])) {
					locationes = locations;
					order = "";
				}
				adapter.setSelectedPosition(position);
				adapter.notifyDataSetInvalidated();
				tabStateArr[1] = false;
				Const.setTabState(context, sortimg, sortText, tabStateArr[1]);
				mYKSortWindow.dismiss();
				// 设置没有查询，返回list前，listView隐藏
				currentPage = 1;
				if (totalHosptialList.size() > 0) {
					totalHosptialList.clear();
				}
				if (hosptialList.size() > 0) {
					hosptialList.clear();
				}
				// Hides the list footer while the filtered query is pending.
				tijianListView.hideFooterDataViews();
				getDoctorListByCondition();
				sendRequest();
				AnsynHttpRequest.requestByPost(context, "https://api.hospital-service.example/product/queryhospital", callbackData, -256, map, false, false);
			}
		});
		Common.startAnimation(animation, mYKSortWindow, showSortWindow, sortLayout);
	}

	private void showPupupWindow() {
		// Two-level picker: the left list shows cities and the right list shows the districts of
		// the city clicked last. The right list has no adapter until the first city click creates
		// it.
		if (mPopupWindow == null) {
			showPupWindow = LayoutInflater.from(getActivity()).inflate(R.layout.menu_bottom_layout, null);
			mPopupWindow = new PopupWindow(showPupWindow, screen_width, screen_height);// 全屏
			Const.initViewPopuWindow(context, showPupWindow, mPopupWindow);
			groupListView = (ListView) showPupWindow.findViewById(R.id.listView1);
			childListView = (ListView) showPupWindow.findViewById(R.id.listView2);
			// The adapter keeps the array passed at first show; later city loads replace
			// groupNameArray with a new array and do not reach it.
			groupAdapter = new GroupAdapter(getActivity(), groupNameArray);
			groupListView.setAdapter(groupAdapter);
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					if (mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
					}
					tabStateArr[0] = false;
					Const.setTabState(context, areaImg, areaText, tabStateArr[0]);
				}
			});
			mPopupWindow.setFocusable(true);
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			mPopupWindow.setBackgroundDrawable(dw);
			mPopupWindow.setOutsideTouchable(true);
			showPupWindow.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View touchedView, MotionEvent event) {
					if (mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
					}
					return false;
				}
			});
		}

		groupListView.setOnItemClickListener(new MyItemClick());
		// Keeps the current city and takes the district from the row of the city last clicked.
		// Lists and paging are reset the same way as for a sort change.
		childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				area = childNameArray[index][position];
				tabStateArr[0] = false;
				Const.setTabState(context, areaImg, areaText, tabStateArr[0]);
				mPopupWindow.dismiss();
				// 地区筛选列表条目点击过后，同样也要设置没有查询，返回list前，界面listView隐藏
				currentPage = 1;
				if (totalHosptialList.size() > 0) {
					totalHosptialList.clear();
				}
				if (hosptialList.size() > 0) {
					hosptialList.clear();
				}
				tijianListView.hideFooterDataViews();
				getDoctorListByCondition();
				sendRequest();
				AnsynHttpRequest.requestByPost(context, "https://api.hospital-service.example/product/queryhospital", callbackData, -256, map, false, false);
			}
		});
		Common.startAnimation(animation, mPopupWindow, showPupWindow, areaLayout);
	}

	class HospItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// List positions are one ahead of the data: position p maps to totalHosptialList.get(p
			// - 1), so the first hospital sits at position 1. Positions above the list size are
			// ignored, and nothing opens while RefreshListView.isClick is false.
			if (RefreshListView.isClick && position <= totalHosptialList.size()) {
				Intent intent = new Intent(getActivity(), HospInfoActivity.class);
				// The id, name and a state flag go into preferences for the detail screen. The
				// specialty id, logo, score and the whole Hospital, which the cast requires to be
				// Serializable, go in the intent.
				mPreferenceUitl.saveString("hospId", totalHosptialList.get(position - 1).getId() + "");
				mPreferenceUitl.saveString("hosptial_name", totalHosptialList.get(position - 1).getName());
				mPreferenceUitl.saveString("physical_state", "home_state");
				intent.putExtra("zkid", professionId + "");
				intent.putExtra("hospimg", totalHosptialList.get(position - 1).getLogo());
				intent.putExtra("score", totalHosptialList.get(position - 1).getScore() + "");
				Bundle bundle = new Bundle();
				bundle.putSerializable("hosp", (Serializable) totalHosptialList.get(position - 1));
				intent.putExtras(bundle);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		}

	}

	class MyItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The adapter records the highlighted city; the notify sent through handler redraws
			// it.
			groupAdapter.setSelectedPosition(position);
			if (childAdapter == null) {
				childAdapter = new ChildAdapter(getActivity());
				childListView.setAdapter(childAdapter);
			}
			index = position;// 获得是哪一个市区
			// Picking a city restarts paging and clears the lists before querying the new city.
			city = groupNameArray[position];
			currentPage = 1;
			if (totalHosptialList.size() > 0) {
				totalHosptialList.clear();
			}
			if (hosptialList.size() > 0) {
				hosptialList.clear();
			}
			tijianListView.hideFooterDataViews();
			getDoctorListByCondition();
			// Cleared after normalization and before sendRequest, so a district from the
			// previously chosen city is never sent with the new one.
			area = "";
			sendRequest();
			AnsynHttpRequest.requestByPost(getActivity(), "https://api.hospital-service.example/product/queryhospital", callbackData, -256, map, false, false);
			// The district list is filled through handler message 20, with the clicked city's
			// position in arg1.
			Message msg = new Message();
			msg.what = 20;
			msg.arg1 = position;
			handler.sendMessage(msg);
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 20:
				// Shows the districts of the city at arg1 and redraws both lists so the group
				// highlight updates.
				childAdapter.setChildData(childNameArray[msg.arg1]);
				childAdapter.notifyDataSetChanged();
				groupAdapter.notifyDataSetChanged();
				break;
			}
		}
	};

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			switch (msg.what) {
			case 1:
				try {
					if ("down".equals(loadFlag)) {
						// A pull-down response replaces all rows: removeAll with the list itself
						// empties it before the new page is appended.
						totalHosptialList.removeAll(totalHosptialList);
					}
					if (hosptialList.size() > 0)
						hosptialList.clear();
					hosptialList = hospModel.getHospList(result);
					totalHosptialList.addAll(hosptialList);
					tijianAdapter.bindData(totalHosptialList);
					// The adapter is set only for the first page after a reset; later pages just
					// notify, which keeps the scroll position.
					if (currentPage == 1)
						tijianListView.setAdapter(tijianAdapter);
					if (totalHosptialList.size() < 1) {
						Utility.initNoDataSet(tijianListView, getActivity(), noDataList);
					}
					tijianAdapter.notifyDataSetChanged();
					// Advances only after a successful parse. After page 1 loads, currentPage is
					// 2, so the next load-more asks for page 2.
					currentPage++;
				} catch (Exception e) {
					e.printStackTrace();
					Utility.initNoDataSet(tijianListView, context, noDataList);
				} finally {
					// Runs whether parsing succeeded or failed, passing the page just parsed, the
					// load flag and the page size.
					Common.refreshHide(hosptialList, tijianListView, loadFlag, pageRows);
				}
				break;
			case 2:
				break;
			default:
				// Reached for request ids other than -256 that callbackData forwards; those
				// messages carry no data.
				Toast.makeText(context, "服务器异常！", Toast.LENGTH_SHORT).show();
			}
		}
	};

	private void sendRequest() {
		// Rebuilds the whole request body from the current filters and page. It must run after any
		// change to them and before each post, since the request sends this map.
		map = HttpRequestParams.getHospMap(city, area, professionId, order, pageRows, currentPage);
		map.put("location", locationes);
	}

	@Override
	public void onDownPullRefresh() {
		// Rows are not cleared here; the "down" flag makes mHandler drop them when the reply
		// arrives, so old rows stay visible until then.
		loadFlag = "down";
		currentPage = 1;
		sendRequest();
		AnsynHttpRequest.requestByPost(context, "https://api.hospital-service.example/product/queryhospital", callbackData, -256, map, false, false);
	}

	@Override
	public void onLoadingMore() {
		loadFlag = "load";
		// Load-more sends a request only once at least 10 rows are shown. With 7 hospitals, for
		// example, nothing is sent.
		if (totalHosptialList.size() >= 10) {
			sendRequest();
			AnsynHttpRequest.requestByPost(context, "https://api.hospital-service.example/product/queryhospital", callbackData, -256, map, false, false);
		}
	}

	private ObserverCallBack callbackData = new ObserverCallBack() {
		@Override
		public void back(String data, int url) {
			switch (url) {
			case -256:
				// A null reply for the hospital query is dropped without a message, so neither the
				// list nor the refresh state changes.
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
			default:
				// Any other id is passed on as the message code without data. mHandler ignores 2
				// and shows a server-error toast for the rest.
				Message msg = new Message();
				msg.what = url;
				mHandler.sendMessage(msg);
				break;
			}
		}
	};
}
