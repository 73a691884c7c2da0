/*
 * Shows a paged list of set meals from a remote service. Four tab popups set the query's set meal
 * type, city and area, sort order and audience. Startup runs in a chain: city data comes from
 * FirstModel, the cache or the network through ctiyHandler, then set meal types load through
 * handlers, and a successful type load calls initView, which wires the tabs and requests page 1.
 * Each filter pick updates the shared query fields, clears the accumulated list, resets
 * currentPage to 1 and calls getSetMealList. setMealBack appends each page and advances
 * currentPage so pull-up loading can continue.
 */
package com.fenmebex.kangxulaile.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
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

import com.squareup.okhttp.Request;
import com.fenmebex.adapter.ChildAdapter;
import com.fenmebex.adapter.FilterAdapter;
import com.fenmebex.adapter.GroupAdapter;
import com.fenmebex.adapter.SetMealAdapter;
import com.fenmebex.adapter.YKSortAdapter;
import com.fenmebex.adapter.YKSubjectAdapter;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.CityBean;
import com.fenmebex.kangxulaile.bean.SetMealBean;
import com.fenmebex.kangxulaile.bean.SetMealType;
import com.fenmebex.kangxulaile.constants.Common;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.model.FirstModel;
import com.fenmebex.kangxulaile.model.SetMealModel;
import com.fenmebex.util.ACache;
import com.fenmebex.util.HttpsRequestMethod;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.okhttp.OkHttpClientManager;
import com.fenmebex.view.MyDialog;
import com.fenmebex.view.xlistview.OnRefreshListener;
import com.fenmebex.view.xlistview.RefreshListView;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenmebex.volley.toolbox.CharsetRequstString;
import com.fenmebex.volley.toolbox.Volleys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the four tab layouts and the back-to-top button, and as the
 * refresh listener for the list's pull-down and load-more gestures.
 */
public class SetMealFragment extends Fragment implements View.OnClickListener, OnRefreshListener{
	
	/**
	 * Names of the cities, rebuilt by ctiyHandler from cityList; being static, it outlives this
	 * instance.
	 */
	public static List<String> listCtiy;
	public static int index_state = -1;
	/**
	 * Replaced by ctiyHandler whenever a city reply is parsed; on an "error" reply the previous
	 * contents stay.
	 */
	public static List<CityBean> cityList = new ArrayList<CityBean>();
	/**
	 * Gate on row clicks: SetMealItemClick sets it false after opening the detail screen, so later
	 * taps are ignored until other code sets it true again.
	 */
	public static boolean isOK = true;
	/**
	 * Every popup is created with these screen dimensions, read from Utility when the class is
	 * initialized.
	 */
	public static int screen_width  = Utility.sWidth;
	public static int screen_height = Utility.height;
	private LinearLayout areaLayout, wageLayout, classLayout, filterLayout;
	private TextView areaText, wageText, classText, filterText;
	private ImageView areaImg, wageImg, classImg, filterImg;
	private RefreshListView setMealListView;
	View showPupWindow = null;// 城市区域弹出窗
	View showYKWindow = null;// 套餐类型弹出窗
	View showSortWindow = null;// 排序弹出窗
	View showFilterWindow = null;// 适用人群弹出窗
	private PreferenceUitl mPreferenceUitl = null;
	/**
	 * The sort popup's item listener matches these exact strings to choose order, so a label
	 * changed here without changing its branch leaves order untouched.
	 */
	String[] sortName = { "默认排序", "价格升序", "预约人数", "折扣降序" };// 排序名称
	ListView groupListView = null;// 城市listView
	ListView childListView = null;// 区域listView
	ListView ykItemListView = null;// 套餐类型listView
	ListView ykSortListView = null;// 排序listView
	ListView filterListView = null;// 适用人群listView
	GroupAdapter groupAdapter = null;// 城市适配器
	ChildAdapter childAdapter = null;// 区域适配器
	YKSubjectAdapter subjectAdapter = null;// 套餐类型适配器
	YKSortAdapter adapter = null;// 排序适配器
	FilterAdapter filterAdpater = null;// 适用人群适配器
	PopupWindow mPopupWindow = null;// 弹窗形式
	PopupWindow mYKWindow = null;// 弹窗形式
	PopupWindow mYKSortWindow = null;// 弹窗形式
	PopupWindow mFilterWindow = null;// 弹窗形式
	private View view;
	private Context context;
	/**
	 * setMealList holds only the latest page returned, while totalsetMealList accumulates all
	 * pages and is what setMealAdapter shows.
	 */
	private List<SetMealBean> setMealList = new ArrayList<SetMealBean>();
	private List<SetMealBean> totalsetMealList = new ArrayList<SetMealBean>();
	private SetMealAdapter setMealAdapter = null;
	/**
	 * Parallel arrays built by handlers: index 0 is "全部套餐" with id "0", followed by one entry per
	 * type in reply order.
	 */
	String[] msubname = null;
	String[] msubnameId = null;
	/**
	 * The chosen label is sent as-is as the specialty filter.
	 */
	String[] filter = { "通用", "男", "女" };// 名称
	/**
	 * Query filters shared by all popups and sent by getSetMealList; an empty string sends no
	 * filter for that field.
	 */
	private String city = "", area = "", order = "", professionId = "";

