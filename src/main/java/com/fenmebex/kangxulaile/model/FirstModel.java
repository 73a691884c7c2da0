/*
 * Runs the splash screen and preloads home-page data into public static fields. loadWelcome starts
 * two timers. One ticks every 410 ms and moves the progress bar through handler. The other fires
 * after progressNumber ms and, through mUiHandler, stops both timers, opens MainActivity and
 * finishes the splash. The request methods queue Volley POSTs whose callbacks parse the JSON,
 * overwrite the static fields and cache some raw responses in ACache; homeRecommendItem uses
 * xUtils and stores its result in preferences. getCityList and getItemList are static parsers that
 * put a "全部" entry first in each nested list.
 */
package com.fenmebex.kangxulaile.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenmebex.kangxulaile.MainActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.app.MyApplication;
import com.fenmebex.kangxulaile.bean.Banner;
import com.fenmebex.kangxulaile.bean.CityBean;
import com.fenmebex.kangxulaile.bean.SpecialistBean;
import com.fenmebex.kangxulaile.map.gaode.GaoDeMapManager;
import com.fenmebex.util.ACache;
import com.fenmebex.util.FastJsonTools;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.TextSetType;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.view.MyProgressBar;
import com.android.volley.Request;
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
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页模块的Model
 */
public class FirstModel {

	/**
	 * The splash activity of the current start. Its requests, toasts and screen switch use it.
	 */
	private Activity activity;
	/**
	 * The bar found in loadWelcome; handler moves it forward 10 per tick and wraps it to 0.
	 */
	private MyProgressBar progress;
	/**
	 * Runs MyTimeTask every 410 ms; each loadWelcome call replaces it.
	 */
	private Timer timer;
	private MyTimeTask task;
	private PreferenceUitl mPreferenceUitl;
	private ACache mCache;
	/**
	 * Null whenever no switch to MainActivity is pending; restartAdvTimer uses this to avoid
	 * scheduling twice.
	 */
	private Timer mAdvSwitchTimer = null;
	/**
	 * Message code that mUiHandler treats as time to leave the splash.
	 */
	private static final int LT_ADVSWITCH = 10001;
	/**
	 * Milliseconds used as both the delay and the period of the switch timer.
	 */
	private int progressNumber = 3000;
	public static String[] homeUrls = null;
	public static String[] healthUrls = null;
	public static List<Banner> homeList = new ArrayList<Banner>();
	
	public static List<CityBean> cityList = new ArrayList<CityBean >();
	/**
	 * Sized from cityList at class load, when that list is still empty, and replaced once a city
	 * response is parsed.
	 */
	public static String citys[] = new String[cityList.size()];
	public static List<String> listCtiy;
	/**
	 * area[i] holds the area names of cityList.get(i), with "全部" at index 0.
	 */
	public static String area[][] = null;
	public static List<String> dateList = new ArrayList<String>();
	
	private RequestQueue requestQueue;
	private int temp;
	private List<String> healthList=new ArrayList<String>();
	
	/**
	 * Paging values sent by homeRecommendItem; nothing here changes them, so it always asks for
	 * page 1 with 10 rows.
	 */
	private int currentPage=1;
	private int pageRows=10;
	
	private static FirstModel firstModelImpl;
	
	/**
	 * A new splash activity gets a new instance, so its own views, timers and hand-over are used.
	 */
	public static FirstModel getInstance(Activity activity) {
		if (firstModelImpl == null || firstModelImpl.activity != activity) {
			firstModelImpl = new FirstModel(activity);
		}
		return firstModelImpl;
	}
	
	private FirstModel(Activity activity) {
		this.activity = activity;
		mPreferenceUitl = PreferenceUitl.getInstance(activity);
		// Each instance has its own Volley queue, shared by every Volley request method below.
		requestQueue = Volleys.newRequestQueue(activity);
	}
	/**
	 * 加载欢迎画面
	 */
	public void loadWelcome(){
		// Must run before any request response arrives, because the callbacks write their raw
		// bodies to mCache.
		mCache = ACache.get(activity);
		// Needs the splash layout already set on the activity; otherwise progress is null and the
		// first tick fails.
		progress=(MyProgressBar) activity.findViewById(R.id.progressBar1);
		// The old timer and task are cancelled before replacement so a second call doesn't leave
		// two tick streams running.
		if(timer!=null){
			timer.cancel();
		}
		timer=new Timer();
		if(task!=null){
			//task的计时器结束
			task.cancel();
		}
		// A new task is required because a TimerTask that is cancelled or already scheduled cannot
		// be scheduled again.
		task=new MyTimeTask();
		//使用schedule安排每410毫秒执行一次
		timer.schedule(task, 0,410);
		restartAdvTimer();
	}

