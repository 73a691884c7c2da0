/*
 * Shows a paged, filterable list of search results for the keyword typed into SearchActivity's
 * shared search box, fetched from a search endpoint through OkHttp. Filter state (keyword, city,
 * area, price order) lives in fields that getItemList packs into a POST map with currentPage.
 * itemBack parses each page, appends it to totalInfoDentallist and advances currentPage. The area
 * pop-up lists the static areas array, filled from FirstModel's city list, from cached city JSON
 * via ctiyHandler, or from a Volley request in getAllCity. Pull-to-refresh and load-more drive the
 * same request, told apart by loadFlag.
 */
package com.fenmebex.kangxulaile.home;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.fenmebex.adapter.GroupAdapter;
import com.fenmebex.adapter.HospItemAdapter;
import com.fenmebex.adapter.YKSortAdapter;
import com.fenmebex.adapter.YKSubjectAdapter;
import com.fenmebex.kangxulaile.BaseActivity;
import com.fenmebex.kangxulaile.MainActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.CityBean;
import com.fenmebex.kangxulaile.bean.HospItem;
import com.fenmebex.kangxulaile.constants.Common;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.model.FirstModel;
import com.fenmebex.kangxulaile.search.SearchItemInfoActivity;
import com.fenmebex.util.ACache;
import com.fenmebex.util.AnimationUtil;
import com.fenmebex.util.FastJsonTools;
import com.fenmebex.util.HttpsRequestMethod;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.SysApplication;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.Utils;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnRefreshListener so the RefreshListView calls onDownPullRefresh and onLoadingMore on
 * this activity.
 */
