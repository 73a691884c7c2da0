/*
 * Shows a paged, pull-to-refresh list of hospitals that match the text in SearchActivity's shared
 * search field, filtered by district and optionally sorted by score. Every search path (IME search
 * key, clear icon, district pick, sort pick, pull-down, load-more) first rebuilds map with
 * sendRequest from city, area, orderby, searchKey and currentPage, then posts it tagged -256.
 * callbackData hands the reply to mHandler, which parses the hospital array, appends it to
 * totalHosplist and advances currentPage. District names come from cached or fetched city data
 * parsed into areas, and the district popup only opens once areas is set. Tapping a row stores
 * that hospital in preferences and opens one of two detail screens.
 */
package com.fenmebex.kangxulaile.home;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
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

import com.fenmebex.adapter.GroupAdapter;
import com.fenmebex.adapter.InstitutionAdapter;
import com.fenmebex.adapter.YKSortAdapter;
import com.fenmebex.adapter.YKSubjectAdapter;
import com.fenmebex.kangxulaile.BaseActivity;
import com.fenmebex.kangxulaile.MainActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.CityBean;
import com.fenmebex.kangxulaile.bean.Hospital;
import com.fenmebex.kangxulaile.constants.Common;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.search.SearchFindHospInfoActivity;
import com.fenmebex.kangxulaile.search.SearchHospInfoActivity;
import com.fenmebex.util.ACache;
import com.fenmebex.util.AnimationUtil;
import com.fenmebex.util.FastJsonTools;
import com.fenmebex.util.HttpRequestParams;
import com.fenmebex.util.HttpsRequestMethod;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.SysApplication;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchHospActivity extends BaseActivity implements OnRefreshListener{
	/**
	 * Listeners are kept in fields so onResume can attach them to SearchActivity's shared views
	 * and onDestroy can remove the watcher again.
	 */
	private TextView.OnEditorActionListener searchAction;
	private View.OnClickListener deleteClick;
	private TextWatcher searchWatcher;

	/**
	 * 滑动到顶部
	 */
	public static  Button toTopBtn;
	
	/**
	 * 机构列表
	 */
	private RefreshListView searchListView;

	
	/**
	 * 区域选择
	 */
	private LinearLayout areaLayout;
	
	/**
	 * 区域箭头
	 */
	private ImageView areaImg;
	
	/**
	 * 区域名字
	 */
	private TextView areaText;
	
	/**
	 * 排序选择
	 */
	private LinearLayout wageLayout;
	
	/**
	 * 排序箭头
	 */
	private ImageView wageImg;
	
	/**
	 * 排序名字
	 */
	private TextView wageText;
	
	
	PopupWindow mPopupWindow=null;
	PopupWindow mYKWindow=null;
	PopupWindow mYKSortWindow=null;
	
	private MyDialog customDialog;
	/**
	 * Open flags for the tab headers: index 0 is the district tab and index 1 the sort tab.
	 */
	private boolean[] tabStateArr=new boolean[3];
	
	TranslateAnimation animation;
	
	public static int screen_width=0;
	public static int screen_height=0;
	
	private InstitutionAdapter listAdapters;
	
	/**
	 * hosplist holds only the latest page parsed by mHandler, while totalHosplist collects every
	 * page and is what the adapter and row clicks read, so each fresh search clears it before
	 * resetting currentPage to 1.
	 */
	private List<Hospital> hosplist=new ArrayList<Hospital>();
	private List<Hospital> totalHosplist=new ArrayList<Hospital>();
	
	private PreferenceUitl mPreferenceUitl;
	
	private String searchKey="";
	private String searchType="hospital";
	private String  city="";
	private String  area="";
	/**
	 * Next page to request: reset to 1 for a fresh search and incremented by mHandler after each
	 * parsed page, so successive load-mores ask for pages 2, 3 and so on.
	 */
	private int currentPage=1;
	private String professionId="";
	private String itemId="";
	
	String newURL = "https://api.clinic-search.example/search/search";
 
	/**
	 * 城市信息
	 */
	public static List<CityBean> citylist=new ArrayList<CityBean>();
	
	List<String> arealists=new ArrayList<String>();
	
	private RequestQueue requestQueue;
	
	private String newCity="";
	/**
	 * District names for the current city; while null, taps on the district tab do nothing.
	 */
	private String[] areas=null;
	/**
	 * The single sort choice; picking it sets orderby to "score desc".
	 */
	String [] sortName={"按评分"};

	View showPupWindow=null;
	View showSortWindow=null;
	
	YKSubjectAdapter subjectAdapter=null;  // 父分类配置适配器
	YKSortAdapter adapter=null;   // 排序配置适配器
	private String orderby="";
	ListView groupListView=null;
	ListView childListView=null;
	
	ListView ykItemListView=null;
	
	ListView ykSortListView=null;
	
	GroupAdapter groupAdapter=null;
	
	private List<String> noDataList=new ArrayList<String>();
	
	private ACache mCache;
	private String allCity="";
	
	/**
	 * Static guard against opening a second detail screen: widgetItemClick sets it false after
	 * starting one, and this class never sets it true again.
	 */
	public static boolean isOK=true;
	
	/**
	 * "down" after pull-to-refresh and "load" after load-more; mHandler replaces the list on
	 * "down" and passes the flag to Common.refreshHide.
	 */
	private String loadFlag="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.fragment_search_item);
		initWidget();
		init();
	}

	/**
	 * Order matters: city and searchKey must be read before sendRequest builds map, and
	 * listAdapters must exist before any reply reaches mHandler.
	 */
	private void init() {
		context = this;
		noDataList.add("没有符合条件的数据！");
		city = HomeFragment.current_city;
		Const.TOP_FlAG = SearchHospActivity.class.getSimpleName();
		searchListView.setOnItemClickListener(this);
		searchListView.setOnRefreshListener(this);// 刷新设置
		// Reads SearchActivity's static edit field, so that activity's views must already exist
		// when this screen starts.
		searchKey = SearchActivity.searchEt.getText().toString();
		requestQueue = Volleys.newRequestQueue(getApplicationContext());
		mCache=ACache.get(this);
		allCity=mCache.getAsString("allCitys");
		wageText.setText("排序");
		mPreferenceUitl = PreferenceUitl.getInstance(this);
		areaLayout.setOnClickListener(this);
		wageLayout.setOnClickListener(this);
		toTopBtn=(Button)findViewById(R.id.top_btn);
		toTopBtn.setOnClickListener(this);
		
		// The popup slide starts 700 pixels above and ends at the Y position getLocationOnScreen
		// reports for the area bar at this point in onCreate.
		int locations[]=new int[2];
		areaLayout.getLocationOnScreen(locations);
		animation = new TranslateAnimation(0,0,-700,locations[1]); 
		animation.setDuration(100);
		listAdapters=new InstitutionAdapter(this, totalHosplist, R.layout.adapter_institution_item);
		screen_width=Utility.sWidth;
		screen_height=Utility.height;
		customDialog = new MyDialog(this, R.layout.view_dialog_layout,R.style.DialogTheme);
		// Districts already parsed by SearchItemActivity are reused; only when they are null is
		// city data loaded, from the "allCitys" cache entry through ctiyHandler if present,
		// otherwise over the network by getAllCity.
		areas=SearchItemActivity.areas;
		if(areas==null){
			if (!Utility.isNetworkAvailable(this)) {
				ToastUtil.makeText(this, "您现在网络不佳，请确认是否联网!");
			}else{
				if(allCity!=null&&!"".equals(allCity)){
					Message message=ctiyHandler.obtainMessage();
					message.obj=allCity;
					ctiyHandler.sendMessage(message);
				}else{
					getAllCity();
				}
			}
		}
		
		if (!Utility.isNetworkAvailable(this)) {
			ToastUtil.makeText(this, "您现在网络不佳，请确认是否联网!");
		}else{
			customDialog.show();
			sendRequest();
			// Tag -256 routes the reply in callbackData to the list parser, and mHandler closes
			// the dialog shown above.
			AnsynHttpRequest.requestByPost(context, newURL, callbackData, -256,
					map, false, false);
		}
		searchListView.setOnItemClickListener(this);
		
		searchAction = new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				    // A new query restarts at page 1 and drops earlier rows, so its pages are not
				    // appended to old results.
				    currentPage=1;
					if(totalHosplist.size()>0)totalHosplist.clear();
					searchKey=SearchActivity.searchEt.getText().toString();
					
					sendRequest();
					AnsynHttpRequest.requestByPost(context, newURL, callbackData,
									-256, map, false, false);
					return true;
				}
				return false;
			}
		};
		
		 searchWatcher = new TextWatcher() {

	            @Override
	            public void onTextChanged(CharSequence s, int start, int before,
	                    int count) {

	            }

	            @Override
	            public void beforeTextChanged(CharSequence s, int start, int count,
	                    int after) {

	            }

	            @Override
	            public void afterTextChanged(Editable s) {
	                // The clear icon is visible only while the field holds text.
	                if (s.length() == 0) {
	                	 SearchActivity.ivDeleteText.setVisibility(View.GONE);

	                } else {
	                	 SearchActivity.ivDeleteText.setVisibility(View.VISIBLE);
	                }
	                listAdapters.notifyDataSetChanged();
	            }
	        };
		 SearchActivity.searchEt.addTextChangedListener(searchWatcher);
		 
		 deleteClick = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Emptying the field also fires afterTextChanged, which hides the clear icon;
					// then a search with an empty key runs from page 1.
					SearchActivity.searchEt.setText("");
					
					currentPage=1;
					if(totalHosplist.size()>0)totalHosplist.clear();
					searchKey="";
					sendRequest();
					AnsynHttpRequest.requestByPost(context, newURL, callbackData,
									-256, map, false, false);
				}
			};
		
	}
	
	private void sendRequest(){
		// Snapshots the filters into map with a page size of 10, the same size load-more and
		// refreshHide use; the post reads map, not the fields, so this must run after any filter
		// or currentPage change.
		map=HttpRequestParams.getSearchItemMap(city, area, professionId, orderby, 10, currentPage, itemId, searchKey, searchType);
	}
	
	private void getAllCity(){
		CharsetRequstString stringRequest = new CharsetRequstString(Request.Method.POST, "https://api.clinic-search.example/queryallcitylist",
				 new Response.Listener<String>() {
				 @Override
				 public void onResponse(String response) {
					 // A response that parses into cities is cached, so later opens skip the network.
					 if (CityBean.getCityArea(response).size() > 0) {
						 mCache.put("allCitys", response);
					 }
					 // The response reaches ctiyHandler even when it yielded no cities and was not
					 // cached; the error listener is empty, so on failure areas stays null and the
					 // district tab stays inactive.
					 Message message=ctiyHandler.obtainMessage();
					 message.obj=response;
					 ctiyHandler.sendMessage(message);
				 }
				 }, 
				 new Response.ErrorListener() {
			 @Override
			 public void onErrorResponse(VolleyError error) {
				 
			 }
		}){};
		stringRequest.setShouldCache(true);
		requestQueue.add(stringRequest);
	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		SearchActivity.searchEt.setOnEditorActionListener(searchAction);
		SearchActivity.ivDeleteText.setOnClickListener(deleteClick);
	}
	
	@Override
	protected void onDestroy() {
		SearchActivity.searchEt.removeTextChangedListener(searchWatcher);
		requestQueue.stop();
		super.onDestroy();
	}
	
	/**
	 * Background form of the city parse: fetches through requestCityData with the dialog showing,
	 * and unlike ctiyHandler it resets areas first and only keeps districts when more than one was
	 * found.
	 */
	class CityTask extends AsyncTask<String, Void, String>{

		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			customDialog.show();
		}
		
		@Override
		protected String doInBackground(String... params) {
			return requestCityData();
		}
		
		protected void onPostExecute(String result){
			super.onPostExecute(result);
			try{
				if(!result.equals("error")){
					citylist = CityBean.getCityArea(result);
					String city=HomeFragment.current_city;
					// Falls back to 深圳 when the current city is empty, null or the text "null",
					// then matches the city by name.
					if("".equals(city)||"null".equals(city)||
							city==null){
						newCity="深圳";
					}else{
						newCity=city;
					}
					String s=newCity;
					areas=null;
					for(CityBean city1:citylist){
						if(city1.getCityName().equals(newCity)){
							// The array is sized to the matched city's district count; toArray
							// fills it in place when arealists has exactly that many, e.g. 5
							// districts give a 5-slot array filled with 5 names, otherwise toArray
							// returns a new array.
							areas=new String[city1.getCityList().size()];
							for(CityBean city2:city1.getCityList()){
								arealists.add(city2.getCityName());
							}
						}
					}
					if(arealists.size()>1){
						areas=arealists.toArray(areas);
					}
					
				}
				}catch(Exception e){
					e.printStackTrace();
				}finally{
					if(customDialog.isShowing()){
						customDialog.dismiss();
					}
				}
			}
	}
	

	/**
	 * 解析城市数据，得到当前城市的区域列表
	 */
	private Handler ctiyHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any parse exception is only logged, leaving areas as it was.
			try{
				String result=(String)msg.obj;
				if(!result.equals("error")){
					citylist = CityBean.getCityArea(result);
					String city=HomeFragment.current_city;
					if("".equals(city)||"null".equals(city)||
							city==null){
						newCity="深圳";
					}else{
						newCity=city;
					}
					String s=newCity;
					for(CityBean city1:citylist){
						if(city1.getCityName().equals(newCity)){
							areas=new String[city1.getCityList().size()];
							for(CityBean city2:city1.getCityList()){
								arealists.add(city2.getCityName());
							}
						}
					}
					// If no city matched, arealists stays empty and areas keeps its previous
					// value.
					if(arealists.size()>0){
						areas=arealists.toArray(areas);
					}
					
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};

	
		
	/**
	 * The sort popup is built once and reused; the item listener is reset and the slide animation
	 * run on every call.
	 */
	private void showSortPupupWindow(){
		if(mYKSortWindow==null){
			showSortWindow=LayoutInflater.from(this).inflate(R.layout.menu_yk_sort_buttom, null);
			
			mYKSortWindow=new PopupWindow(showSortWindow,screen_width,screen_height,true);
			Const.initViewPopuWindow(this,showSortWindow,mYKSortWindow);
			
			mYKSortWindow.setBackgroundDrawable(new BitmapDrawable());
			
			ykSortListView=(ListView)showSortWindow.findViewById(R.id.yk_sort_bottom_ListView);
			adapter=new YKSortAdapter(this,sortName);
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(screen_width/2, LinearLayout.LayoutParams.WRAP_CONTENT);
			ykSortListView.setLayoutParams(params);
			ykSortListView.setAdapter(adapter);
			
			// Resets the sort tab's open flag and header look whichever way the popup closed.
			mYKSortWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					if(mYKSortWindow.isShowing()){
						mYKSortWindow.dismiss();
					}
					tabStateArr[1]=false;
					Const.setTabState(context, wageImg,wageText, tabStateArr[1]);
				}
			});
			
			mYKSortWindow.setFocusable(true);
			// ARGB colour with alpha 0xb0 over black, a dim backdrop that replaces the
			// BitmapDrawable set above.
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			mYKSortWindow.setBackgroundDrawable(dw);
			mYKSortWindow.setOutsideTouchable(true);
			// Any touch on the popup's root view closes it; returning false lets the event carry
			// on to child views.
			showSortWindow.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(mYKSortWindow.isShowing()){
						mYKSortWindow.dismiss();
					}
					return false;
				}
			});
			
		}
		
		ykSortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Only "按评分" sets orderby; another entry would leave the previous ordering in
				// place.
				if("按评分".equals(sortName[position])){
					orderby="score desc";
				}
				wageText.setText(sortName[position]);
				adapter.setSelectedPosition(position);
				
				tabStateArr[1]=false;
				Const.setTabState(context, wageImg,wageText, tabStateArr[1]);
				adapter.notifyDataSetInvalidated();
				mYKSortWindow.dismiss();
				// A new sort restarts at page 1 with an empty list.
				currentPage=1;
				if(totalHosplist.size()>0)totalHosplist.clear();
				sendRequest();
				AnsynHttpRequest.requestByPost(context, newURL, callbackData,
						-256, map, false, false);
				
			}
		});
		
		Common.startAnimation(animation,mYKSortWindow,showSortWindow,wageLayout);
	}
	
	
	
	/**
	 * The district popup is built once, with its list half the screen wide and half the screen
	 * high, and its adapter gets the areas array current at that first build.
	 */
	private void  showPupupWindow(){
		if(mPopupWindow==null){
			showPupWindow=LayoutInflater.from(this).inflate(R.layout.menu_search_bouttom, null);
			
			mPopupWindow=new PopupWindow(showPupWindow,screen_width,screen_height,true);
			Const.initViewPopuWindow(this,showPupWindow,mPopupWindow);
			
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			
			groupListView=(ListView)showPupWindow.findViewById(R.id.area_bottom_ListView);
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(screen_width/2, Utility.height/2);
			groupListView.setLayoutParams(params);
			groupAdapter=new GroupAdapter(this,areas);
			groupListView.setAdapter(groupAdapter);

			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					if(mPopupWindow.isShowing()){
						mPopupWindow.dismiss();
					}
					tabStateArr[0]=false;
					Const.setTabState(context, areaImg,areaText, tabStateArr[0]);
				}
			});
			
			mPopupWindow.setFocusable(true);
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			mPopupWindow.setBackgroundDrawable(dw);
			mPopupWindow.setOutsideTouchable(true);
			showPupWindow.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(mPopupWindow.isShowing()){
						mPopupWindow.dismiss();
					}
					return false;
				}
			});
			
		}
		
		groupListView.setOnItemClickListener(new MyItemClick());
		
		Common.startAnimation(animation,mPopupWindow,showPupWindow,areaLayout);
	}
	
	
	class MyItemClick implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The header shows the picked name, but "全部" is turned into an empty area below so the
			// request carries no district filter.
			area=areas[position];
			areaText.setText(area);
			groupAdapter.setSelectedPosition(position);
			groupAdapter.notifyDataSetInvalidated();
			tabStateArr[0]=false;
			Const.setTabState(context, areaImg,areaText, tabStateArr[0]);
			mPopupWindow.dismiss();
			currentPage=1;
			if(totalHosplist.size()>0)totalHosplist.clear();
			// Both lists are emptied so the next reply starts a fresh first page.
			if(hosplist.size()>0)hosplist.clear();
			if("全部".equals(area)){
				area="";
			}
			sendRequest();
			
			AnsynHttpRequest.requestByPost(context, newURL, callbackData,
							-256, map, false, false);
		}
		
	}
	
	
	public String requestCityData(){
		return HttpsRequestMethod.getAllCity();
	}
	
	/**
	 * Back navigation: opens MainActivity with fragid 1, finishes this screen and clears the
	 * search_flag preference that widgetItemClick sets.
	 */
	private void toFragmentCamouflage(){
		Intent intent = new Intent(SearchHospActivity.this, MainActivity.class);
		intent.putExtra("fragid", 1);
		startActivity(intent);
		finish();
		AnimationUtil.setLayout(R.anim.push_right_in,
				R.anim.push_right_out);
		Const.setBoolean();
		mPreferenceUitl.saveString("search_flag", "");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			toFragmentCamouflage();
		}
		// super still runs after toFragmentCamouflage has called finish, so the default key
		// handling also sees the back press.
		return super.onKeyDown(keyCode, event);
	}
	
	
	public void initWidget() {
		searchListView = (RefreshListView) findViewById(R.id.searchListView);
		areaLayout=(LinearLayout)findViewById(R.id.yk_area_layout);
		wageLayout=(LinearLayout)findViewById(R.id.yk_wage_layout);
		areaImg=(ImageView)findViewById(R.id.yk_area_img);
		wageImg=(ImageView)findViewById(R.id.yk_wage_img);
		areaText=(TextView)findViewById(R.id.yk_area_textView);
		wageText=(TextView)findViewById(R.id.yk_wage_textView);
	}

	/**
	 * Each tab marks itself open, updates its header and shows its popup; the popup's onDismiss
	 * sets the flag back to false.
	 */
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.top_btn:
			setListViewPos(0);
			break;	
		case R.id.yk_area_layout:
			if(areas!=null){
				tabStateArr[0]=true;
				if(tabStateArr[0]){
					Const.setTabState(context, areaImg,areaText, tabStateArr[0]);
					showPupupWindow();
				}else{
					mYKWindow.dismiss();
				}
			}
			break;
		case R.id.yk_wage_layout:
			if(sortName!=null){
				tabStateArr[1]=true;
				if(tabStateArr[1]){
					Const.setTabState(context, wageImg,wageText, tabStateArr[1]);
					showSortPupupWindow();
				}else{
					mPopupWindow.dismiss();
				}
			}
			break;
		default:
			break;
		}
	}
	
	private void setListViewPos(int pos) {
		// Scrolls smoothly on ECLAIR and newer, otherwise jumps straight to the row.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
			searchListView.smoothScrollToPosition(pos);
		} else {
			searchListView.setSelection(pos);
		}
	}
	
	
	@Override
	public void widgetItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are one ahead of totalHosplist indexes, so position 1 is index 0; with 10
		// hospitals positions 1 to 10 are accepted and anything else is ignored.
		if(position<1||position>totalHosplist.size()){
			return;
		}
		if(RefreshListView.isClick&&isOK){
			mPreferenceUitl = PreferenceUitl.getInstance(this);
			Intent intent = null;
			// Codes starting with "E" open SearchHospInfoActivity, all others
			// SearchFindHospInfoActivity; an empty code would make substring throw.
			if(totalHosplist.get(position - 1).getCode().substring(0, 1).equals("E")){
				intent = new Intent(this, SearchHospInfoActivity.class);
			}else{
				intent = new Intent(this, SearchFindHospInfoActivity.class);
			}
			// The id, name and flags go to preferences while the Hospital object travels in the
			// bundle, so the detail screen can read either.
			mPreferenceUitl.saveString("hospId", totalHosplist.get(position - 1).getId() + "");
			mPreferenceUitl.saveInt("post_hosp_id", totalHosplist.get(position - 1).getId());
			mPreferenceUitl.saveString("hosptial_name", totalHosplist.get(position - 1).getName());
			intent.putExtra("zkid", professionId + "");
			intent.putExtra("hospimg", totalHosplist.get(position - 1).getLogo());
			intent.putExtra("score", totalHosplist.get(position - 1).getScore() + "");
			mPreferenceUitl.saveString("search_hosp", "search_hosp");
			Bundle bundle = new Bundle();
			bundle.putSerializable("hosp",totalHosplist.get(position - 1));
			intent.putExtras(bundle);
			mPreferenceUitl.saveString("search_flag", "search");
			startActivity(intent);
			AnimationUtil.setLayout(R.anim.push_left_in,
					R.anim.push_left_out);
			isOK=false;
		}
	}
	
	private ObserverCallBack callbackData = new ObserverCallBack() {

		@Override
		public void back(String data, int url) {
			// Only tag -256 carries list data, and a null body sends no message to mHandler.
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
			default:
				// Any other tag is forwarded as the message code, and the default case shows that
				// number.
				Message msg = new Message();
				msg.what = url;
				mHandler.sendMessage(msg);
				break;
			}
		}
	};
	
	/**
	 * 主界面更新
	 * 
	 *
	 */
	@SuppressWarnings("unchecked")
	private Handler mHandler= new Handler() {
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			switch (msg.what) {
			case 1:
				try {
					
					// After a pull-down the old rows are dropped so page 1 replaces the list
					// instead of extending it.
					if("down".equals(loadFlag)){
						totalHosplist.removeAll(totalHosplist);
					}
					// The reply's data value is read as a string and parsed again as JSON, then
					// its hospital array is turned into Hospital beans.
					JSONObject jsonObj = new JSONObject(result);
					String dataArr = jsonObj.getString("data");
					JSONObject js=new JSONObject(dataArr);
					JSONArray  hospital=js.getJSONArray("hospital");
					if(hosplist.size()>0) hosplist.clear();
					hosplist=FastJsonTools.jsonToBeanList(hospital.toString(), Hospital.class);
					totalHosplist.addAll(hosplist);
					listAdapters.bindData(totalHosplist);
					// The adapter is attached only for page 1; later pages just notify it.
					if(currentPage==1){
						searchListView.setAdapter(listAdapters);
					}
					// An empty result shows the single no-data message from noDataList instead of
					// rows.
					if (totalHosplist.size() <1) {
						Utility.initNoDataSet(searchListView, SearchHospActivity.this, noDataList);
					}
					listAdapters.notifyDataSetChanged();
					// currentPage advances only after a successful parse, so a failed page is
					// asked for again on the next load-more.
					currentPage++;
				} catch (Exception e) {
					e.printStackTrace();
					Utility.initNoDataSet(searchListView, context, noDataList);
				} finally {
					Const.setBoolean();
					// refreshHide receives the last page, loadFlag and the page size 10, and the
					// dialog is closed whether parsing worked or failed.
					Common.refreshHide(hosplist, searchListView, loadFlag,10);
					if(customDialog.isShowing()){
			        	customDialog.dismiss();
			        }
				}	
				break;
			case 2:
				break;
			default:
				// Any other code, as forwarded by callbackData's default case, is shown as a
				// number in a toast.
				Toast.makeText(context, String.valueOf(msg.what), Toast.LENGTH_SHORT).show();
				break;
			}
			// Closes the dialog for message codes that skip the case 1 cleanup.
			if(customDialog.isShowing()){
	        	customDialog.dismiss();
	        }
		}
	};
	

	@Override
	public void onDownPullRefresh() {
		// Pull-down refetches page 1; mHandler sees "down" and replaces rather than appends.
		loadFlag="down";
		currentPage=1;
		sendRequest();
		AnsynHttpRequest.requestByPost(context, newURL, callbackData,
				-256, map, false, false);

	}

	@Override
	public void onLoadingMore() {
		loadFlag="load";
		// Load-more only posts once at least a full page of 10 is listed; with 7 results nothing
		// is requested.
		if(totalHosplist.size()>=10){
			sendRequest();
			AnsynHttpRequest.requestByPost(context, newURL, callbackData,
					-256, map, false, false);
		}
	}

}