	/**
	 * Page number sent with the next request; each new filter and each pull-down reset it to 1,
	 * and each successful response increments it.
	 */
	private int currentPage = 1;
	/**
	 * Open flags, one per tab: 0 type, 1 city and area, 2 sort, 3 filter. Each popup's dismiss
	 * listener sets its flag back to false and restores the tab's look.
	 */
	private boolean[] tabStateArr = new boolean[4];
	private String itemId = "";
	private String specialty = "";// 适用人群:【通用、男、女】
	private List<SetMealType> typeList = new ArrayList<SetMealType>();
	private List<String> typeId = new ArrayList<String>();
	private List<String> typeName = new ArrayList<String>();
	/**
	 * Only a placeholder: initData overwrites it with FirstModel.citys, and ctiyHandler with names
	 * taken from cityList.
	 */
	String[] groupNameArray = new String[SetMealFragment.cityList.size()];
	/**
	 * Row i holds the area names of city groupNameArray[i], so both arrays must keep the same city
	 * order.
	 */
	String[][] childNameArray = null;
	/**
	 * The single message that Utility.initNoDataSet shows when the list is empty.
	 */
	private List<String> noDataList = new ArrayList<String>();
	private Map<String, String> map = new HashMap<String, String>();
	/**
	 * loadFlag "down" makes setMealBack replace the list instead of appending to it; "load"
	 * appends.
	 */
	private String jsoncontent, loadFlag = "", item_name;
	public static int width;
	public static Button toTopBtn;
	TranslateAnimation animation;
	private RequestQueue requestQueue;
	/**
	 * Raw replies cached in ACache under "allCitys" and "allSetMeal"; a non-empty cached text
	 * skips the network request.
	 */
	private String allCity, allSetMeal;
	private ACache mCache;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// Stops the Volley queue's dispatchers so pending city or type requests are not processed
		// once the fragment is destroyed.
		if (requestQueue != null) {
			requestQueue.stop();
		}
		super.onDestroy();
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The fragment may rebuild its view while keeping this instance. The cached view is reused
        // and detached from its old parent first, because a View can have only one parent;
        // initData runs only on the first inflate.
        if(view != null){
            ViewGroup parent = (ViewGroup) view.getParent();
            if(parent!=null)
                parent.removeView(view);
        }else{
            view = inflater.inflate(R.layout.activity_set_meal, container, false);
            initData();
        }
        return view;
    }
	
	/**
	 * 初始化 页面控件
	 */
	private void initData() {
		context = getActivity();
		requestQueue = Volleys.newRequestQueue(getActivity().getApplicationContext());
		// Records this class's simple name in Const.TOP_FlAG.
		Const.TOP_FlAG = this.getClass().getSimpleName();
		setMealModel = SetMealModel.getInstance(getActivity());
		currentPage = 1;
		noDataList.add("数据添加中！");
		mCache = ACache.get(getActivity());
		allCity = mCache.getAsString("allCitys");
		allSetMeal = mCache.getAsString("allSetMeal");
		// These are null unless FirstModel already holds them; null sends initData down the
		// city-loading branch below.
		groupNameArray = FirstModel.citys;
		childNameArray = FirstModel.area;
		setMealListView = (RefreshListView) view.findViewById(R.id.set_meal_listView);
		setMealListView.setOnRefreshListener(this);
		areaLayout = (LinearLayout) view.findViewById(R.id.yk_area_layout);
		wageLayout = (LinearLayout) view.findViewById(R.id.yk_wage_layout);
		classLayout = (LinearLayout) view.findViewById(R.id.yk_class_layout);
		filterLayout = (LinearLayout) view.findViewById(R.id.set_meal_filter_layout);
		areaImg = (ImageView) view.findViewById(R.id.yk_area_img);
		wageImg = (ImageView) view.findViewById(R.id.yk_wage_img);
		classImg = (ImageView) view.findViewById(R.id.yk_class_img);
		filterImg = (ImageView) view.findViewById(R.id.set_meal_filter_img);
		filterText = (TextView) view.findViewById(R.id.set_meal_filter_textView);
		areaText = (TextView) view.findViewById(R.id.yk_area_textView);
		wageText = (TextView) view.findViewById(R.id.yk_wage_textView);
		classText = (TextView) view.findViewById(R.id.yk_class_textView);
		toTopBtn = (Button) view.findViewById(R.id.top_btn);
		// The adapter starts on the totalsetMealList object; setMealBack binds it again after
		// every page.
		setMealAdapter = new SetMealAdapter(getActivity(), totalsetMealList, R.layout.adapter__set_meal);
		// With no network nothing loads and initView never runs, so the tabs get no click
		// listeners.
		if(!Utility.isNetworkAvailable(getActivity())){
            ToastUtil.makeText(getActivity(), "您现在网络不佳，请确认是否联网!");
        }else{
        	// Without the city arrays, cities are loaded first; the set meal types are loaded
        	// after them, and their handler calls initView.
        	if(groupNameArray==null || childNameArray==null){
        		if(allCity!=null && !"".equals(allCity)){
        			Message message = ctiyHandler.obtainMessage();
    				message.obj = allCity;
    				ctiyHandler.sendMessage(message);
        		}else{
        			getAllCity();
        		}
        	}else{
        		getSetMealType();
        	}
        }
	}

	private void getSetMealType() {
		// Cached text goes through handlers exactly like a network reply, so both paths share the
		// same parsing.
		if(allSetMeal!=null && !"".equals(allSetMeal)){
			Message message = handlers.obtainMessage();
			message.obj = allSetMeal;
			handlers.sendMessage(message);
		}else{
			getAllSetMeal();
		}
	}
	
	private void initView() {
		// professionId comes from the stored "zkid"; a value of "0" is later cleared by
		// getDoctorListByCondition so no profession filter is sent.
		mPreferenceUitl = PreferenceUitl.getInstance(getActivity());
		item_name = mPreferenceUitl.getString("items_name", "");
		professionId = mPreferenceUitl.getString("zkid", "");
		mPreferenceUitl.saveString("subject_back", item_name);
		// Loading dialog, shown while the first page is requested and dismissed by setMealBack.
		customDialog = new MyDialog(getActivity(), R.layout.view_dialog_layout, R.style.DialogTheme);
		// The starting city filter is taken from HomeFragment.current_city.
		city = HomeFragment.current_city;
		areaLayout.setOnClickListener(this);
		wageLayout.setOnClickListener(this);
		classLayout.setOnClickListener(this);
		filterLayout.setOnClickListener(this);
		toTopBtn.setOnClickListener(this);
		// getLocationOnScreen fills the first two slots with x and y. The shared animation slides
		// popup content vertically from 700 pixels above to the tab row's screen y over 200 ms.
		int[] location = new int[3];
		areaLayout.getLocationOnScreen(location);
		animation = new TranslateAnimation(0, 0,-700,location[1]);
        animation.setDuration(200);
        if(!Utility.isNetworkAvailable(getActivity())){
            ToastUtil.makeText(getActivity(), "您现在网络不佳，请确认是否联网!");
        }else{
        	// If the list already holds data, the adapter is rebound instead of fetching page 1
        	// again.
        	if(totalsetMealList.size()>0){
        		setMealListView.setAdapter(setMealAdapter);
        	}else{
        		customDialog.show();
            	getSetMealList();
        	}
        }
		// Set after the network check, so rows stay clickable even when offline.
		setMealListView.setOnItemClickListener(new SetMealItemClick());
	}

	private void getAllCity() {
		// POSTs to the city endpoint, and CharsetRequstString delivers the body as a string.
		CharsetRequstString stringRequest = new CharsetRequstString(Method.POST, "https://api.service.example/queryallcitylist",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// A reply that parses into cities is cached under "allCitys" so later
						// starts skip the network. On failure "error" is posted, so the set meal
						// types still load.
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
						Message message = ctiyHandler.obtainMessage();
						message.obj = "error";
						ctiyHandler.sendMessage(message);
					}
				}) {

		};
		// Allows Volley to keep this response in its own cache.
		stringRequest.setShouldCache(true);
		requestQueue.add(stringRequest);

	}
	
	private void getAllSetMeal() {
		CharsetRequstString stringRequest = new CharsetRequstString(Method.POST, "https://api.service.example/product/packagetype",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// The reply is cached as-is, without the parse check the city reply gets.
						mCache.put("allSetMeal", response);
						Message message = ctiyHandler.obtainMessage();
						message.obj = response;
						handlers.sendMessage(message);
					 
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Message message = handlers.obtainMessage();
						message.obj = "error";
						handlers.sendMessage(message);
					}
				}) {

		};
		requestQueue.add(stringRequest);
	}

	private void getSetMealList(){
		// Built fresh on every call; this local map shadows the field. Example: page 2 with no
		// filters sends city, area, professionId, itemId, order and specialty as "", pageRows "10"
		// and currentPage "2".
		Map<String, String> map = new HashMap<String, String>();
		map.put("city", city);
		map.put("area", area);
		map.put("professionId", professionId);
		map.put("itemId", itemId);
		map.put("order", order);
		map.put("pageRows", "10");
		map.put("specialty", specialty);
		map.put("currentPage", currentPage + "");
		// The reply is delivered to setMealBack, which appends it or, after a pull-down, replaces
		// the list.
		OkHttpClientManager.postAsync("https://api.service.example/product/query", setMealBack, map);
	}
	
	/** 选择某城市的“全部”区域时，只按城市查询 */
	private void getDoctorListByCondition() {
		// "0" stands for no profession filter here, so it is sent as empty.
		if ("0".equals(professionId)) {
			professionId = "";
		}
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
		// This check covers every city: an area of "全部" always becomes empty, so the query filters
		// by city alone.
		if ("全部".equals(area)) {
			area = "";
		}

	}
	
	
	@Override
	public void onClick(View v) {
		// Each tab opens its popup only once that popup's data exists; a pick inside the popup
		// closes it again.
		switch (v.getId()) {
		case R.id.top_btn:
			setListViewPos(0);
			break;
		// 套餐类型:弹出Bottom布局
		case R.id.yk_area_layout:
			// The flip is overridden to true whenever msubname exists, so a click always opens the
			// type popup. Before handlers has filled msubname, the click does nothing.
			tabStateArr[0] = !tabStateArr[0];
			if(msubname != null){
				tabStateArr[0] = true;
			}else{
				return;
			}
			if(tabStateArr[0]){
				Const.setTabState(context, areaImg, areaText, tabStateArr[0]);
				showSubjectPupupWindow();
			}else{
				mYKWindow.dismiss();
			}
			break;
		case R.id.yk_wage_layout:
			tabStateArr[1] = !tabStateArr[1] ? true : false;
			// Same rule for the city and area popup, gated on groupNameArray.
			if(groupNameArray != null){
				tabStateArr[1] = true;
			}else{
				return;
			}
			if(tabStateArr[1]){
				Const.setTabState(context, wageImg, wageText, tabStateArr[1]);
				showPupupWindow();
			}else{
				mPopupWindow.dismiss();
			}
			
			break;
		// 排序:弹出Bottom布局
		case R.id.yk_class_layout:
			tabStateArr[2] = !tabStateArr[2] ? true : false;
			// sortName and filter are set when the field is created, so these two tabs always
			// open.
			if(sortName != null){
				tabStateArr[2] = true;
			}else{
				return;
			}
			
			if(tabStateArr[2]){
				Const.setTabState(context, classImg, classText, tabStateArr[2]);
				showSortPupupWindow();
			}else{
				mYKSortWindow.dismiss();
			}
			break;
		case R.id.set_meal_filter_layout:
			tabStateArr[3] = !tabStateArr[3] ? true : false;
			if(filter != null){
				tabStateArr[3] = true;
			}else{
				return;
			}
			
			if(tabStateArr[3]){
				Const.setTabState(context, filterImg, filterText, tabStateArr[3]);
				showFilterPupupWindow();
			}else{
				mFilterWindow.dismiss();
			}
			
			break;
		}
		
	}
	
	private void setListViewPos(int pos) {
		// smoothScrollToPosition is used from API level 5 on; older releases jump straight to the
		// row.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ECLAIR) { 
			setMealListView.smoothScrollToPosition(pos);
		}else{ 
			setMealListView.setSelection(pos);
		}
	}

	@Override
	public void onDownPullRefresh() {
		// Goes back to page 1, and setMealBack sees "down" and replaces the accumulated list.
		loadFlag = "down";
		currentPage = 1;
		getSetMealList();
	}

	@Override
	public void onLoadingMore() {
		loadFlag = "load";
		// A next page is requested only once at least one full page of 10 is held. Example: a
		// first page of 7 items means no further request.
		if(totalsetMealList.size()>=10){
			setMealListView.hideFooterDataViews();
			getSetMealList();
		}
	}

	/** 适用人群条件 */
	private void showFilterPupupWindow() {
		// The popup and its adapter are built once and reused, but the item listener is set again
		// on each opening.
		if (mFilterWindow == null) {
			showFilterWindow = LayoutInflater.from(getActivity()).inflate(R.layout.menu_filter_bottom, null);// 找到Bottom布局
			mFilterWindow = new PopupWindow(showFilterWindow, screen_width, screen_height);
			Const.initViewPopuWindow(context, showFilterWindow, mFilterWindow);
			filterListView = (ListView) showFilterWindow.findViewById(R.id.filter_bottom_ListView);
			filterAdpater = new FilterAdapter(getActivity(), filter);// 名称
			filterListView.setAdapter(filterAdpater);
			// Clears the tab flag and restores the tab's look however the popup was closed.
			mFilterWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					if (mFilterWindow.isShowing()) {
						mFilterWindow.dismiss();
					}
					tabStateArr[3] = false;
					Const.setTabState(context, filterImg, filterText, tabStateArr[3]);
				}
			});
			mFilterWindow.setFocusable(true);
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			mFilterWindow.setBackgroundDrawable(dw);
			mFilterWindow.setOutsideTouchable(true);
			// Any touch on the popup's root view closes it; returning false lets the event keep
			// propagating.
			showFilterWindow.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (mFilterWindow.isShowing()) {
						mFilterWindow.dismiss();
					}
					return false;
				}
			});
		}
		filterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
						filterText.setText(filter[position]);
						filterAdpater.setSelectedPosition(position);
						filterAdpater.notifyDataSetInvalidated();
						tabStateArr[3] = false;
						Const.setTabState(context, filterImg, filterText, tabStateArr[3]);
						mFilterWindow.dismiss();
						if (totalsetMealList.size() > 0) {
							totalsetMealList.clear();
						}
						if (setMealList.size() > 0) {
							setMealList.clear();
						}
						// specialty takes the label itself; for example, picking "男" sends
						// specialty "男".
						if (filter[position].equals("通用")) {
							specialty = "通用";
						} else if (filter[position].equals("男")) {
							specialty = "男";
						} else if (filter[position].equals("女")) {
							specialty = "女";
						}
						setMealListView.hideFooterDataViews();
						// Normalizes city, area and profession, then restarts from page 1 with the
						// new audience filter.
						getDoctorListByCondition();
						currentPage = 1;
						getSetMealList();
					}
				});
		Common.startAnimation(animation, mFilterWindow, showFilterWindow, areaLayout);
	}

	
	/** 套餐类型条件 */
	private void showSubjectPupupWindow() {
		if (mYKWindow == null) {
			showYKWindow = LayoutInflater.from(getActivity()).inflate(R.layout.menu_yk_subject_buttom, null);// 找到Bottom布局
			mYKWindow = new PopupWindow(showYKWindow, screen_width, screen_height);
			Const.initViewPopuWindow(context, showYKWindow, mYKWindow);
			mYKWindow.setBackgroundDrawable(new BitmapDrawable());
			ykItemListView = (ListView) showYKWindow.findViewById(R.id.yk_subject_bottom_ListView);
			// The adapter receives msubname as it stands at the popup's first opening.
			subjectAdapter = new YKSubjectAdapter(getActivity(), msubname);// 项目大类
			ykItemListView.setAdapter(subjectAdapter);
			mYKWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					if (mYKWindow.isShowing()) {
						mYKWindow.dismiss();
					}
					tabStateArr[0] = false;
					Const.setTabState(context, areaImg, areaText, tabStateArr[0]);
				}
			});
			mYKWindow.setFocusable(true);
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			mYKWindow.setBackgroundDrawable(dw);
			mYKWindow.setOutsideTouchable(true);
			showYKWindow.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (mYKWindow.isShowing()) {
						mYKWindow.dismiss();
					}
					return false;
				}
			});
		}
		ykItemListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// msubname and msubnameId are parallel, so the same position yields both
						// the type's id and its label.
						itemId = msubnameId[position];
						areaText.setText(msubname[position]);
						subjectAdapter.setSelectedPosition(position);
						subjectAdapter.notifyDataSetInvalidated();
						tabStateArr[0] = false;
						Const.setTabState(context, areaImg, areaText, tabStateArr[0]);
						mYKWindow.dismiss();
						currentPage = 1;
						if(totalsetMealList.size()>0){
							totalsetMealList.clear();
						}
						if(setMealList.size()>0){
	        				setMealList.clear();
	        			}
						// "全部套餐" sits at index 0 with id "0"; clearing itemId means no type filter
						// is sent.
						if(msubname[position].equals("全部套餐")){
            				itemId = "";
            			}
						setMealListView.hideFooterDataViews();
						getDoctorListByCondition();
						getSetMealList();
					}
				});
		Common.startAnimation(animation, mYKWindow, showYKWindow, areaLayout);
	}
	
	/** 排序条件 */
	private void showSortPupupWindow() {
		if (mYKSortWindow == null) {
			showSortWindow = LayoutInflater.from(getActivity()).inflate(R.layout.menu_yk_sort_buttom, null);// 找到Bottom布局
			mYKSortWindow = new PopupWindow(showSortWindow, screen_width, screen_height);
			Const.initViewPopuWindow(context, showSortWindow, mYKSortWindow);
			mYKSortWindow.setBackgroundDrawable(new BitmapDrawable());
			ykSortListView = (ListView) showSortWindow.findViewById(R.id.yk_sort_bottom_ListView);
			adapter = new YKSortAdapter(getActivity(), sortName);
			ykSortListView.setAdapter(adapter);
			mYKSortWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					if (mYKSortWindow.isShowing()) {
						mYKSortWindow.dismiss();
					}
					tabStateArr[2] = false;
					Const.setTabState(context, classImg, classText, tabStateArr[2]);
				}
			});
			mYKSortWindow.setFocusable(true);
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			mYKSortWindow.setBackgroundDrawable(dw);
			mYKSortWindow.setOutsideTouchable(true);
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
		ykSortListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// Each label maps to a sort expression sent as order, and "默认排序" sends
						// none. Example: "价格升序" gives "prefer_price asc".
						if ("默认排序".equals(sortName[position])) {
							order = "";
						} else if ("价格升序".equals(sortName[position])) {
							order = "prefer_price asc";
						} else if ("预约人数".equals(sortName[position])) {
							order = "sales desc";
						}else if ("折扣降序".equals(sortName[position])) {
							order = "discount  desc";
						}
						classText.setText(sortName[position]);
						adapter.setSelectedPosition(position);
						adapter.notifyDataSetInvalidated();
						tabStateArr[2] = false;
						Const.setTabState(context, classImg, classText, tabStateArr[2]);
						mYKSortWindow.dismiss();
						// City "缺省" or area "全部城市" clears both fields, so the query spans every
						// city.
						if ("缺省".equals(city) || "全部城市".equals(area)) {
							city = "";
							area = "";
						}
						if (totalsetMealList.size() > 0) {
							// Only the accumulated list is cleared here; setMealList keeps the old
							// page until the next response replaces it.
							totalsetMealList.removeAll(totalsetMealList);
						}
						setMealListView.hideFooterDataViews();
						getDoctorListByCondition();
						currentPage = 1;
						getSetMealList();
					}
				});
		// The sort popup animates against classLayout; the other popups use areaLayout or
		// wageLayout.
		Common.startAnimation(animation, mYKSortWindow, showSortWindow, classLayout);
	}
	
	
	/**
	 * Receives the set meal type reply, from the cache or from getAllSetMeal, and on success
	 * starts initView.
	 */
	@SuppressLint("HandlerLeak")
	Handler handlers = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// An "error" reply skips parsing, so typeList keeps whatever it held before.
			String result = (String) msg.obj ;
			try {
				if(!result.equals("error")){
					typeList = setMealModel.getSetMealList(result);
					// Entries are appended to typeId and typeName on every run. Example: a reply
					// with 3 types yields msubname of length 4.
					typeId.add("0");
					typeName.add("全部套餐");
					for (SetMealType setMealType : typeList) {
						typeId.add(setMealType.getId() + "");
						typeName.add(setMealType.getTypename());
					}
					msubname = new String[typeName.size()];
					msubnameId = new String[typeId.size()];
					msubname = typeName.toArray(msubname);
					msubnameId = typeId.toArray(msubnameId);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// An empty type list, from a failure or a reply with no types, shows a busy toast and
			// skips initView, so the tabs are never wired.
			if(typeList.size()==0){
				ToastUtil.makeText(getActivity(), "系统繁忙，请稍后重试!");
			}else{
				initView();
			}

		}
	};

	/**
	 * Parses the city reply, rebuilds the name arrays and then loads the types, even after
	 * "error", using the previous cityList.
	 */
	private Handler ctiyHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			try {
				String result = (String) msg.obj ;
				if(!result.equals("error")){
					cityList = setMealModel.getCityList(result);
				}
				customDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			listCtiy = new ArrayList<String>();
			for (CityBean cityBean : cityList) {
				listCtiy.add(cityBean.getCityName());
			}
			// Example: two cities with 3 and 5 areas give childNameArray rows of length 3 and 5.
			childNameArray = new String[cityList.size()][];
			for (int i = 0; i < cityList.size(); i++) {
				childNameArray[i] = new String[cityList.get(i).getCityList().size()];
				for (int j = 0; j < cityList.get(i).getCityList().size(); j++) {
					childNameArray[i][j] = cityList.get(i).getCityList().get(j).getCityName();
				}
			}
			// toArray fills a new array sized to the city list.
			groupNameArray = listCtiy.toArray(new String[listCtiy.size()]);
			// Types load only after the city arrays are set, so initView and the city popup see
			// both.
			getSetMealType();
		};
	};
	
	@SuppressLint("HandlerLeak")
	Handler handleres = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 20:
				// arg1 indexes childNameArray in the same row order as groupNameArray.
				childAdapter.setChildData(childNameArray[msg.arg1]);// 子菜单列表数据
				childAdapter.notifyDataSetChanged();
				groupAdapter.notifyDataSetChanged();
				break;
			}
		}

	};
	
	
	
	class SetMealItemClick implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			// Row positions are offset by one from totalsetMealList: position 1 maps to index 0.
			// With 3 items, position 3 reads index 2, and larger positions are ignored.
			if(RefreshListView.isClick && isOK && position <= totalsetMealList.size()){
				Intent intent = new Intent(getActivity(), PhysicalInfoActivity.class);
				mPreferenceUitl.saveString("setMealOldPrice", totalsetMealList.get(position-1).getStandPrice()+"");
				mPreferenceUitl.saveString("setMealNewPrice", totalsetMealList.get(position-1).getPreferPrice()+"");
				mPreferenceUitl.saveString("setMealId", totalsetMealList.get(position-1).getId()+"");
				mPreferenceUitl.saveString("hosptial_name", totalsetMealList.get(position-1).getHospitalname());
				mPreferenceUitl.saveString("item_price", totalsetMealList.get(position-1).getPreferPrice()+"");
				mPreferenceUitl.saveString("setMealIntroduction", totalsetMealList.get(position-1).getIntroduction());
				intent.putExtra("setMealName", totalsetMealList.get(position-1).getTitle());
				intent.putExtra("specialty", totalsetMealList.get(position-1).getSpecialty());
				mPreferenceUitl.saveString("setMealNotice", totalsetMealList.get(position-1).getNotice());
				mPreferenceUitl.saveString("projectId", totalsetMealList.get(position-1).getId()+"");
				mPreferenceUitl.saveString("item_name", totalsetMealList.get(position-1).getTitle());
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				// Blocks further row clicks until isOK is set true again.
				isOK = false;
			}
		}
		
	}
	
	/**
	 * Fetches the types through the blocking HttpsRequestMethod call and builds the same arrays as
	 * handlers. It posts a message to handlers on success and on failure alike.
	 */
	class SetMealThread implements Runnable{

		@Override
		public void run() {
			try {
				jsoncontent = HttpsRequestMethod.getSetMealTypeList();
				typeList = setMealModel.getSetMealList(jsoncontent);
				typeId.add("0");
				typeName.add("全部套餐");
				for (SetMealType setMealType : typeList) {
					typeId.add(setMealType.getId() + "");
					typeName.add(setMealType.getTypename());
				}
				msubname = new String[typeName.size()];
				msubnameId = new String[typeId.size()];
				msubname = typeName.toArray(msubname);
				msubnameId = typeId.toArray(msubnameId);
				handlers.sendMessage(new Message());
			} catch (Exception e) {
				e.printStackTrace();
				handlers.sendMessage(new Message());
			}
			
		}
		
	}
	
	
	
	class MyItemClick implements android.widget.AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// A city row click sets the city filter and immediately queries the whole city, before
			// any area is chosen.
			groupAdapter.setSelectedPosition(position);
			if (childAdapter == null) {
				childAdapter = new ChildAdapter(getActivity());
				childListView.setAdapter(childAdapter);
			}
			// Remembered so that the area list's click listener reads from this city's row of
			// childNameArray.
			index = position;
			city = groupNameArray[position];
			currentPage = 1;
			if (totalsetMealList.size() > 0) {
				totalsetMealList.clear();
			}
			if (setMealList.size() > 0) {
				setMealList.clear();
			}
			setMealListView.hideFooterDataViews();
			getDoctorListByCondition();
			// area is cleared after normalization, so this request covers the whole city.
			area = "";
			getSetMealList();
			// The area list is refilled through a handleres message rather than directly here.
			Message msg = new Message();
			msg.what = 20;
			msg.arg1 = position;
			handleres.sendMessage(msg);

		}

	}

	private void showPupupWindow() {
		// Built once, and groupAdapter receives groupNameArray as it stands at the first opening.
		if (mPopupWindow == null) {
			showPupWindow = LayoutInflater.from(getActivity()).inflate(
					R.layout.menu_bottom_layout, null);// 找到Bottom布局
			mPopupWindow = new PopupWindow(showPupWindow, screen_width,
					screen_height);
			Const.initViewPopuWindow(context, showPupWindow, mPopupWindow);
			groupListView = (ListView) showPupWindow.findViewById(R.id.listView1);
			childListView = (ListView) showPupWindow.findViewById(R.id.listView2);
			groupAdapter = new GroupAdapter(getActivity(), groupNameArray); // 每个城市
			groupListView.setAdapter(groupAdapter);
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					if (mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
					}
					tabStateArr[1] = false;
					Const.setTabState(context, wageImg, wageText, tabStateArr[1]);
				}
			});
			mPopupWindow.setFocusable(true);
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			mPopupWindow.setBackgroundDrawable(dw);
			mPopupWindow.setOutsideTouchable(true);
			showPupWindow.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
					}
					return false;
				}
			});
		}
		// A new MyItemClick is attached on each opening.
		groupListView.setOnItemClickListener(new MyItemClick());
		childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// index comes from the last city row click, so the chosen area always
						// belongs to the city that is shown.
						area = childNameArray[index][position];
						// The tab shows the city and area joined by "-"; city "A" with area "B"
						// reads "A-B".
						wageText.setText(city + "-" + area);
						tabStateArr[1] = false;
						Const.setTabState(context, wageImg, wageText, tabStateArr[1]);
						mPopupWindow.dismiss();
						if (totalsetMealList.size() > 0) {
							totalsetMealList.clear();
						}
						if (setMealList.size() > 0) {
							setMealList.clear();
						}
						// City "缺省" or area "全部城市" clears both fields so no location filter is
						// sent.
						if ("缺省".equals(city) || "全部城市".equals(area)) {
							city = "";
							area = "";
						}
						if (totalsetMealList.size() > 0) {
							totalsetMealList.removeAll(totalsetMealList);
						}
						setMealListView.hideFooterDataViews();
						// Turns an area of "全部" into empty before restarting at page 1.
						getDoctorListByCondition();
						currentPage = 1;
						getSetMealList();
					}
				});
		Common.startAnimation(animation, mPopupWindow, showPupWindow, wageLayout);
	}

	
	/**
	 * Row of the city last picked in the city popup; it selects the area names for the area list.
	 */
	private int index;
	private MyDialog customDialog;
	private SetMealModel setMealModel;

	/**
	 * Receives each page of set meals parsed by OkHttpClientManager.
	 */
	OkHttpClientManager.ResultCallback<List<SetMealBean>> setMealBack = new OkHttpClientManager.ResultCallback<List<SetMealBean>>() {
		@Override
		public void onError(Request request, Exception e) {
			// On failure a toast shows the request's string form, and the refresh views and dialog
			// are closed.
			Toast.makeText(getActivity(), request.toString(), Toast.LENGTH_SHORT).show();
			// Receives the latest page and the page size 10.
			Common.refreshHide(setMealList, setMealListView, loadFlag, 10);
			if (customDialog != null && customDialog.isShowing()) {
				customDialog.dismiss();
			}
		}

		@Override
		public void onResponse(List<SetMealBean> response) {
			try {
				if ("down".equals(loadFlag)) {
					// A pull-down replaces the accumulated list, while a load-more appends to it.
					totalsetMealList.removeAll(totalsetMealList);
				}
				totalsetMealList.addAll(response);
				// setMealList tracks only this page, and Common.refreshHide below receives it
				// together with the page size 10.
				setMealList = response;
				setMealAdapter.bindData(totalsetMealList);
				// The adapter is set again only for page 1, which puts the list back at the top;
				// later pages only notify it.
				if (currentPage == 1) {
					setMealListView.setAdapter(setMealAdapter);
				}
				// An empty result shows the noDataList message in place of rows.
				if(totalsetMealList.size()<1){
	            	Utility.initNoDataSet(setMealListView, getActivity(), noDataList);
	            }
				setMealAdapter.notifyDataSetChanged();
				// Example: once page 1 arrives, currentPage becomes 2 and the next load-more asks
				// for page 2.
				currentPage += 1;
			} catch (Exception e) {
				e.printStackTrace();
				// A failure while binding the page shows the no-data view.
				Utility.initNoDataSet(setMealListView, context, noDataList);
			} finally {
				Common.refreshHide(setMealList, setMealListView, loadFlag, 10);
				// The dialog is closed whether or not the page loaded.
				if (customDialog.isShowing()) {
					customDialog.dismiss();
				}
			}
		}
	};

}
