/*
 * Runs a doctor search against a remote endpoint and shows the results in a pull-to-refresh list,
 * with an area filter popup and a sort popup. Every query follows the same order. It resets or
 * keeps currentPage, calls sendRequest to rebuild the request map from the current key, city, area
 * and order, then posts that map with callbackData as the receiver. callbackData turns the reply
 * into a message for mHandler, which parses the doctor array, appends it to totalDoctorlist and
 * advances currentPage. Area names come from SearchItemActivity, from the cache, or from a
 * city-list request parsed in ctiyHandler, and the search box is a static view of SearchActivity
 * that this screen attaches listeners to.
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

import com.fenmebex.adapter.DoctorAdpaters;
import com.fenmebex.adapter.GroupAdapter;
import com.fenmebex.adapter.YKSortAdapter;
import com.fenmebex.adapter.YKSubjectAdapter;
import com.fenmebex.kangxulaile.BaseActivity;
import com.fenmebex.kangxulaile.MainActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.CityBean;
import com.fenmebex.kangxulaile.bean.Doctors;
import com.fenmebex.kangxulaile.constants.Common;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.search.SearchDoctorItemInfoActivity;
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
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnRefreshListener so the list's pull-down and load-more gestures call
 * onDownPullRefresh and onLoadingMore.
 */