	private void restartAdvTimer() {
		if (mAdvSwitchTimer == null) {
			mAdvSwitchTimer = new Timer();
			mAdvSwitchTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					// Sends a message instead of acting here because run() executes on the Timer's
					// background thread.
					mUiHandler.sendEmptyMessage(LT_ADVSWITCH);
				}
			}, progressNumber, progressNumber);
		}
	}
	
	private void cancelAdvTimer() {
		if (mAdvSwitchTimer != null) {
			mAdvSwitchTimer.cancel();
			// Clearing the field lets a later restartAdvTimer schedule a fresh switch.
			mAdvSwitchTimer = null;
		}
	}

	/**
	 * Stops the progress ticks and the pending switch to MainActivity, for a splash that is left
	 * before the switch.
	 */
	public void cancelTimers() {
		cancelAdvTimer();
		// Expects loadWelcome to have run, since that is where timer is created.
		timer.cancel();
	}
	
	/**
	 * A Handler built in a field initializer is bound to the looper of the thread that constructs
	 * the model.
	 */
	private Handler mUiHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case LT_ADVSWITCH:
					// Stops the ticks first so no tick message touches the bar after the screen is
					// gone.
					cancelTimers();
					Intent intent = new Intent(activity, MainActivity.class);
					activity.startActivity(intent);
					// Finishing removes the splash, so Back from MainActivity does not return to
					// it.
					activity.finish();
					break;
	
				default:
					break;
			}
		}
	};
	
	/**
	 * Each city's area list is valueList with a synthetic "全部" entry (id -1) placed first. For
	 * example, 3 areas give 4 entries, and j=1..3 read valueList[0..2]. A city that fails to
	 * parse is left out.
	 */
	public static List<CityBean> getCityList(String result) {
		List<CityBean> cityList = new ArrayList<CityBean>();
		
		try {
			// 每个城市的区域列表首项为"全部"
			int temp = 5;
			JSONObject jsonObj = new JSONObject(result);
			JSONArray dataArray = jsonObj.getJSONArray("data");
			if(cityList.size()>0){
				cityList.clear();
			}
			for(int i=0; i<dataArray.length(); i++){
				try {
				CityBean cityBean = new CityBean();
				List<CityBean> areaList = new ArrayList<CityBean>();
				JSONObject citys = dataArray.getJSONObject(i);
				cityBean.setCityId(citys.getInt("id"));
				cityBean.setCityName(citys.getString("name"));
				JSONArray valueList = citys.getJSONArray("valueList");
				for(int j=0; j< valueList.length()+1; j++){
					CityBean areaBean = new CityBean();
					// True only at j=0 for each city, because the flag drops to 0 here and returns
					// to 5 after the city.
					if(temp==5){
						areaBean.setCityId(-1);
						areaBean.setCityName("全部");
						temp = 0;
					}else{
						JSONObject valueListobj = valueList.getJSONObject(j-1);
						areaBean.setCityId(valueListobj.getInt("id"));
						areaBean.setCityName(valueListobj.getString("name"));
					}
					areaList.add(areaBean);
				}
				temp = 5;
				cityBean.setCityList(areaList);
				cityList.add(cityBean);
				} catch (Exception e) {
					e.printStackTrace();
					// Reset here as well, so the city after a failed one still gets "全部" first.
					temp = 5;
				}
			}
			// When the top-level JSON or its "data" array fails, the catch below returns the
			// cities parsed so far, or an empty list.
			return cityList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cityList;
    }
	
	public void sendCityRequest() {
		if (!Utility.isNetworkAvailable(activity)) {
			ToastUtil.makeText(activity, "您现在网络不佳，请确认是否联网!");
			return;
		}
		CharsetRequstString stringRequest = new CharsetRequstString(Request.Method.POST,
				"https://biz.example/queryallcitylist",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						try {
							//Save Cache
							mCache.put("cityList", result, 1000000);
							
							cityList = getCityList(result);
							listCtiy = new ArrayList<String>(); 
							for (CityBean city : cityList) {  
								listCtiy.add(city.getCityName());  
							} 
							// One row per city, sized to its area list; a city with 3 areas gets a
							// row of 4 names, "全部" first.
							area = new String[cityList.size()][];
							for (int i = 0; i < cityList.size(); i++) {
								area[i] = new String[cityList.get(i).getCityList().size()];
								for (int j = 0; j < cityList.get(i).getCityList().size(); j++) {
									area[i][j] = cityList.get(i).getCityList().get(j).getCityName();
								}
							}
							// toArray fills a new array sized to the current city list.
							citys = listCtiy.toArray(new String[listCtiy.size()]);
							// Only reached when parsing succeeds, so net_state is cleared only
							// after a good city list.
							mPreferenceUitl.saveString("net_state", "");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}) { };
		requestQueue.add(stringRequest);
	}
	
	public void sendHomeURLRequest(final String homeType) {
		if (!Utility.isNetworkAvailable(activity)) {
			ToastUtil.makeText(activity, "您现在网络不佳，请确认是否联网!");
			return;
		}
		CharsetRequstString stringRequest = new CharsetRequstString(Request.Method.POST,
				"https://biz.example/banner/query",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						try {
							
							//Save Cache
							mCache.put("homeBanner", result, 1000000);
							JSONObject jsonObj = new JSONObject(result);
							JSONArray dataArray;
							dataArray = jsonObj.getJSONArray("data");
							// Replaces homeList as a whole; if parsing throws, the previous list
							// stays.
							homeList=(List) FastJsonTools.jsonToBeanList(dataArray.toString(), Banner.class);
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
				Map<String, String> params = new HashMap<String, String>();
				params.put("type", homeType);
				return params;
			}
		};
		requestQueue.add(stringRequest);
	}
	
	public void sendHealthURLRequest(final String healthType) {
		if (!Utility.isNetworkAvailable(activity)) {
			ToastUtil.makeText(activity, "您现在网络不佳，请确认是否联网!");
			return;
		}
		CharsetRequstString stringRequest = new CharsetRequstString(Request.Method.POST,
				"https://biz.example/banner/query",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						try {
							
							//Save Cache
							mCache.put("healthBanner", result, 1000000);
							JSONObject jsonObj = new JSONObject(result);
							JSONArray dataArray;
							dataArray = jsonObj.getJSONArray("data");
							// Cleared first so repeated responses don't add to the old paths.
							healthList.clear();
							for(int i=0;i< dataArray.length();i++){
								
								JSONObject dataobj = dataArray.getJSONObject(i);
								// Each banner path is appended to a fixed base address; for
								// example, path "img/a.jpg" becomes that base followed by
								// "img/a.jpg".
								healthList.add("http://biz.example/"+dataobj.getString("path"));
							}
							healthUrls=new String[healthList.size()];
							// toArray fills the array passed in because it already has the list's
							// size.
							healthUrls = healthList.toArray(healthUrls);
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
				Map<String, String> params = new HashMap<String, String>();
				params.put("type", healthType);
				return params;
			}
		};
		requestQueue.add(stringRequest);
	}
	
	/**
	 * Inner class that only signals a tick; all view work happens in handler.
	 */
	class MyTimeTask extends TimerTask{
		@Override
		public void run() {
			Message message=new Message();
			message.what=1;
			handler.sendMessage(message);
		}
	
	}
	
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// With a max of 100, progress 90 moves to 100, and the next tick computes 110,
				// which exceeds the max and wraps to 0.
				int p=progress.getProgress()+10;
				if(p<=progress.getMax()){
					progress.setProgress(p);
				}else{
					progress.setProgress(0);
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Parses "data.childlist" into items, each with a sub-list that starts with a "全部" entry whose
	 * id and status are -1. There is no per-item catch, so one bad item ends parsing and the items
	 * read before it are returned.
	 */
	public static List<SpecialistBean> getItemList(String json){
		List<SpecialistBean> specialList = new ArrayList<SpecialistBean>();
		
		try {
			JSONObject datajson = new JSONObject(json);
			JSONObject dataArray = datajson.getJSONObject("data");
			JSONArray scheduleList = dataArray.getJSONArray("childlist");
			// Sentinel value: 2 marks that the next sub-item slot is the leading "全部" entry.
			int itemTemp = 2;
			
			if(specialList.size()>0){
				specialList.clear();
			}
			for(int i=0; i<scheduleList.length(); i++){
				SpecialistBean specialist = new SpecialistBean();
				List<SpecialistBean> specList = new ArrayList<SpecialistBean>();
				JSONObject scheduleobj = scheduleList.getJSONObject(i);
				specialist.setName(scheduleobj.getString("name"));
				specialist.setId(scheduleobj.getInt("id"));
				specialist.setStatus(scheduleobj.getInt("status"));
				JSONArray timeList = scheduleobj.getJSONArray("childlist");
				for(int j=0; j< timeList.length()+1; j++){
					SpecialistBean speciaChilderlist = new SpecialistBean();
					if(itemTemp == 2){
						speciaChilderlist.setId(-1);
						speciaChilderlist.setName("全部");
						speciaChilderlist.setStatus(-1);
						itemTemp = 0;
					}else{
						JSONObject timeListobj = timeList.getJSONObject(j-1);
						speciaChilderlist.setId(timeListobj.getInt("id"));
						// Sub-item names pass through TextSetType.stringFilter; top-level item
						// names are stored as received.
						speciaChilderlist.setName(TextSetType.stringFilter(timeListobj.getString("name")));
						speciaChilderlist.setStatus(timeListobj.getInt("status"));
					}
					specList.add(speciaChilderlist);
				}
				itemTemp = 2;
				specialist.setSpecList(specList);
				specialList.add(specialist);
				}
			return specialList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return specialList;
    }
	
	/**
	 * [记录屏幕参数 ]
	 */
	public void getDisplayMetrics() {
		DisplayMetrics dm=new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Stores the screen size in pixels in Utility's static fields.
		Utility.height=dm.heightPixels;
		Utility.sWidth=dm.widthPixels;
	}
	
	/**
	 * 首页中有缓存的数据请求服务
	 */
	public void homeRecommendItem(){
		HttpUtils hu = new HttpUtils();
		String current_city;
		// When Utility.isStrNull reports no located city, the request falls back to "深圳";
		// otherwise the first two characters are used, so "深圳市" becomes "深圳".
		if(Utility.isStrNull(GaoDeMapManager.city)){
			current_city = "深圳";
		}else{
			current_city = GaoDeMapManager.city.substring(0,2);
		}
		RequestParams requsetParams = new RequestParams();
		requsetParams.addBodyParameter("city",current_city);
		requsetParams.addBodyParameter("area","");
		requsetParams.addBodyParameter("professionId","");
		requsetParams.addBodyParameter("itemId","");
		requsetParams.addBodyParameter("pageRows",pageRows+"");
		requsetParams.addBodyParameter("currentPage",currentPage+"");
		hu.send(HttpRequest.HttpMethod.POST, "https://biz.example/product/queryrecommend", requsetParams,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println(responseInfo.result);
						// The response is converted by FastJsonTools and saved under
						// "recommend_list"; failures are ignored and leave the stored value
						// unchanged.
						PreferenceUitl.saveObject(MyApplication.getAppContext(),
								"recommend_list", FastJsonTools.getJsonStringByEntity(MyApplication.getAppContext(),responseInfo.result));
					}
					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}
	
	/**
	 * 免费抢项目的日期请求服务
	 */
	public void getRobItemDate(){
		CharsetRequstString CharsetRequstString = new CharsetRequstString(Request.Method.POST,
				"https://biz.example/discount/querydate",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						try {
							JSONObject jsonObj = new JSONObject(result);
							JSONArray dataArray;
							dataArray = jsonObj.getJSONArray("data");
							// Cleared before refilling, so dateList holds only the latest
							// response.
							dateList.clear();
							for(int i=0; i<dataArray.length(); i++){
								// Each element is stored as its string form, so a numeric entry
								// becomes its decimal text.
								dateList.add(dataArray.get(i).toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						
					}
				}) { };
		requestQueue.add(CharsetRequstString);
	}
}
