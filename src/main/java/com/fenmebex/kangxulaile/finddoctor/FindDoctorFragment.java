/*
 * Shows a paged, filterable list of doctors. Three tabs open popup windows for region (province,
 * then district), department (category, then sub-item) and sort order, and each choice resets
 * paging and posts a new doctor query. Setup starts in initData, which either fetches the city
 * list or goes straight to init; init loads department data from cache or network and sends the
 * first doctor request. The query lives in shared fields (city, cityChilden, itemid, professionId,
 * orderby, currentPage), which sendRequest packs into map, so every trigger sets those fields,
 * calls sendRequest and then requestByPost. Replies come back through callbackData and mHandler,
 * which append one page to totalDoctorlist and advance currentPage.
 */
package com.fenmebex.kangxulaile.finddoctor;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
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
import com.fenmebex.adapter.DoctorAdpaters;
import com.fenmebex.adapter.GroupAdapter;
import com.fenmebex.adapter.SpecChildAdapter;
import com.fenmebex.adapter.SpecialistAdapter;
import com.fenmebex.adapter.YKSortAdapter;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.CityBean;
import com.fenmebex.kangxulaile.bean.Doctors;
import com.fenmebex.kangxulaile.bean.SpecialistBean;
import com.fenmebex.kangxulaile.constants.Common;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.home.HomeFragment;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implementing OnRefreshListener lets the RefreshListView call onDownPullRefresh and
 * onLoadingMore, which reuse the same request path as the filter popups.
 */