public class SearchItemActivity extends BaseActivity implements OnRefreshListener{
	private TextView.OnEditorActionListener searchAction;
	private TextWatcher textWatcher;
	private View.OnClickListener deleteClick;
	/**
	 * Index 0 is the area tab and index 1 the price-sort tab; true while that tab's pop-up is
	 * open, and passed to Const.setTabState to restyle the tab.
	 */
	private boolean[] tabStateArr = new boolean[2];
	private ImageView areaImg,wageImg;
	private TextView areaText,wageText;
	private LinearLayout areaLayout,wageLayout;
	/**
	 * Static; clicking it scrolls the result list back to position 0.
	 */
	public static Button toTopBtn; 
	private RefreshListView searchListView ;
	/**
	 * Holds only the most recently received page, replaced on each response; onLoadingMore checks
	 * its size to decide whether another page may exist.
	 */
	private List<HospItem> listinfoDentallist = new ArrayList<HospItem>(); 
	/**
	 * Accumulates every page received since the last reset and backs infoAdapter; widgetItemClick
	 * indexes into it.
	 */
	private List<HospItem> totalInfoDentallist = new ArrayList<HospItem>(); 
	public static int screen_width = 0;
	public static int screen_height = 0;
	/**
	 * searchType stays "product"; an empty area means no area filter, and the area pop-up's
	 * all-areas entry is mapped back to empty.
	 */
	private String  searchKey="",searchType="product",city="",area="";
	/**
	 * One-based page number sent with each request and incremented after a successful parse, so
	 * after page 1 loads it reads 2 for the next load-more.
	 */
	private int currentPage = 1;
	private String professionId="",itemId = "";
	/**
	 * Static list replaced by FirstModel.cityList in init or by the parsed result in ctiyHandler.
	 */
	public static List<CityBean> citylist = new ArrayList<CityBean>();
	// 返回一个包含ArrayList各项的数组
	public static String[] areas = null;
	/**
	 * Static gate for opening a detail screen; widgetItemClick sets it to false once a detail
	 * screen is started, and taps do nothing while it stays false.
	 */
	public static boolean isOK = true;
	/**
	 * Area names of the chosen city, copied into areas after each fill.
	 */
	List<String> arealists = new ArrayList<String>();
	private String newCity = "";
	/**
	 * Order matches the sort adapter's positions; the click handler compares the chosen label to
	 * pick orderby.
	 */
	String []  sortName = {"从高到低","从低到高"};
	View showPupWindow = null;
	View showSortWindow = null;
	YKSubjectAdapter subjectAdapter = null;
	YKSortAdapter adapter = null;
	private String orderby = "";
	ListView groupListView = null;
	ListView childListView = null;
	ListView ykItemListView = null;
	ListView ykSortListView = null;
	GroupAdapter groupAdapter = null;
	PopupWindow mPopupWindow = null;
	PopupWindow mYKWindow = null;
	PopupWindow mYKSortWindow = null;
	private HospItemAdapter infoAdapter = null;
	private MyDialog customDialog;
	private ACache mCache;
	private List<String> noDataList  = new ArrayList<String>();
	private String allCity = "";
	/**
	 * "down" for pull-to-refresh, "load" for load-more, empty before either; onResponse clears the
	 * accumulated list only for "down".
	 */
	private String loadFlag = "";
	TranslateAnimation animation;
	private PreferenceUitl mPreferenceUitl;
	private RequestQueue requestQueue;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
			// initWidget must run before init, because init registers listeners on the views it
			// looks up.
			super.onCreate(savedInstanceState);
			context = this;
			SysApplication.getInstance().addActivity(this);
			setContentView(R.layout.fragment_search_item);
			initWidget();
			init();
			
	}
	
	private void init() {
		searchListView.setOnItemClickListener(this);
		searchListView.setOnRefreshListener(this);
		noDataList.add("没有符合条件的数据！");
		// The home screen's current city is sent unchanged as the request's city parameter.
		city = HomeFragment.current_city;
		citylist = FirstModel.cityList;
		Const.TOP_FlAG=SearchItemActivity.class.getSimpleName();
		requestQueue = Volleys.newRequestQueue(getApplicationContext());
		mCache = ACache.get(this);
		allCity = mCache.getAsString("allCitys");
		 // Reads SearchActivity's static EditText, so that activity must already have created it.
		 searchKey = SearchActivity.searchEt.getText().toString();
		toTopBtn.setOnClickListener(this);
		areaLayout.setOnClickListener(this);
		wageLayout.setOnClickListener(this);
		mPreferenceUitl = PreferenceUitl.getInstance(this);
		int[] location = new int[2];
		areaLayout.getLocationOnScreen(location);
	 	// Slides from 700 px above down to the area tab's on-screen y, read here during creation;
	 	// the same animation is reused by both pop-ups.
	 	animation = new TranslateAnimation(0, 0,-700, location[1]);
	    animation.setDuration(100);
	    // The adapter wraps totalInfoDentallist and is rebound to it on every response.
	    infoAdapter = new HospItemAdapter(this, totalInfoDentallist, R.layout.adapter_item_list_two);
	    screen_width = Utility.sWidth;
		screen_height = Utility.height;
		customDialog = new MyDialog(this,R.layout.view_dialog_layout, R.style.DialogTheme);
		// Area names come from the first available source: FirstModel's list if non-empty, else
		// the cached city JSON, else a network request.
		if(!Utility.isNetworkAvailable(this)){
       		ToastUtil.makeText(this, "您现在网络不佳，请确认是否联网!");
       	}else if(citylist.size()>=1&&citylist!=null){
       		String city = HomeFragment.current_city;
       		// A blank city, the literal text "null" or null falls back to the default city.
       		if(!"".equals(city)&&!"null".equals(city)&&city!=null){
				newCity=city;
			}else{
				newCity="深圳";
			}
       		String newCitys = newCity;
			// For the entry whose name equals newCity, areas is sized to its sub-list and each
			// sub-city name is collected; a city with 5 districts gives areas length 5 and 5
			// names.
			for (CityBean citys : citylist) {
				if(citys.getCityName().equals(newCity)){
					areas = new String[citys.getCityList().size()];
						for (CityBean area : citys.getCityList()) {
							arealists.add(area.getCityName());
						}	
			   }	
		   }
			// areas is replaced whenever at least one area was collected. toArray fills the
			// presized array when it is large enough, and otherwise returns a new one.
			if(arealists.size()>0){
				// arraylsit转化为 String数组
				 areas= arealists.toArray(areas);
			}
       	}else if(allCity!=null&&!"".equals(allCity)){
       		// Cached text goes through the same handler as a network response, so city parsing
       		// lives in one place.
       		Message message = ctiyHandler.obtainMessage();				
			message.obj = allCity;				
			ctiyHandler.sendMessage(message);
       	}else{
       		getAllCity();
       	}
       	// Checked separately so the first page is requested whichever city source was used; the
       	// dialog shown here is dismissed by itemBack.
       	if(!Utility.isNetworkAvailable(this)){
       		ToastUtil.makeText(this, "您现在网络不佳，请确认是否联网!");
       	}else{
    	customDialog.show();
	 	getItemList();
       	}
	 	searchListView.setOnItemClickListener(this);
		// The keyboard's search action restarts from page 1 with the current text as keyword;
		// returning true consumes the action, any other action passes through.
		searchAction = new TextView.OnEditorActionListener() {   
            @Override   
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {   
                if(actionId == EditorInfo.IME_ACTION_SEARCH){   
                	currentPage = 1 ;
                	 if (totalInfoDentallist.size() > 0) {
                			 totalInfoDentallist.clear();
 					}
                	searchKey = SearchActivity.searchEt.getText().toString();
                	getItemList();
                    return true;   
                }   
                return false;   
            }   

        }; 
		//删除图标按钮
		textWatcher = new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			public void afterTextChanged(Editable s) {
				if (s.length() == 0) {
					SearchActivity.ivDeleteText.setVisibility(View.GONE);		 		
				} else {
					SearchActivity.ivDeleteText.setVisibility(View.VISIBLE);
				}
				infoAdapter.notifyDataSetChanged();
				
			}
		};
		SearchActivity.searchEt.addTextChangedListener(textWatcher);
		// Empties the search box and reloads page 1 with an empty keyword, giving results without
		// a keyword filter.
		deleteClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SearchActivity.searchEt.setText("");
				currentPage = 1;
				
				if (totalInfoDentallist.size() > 0) {
        			 totalInfoDentallist.clear();
					}
				if (totalInfoDentallist.size() > 0) {
       			 totalInfoDentallist.clear();
				}
				
				searchKey = "";
				getItemList();
			}
		};
		
	}
	
	/**
	 * Builds a fresh map on every call with all filters; pageRows is fixed at 10, the same page
	 * size used by refreshHide and onLoadingMore.
	 */
	private void getItemList(){
		map = new HashMap<String,String>();
		map.put("searchKey", searchKey);
		map.put("searchType", searchType);
		map.put("city", city);
		map.put("area", area);
		map.put("orderby", orderby);
		map.put("itemId", itemId);
		
		map.put("professionId", professionId);
		map.put("pageRows", "10");
		map.put("currentPage", currentPage+"");
		// The result arrives in itemBack; callers that start over reset currentPage and clear the
		// accumulated list before calling.
		OkHttpClientManager.postAsync("https://api.shop.example/search/search",itemBack,map);
	}
	
	/*访问接口*/
	OkHttpClientManager.ResultCallback<String>  itemBack = new OkHttpClientManager.ResultCallback<String>() {
		@Override
		public void onError(Request request, Exception e) {
			// Same cleanup as the finally block of onResponse: reset the shared flag, hide the
			// refresh header or footer, and close the loading dialog.
			Toast.makeText(SearchItemActivity.this, "您现在网络不佳，请确认是否联网!", Toast.LENGTH_SHORT).show();
			Const.setBoolean();
			Common.refreshHide(listinfoDentallist, searchListView, loadFlag, 10);
			if (customDialog.isShowing()) {
				customDialog.dismiss();
			}
		}

		@Override
		public void onResponse(String response) {
			try {
				// On pull-to-refresh the old rows stay visible until the reply arrives and are
				// removed just before page 1 is appended.
				if("down".equals(loadFlag)){
					totalInfoDentallist.removeAll(totalInfoDentallist);
				}
				JSONObject jsonObject = new JSONObject(response);
				// Expects an object whose "data" value holds a "product" array; getString returns
				// that value as text, which is parsed again.
				String dataArr = jsonObject.getString("data");
				JSONObject jsonObject2 = new JSONObject(dataArr);
				JSONArray dArr = jsonObject2.getJSONArray("product");
				if (listinfoDentallist.size() > 0) {
					listinfoDentallist.clear();
				}
				// Replaces the last-page list with the parsed page; its size later gates
				// load-more.
				listinfoDentallist = FastJsonTools.jsonToBeanList(dArr.toString(), HospItem.class);
				totalInfoDentallist.addAll(listinfoDentallist);
				infoAdapter.bindData(totalInfoDentallist);
				// The adapter is attached only while handling page 1, since currentPage is
				// incremented after this check; later pages reuse it.
				if(currentPage == 1){
					searchListView.setAdapter(infoAdapter);
				}	
				// With nothing accumulated, a placeholder row from noDataList is shown instead.
				if(totalInfoDentallist.size() < 1){
					Utility.initNoDataSet(searchListView, SearchItemActivity.this,noDataList);
				}
				infoAdapter.notifyDataSetChanged();
				// Advanced only after a successful parse, so a failed page is requested again with
				// the same number.
				currentPage ++ ;

			} catch (Exception e) {
				e.printStackTrace();
				// Any parse failure, such as a missing "data" or "product" key, shows the no-data
				// placeholder.
				Utility.initNoDataSet(searchListView, context,noDataList); 
			} finally {
				Const.setBoolean();
				Common.refreshHide(listinfoDentallist, searchListView, loadFlag, 10);
				if (customDialog.isShowing()) {
					customDialog.dismiss();
				}
			}

		}

	};	
	
	
	@Override
	protected void onResume() {
		
		super.onResume();
		// Re-attached on every resume so that this activity's handlers are the ones on
		// SearchActivity's static views while it is in front.
		SearchActivity.searchEt.setOnEditorActionListener(searchAction);
		SearchActivity.ivDeleteText.setOnClickListener(deleteClick);
	}

	@Override
	protected void onDestroy() {
		SearchActivity.searchEt.removeTextChangedListener(textWatcher);
		// Stops the Volley queue so a pending city request is not delivered after teardown.
		requestQueue.stop();
		super.onDestroy();
	}


	// 城市（区域）
		private void getAllCity() {
			// On failure the error listener does nothing, so areas stays null and the area tab
			// ignores clicks.
			CharsetRequstString stringRequest = new CharsetRequstString(Method.POST,"https://api.shop.example/queryallcitylist",new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					// The response is cached by the handler once it has been parsed, so the next
					// launch can skip the request.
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
			// Lets Volley keep the response in its own cache.
			stringRequest.setShouldCache(true);// 设置是否缓存
			requestQueue.add(stringRequest); // 添加到请求队列中，进行自动请求
		}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch
	 * fields shared with the UI.
	 */
	private Handler ctiyHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				String result = (String) msg.obj;
				// The literal text "error" is ignored and leaves the area list as it was.
				if(result.equals("error")){
					return;
				}
				
				// The raw text is cached under "allCitys" only when it parsed into at least one
				// city, so unusable text is not reused on the next launch.
				citylist = CityBean.getCityArea(result);
				if (citylist.size() > 0) {
					mCache.put("allCitys", result);
				}

				String city=HomeFragment.current_city;
				
				if(!"".equals(city)&&!"null".equals(city)&&city!=null){
					newCity=city;
				}else{
					newCity = "深圳";
				}

				String newCitys = newCity;
				for (CityBean citys : citylist) {
					if(citys.getCityName().equals(newCity)){
						areas = new String[citys.getCityList().size()];
							for (CityBean area : citys.getCityList()) {
								arealists.add(area.getCityName());
							}	
				   }	
			   }
				if(arealists.size()>0){
					// arraylsit转化为 String数组
					areas= arealists.toArray(areas);
				}
		
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};
		// 城市（区域）
		public String requestCityData() {
			// Returns the raw city list text from HttpsRequestMethod.getAllCity.
			return HttpsRequestMethod.getAllCity();
		}	

	/**
	 * Opens MainActivity with fragid 1 and a right-slide transition, resets the shared flag,
	 * clears "search_flag" and stores the "search_doctor" marker.
	 */
	private void toFragmentCamouflage(){
		Intent intent =new Intent(this,MainActivity.class);
    	intent.putExtra("fragid", 1);
    	startActivity(intent);
    	AnimationUtil.setLayout(R.anim.push_right_in, R.anim.push_right_out);
    	Const.setBoolean();
    	mPreferenceUitl.saveString("search_flag", "");
		mPreferenceUitl.saveString("search_doctor", "search_doctor");
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key first opens MainActivity, then the event still goes to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			toFragmentCamouflage();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void initWidget() {
		searchListView = (RefreshListView) findViewById(R.id.searchListView);
		areaLayout = (LinearLayout) findViewById(R.id.yk_area_layout);
		wageLayout = (LinearLayout) findViewById(R.id.yk_wage_layout);
		areaImg = (ImageView) findViewById(R.id.yk_area_img);
		wageImg = (ImageView) findViewById(R.id.yk_wage_img);
		areaText = (TextView) findViewById(R.id.yk_area_textView);
		wageText = (TextView) findViewById(R.id.yk_wage_textView);
		toTopBtn = (Button) findViewById(R.id.top_btn);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.top_btn:
			Utils.setListViewPos(0,searchListView);
			break;
		case R.id.yk_area_layout:
			// The area tab responds only once areas has been filled from one of the city sources.
			if(areas!=null){
				// Marks the tab open and restyles it before the pop-up is shown.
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
			case R.id.yk_wage_layout:
				// Same flow as the area tab, for the price-sort pop-up.
				if(sortName!=null){
					tabStateArr[1] = true;
					if (tabStateArr[1]) {
						Const.setTabState(context, wageImg, wageText,
								tabStateArr[1]);			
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
	 * 排序弹框
	 */
	private void showSortPupupWindow() {
		// The window is built once and reused; the item listener below is reattached on every
		// show.
		if (mYKSortWindow == null) {			
			showSortWindow = LayoutInflater.from(this).inflate(
					R.layout.menu_yk_sort_buttom, null);
			// Full-screen and focusable, so touches go to the pop-up until it closes.
			mYKSortWindow = new PopupWindow(showSortWindow, screen_width,
					screen_height, true);
			Const.initViewPopuWindow(this, showSortWindow, mYKSortWindow);
			// 设置弹出窗体的背景
			mYKSortWindow.setBackgroundDrawable(new BitmapDrawable());
			
			ykSortListView = (ListView) showSortWindow
					.findViewById(R.id.yk_sort_bottom_ListView);
			// The sort list takes half the screen width.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screen_width/2, LinearLayout.LayoutParams.WRAP_CONTENT);
			ykSortListView.setLayoutParams(params);
			
			adapter = new YKSortAdapter(this ,sortName);
			ykSortListView.setAdapter(adapter);
			
			

			// 当弹出框消失的时候，设置tab的状态染色
			mYKSortWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				// Runs however the window closes, so the tab's open styling is always cleared.
				public void onDismiss() {
					if (mYKSortWindow.isShowing()){
						mYKSortWindow.dismiss();						
					}	
					
					tabStateArr[1] = false;
					Const.setTabState(context, wageImg, wageText,
							tabStateArr[1]);
				
				}

			});
			mYKSortWindow.setFocusable(true);
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			// 设置弹出窗体的背景
			mYKSortWindow.setBackgroundDrawable(dw);
			// 设置弹出窗体可点击
			mYKSortWindow.setOutsideTouchable(true);
		
			// 触摸popupwindow以外的地方，popwindow消失
			showSortWindow.setOnTouchListener(new View.OnTouchListener() {

				// Touches that reach the pop-up's root view close it; returning false leaves the
				// event unconsumed.
				public boolean onTouch(View v, MotionEvent event) {
					if (mYKSortWindow.isShowing()){
						
						mYKSortWindow.dismiss();						
					}	
					return false;

				}
			});

			
		}
		ykSortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Choosing position 1 yields "prefer_price asc" and position 0 "prefer_price
				// desc"; the label is also written onto the tab.
				if("从低到高".equals(sortName[position])){
					orderby="prefer_price asc";
				}else if("从高到低".equals(sortName[position])){
					orderby="prefer_price desc";
				}
				wageText.setText(sortName[position]);
				
				adapter.setSelectedPosition(position);
				tabStateArr[1] = false;
				Const.setTabState(context, wageImg, wageText,
						tabStateArr[1]);
				adapter.notifyDataSetInvalidated();

				mYKSortWindow.dismiss();
				// A new order invalidates the loaded pages, so paging restarts at 1 with an empty
				// list.
				currentPage = 1;
				  if (totalInfoDentallist.size() > 0) {
					  totalInfoDentallist.clear();
					}
                getItemList();
				
			}
			
		});

		// Hands the window, its content and the anchoring tab to Common.startAnimation.
		Common.startAnimation(animation, mYKSortWindow, showSortWindow, wageLayout);
	}
	/**
	 * 区域弹框
	 */
	private void showPupupWindow() {
		
		if (mPopupWindow == null) {
			showPupWindow = LayoutInflater.from(this).inflate(R.layout.menu_search_bouttom, null);
			mPopupWindow = new PopupWindow(showPupWindow, screen_width, screen_height, true);
			Const.initViewPopuWindow(this, showPupWindow, mPopupWindow);
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			
			groupListView = (ListView) showPupWindow.findViewById(R.id.area_bottom_ListView);
			// The area list takes half the screen width and half the screen height.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screen_width/2, Utility.height/2);
			groupListView.setLayoutParams(params);
			groupAdapter = new GroupAdapter(this ,areas);
			groupListView.setAdapter(groupAdapter);

			//当弹出框消失的时候，设置tab的状态
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				public void onDismiss() {
					if (mPopupWindow.isShowing()){
						mPopupWindow.dismiss();						
					}	
					tabStateArr[0] = false;
					Const.setTabState(context, areaImg, areaText,tabStateArr[0]);
					
				}

			});
			mPopupWindow.setFocusable(true);
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			//设置弹出窗体的背景
			mPopupWindow.setBackgroundDrawable(dw);
			// 设置弹出窗体可点击
			mPopupWindow.setOutsideTouchable(true);
			
			//触摸popupwindow以外的地方，popwindow消失
			showPupWindow.setOnTouchListener(new View.OnTouchListener() {
				
				public boolean onTouch(View v, MotionEvent event) {
					if(mPopupWindow.isShowing()){
						
						mPopupWindow.dismiss();
					}	
					return false;
				}
			});

			
		}
		groupListView.setOnItemClickListener(new MyItemClick());

		Common.startAnimation(animation, mPopupWindow, showPupWindow, areaLayout);
		
	}

	/**
	 * Position indexes areas directly; the tab label shows the chosen entry even when it is the
	 * all-areas entry, which is then sent as an empty area.
	 */
	class MyItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			
					area = areas[position];
					areaText.setText(area);
					groupAdapter.setSelectedPosition(position);									
					groupAdapter.notifyDataSetInvalidated();
					tabStateArr[0] = false;
					Const.setTabState(context, areaImg, areaText,tabStateArr[0]);
					mPopupWindow.dismiss();
					currentPage = 1;
					if (totalInfoDentallist.size() > 0) {
						totalInfoDentallist.clear();				
					}
					if (listinfoDentallist.size() > 0) {
						listinfoDentallist.clear();				
					}
					// Turns the all-areas entry into an empty filter after the label has been set.
					if("全部".equals(area)){
						area = "";
					}
					getItemList();
					
		}
	}


	@Override
	public void widgetItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are offset by one, so position 1 maps to index 0; position 0 and anything
		// past the loaded rows are ignored.
		if(position<1||position>totalInfoDentallist.size()){
			return;
		}
		HospItem hosp = totalInfoDentallist.get(position-1);
		// Opens a detail screen only while both RefreshListView.isClick and isOK are true.
		if(RefreshListView.isClick&&isOK ){
			// Product flags 1, 2 or 3 record this screen as the sale origin under "saleCode".
			if(hosp.getProductFlags()==1||hosp.getProductFlags()==2||hosp.getProductFlags()==3){
				mPreferenceUitl.saveString("saleCode",SearchItemActivity.class.getSimpleName());
			}
			Intent intent;
			// Physical-type items pass most details through preferences and the title and
			// specialty as extras; other items pass the whole HospItem as a serializable extra.
			if(hosp.getType()==Const.PHYSICAL_FLAG){
				intent = new Intent(this, PhysicalInfoActivity.class);
				mPreferenceUitl.saveString("setMealOldPrice",hosp.getStandPrice()+"");
				mPreferenceUitl.saveString("setMealNewPrice",hosp.getPreferPrice()+"");
				mPreferenceUitl.saveString("setMealId",hosp.getId()+"");
				mPreferenceUitl.saveString("hosptial_name",hosp.getHospitalname());
				mPreferenceUitl.saveString("item_price",hosp.getPreferPrice()+"");
				mPreferenceUitl.saveString("setMealIntroduction",hosp.getIntroduction());
				intent.putExtra("setMealName",hosp.getTitle());
				intent.putExtra("specialty",hosp.getSpecialty());
				mPreferenceUitl.saveString("setMealNotice",hosp.getNotice());
				mPreferenceUitl.saveString("projectId",hosp.getId()+"");
				mPreferenceUitl.saveString("item_name",hosp.getTitle());
			}else{
				intent = new Intent(this, SearchItemInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("itemBeans", hosp);
				intent.putExtras(bundle);
			}
			
			intent.putExtra("search_flag", "search");
		    startActivity(intent);
			AnimationUtil.setLayout(R.anim.push_left_in,R.anim.push_left_out);
			isOK=false;
		}
	}

	@Override
	public void onDownPullRefresh() {
		// Only marks the refresh type and resets the page; the list is cleared when the reply
		// arrives.
		loadFlag = "down";
		currentPage = 1;
		getItemList();
	}
	@Override
	public void onLoadingMore() {
		loadFlag = "load";
		// A page shorter than 10 rows is treated as the last one: after a 7-row page no further
		// request is made.
		if (listinfoDentallist.size() >= 10) {
			getItemList();
		}  
	}

}