public class SearchDoctorActivity extends BaseActivity implements OnRefreshListener{
	private TextView.OnEditorActionListener searchAction;
	private View.OnClickListener deleteClick;
	/**
	 * Filled from Utility in init and used as the full size of both popups; the popup lists take
	 * half of this width.
	 */
	public static int screen_width = 0;
	public static int screen_height = 0;
	private PreferenceUitl mPreferenceUitl;
	PopupWindow mPopupWindow = null;
	PopupWindow mYKWindow=null;
	PopupWindow mYKSortWindow=null;
	private RefreshListView searchListView;//下拉刷新控件
	private LinearLayout areaLayout,wageLayout;
	private ImageView areaImg,wageImg;
	private TextView areaText,wageText;
	public static Button toTopBtn;
	/**
	 * Open state of the filter tabs: index 0 is the area tab and index 1 the sort tab; the other
	 * two slots are not touched here.
	 */
	private boolean[] tabStateArr= new boolean[4];
	/**
	 * doctorlist holds only the latest parsed page, while totalDoctorlist accumulates every page
	 * and is the list the adapter shows.
	 */
	private List<Doctors> doctorlist = new ArrayList<Doctors>();//专家列表
	private List<Doctors> totalDoctorlist = new ArrayList<Doctors>();//专家列表
	private String searchKey="";
	private String searchType="doctor";
	private String city="";
	private String area="";
	/**
	 * Page number the next request asks for. Every new query resets it to 1, and each parsed reply
	 * raises it by one, so after page 1 arrives it is 2 and a load-more asks for page 2.
	 */
	private int currentPage = 1;
	/**
	 * professionId and itemId are never assigned in this class, so they are sent and saved as
	 * empty strings.
	 */
	private String professionId ="";
	private String itemId="";
	List<String> arealists = new ArrayList<String>();
	private String newCity = "";
	/**
	 * Area names of the current city. This stays null until it is taken from SearchItemActivity or
	 * parsed from the city list, and while it is null the area tab does nothing.
	 */
	private String[] areas=null;
	private DoctorAdpaters listAdapters;
	/**
	 * Labels of the sort popup; the item listener compares against these exact strings to choose
	 * orderby.
	 */
	String[] sortName={"按评分","按学历"};
	View showPupWindow = null;
	View showSortWindow=null;
	YKSubjectAdapter subjectAdapter=null;
	YKSortAdapter adapter=null;
	/**
	 * Sort clause sent with the search: empty until a sort is picked, then "score desc" or
	 * "education desc".
	 */
	private String orderby="";
	ListView groupListView = null;
	ListView childListView = null;
	ListView ykItemListView=null;
	ListView ykSortListView=null;
	GroupAdapter groupAdapter = null;
	private MyDialog customDialog;
	/**
	 * The single row Utility.initNoDataSet shows when a reply holds no doctors or fails to parse.
	 */
	private List<String> noDataList = new ArrayList<String>();
	private RequestQueue requestQueue;
	private String allCity="";
	private ACache mCache;
	/**
	 * Pull refresh sets this to "down" and load-more sets it to "load"; mHandler empties
	 * totalDoctorlist first only for "down". The value stays as last set and is empty before any
	 * gesture.
	 */
	private String loadFlag="";
	private TextWatcher searchWatcher;
	TranslateAnimation animation;
	/**
	 * initWidget has to run before init, which reads areaLayout and wageText and attaches
	 * listeners to the views it found.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.fragment_search_item);
		initWidget();
		init();
	}
	
	 private void init(){
		 context=this;
		 city=HomeFragment.current_city;
		 // SearchActivity.searchEt must already be set, because it is dereferenced here with no
		 // null check.
		 searchKey=SearchActivity.searchEt.getText().toString();
		 requestQueue = Volleys.newRequestQueue(getApplicationContext());
		 customDialog=new MyDialog(this,R.layout.view_dialog_layout, R.style.DialogTheme);		 	
		 Const.TOP_FlAG=SearchDoctorActivity.class.getSimpleName();
		 mCache=ACache.get(this);
		 // Raw city-list JSON saved by getAllCity. When nothing was saved, both the null and the
		 // empty case fall through to getAllCity below.
		 allCity=mCache.getAsString("allCitys");
		 noDataList.add("没有符合条件的数据！");
		 wageText.setText("排序");
		 areas= SearchItemActivity.areas;
		 mPreferenceUitl = PreferenceUitl.getInstance(this);
		 int[]location = new int[2];
		 areaLayout.getLocationOnScreen(location); //初始化位置
		 // Slides a popup down from 700 pixels above to the tab bar's on-screen y over 100 ms;
		 // both popups pass it to Common.startAnimation.
		 animation = new TranslateAnimation(0, 0, -700, location[1]);
		 animation.setDuration(100);
		 listAdapters=new DoctorAdpaters(this,totalDoctorlist,R.layout.adapter_doctor);
		 screen_width =Utility.sWidth;
		 screen_height =Utility.height;
		 customDialog=new MyDialog(this,R.layout.view_dialog_layout, R.style.DialogTheme);
		
		 // Runs only when SearchItemActivity supplied no areas. A cached city list goes through
		 // ctiyHandler exactly like a fresh reply, otherwise the list is fetched; without a
		 // network, areas stays null.
		 if(areas==null){
			 if(!Utility.isNetworkAvailable(SearchDoctorActivity.this)){
				  ToastUtil.makeText(SearchDoctorActivity.this,"您现在网络不佳，请确认是否联网!");
			  }else{
				  if(allCity!=null&&!"".equals(allCity)){
					  Message msg = ctiyHandler.obtainMessage();
					  msg.obj = allCity;
					  ctiyHandler.sendMessage(msg);
				  }else{
					  getAllCity(); 
				  }
			  }
		 }
		 
		 if(!Utility.isNetworkAvailable(SearchDoctorActivity.this)){
			  ToastUtil.makeText(this,"您现在网络不佳，请确认是否联网!");
		  }else{
			  customDialog.show();
			  // sendRequest must run before the post, because requestByPost sends whatever map
			  // currently holds; mHandler closes the dialog whichever message code comes back.
			  sendRequest();
			  AnsynHttpRequest.requestByPost(context, "https://biz.search-service.example/search/search", callbackData, -256,map,false,false);
		  }
		 
		 	searchListView.setOnItemClickListener(this);
			searchAction = new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
					// Only the keyboard's search action starts a new query from page 1 with the
					// list emptied; returning false for other actions leaves them to the editor.
					if(arg1==EditorInfo.IME_ACTION_SEARCH){
						currentPage =1;
						if(totalDoctorlist.size()>0){
							totalDoctorlist.clear();
						}
						searchKey=SearchActivity.searchEt.getText().toString();
						sendRequest();
						AnsynHttpRequest.requestByPost(context, "https://biz.search-service.example/search/search", callbackData, -256,map,false,false);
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
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					// Shows the clear icon only while the box has text.
					if(s.length() == 0){
						SearchActivity.ivDeleteText.setVisibility(View.GONE);
					}else{
						SearchActivity.ivDeleteText.setVisibility(View.VISIBLE);
					}
					listAdapters.notifyDataSetChanged();
				}
			};
			// Added here and removed in onDestroy, so the shared box stops calling into this
			// activity once it is gone.
			SearchActivity.searchEt.addTextChangedListener(searchWatcher);
			
			
			deleteClick = new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Clearing the text also fires searchWatcher, which hides the clear icon; the
					// search then reruns with an empty key.
					SearchActivity.searchEt.setText("");
					currentPage =1;
					if(totalDoctorlist.size()>0){
						totalDoctorlist.clear();
					}
					if(totalDoctorlist.size()>0){
						totalDoctorlist.clear();
					}
					searchKey="";
					sendRequest();
					AnsynHttpRequest.requestByPost(context, "https://biz.search-service.example/search/search", callbackData, -256,map,false,false);
				}
			};
		 setOnClick();
	 }
	    /**
	     * Registers this activity as the receiver of list item clicks, refresh gestures, and
	     * clicks on the two tabs and the top button.
	     */
	    private void setOnClick(){
			searchListView.setOnItemClickListener(this);
			searchListView.setOnRefreshListener(this);
			areaLayout.setOnClickListener(this);
			wageLayout.setOnClickListener(this);
			toTopBtn.setOnClickListener(this);
		}
	     /**
	      * Posts for the full city list with Volley and hands the raw body to ctiyHandler. Errors
	      * are ignored, so after a failure areas stays null and the area tab stays inactive.
	      */
	     private void getAllCity(){
			 CharsetRequstString stringRequest=new CharsetRequstString(Request.Method.POST,"https://biz.search-service.example/queryallcitylist",
			            new Response.Listener<String>(){
			                @Override
			                public void onResponse(String response) { 
			                	// Cached under the key init reads once it parses into cities, so
			                	// later visits skip this request.
			                	if (CityBean.getCityArea(response).size() > 0) {
			                		mCache.put("allCitys", response);
			                	}
			                	Message msg = ctiyHandler.obtainMessage();
			  			  		msg.obj = response;
			  			  		ctiyHandler.sendMessage(msg);
			                }
			            },  
			            new Response.ErrorListener() {  
			                @Override  
			                public void onErrorResponse(VolleyError error) {  
			                }  
			            }){ 
			      };   
			      
			      // Lets Volley also keep the response in its own cache.
			      stringRequest.setShouldCache(true);
				  requestQueue.add(stringRequest);
		}
		/**
		 * Rebuilds map from the current fields with a page size of 10; every search post must be
		 * preceded by this call, or it sends stale parameters.
		 */
		private void sendRequest(){
			map= HttpRequestParams.getSearchItemMap(city, area, professionId, orderby, 10, currentPage, itemId, searchKey, searchType);
		}
		@Override
		protected void onResume() {
			super.onResume();
			// The search box and clear icon are static and shared, so their listeners are
			// reattached each time this screen comes back to the front.
			SearchActivity.searchEt.setOnEditorActionListener(searchAction);
			SearchActivity.ivDeleteText.setOnClickListener(deleteClick);
		}
		@Override
		protected void onDestroy() {
			SearchActivity.searchEt.removeTextChangedListener(searchWatcher);
			// Stopping the queue halts Volley's dispatchers, so a pending city-list request is not
			// processed further.
			requestQueue.stop();
			super.onDestroy();
		}
		/**
		 * Builds the sort popup once and reuses it. The item listener is set again on every call,
		 * and each call ends by passing the popup and wageLayout to Common.startAnimation.
		 */
		private void showSortPupupWindow() {
			if(mYKSortWindow == null){ 
				showSortWindow = LayoutInflater.from(this).inflate(R.layout.menu_yk_sort_buttom, null);
				mYKSortWindow = new PopupWindow(showSortWindow, screen_width, screen_height, true);
				Const.initViewPopuWindow(this,showSortWindow,mYKSortWindow);
				mYKSortWindow.setBackgroundDrawable(new BitmapDrawable());
				ykSortListView=(ListView) showSortWindow.findViewById(R.id.yk_sort_bottom_ListView);
		  		// The sort list takes half the screen width and the height of its content.
		  		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screen_width/2,LinearLayout.LayoutParams.WRAP_CONTENT);
		  		ykSortListView.setLayoutParams(params);
				adapter=new YKSortAdapter(this, sortName);
				ykSortListView.setAdapter(adapter);
				// Closing the popup by any route marks the sort tab closed and restores its look.
				mYKSortWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						if (mYKSortWindow.isShowing()){
							mYKSortWindow.dismiss();
						}
						tabStateArr[1] = false;
						Const.setTabState(SearchDoctorActivity.this,wageImg,wageText,tabStateArr[1]);
					}
				});
				mYKSortWindow.setFocusable(true);
				// A translucent black backdrop replaces the BitmapDrawable set above, and outside
				// touches then close the popup.
				ColorDrawable dw = new ColorDrawable(0xb0000000);
				mYKSortWindow.setBackgroundDrawable(dw);
				mYKSortWindow.setOutsideTouchable(true);
				// A touch on the popup's root view closes it; returning false leaves the event to
				// other handlers.
				showSortWindow.setOnTouchListener(new View.OnTouchListener() {
					@Override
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
					// Maps the picked label to its order clause, e.g. position 0, "按评分", gives
					// "score desc"; the list then restarts at page 1 with the new order.
					if("按评分".equals(sortName[position])){
						orderby="score desc";
					}else if("按学历".equals(sortName[position])){
						orderby="education desc";
					}
					wageText.setText(sortName[position]);
					adapter.setSelectedPosition(position);
					tabStateArr[1] = false;
					Const.setTabState(SearchDoctorActivity.this,wageImg,wageText,tabStateArr[1]);
					adapter.notifyDataSetInvalidated();
					mYKSortWindow.dismiss();
					currentPage=1;//默认下拉刷新第一页
					if(totalDoctorlist.size()>0){
						totalDoctorlist.clear();
					}
					if(totalDoctorlist.size()>0){
						totalDoctorlist.clear();
					}
						sendRequest();
						AnsynHttpRequest.requestByPost(context, "https://biz.search-service.example/search/search", callbackData, -256,map,false,false);
					
				}
			});
			Common.startAnimation(animation,mYKSortWindow,showSortWindow,wageLayout);
		}
	   /**
	    * Built lazily like the sort popup, but the area list is half the screen in both width and
	    * height and is backed by areas, which widgetClick has checked is non-null.
	    */
	   private void showPupupWindow() {
			if(mPopupWindow == null){ 
				showPupWindow = LayoutInflater.from(this).inflate(R.layout.menu_search_bouttom, null);
				mPopupWindow = new PopupWindow(showPupWindow, screen_width, screen_height, true);
				Const.initViewPopuWindow(this,showPupWindow,mPopupWindow);
				mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		  		groupListView=(ListView) showPupWindow.findViewById(R.id.area_bottom_ListView);
		  		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screen_width/2,Utility.height/2);
		  		groupListView.setLayoutParams(params);
				groupAdapter=new GroupAdapter(this, areas);
				groupListView.setAdapter(groupAdapter);
		  		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
		  				if (mPopupWindow.isShowing()){
		  					mPopupWindow.dismiss();
		  				}
		  				tabStateArr[0] = false;
		  				Const.setTabState(SearchDoctorActivity.this,areaImg,areaText,tabStateArr[0]);
					}
				});
		  		mPopupWindow.setFocusable(true);
		  		ColorDrawable dw = new ColorDrawable(0xb0000000);
		  		mPopupWindow.setBackgroundDrawable(dw);
		  		mPopupWindow.setOutsideTouchable(true);
		  		showPupWindow.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (mPopupWindow.isShowing()){
							mPopupWindow.dismiss();
						}
						return false;
					}
				});
			}
			groupListView.setOnItemClickListener(new MyItemClick());
			Common.startAnimation(animation,mPopupWindow,showPupWindow,areaLayout);
		}
	   /**
	    * Applies a chosen area: the label shows the picked name, the area value is adjusted for
	    * the request, and the search restarts from page 1 with both lists emptied.
	    */
	   class MyItemClick implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			area=areas[position];
			areaText.setText(area);
			groupAdapter.setSelectedPosition(position);
			groupAdapter.notifyDataSetInvalidated();
			tabStateArr[0] = false;
			Const.setTabState(SearchDoctorActivity.this,areaImg,areaText,tabStateArr[0]);
			mPopupWindow.dismiss();
			currentPage=1;//默认下拉刷新第一页
			if(totalDoctorlist.size()>0){
				totalDoctorlist.clear();
			}
			if(doctorlist.size()>0){
				doctorlist.clear();
			}
			// The label was already set, so it still reads "全部" while the request is sent with no
			// area filter.
			if("全部".equals(area)){
				area="";
			}
			sendRequest();
			AnsynHttpRequest.requestByPost(context, "https://biz.search-service.example/search/search", callbackData, -256,map,false,false);
		  	}
		}
	   /**
	    * Blocking call for the city list; only CityTask calls it, from its background thread.
	    */
	   public  String requestCityData(){
			return HttpsRequestMethod.getAllCity();
		}
		/**
		 * Runs on the main thread and receives callbackData's messages. Message 1 carries a reply
		 * body to parse, 2 only closes the dialog, and any other code also shows a busy toast.
		 */
		private Handler mHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				String resultString = (String) msg.obj;
				switch (msg.what) {
				case 1:
					try {
						// A pull refresh replaces the list; every other reply appends to it.
						if("down".equals(loadFlag)){
							totalDoctorlist.removeAll(totalDoctorlist);
						}
						// Expects a "data" field whose value parses as an object holding a
						// "doctor" array. Any other shape throws into the catch, which shows the
						// no-data row.
						JSONObject object = new JSONObject(resultString);
						String data=object.getString("data");
						JSONObject dataObject = new JSONObject(data);
						JSONArray doctor = dataObject.getJSONArray("doctor");
						if(doctorlist.size()>0){
							doctorlist.clear();
						}
						doctorlist = FastJsonTools.jsonToBeanList(doctor.toString(),Doctors.class);
						totalDoctorlist.addAll(doctorlist);
						listAdapters.bindData(totalDoctorlist);
						// The adapter is attached only for page 1, and later pages just notify it;
						// currentPage moves on only after a successful parse.
						if(currentPage==1){
							searchListView.setAdapter(listAdapters);
						}
						if(totalDoctorlist.size()<1){
							Utility.initNoDataSet(searchListView, context, noDataList);
						}
						listAdapters.notifyDataSetChanged();
						currentPage++;
					} catch (Exception e) {
						e.printStackTrace();
						Utility.initNoDataSet(searchListView, context, noDataList);
					}finally{
						Const.setBoolean();
						Common.refreshHide(doctorlist, searchListView,loadFlag, 10);
						if(customDialog.isShowing()){
							customDialog.dismiss();
						}
					}
					break;
				case 2:
					if(customDialog.isShowing()){
						customDialog.dismiss();
					}
					break;
				default:
					if(customDialog.isShowing()){
						customDialog.dismiss();
					}
					Toast.makeText(context, "服务器繁忙，请稍后重试！", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
		public static List<CityBean> citylist = new ArrayList<CityBean>();
		/**
		 * Parses a city-list body from the cache or getAllCity into citylist. It uses the current
		 * city, or "深圳" when that is empty, null or the text "null", and collects that city's area
		 * names into arealists. A body of exactly "error", or any parse failure, leaves areas as
		 * it was.
		 */
		private Handler ctiyHandler=new Handler(){
  		  @Override
  		public void handleMessage(Message msg) {
				super.handleMessage(msg);
				try{
				String resultString=(String) msg.obj;
				if(!resultString.equals("error")){
					citylist=CityBean.getCityArea(resultString);
						String city=HomeFragment.current_city;
						if("".equals(city) || "null".equals(city) || city == null){
							newCity="深圳";
						}else{
							newCity=city;
						}
				    	String cityName=newCity;
				    	// Each city entry whose name matches resizes areas to its own area count
				    	// before its names are appended.
				    	for(CityBean citys:citylist){
					    	if(citys.getCityName().equals(newCity)){
					    		areas=new String[citys.getCityList().size()]; 
								for(CityBean area:citys.getCityList()){
									arealists.add(area.getCityName());
								}
					    	}
					    }
						// areas is replaced when at least one area name was collected;
						// toArray fills the array sized above when it is large enough, e.g. 5
						// names into a length-5 array.
						if(arealists.size()>0){
							areas = arealists.toArray(areas);
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		};
		/**
		 * Code -256, the tag every search post in this class uses, forwards a non-null body as
		 * message 1. Other codes reach mHandler unchanged and without a body, and a null body
		 * under -256 sends nothing.
		 */
		private ObserverCallBack callbackData = new ObserverCallBack(){
			@Override
			public  void back(String json,int what) {
				switch(what){
				case -256:
					if(json !=null){
						try {
							Message msg = new Message();
							msg.what = 1;
							msg.obj = json;
							mHandler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
					default:
						Message msg = new Message();
						msg.what = what;
						mHandler.sendMessage(msg);
						break;
				}
			}
		};
		/**
		 * Loads the city list off the main thread through requestCityData and parses it the way
		 * ctiyHandler does, showing the dialog meanwhile. Unlike ctiyHandler, it replaces areas
		 * only when more than one name was collected.
		 */
		class CityTask extends AsyncTask<String, Void, String> {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				customDialog.show();	
			}
			@Override
			protected String doInBackground(String... url) {
				return requestCityData();
			}
			@Override
			protected void onPostExecute(String resultString) {
				super.onPostExecute(resultString);
				try{
					if(resultString!=null){
						  citylist=CityBean.getCityArea(resultString);
							String city=HomeFragment.current_city;
							if("".equals(city) || "null".equals(city) || city == null){
								newCity="深圳";
							}else{
								newCity=city;
							}
					    	String cityName=newCity;
					    	for(CityBean citys:citylist){
						    	if(citys.getCityName().equals(newCity)){
						    		areas=new String[citys.getCityList().size()]; 
									for(CityBean area:citys.getCityList()){
										arealists.add(area.getCityName());
									}
						    	}
						    }
							if(arealists.size()>1){
								areas = arealists.toArray(areas);
							}
					}
				}catch(Exception e){
					e.printStackTrace();
				}finally{
					// The dialog closes whether or not parsing succeeded.
					if(customDialog.isShowing()){
						customDialog.dismiss();	
					}
				}
			}
		}
		//返回主界面
		private void toFragmentCamouflage() {
			// Opens MainActivity with fragid 1, finishes this screen, and saves the key
			// search_doctor with the same string as its value.
			Intent mIntent = new Intent(this, MainActivity.class);
			mIntent.putExtra("fragid", 1);
			startActivity(mIntent);
			finish();
			AnimationUtil.setLayout(R.anim.push_right_in, R.anim.push_right_out);
			mPreferenceUitl.saveString("search_doctor", "search_doctor");
			Const.setBoolean();
		}
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back first goes through toFragmentCamouflage and is then still passed on to the
			// default handling.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				toFragmentCamouflage();
			}
			return super.onKeyDown(keyCode, event);
		}
		/**
		 * Looks up every view that init and the listeners use, so it needs setContentView to have
		 * run first.
		 */
		@Override
		public void initWidget() {
			searchListView=(RefreshListView) this.findViewById(R.id.searchListView);
			areaLayout=(LinearLayout) this.findViewById(R.id.yk_area_layout);
			wageLayout=(LinearLayout) this.findViewById(R.id.yk_wage_layout);

			areaImg=(ImageView) this.findViewById(R.id.yk_area_img);
			wageImg=(ImageView) this.findViewById(R.id.yk_wage_img);
			
			areaText=(TextView)this.findViewById(R.id.yk_area_textView);
			wageText=(TextView)this.findViewById(R.id.yk_wage_textView);
			
			toTopBtn=(Button)this.findViewById(R.id.top_btn);
		}
		@Override
		public void widgetClick(View v) {
			// The top button and the sort tab both scroll the list back to its first row; the area
			// tab opens only once areas is loaded.
			switch(v.getId()){
			case R.id.top_btn:
				setListViewPos(0);				
				break;
			case R.id.yk_area_layout:
				if(areas!=null){
					tabStateArr[0] = true;
					if(tabStateArr[0]){
						Const.setTabState(SearchDoctorActivity.this,areaImg,areaText,tabStateArr[0]);
						showPupupWindow();
					}else{
						mYKWindow.dismiss();
					}
				}
			break;
			case R.id.yk_wage_layout:
	 			if(sortName!=null){
					tabStateArr[1] = true;
					if(tabStateArr[1]){
						Const.setTabState(SearchDoctorActivity.this,wageImg,wageText,tabStateArr[1]);
						showSortPupupWindow();
					}else{
						mPopupWindow.dismiss();
					}
				}
				setListViewPos(0);
				break;				
			}
			
		}
	    private void setListViewPos(int pos) { 
			// Smooth scrolling exists only from API level ECLAIR; older systems jump with
			// setSelection.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ECLAIR) {
				searchListView.smoothScrollToPosition(pos);
			} else {
				searchListView.setSelection(pos);
			}
		}
	    /**
	     * Static latch: cleared after a doctor page is opened, so repeated taps open only one
	     * page; in this class it is set true only here.
	     */
	    public static  boolean isOK=true;
	    @Override
		public void widgetItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Row positions are offset by one, so position 1 is totalDoctorlist index 0; position
			// 0 and any position past the list end are ignored.
			if(position<1||position>totalDoctorlist.size()){
				return;
			}
			// A row opens only when RefreshListView.isClick allows it and isOK is still set. The
			// doctor's id and name then go into preferences, and the doctor object goes into the
			// intent bundle.
			if(RefreshListView.isClick){
				if(isOK){
					mPreferenceUitl = PreferenceUitl.getInstance(this);
					mPreferenceUitl.saveString("itemId", itemId+"");
					mPreferenceUitl.saveString("zkid", professionId);
					mPreferenceUitl.saveInt("doctor_flag", 1);//1 表示专家
					Doctors doctor=totalDoctorlist.get(position-1);
					mPreferenceUitl.saveString("doctor_name", doctor.getDoctorname());
					mPreferenceUitl.saveInt("doctorId", doctor.getId());
					Intent intent = new Intent(this,SearchDoctorItemInfoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("doctor",doctor);
					bundle.putInt("doctor_flag", 1);
					intent.putExtra("search_flag", "search");
					intent.putExtras(bundle);
					startActivity(intent);
					AnimationUtil.setLayout(R.anim.push_left_in, R.anim.push_left_out);
					isOK=false;
				}
				}
		}
	    /**
	     * Reloads page 1 with the current filters. loadFlag "down" makes mHandler drop the old
	     * rows only when the reply arrives, so the list stays filled meanwhile.
	     */
	    @Override
		public void onDownPullRefresh() {
			loadFlag="down";
			currentPage=1;//默认下拉刷新第一页
			sendRequest();
			AnsynHttpRequest.requestByPost(context, "https://biz.search-service.example/search/search", callbackData, -256,map,false,false);
		}
		/**
		 * Asks for the next page only once at least one full page of 10 rows is held; with, e.g.,
		 * 7 rows the gesture sends nothing.
		 */
		@Override
		public void onLoadingMore() {
			loadFlag="load";
			if (totalDoctorlist.size() >=10) {
				sendRequest();
				AnsynHttpRequest.requestByPost(context, "https://biz.search-service.example/search/search", callbackData, -256,map,false,false);
			} 
		}	
}