public class FindDoctorFragment extends Fragment implements View.OnClickListener,
		OnRefreshListener {
	private View layoutView;

	private LinearLayout areaLayout;// 地区
	private LinearLayout wageLayout;// 擅长
	private LinearLayout sortLayout;// 排序
	private ImageView areaImg;// 地区
	private ImageView WageImg;// 擅长
	private ImageView sortImg;// 排序
	private TextView areaText;// 地区
	private TextView wageText;// 擅长
	private TextView sortText;// 排序

	/**
	 * Position of the last province clicked; the district click reads
	 * childNameArray[index][position], so this must be set before a district can be picked.
	 */
	private int index = 0;// 用来记录是那一项
	/**
	 * Position of the last department clicked; the sub-item click indexes specialistChildren and
	 * specialistChildrenId with it.
	 */
	private int specIndex = 0;// 用来记录是那一项

	/**
	 * Initial value only; init replaces it with HomeFragment.current_city and province clicks
	 * replace it with the clicked name.
	 */
	private String city = "深圳";// 用来记录是那一项
	/**
	 * District sent with the query; an empty string queries the whole city, and
	 * getDoctorListByCondition turns "全部" into empty.
	 */
	private String cityChilden = "";// 用来记录是那一项

	private String professionId = "";// 用来记录科室分类的id

	public static int screen_width;
	public static int screen_height;
	public static Button toTopBtn;

	View showSortWindow = null;
	PopupWindow mYKSortWindow = null;
	YKSortAdapter sortAdapter = null;

	// 刷新变量
	private int currentPage = 1;// 当前页码
	/**
	 * Holds only the page just parsed; mHandler passes it to Common.refreshHide to compare against
	 * the page size of 10.
	 */
	private List<Doctors> doctorlist = new ArrayList<Doctors>();
	/**
	 * Accumulates every loaded page and backs the adapter; filter changes clear it so a new query
	 * starts from an empty list.
	 */
	private List<Doctors> totalDoctorlist = new ArrayList<Doctors>();

	private RefreshListView doctorListView;
	private DoctorAdpaters listAdapters;
	private Context context;

	View showPupWindow = null;
	View showSpecWindow = null;

	ListView groupListView = null;
	ListView childListView = null;
	ListView specialistView = null;
	ListView ykSortListView = null;
	ListView specchildListView = null;
	GroupAdapter groupAdapter = null;
	ChildAdapter childAdapter = null;
	SpecChildAdapter specAdapter = null;
	SpecialistAdapter adapter = null;

	private List<SpecialistBean> specialList = new ArrayList<SpecialistBean>();
	/**
	 * These arrays start at length zero because specialList is still empty here; allItemHandler
	 * replaces them, since toArray allocates a new array when the list is longer.
	 */
	String[] specialistArray = new String[specialList.size()];
	String[] specialistArrayId = new String[specialList.size()];
	private String[] specId = new String[specialList.size()];
	private String allItemJson;
	private List<String> list = new ArrayList<String>();
	private List<String> specIdList = new ArrayList<String>();

	String[][] specialistChildren;
	int[][] specialistChildrenId;

	PopupWindow mPopupWindow = null;
	PopupWindow msPecWindow = null;
	PopupWindow mSortWindow = null;
	/**
	 * Highlight state of the tabs: index 0 is the area tab, 1 the department tab and 2 the sort
	 * tab.
	 */
	private boolean tabStateArr[] = new boolean[4];

	/**
	 * Order matters: the sort popup maps the clicked position back through these names to choose
	 * orderby.
	 */
	String[] sortName = { "按默认", "按评分", "按职称" };

	private String sepcChildren, specName;

	private String jsoncontent;

	TranslateAnimation animation;

	/**
	 * Empty means no explicit ordering is sent; the sort popup sets it to a column plus "desc".
	 */
	private String orderby = "";
	private int itemId;

	private String itemid = "";
	/**
	 * Sized from the static cityList when the fragment is constructed; initData then overwrites it
	 * with FirstModel.citys, and a null there triggers sendCityRequest.
	 */
	String[] groupNameArray = new String[FindDoctorFragment.cityList.size()];// 省市列表
	String[][] childNameArray = null;

	private String allCity = "";
	private String allItem = "";
	private ACache mCache;
	private List<String> noDataList = null;
	private RequestQueue requestQueue;
	/**
	 * Static, so a city list fetched once stays available to later instances; sendCityRequest
	 * fills it and ctiyHandler reads it.
	 */
	public static List<CityBean> cityList = new ArrayList<CityBean>();
	/**
	 * "down" makes mHandler empty totalDoctorlist before adding the new page; "load" appends.
	 * Common.refreshHide also receives it.
	 */
	private String loadFlag = "";
	/**
	 * Rebuilt by every sendRequest call; each requestByPost posts whatever this holds at that
	 * moment.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	private PreferenceUitl mPreferenceUitl;
	private MyDialog customDialog;
	private SpecialistBean specialist;
	private SpecialistBean speciaChilderlist;

	public static List<String> listCtiy;
	private JSONObject datajson;
	/**
	 * Static gate for opening a doctor's detail screen: DoctorItemClick sets it false after
	 * starting the activity, so later taps are ignored until it is set back to true.
	 */
	public static boolean isOK = true;

	/**
	 * Turns cityList into two parallel structures and then calls init. Example: two provinces with
	 * 3 and 5 cities give groupNameArray of length 2 and a jagged childNameArray with rows of
	 * length 3 and 5.
	 */
	private Handler ctiyHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			super.handleMessage(msg);

			listCtiy = new ArrayList<String>();
			for (CityBean city : cityList) {
				listCtiy.add(city.getCityName());
			}
			// Row i lines up with province i in groupNameArray, which is what lets the district
			// click use childNameArray[index][position].
			childNameArray = new String[cityList.size()][];

			for (int i = 0; i < cityList.size(); i++) {
				childNameArray[i] = new String[cityList.get(i).getCityList()
						.size()];
				for (int j = 0; j < cityList.get(i).getCityList().size(); j++) {
					childNameArray[i][j] = cityList.get(i).getCityList()
							.get(j).getCityName();
				}
			}

			// toArray fills a new array sized to the city list.
			groupNameArray = listCtiy.toArray(new String[listCtiy.size()]);

			// init runs only after both arrays exist, so the area popup has data when it is first
			// opened.
			init();

		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The view is inflated once and reused when the fragment's view is created again. It must
		// first be detached from its old parent, because an Android View can have only one parent,
		// so adding it to the new container would throw. initData therefore runs once per fragment
		// instance.
		if (layoutView != null) {
			ViewGroup parent = (ViewGroup) layoutView.getParent();
			if (null != parent) {

				parent.removeView(layoutView);

			}
		} else {
			layoutView = inflater.inflate(R.layout.activity_find_doctor,
					container, false);
			initData();
		}
		return layoutView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// mPreferenceUitl is assigned in init and in DoctorItemClick, so while it is still null
		// setup has not finished (for example after a start with no network), and showing the
		// fragment retries setup.
		if (!hidden && mPreferenceUitl == null && Utility.isNetworkAvailable(getActivity())) {
			if (groupNameArray == null || childNameArray == null)
				sendCityRequest();
			else
				init();
		}
	}

	@Override
	public void onDestroy() {
		// Stopping the queue halts Volley's dispatchers, so queued requests are not processed
		// after the fragment is destroyed.
		if (requestQueue != null) {
			requestQueue.stop();
		}
		super.onDestroy();
	}

	/** 初始化数据 **/
	private void initData() {
		// Kept for toasts, dialogs and requests made from callbacks.
		context = getActivity();
		requestQueue = Volleys.newRequestQueue(getActivity()
				.getApplicationContext());
		customDialog = new MyDialog(getActivity(), R.layout.view_dialog_layout,
				R.style.DialogTheme);

		mCache = ACache.get(getActivity());
		allCity = mCache.getAsString("allCitys");
		// A non-empty cached department list lets init skip the network fetch in getAllItem.
		allItem = mCache.getAsString("allItems");
		// FirstModel's static arrays may already be filled; if either is null, the city list is
		// requested before init.
		groupNameArray = FirstModel.citys;
		childNameArray = FirstModel.area;

		doctorListView = (RefreshListView) layoutView
				.findViewById(R.id.doctroListView);

		areaLayout = (LinearLayout) layoutView.findViewById(R.id.area_layout);
		wageLayout = (LinearLayout) layoutView.findViewById(R.id.wage_layout);
		sortLayout = (LinearLayout) layoutView.findViewById(R.id.sort_layout);

		areaImg = (ImageView) layoutView.findViewById(R.id.area_img);
		WageImg = (ImageView) layoutView.findViewById(R.id.wage_img);
		sortImg = (ImageView) layoutView.findViewById(R.id.sort_img);

		areaText = (TextView) layoutView.findViewById(R.id.area_textView);
		wageText = (TextView) layoutView.findViewById(R.id.wage_textView);
		sortText = (TextView) layoutView.findViewById(R.id.sort_textView);

		toTopBtn = (Button) layoutView.findViewById(R.id.top_btn);

		toTopBtn.setOnClickListener(this);
		doctorListView.setOnRefreshListener(this);

		// With no network neither init nor a request runs, so the tab click listeners stay unset;
		// onHiddenChanged retries later.
		if (!Utility.isNetworkAvailable(getActivity())) {

			ToastUtil.makeText(getActivity(), "您现在网络不佳，请确认是否联网!");
		} else {

			if (groupNameArray == null || childNameArray == null) {
				sendCityRequest();
			} else {
				init();
			}

		}

	}

	/**
	 * On a city-list failure init still runs, so the doctor list loads while the area tab stays
	 * without data.
	 */
	public void sendCityRequest() {

		if (!Utility.isNetworkAvailable(getActivity())) {
			ToastUtil.makeText(getActivity(), "您现在网络不佳，请确认是否联网!");
		} else {
			CharsetRequstString stringRequest = new CharsetRequstString(
					Request.Method.POST, // 提交方式POST
					"https://api.service.example/queryallcitylist",// 提交的地址
					new Response.Listener<String>() {// 服务器数据回调的Listener
						@Override
						public void onResponse(String response) {
							// Parsing happens here, but building the arrays and calling init is
							// handed to ctiyHandler through its message queue.
							cityList = FirstModel.getCityList(response);
							ctiyHandler.sendMessage(new Message());
						}
					}, new Response.ErrorListener() { // 服务器数据加载失败回调的Listener
						@Override
						public void onErrorResponse(VolleyError error) {
							init();
						}
					}) {
			};
			requestQueue.add(stringRequest);
		}

	}

	/**
	 * Fetches the department tree and passes the raw text to allItemHandler. The error listener
	 * does nothing, so after a failure the department popup has no entries.
	 */
	private void getAllItem() {
		CharsetRequstString stringRequest = new CharsetRequstString(
				Request.Method.POST, // 提交方式POST
				"https://api.service.example/profession/queryallprofession",// 提交的地址
				new Response.Listener<String>() {// 服务器数据回调的Listener
					@Override
					public void onResponse(String response) {
						// The raw response is stored under "allItems" only when it holds the
						// expected data; initData reads it back on the next creation so this
						// request can be skipped.
						if (SpecialistBean.hasChildlist(response)) {
							mCache.put("allItems", response);
						}
						Message message = allItemHandler.obtainMessage();
						message.obj = response;
						allItemHandler.sendMessage(message);
					}
				}, new Response.ErrorListener() { // 服务器数据加载失败回调的Listener
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}) {
		};
		// Lets Volley keep this response in its disk cache.
		stringRequest.setShouldCache(true);
		requestQueue.add(stringRequest);

	}

	/**
	 * Completes setup: wires the tab listeners, builds the popup animation, loads department data,
	 * shows the loading dialog and sends the first doctor request with the current filter fields.
	 */
	private void init() {
		// Each time init runs, the home screen's current city replaces any earlier choice.
		city = HomeFragment.current_city;
		Const.TOP_FlAG = FindDoctorFragment.class.getSimpleName();
		mPreferenceUitl = PreferenceUitl.getInstance(getActivity());

		screen_width = Utility.sWidth;
		screen_height = Utility.height;
		noDataList = new ArrayList<String>();
		noDataList.add("数据添加中！");
		areaLayout.setOnClickListener(this);
		wageLayout.setOnClickListener(this);
		sortLayout.setOnClickListener(this);
		int[] location = new int[2];
		// Both calls write into the same array, so location[1] ends up as wageLayout's y on
		// screen. The popup animation slides from 700 px above to that offset in 100 ms.
		areaLayout.getLocationOnScreen(location);
		wageLayout.getLocationOnScreen(location);

		animation = new TranslateAnimation(0, 0, -700, location[1]);
		animation.setDuration(100);

		if (!Utility.isNetworkAvailable(getActivity())) {

			ToastUtil.makeText(getActivity(), "您现在网络不佳，请确认是否联网!");
		} else {

			// Cached JSON goes through the same handler as a fresh response, so both paths build
			// identical arrays.
			if (allItem != null && !"".equals(allItem)) {
				Message message = allItemHandler.obtainMessage();
				message.obj = allItem;
				allItemHandler.sendMessage(message);
			} else {
				getAllItem();
			}

		}
		// 显示菊花
		customDialog.show();

		// map must be rebuilt before the post, because requestByPost sends whatever map holds.
		sendRequest();

		// Request code -256 is how callbackData recognises a doctor-list reply and forwards it to
		// mHandler as message 1.
		AnsynHttpRequest
				.requestByPost(
						context,
						"https://api.service.example/doctor/querydoctorbycityandprofession",
						callbackData, -256, map, false, true);

		doctorListView.setOnItemClickListener(new DoctorItemClick());

	}

	/**
	 * Builds the parameters but sends nothing. The page size of 10 matches the threshold in
	 * onLoadingMore and the value passed to Common.refreshHide.
	 */
	private void sendRequest() {
		map = HttpRequestParams.getFindDoctorListMap(city, cityChilden, itemid,
				professionId, orderby, 10, currentPage);

	}

	/**
	 * Parses the department JSON into position-aligned arrays. specialistArray and specId hold the
	 * first level; specialistChildren and specialistChildrenId hold the second level, one row per
	 * first-level entry. The literal "error" is skipped, and any exception is printed and leaves
	 * the arrays as they were.
	 */
	private Handler allItemHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				String allCity = (String) msg.obj;
				if (!allCity.equals("error")) {
					specialList = FirstModel.getItemList(allCity);
					// Drops the fourth top-level entry before any array is built, so positions
					// after it are shifted by one from the server's order. With fewer than four
					// entries this throws, and the catch below leaves every array unbuilt.
					specialList.remove(3);
					specialistChildrenId = new int[specialList.size()][];
					specialistChildren = new String[specialList.size()][];
					for (int i = 0; i < specialList.size(); i++) {
						list.add(specialList.get(i).getName());
						specIdList
								.add((specialList.get(i).getId() + "").trim());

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

					// Because specialistArray and specId are zero-length here, toArray returns new
					// arrays sized to the lists.
					specialistArray = list.toArray(specialistArray);
					specId = specIdList.toArray(specId);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * Reply code -256 with non-null data becomes message 1 carrying the body. Any other code is
	 * forwarded as the message's what, where mHandler ignores 2 and shows a failure toast for the
	 * rest.
	 */
	private ObserverCallBack callbackData = new ObserverCallBack() {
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
			}
				break;
			}
		}
	};
	/**
	 * Runs the list update through the fragment's Handler, so adapter and view changes happen on
	 * that Handler's thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			switch (msg.what) {

			case 1: {
				try {
					// A pull-down refresh asks for page 1 again, so the old pages are dropped
					// before it is appended.
					if ("down".equals(loadFlag)) {
						totalDoctorlist.removeAll(totalDoctorlist);
					}
					JSONObject jsonObject;

					jsonObject = new JSONObject(result);

					JSONArray dataArr = jsonObject.getJSONArray("data");
					if (doctorlist.size() > 0)
						doctorlist.clear();
					doctorListView
							.setOnItemClickListener(new DoctorItemClick());
					doctorListView.setLayoutParams(Utility.initDataLayout());
					doctorlist = FastJsonTools.jsonToBeanList(
							dataArr.toString(), Doctors.class);
					totalDoctorlist.addAll(doctorlist);
					// An adapter is created only for the first page. Example: page 1 brings 10
					// doctors and a new adapter; page 2 adds 10 more to totalDoctorlist and the
					// same adapter then shows 20 rows.
					if (currentPage == 1) {
						listAdapters = new DoctorAdpaters(getActivity(),
								totalDoctorlist, R.layout.adapter_doctor);
					}
					listAdapters.bindData(totalDoctorlist);
					if (currentPage == 1) {
						doctorListView.setAdapter(listAdapters);
					}
					// An empty result after all pages swaps in the single "数据添加中！" placeholder
					// row.
					if (totalDoctorlist.size() < 1) {
						Utility.initNoDataSet(doctorListView, getActivity(),
								noDataList);
					}
					listAdapters.notifyDataSetChanged();
					// Advanced only after a successful parse, so the next load-more asks for the
					// following page. Example: after page 1, currentPage is 2.
					currentPage++;

				} catch (Exception e) {
					e.printStackTrace();
					Utility.initNoDataSet(doctorListView, context, noDataList);

				} finally {
					// Runs on success and on failure: refreshHide gets the last page's size to
					// settle the list's header and footer, and the loading dialog is closed.
					Common.refreshHide(doctorlist, doctorListView, loadFlag, 10);
					if (customDialog.isShowing()) {
						customDialog.dismiss();
					}

				}
			}
				break;
			case 2: {

			}
				break;
			default:
				Toast.makeText(context, "请求失败(" + msg.what + ")", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {

		// The area and department tabs return early. The sort tab and the top button fall through
		// to setListViewPos(0), which scrolls the list back to its first row.
		switch (v.getId()) {
		case R.id.area_layout:
			if (groupNameArray != null) {
				// Setting the flag just before the test means the popup is shown on every tap; the
				// dismiss listener clears the flag again.
				tabStateArr[0] = true;
				if (tabStateArr[0]) {
					Const.setTabState(context, areaImg, areaText,
							tabStateArr[0]);
					showPupupWindow();
				} else {
					mPopupWindow.dismiss();
				}
			}

			return;
		case R.id.wage_layout:
			// specialistArray starts as a zero-length array rather than null, so this passes even
			// before department data has arrived, and the popup then has no entries.
			if (specialistArray != null) {
				tabStateArr[1] = true;
				Const.setTabState(context, WageImg, wageText, tabStateArr[1]);
				if (tabStateArr[1]) {
					Const.setTabState(context, WageImg, wageText,
							tabStateArr[1]);
					showSpecWindow();
				} else {
					msPecWindow.dismiss();
				}
			}

			return;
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
		// Does nothing itself; it only reaches the scroll-to-top call below the switch.
		case R.id.top_btn:
			break;
		default:
			return;
		}
		setListViewPos(0);
	}

	/**
	 * 名称:listview定位方法 说明:listview定位到该位置
	 */
	private void setListViewPos(int pos) {
		// Platforms from this version on scroll smoothly; older ones jump straight to the row.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {

			doctorListView.smoothScrollToPosition(pos);
		} else {
			doctorListView.setSelection(pos);
		}
	}

	/**
	 * Builds the area popup once and reuses it afterwards. The item listeners are attached again
	 * on every call, and each district pick starts a fresh page-1 query.
	 */
	private void showPupupWindow() {
		if (mPopupWindow == null) {
			showPupWindow = LayoutInflater.from(getActivity()).inflate(
					R.layout.menu_bottom_layout, null);
			mPopupWindow = new PopupWindow(showPupWindow, screen_width,
					screen_height);
			Const.initViewPopuWindow(getActivity(), showPupWindow,
					mPopupWindow);
			groupListView = (ListView) showPupWindow
					.findViewById(R.id.listView1);
			childListView = (ListView) showPupWindow
					.findViewById(R.id.listView2);

			groupAdapter = new GroupAdapter(getActivity(), groupNameArray);
			groupListView.setAdapter(groupAdapter);// 一级的数据的adapter

			mPopupWindow
					.setOnDismissListener(new PopupWindow.OnDismissListener() {
						// Every way of closing the popup comes through here, so the tab highlight
						// is always reset.
						@Override
						public void onDismiss() {
							if (mPopupWindow.isShowing())
								mPopupWindow.dismiss();
							tabStateArr[0] = false;
							Const.setTabState(context, areaImg, areaText,
									tabStateArr[0]);
						}
					});

			mPopupWindow.setFocusable(true);
			// A background drawable together with setOutsideTouchable lets a tap outside the
			// window close it.
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			mPopupWindow.setBackgroundDrawable(dw);
			mPopupWindow.setOutsideTouchable(true);

			// A touch that reaches the popup's root view closes it; returning false lets the touch
			// carry on to other handlers.
			showPupWindow.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if (mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
					}
					return false;
				}
			});
		}
		groupListView.setOnItemClickListener(new MyItemClick());
		childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Relies on index from the last province click; picking a district without a
				// province first reads row 0.
				cityChilden = childNameArray[index][position];
				tabStateArr[0] = false;
				Const.setTabState(context, areaImg, areaText, tabStateArr[0]);
				mPopupWindow.dismiss();
				// Replaces the loading dialog so that mHandler dismisses the instance now showing.
				initProgress();
				currentPage = 1;
				if (totalDoctorlist.size() > 0)
					totalDoctorlist.clear();
				if (doctorlist.size() > 0)
					doctorlist.clear();
				// getDoctorListByCondition has to run before sendRequest, because it rewrites "全部"
				// and zero ids in the fields that sendRequest reads.
				getDoctorListByCondition();
				sendRequest();
				AnsynHttpRequest
						.requestByPost(
								context,
								"https://api.service.example/doctor/querydoctorbycityandprofession",
								callbackData, -256, map, false, false);
			}
		});

		Common.startAnimation(animation, mPopupWindow, showPupWindow,
				areaLayout);
	}

	// 获取选择条件
	private void showSpecWindow() {
		// Builds the department popup once, like the area popup. Choosing a first-level entry
		// queries at once and fills the second-level list; choosing a second-level entry narrows
		// itemid and queries again.
		if (msPecWindow == null) {
			showSpecWindow = LayoutInflater.from(getActivity()).inflate(
					R.layout.menu_specialist, null);
			msPecWindow = new PopupWindow(showSpecWindow, screen_width,
					screen_height);
			Const.initViewPopuWindow(getActivity(), showSpecWindow,
					msPecWindow);
			msPecWindow.setBackgroundDrawable(new BitmapDrawable());

			specialistView = (ListView) showSpecWindow
					.findViewById(R.id.specListView);
			specchildListView = (ListView) showSpecWindow
					.findViewById(R.id.specchildListView);

			adapter = new SpecialistAdapter(getActivity(), specialistArray);
			specialistView.setAdapter(adapter);// 一级的数据的adapter

			msPecWindow
					.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							if (msPecWindow.isShowing())
								msPecWindow.dismiss();
							tabStateArr[1] = false;
							Const.setTabState(context, WageImg, wageText,
									tabStateArr[1]);
						}
					});

			msPecWindow.setFocusable(true);
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			msPecWindow.setBackgroundDrawable(dw);
			msPecWindow.setOutsideTouchable(true);

			showSpecWindow.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if (msPecWindow.isShowing()) {
						msPecWindow.dismiss();
					}
					return false;
				}
			});

		}
		Common.startAnimation(animation, msPecWindow, showSpecWindow,
				wageLayout);

		specialistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Both lookups use the same position, which works because allItemHandler built
				// specialistArray and specId from one loop.
				specName = specialistArray[position];

				itemid = specId[position];
				adapter.setSelectedPosition(position);
				// "体检科" only closes the popup: no query is sent and no second-level list is
				// loaded.
				if (specName.equals("体检科")) {
					msPecWindow.dismiss();
				} else {

					if (specAdapter == null) {
						specAdapter = new SpecChildAdapter(getActivity());
						specchildListView.setAdapter(specAdapter);
					}

					// At the first level, professionId and itemid both carry the top-level id, and
					// itemid is then narrowed by a sub-item click.
					professionId = specId[position];

					specIndex = position;
					currentPage = 1;
					if (totalDoctorlist.size() > 0)
						totalDoctorlist.clear();
					if (doctorlist.size() > 0)
						doctorlist.clear();
					getDoctorListByCondition();
					sendRequest();
					AnsynHttpRequest
							.requestByPost(
									context,
									"https://api.service.example/doctor/querydoctorbycityandprofession",
									callbackData, -256, map, false, false);

					// Message 20 with the clicked position makes speclisthandler load that
					// category's sub-items. specAdapter exists by now, because it is created a few
					// lines earlier.
					Message msg = new Message();
					msg.what = 20;
					msg.arg1 = position;
					speclisthandler.sendMessage(msg);
				}
			}
		});

		specchildListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Uses specIndex from the last first-level click to find the row of sub-items.
				sepcChildren = specialistChildren[specIndex][position];

				itemid = specialistChildrenId[specIndex][position] + "";
				// The chosen sub-item id is also stored in preferences under "item_id".
				mPreferenceUitl.saveString("item_id", itemid);
				initProgress();
				tabStateArr[0] = false;
				Const.setTabState(context, areaImg, areaText, tabStateArr[0]);
				msPecWindow.dismiss();
				currentPage = 1;
				if (totalDoctorlist.size() > 0)
					totalDoctorlist.clear();
				getDoctorListByCondition();
				sendRequest();
				AnsynHttpRequest
						.requestByPost(
								context,
								"https://api.service.example/doctor/querydoctorbycityandprofession",
								callbackData, -256, map, false, false);

			}
		});
	}

	/**
	 * Normalises the filter fields before they are packed. A "0" id clears both ids. A "全部"
	 * sub-item under one of four named departments sets both ids to that department's fixed value;
	 * for example "牙科" with "全部" gives "2". A "全部" district becomes empty so the whole city is
	 * queried.
	 */
	private void getDoctorListByCondition() {
		doctorListView.hideFooterDataViews();
		if ("0".equals(professionId) || "0".equals(itemid)) {
			professionId = "";
			itemid = "";
		}
		// sepcChildren keeps the last sub-item clicked until another sub-item is chosen, so these
		// checks can also match after only a first-level click.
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
		// "全部" clears cityChilden, so the whole city is queried instead of a district.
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
		// Covers any other city, so a "全部" district is always cleared whichever city is selected.
		if ("全部".equals(cityChilden)) {
			cityChilden = "";
		}
	}

	// 二级分类
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 20:
				childAdapter.setChildData(childNameArray[msg.arg1]);
				childAdapter.notifyDataSetChanged();
				groupAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		};
	};

	// 三级分类
	Handler speclisthandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 20:
				specAdapter.setChildData(specialistChildren[msg.arg1]);
				specAdapter.notifyDataSetChanged();

				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		};
	};

	// 一级分类点击
	class MyItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			groupAdapter.setSelectedPosition(position);

			if (childAdapter == null) {
				childAdapter = new ChildAdapter(getActivity());
				childListView.setAdapter(childAdapter);
			}
			index = position;

			city = groupNameArray[position];
			if (totalDoctorlist.size() > 0)
				totalDoctorlist.clear();
			if (doctorlist.size() > 0)
				doctorlist.clear();
			currentPage = 1;
			cityChilden = "";
			sendRequest();
			AnsynHttpRequest.requestByPost(context,
					"https://api.service.example/doctor/querydoctorbycityandprofession",
					callbackData, -256, map, false, false);
			Message msg = new Message();
			msg.what = 20;
			msg.arg1 = position;
			handler.sendMessage(msg);

		}
	}

	/**
	 * Builds the sort popup once, at one third of the screen's width, and attaches the item
	 * listener again on every call.
	 */
	private void showSortPupupWindow() {
		if (mYKSortWindow == null) {
			showSortWindow = LayoutInflater.from(getActivity()).inflate(
					R.layout.menu_yk_sort_buttom, null);
			mYKSortWindow = new PopupWindow(showSortWindow, screen_width,
					screen_height);
			Const.initViewPopuWindow(getActivity(), showSortWindow,
					mYKSortWindow);
			mYKSortWindow.setBackgroundDrawable(new BitmapDrawable());

			ykSortListView = (ListView) showSortWindow
					.findViewById(R.id.yk_sort_bottom_ListView);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					screen_width / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
			ykSortListView.setLayoutParams(params); // 初始化pop大小

			sortAdapter = new YKSortAdapter(getActivity(), sortName);
			ykSortListView.setAdapter(sortAdapter);// 一级的数据的adapter

			mYKSortWindow
					.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							if (mYKSortWindow.isShowing())
								mYKSortWindow.dismiss();
							tabStateArr[2] = false;
							Const.setTabState(context, sortImg, sortText,
									tabStateArr[2]);
						}
					});

			mYKSortWindow.setFocusable(true);
			mYKSortWindow.setOutsideTouchable(true);

			showSortWindow.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if (mYKSortWindow.isShowing()) {
						mYKSortWindow.dismiss();
					}
					return false;
				}
			});

		}

		ykSortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			/**
			 * 选中后的动作
			 */
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// notifyDataSetInvalidated makes the list rebuild its rows, so the new selected
				// position is redrawn.
				sortAdapter.setSelectedPosition(position);
				sortAdapter.notifyDataSetInvalidated();

				tabStateArr[2] = false;
				Const.setTabState(context, sortImg, sortText, tabStateArr[2]);
				mYKSortWindow.dismiss();
				currentPage = 1;
				if (totalDoctorlist.size() > 0)
					totalDoctorlist.clear();
				if (doctorlist.size() > 0)
					doctorlist.clear();
				// orderby is passed to the server as the sort order; 按默认 clears it.
				if ("按默认".equals(sortName[position])) {
					orderby = "";
				}
				if ("按评分".equals(sortName[position])) {
					orderby = "score desc";// 评分
				}
				if ("按职称".equals(sortName[position])) {
					orderby = "profession_title desc";// 职称
				}

				getDoctorListByCondition();
				sendRequest();
				AnsynHttpRequest
						.requestByPost(
								context,
								"https://api.service.example/doctor/querydoctorbycityandprofession",
								callbackData, -256, map, false, false);
			}

		});

		/** 设置动画 */
		Common.startAnimation(animation, mYKSortWindow, showSortWindow,
				sortLayout);
	}

	/**
	 * Always shows a new dialog instance, after closing any that is still showing, so the instance
	 * mHandler dismisses is the current one.
	 */
	private void initProgress() {
		if (customDialog.isShowing()) {
			customDialog.dismiss();
		}
		customDialog = new MyDialog(getActivity(), R.layout.view_dialog_layout,
				R.style.DialogTheme);
		customDialog.show();
	}

	/**
	 * Asks for page 1 again; because loadFlag is "down", mHandler empties totalDoctorlist before
	 * adding the reply, so rows are not duplicated.
	 */
	@Override
	public void onDownPullRefresh() {
		loadFlag = "down";
		currentPage = 1;
		sendRequest();
		AnsynHttpRequest.requestByPost(context,
				"https://api.service.example/doctor/querydoctorbycityandprofession",
				callbackData, -256, map, false, false);
	}

	@Override
	public void onLoadingMore() {
		loadFlag = "load";
		// Only asks for more once at least one full page of 10 is loaded. The page number was
		// already advanced by the last success; for example, with 10 rows currentPage is 2 and
		// page 2 is requested.
		if (totalDoctorlist.size() >= 10) {
			doctorListView.hideFooterDataViews();
			sendRequest();
			AnsynHttpRequest.requestByPost(context,
					"https://api.service.example/doctor/querydoctorbycityandprofession",
					callbackData, -256, map, false, false);
		}
	}

	/**
	 * Opens the detail screen for the tapped doctor, stores its name, id and the current filter in
	 * preferences, and passes the Doctors object in the intent's extras.
	 */
	class DoctorItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// RefreshListView's static flag can block item clicks; nothing happens while it is
			// false.
			if (RefreshListView.isClick) {

				// Position 0 is never treated as a doctor, so rows are shifted by one. Example:
				// position 3 opens totalDoctorlist.get(2), and a position past the list size is
				// ignored.
				if (!(position == 0 ? true : false) && position <= totalDoctorlist.size() && isOK) {

					mPreferenceUitl = PreferenceUitl
							.getInstance(getActivity());
					mPreferenceUitl.saveString("itemId", itemId + "");
					mPreferenceUitl.saveString("zkid", professionId);
					mPreferenceUitl.saveInt("doctor_flag", 1);

					Doctors doctorInfo = totalDoctorlist.get(position - 1);
					mPreferenceUitl.saveString("doctor_name",
							doctorInfo.getDoctorname());
					mPreferenceUitl.saveInt("doctorId", doctorInfo.getId());
					Intent intent = new Intent(getActivity(),
							DoctorItemInfoActivity.class);

					intent.putExtra("doctorId_flag", 1);
					Bundle bundle = new Bundle();
					bundle.putSerializable("doctor", doctorInfo);
					bundle.putInt("doctor_flag", 1);
					intent.putExtras(bundle);
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.push_left_in, R.anim.push_left_out);
					// Blocks further taps from opening another detail screen until isOK is set
					// back to true.
					isOK = false;
				}
			}
		}

	}
}
