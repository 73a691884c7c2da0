/*
 * Runs a welcome screen and loads shared lookup data. One timer animates a progress bar while a
 * second timer, after 3000 ms, opens MainActivity and finishes the current activity. Network calls
 * go through one lazily created Volley queue, and their JSON replies are parsed into public static
 * fields: cities with their areas, professions and banner image URLs. Constructing the object
 * already starts loading professions, from the ACache entry or the server. Handlers move timer and
 * response work onto the constructing thread's looper.
 */
package com.fenmebex.kangxulaile.model.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import com.fenmebex.kangxulaile.MainActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.CityBean;
import com.fenmebex.kangxulaile.bean.ProfessionBean;
import com.fenmebex.kangxulaile.bean.SpecialistBean;
import com.fenmebex.kangxulaile.model.IFirstModel;
import com.fenmebex.util.ACache;
import com.fenmebex.util.PreferenceUitl;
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
import org.json.JSONObject;

public class FirstModelImpl implements IFirstModel {
	/**
	 * What code of the message that tells mUiHandler to leave the welcome screen.
	 */
	private static final int LT_ADVSWITCH = 10001;
	private Activity activity;
	private MyProgressBar progress;
	private Timer mAdvSwitchTimer = null;
	private Timer mProgressTimer = null;
	private Handler mUiHandler;
	/**
	 * Both the first delay and the repeat period of the switch timer, in milliseconds.
	 */
	private int progressNumber = 3000;
	private PreferenceUitl mPreferenceUitl;
	// 首页轮播图数组
	public static String[] homeUrls = null;
	// 健康互动轮播图数组
	public static String[] healthUrls = null;
	private List<String> homeList = new ArrayList<String>();
	private List<String> healthList = new ArrayList<String>();
	public static List<CityBean> cityList = new ArrayList<CityBean>();
	/**
	 * Starts as an empty array because cityList is still empty when static fields initialize;
	 * sendCityRequest replaces it.
	 */
	public static String[] citys = new String[cityList.size()];
	/**
	 * Row i holds the area names of cityList entry i, placeholder first, in the same order as
	 * citys and listCtiy.
	 */
	public static String[][] area = null;
	public static List<String> listCtiy;
	private CityBean cityBean;
	private CityBean areaBean;
	private List<CityBean> areaList;
	/**
	 * A value of 5 in either field means the next entry built is the "全部" placeholder with id -1.
	 * temp serves city areas and temp_flag serves professions.
	 */
	private int temp, temp_flag;
	private ACache mCache;
	private String allItem;
	public static List<ProfessionBean> proList = new ArrayList<ProfessionBean>();
	private ProfessionBean proBean = null;
	private RequestQueue requestQueue;
	/**
	 * Static, so every instance shares one Volley queue.
	 */
	private static RequestQueue sSharedQueue;

	/**
	 * Creates the queue on first use from whichever activity is passed first, then returns that
	 * same queue on every later call.
	 */
	private RequestQueue obtainRequestQueue() {
		if (sSharedQueue == null) {
			sSharedQueue = Volleys.newRequestQueue(activity);
		}
		return sSharedQueue;
	}

	public FirstModelImpl(Activity activity) {
		this.activity = activity;
		mCache = ACache.get(activity);
		allItem = mCache.getAsString("allItems");
		temp_flag = 5;
		// A null or empty cached string means there is no usable profession data, so the server is
		// asked. Otherwise the cached text goes through the same handler as a fresh response.
		if (allItem == null || "".equals(allItem)) {
			getAllItem();
		} else {
			// allItemHandler is a field initializer, which Java runs before the constructor body,
			// so it already exists here.
			Message message = allItemHandler.obtainMessage();
			message.obj = allItem;
			allItemHandler.sendMessage(message);
		}
		// Built with no Looper argument, so it binds to the constructing thread's looper; the
		// switch timer posts here instead of starting the activity from its own thread.
		mUiHandler = new Handler() {

			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case LT_ADVSWITCH:
					// Stops both timers first so the repeating 3000 ms task cannot launch
					// MainActivity a second time.
					cancelAdvTimer();
					Intent intent = new Intent(FirstModelImpl.this.activity,
							MainActivity.class);
					FirstModelImpl.this.activity.startActivity(intent);
					FirstModelImpl.this.activity.finish();
					break;
				}
			};
		};
		mPreferenceUitl = PreferenceUitl.getInstance(activity);
		requestQueue = obtainRequestQueue();
	}

	@Override
	public void loadWelcome() {
		// The activity must already hold a layout with progressBar1, because handler dereferences
		// progress on every tick.
		progress = (MyProgressBar) activity.findViewById(R.id.progressBar1);
		// Cancelling any earlier timer keeps a repeated call from running two tick streams.
		if (mProgressTimer != null) {
			mProgressTimer.cancel();
		}
		mProgressTimer = new Timer();
		// A TimerTask can be scheduled only once, so each new Timer gets a fresh wrapper that
		// delegates to the shared timerTask, ticking at once and then every 410 ms.
		mProgressTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				timerTask.run();
			}
		}, 0, 410);
		// Within 3000 ms, ticks at 0, 410, … 2870 ms give about eight steps, so progress rises by
		// roughly 80 before the switch.
		restartAdvTimer();
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1: {
				// Adds 10 per tick and wraps to 0 once past the maximum. With a maximum of 100, a
				// value of 100 is kept, and the next tick gives 110, which becomes 0.
				int i = progress.getProgress();
				i = i + 10;
				if (i > progress.getMax()) {
					i = 0;
				}
				progress.setProgress(i);
			}
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Runs on the timer thread and only posts message 1, leaving the view update to handler.
	 */
	private TimerTask timerTask = new TimerTask() {

		@Override
		public void run() {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	};

	private void restartAdvTimer() {
		// The null check lets repeated calls keep the first timer; cancelAdvTimer resets the field
		// to null.
		if (mAdvSwitchTimer == null) {
			mAdvSwitchTimer = new Timer();
			mAdvSwitchTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					mUiHandler.sendEmptyMessage(LT_ADVSWITCH);
				}
			}, progressNumber, progressNumber);
		}
	}

	private void cancelAdvTimer() {
		if (mAdvSwitchTimer != null) {
			mAdvSwitchTimer.cancel();
			mAdvSwitchTimer = null;
		}
		if (mProgressTimer != null) {
			mProgressTimer.cancel();
			mProgressTimer = null;
		}
	}

	@Override
	public void sendCityRequest() {
		// Armed so that the first area of the first city is the placeholder.
		temp = 5;
		if (!Utility.isNetworkAvailable(activity)) {
			ToastUtil.makeText(activity, "您现在网络不佳，请确认是否联网!");
		} else {
			CharsetRequstString request = new CharsetRequstString(
					Request.Method.POST, "https://service.example/queryallcitylist",
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							try {
								JSONObject paramobj = new JSONObject(response);
								JSONArray dataArray = paramobj
										.getJSONArray("data");
								if (cityList.size() > 0) {
									cityList.clear();
								}
								for (int i = 0; i < dataArray.length(); i++) {
									// A city whose JSON is malformed is dropped here, while
									// earlier and later cities are still read.
									try {
									cityBean = new CityBean();
									areaList = new ArrayList<CityBean>();
									JSONObject citys = dataArray
											.getJSONObject(i);
									cityBean.setCityId(citys.getInt("id"));
									cityBean.setCityName(citys
											.getString("name"));
									JSONArray valueList = citys
											.getJSONArray("valueList");
									// Runs one extra pass: the first builds the placeholder, and
									// later passes read valueList at j - 1. With two areas a and
									// b, the list is 全部, a, b.
									for (int j = 0; j < valueList.length() + 1; j++) {
										areaBean = new CityBean();
										// 每个城市的区域列表首项为"全部"
										if (temp == 5) {
											areaBean.setCityId(-1);
											areaBean.setCityName("全部");
											temp = 0;
										} else {
											JSONObject valueListobj = valueList
													.getJSONObject(j - 1);
											areaBean.setCityId(valueListobj
													.getInt("id"));
											areaBean.setCityName(valueListobj
													.getString("name"));
										}
										areaList.add(areaBean);
									}
									// Re-arms the placeholder for the next city.
									temp = 5;
									cityBean.setCityList(areaList);
									cityList.add(cityBean);
									} catch (Exception e) {
										e.printStackTrace();
										// Re-armed here too, otherwise the next city would skip
										// the placeholder branch.
										temp = 5;
									}
								}
								// The name list, the area table and the citys array are all
								// rebuilt from cityList so their indexes match.
								listCtiy = new ArrayList<String>();
								for (CityBean city : cityList) {
									listCtiy.add(city.getCityName());
								}
								area = new String[cityList.size()][];
								for (int i = 0; i < cityList.size(); i++) {
									area[i] = new String[cityList.get(i)
											.getCityList().size()];
									for (int j = 0; j < cityList.get(i)
											.getCityList().size(); j++) {
										area[i][j] = cityList.get(i)
												.getCityList().get(j)
												.getCityName();
									}
								}
								// toArray fills a new array sized to the current city list.
								citys = listCtiy.toArray(new String[listCtiy.size()]);
								// Reached only after a full parse. An error response does nothing,
								// so earlier static data stays.
								mPreferenceUitl.saveString("net_state", "");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {

						}
					}) {
			};
			requestQueue.add(request);
		}
	}

	@Override
	public void sendHomeURLRequest(final String homeType) {
		if (!Utility.isNetworkAvailable(activity)) {
			ToastUtil.makeText(activity, "您现在网络不佳，请确认是否联网!");
		} else {
			CharsetRequstString request = new CharsetRequstString(
					Request.Method.POST, "https://service.example/banner/query",
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							try {
								JSONObject paramobj = new JSONObject(response);
								JSONArray dataArray = paramobj
										.getJSONArray("data");
								// Cleared first so URLs from an earlier reply do not pile up; each
								// path is joined to the fixed host prefix.
								homeList.clear();
								for (int i = 0; i < dataArray.length(); i++) {
									JSONObject banner = dataArray
											.getJSONObject(i);
									homeList.add("http://service.example/"
											+ banner.getString("path"));
								}
								homeUrls = new String[homeList.size()];
								// toArray fills the array passed in when it is large enough, as it
								// is here, and returns it.
								homeUrls = homeList.toArray(homeUrls);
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
				protected Map<String, String> getParams()
						throws AuthFailureError {
					Map<String, String> map = new HashMap<String, String>();
					// The banner type goes as a form parameter of the POST, so one endpoint serves
					// both banner sets.
					map.put("type", homeType);
					return map;
				}
			};
			requestQueue.add(request);
		}
	}

	@Override
	public void sendHealthURLRequest(final String healthType) {
		if (!Utility.isNetworkAvailable(activity)) {
			ToastUtil.makeText(activity, "您现在网络不佳，请确认是否联网!");
		} else {
			CharsetRequstString request = new CharsetRequstString(
					Request.Method.POST, "https://service.example/banner/query",
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							try {
								JSONObject paramobj = new JSONObject(response);
								JSONArray dataArray = paramobj
										.getJSONArray("data");
								// Same parsing as the home banners, but into healthList and
								// healthUrls, so the two sets do not overwrite each other.
								healthList.clear();
								for (int i = 0; i < dataArray.length(); i++) {
									JSONObject banner = dataArray
											.getJSONObject(i);
									healthList.add("http://service.example/"
											+ banner.getString("path"));
								}
								healthUrls = new String[healthList.size()];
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
				protected Map<String, String> getParams()
						throws AuthFailureError {
					Map<String, String> map = new HashMap<String, String>();
					map.put("type", healthType);
					return map;
				}
			};
			requestQueue.add(request);
		}
	}

	/**
	 * Fetches the profession tree. The reply is always passed to allItemHandler, whether or not it
	 * was cached.
	 */
	private void getAllItem() {
		// This runs from the constructor before the requestQueue field is assigned, so it takes
		// the shared queue directly.
		RequestQueue requestQueue = obtainRequestQueue();
		CharsetRequstString stringRequest = new CharsetRequstString(
				Request.Method.POST, "https://service.example/profession/queryallprofession",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// The raw response is cached only when it holds the expected data, so later
						// constructions take the cache path and skip the request.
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
						// No message is sent on failure, so proList keeps its previous entries.
						ToastUtil.makeText(activity, "error");
					}
				}) {
		};
		requestQueue.add(stringRequest);

	}

	/**
	 * Parses data.childlist from the message text into proList.
	 */
	private Handler allItemHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				String allItems = (String) msg.obj;
				// Text equal to "error" is ignored and leaves proList as it was.
				if (!allItems.equals("error")) {
					JSONObject paramobj = new JSONObject(allItems);
					JSONObject dataArray = paramobj.getJSONObject("data");
					JSONArray scheduleList = dataArray.getJSONArray("childlist");
					if (proList.size() > 0) {
						proList.clear();
					}
					// Starting at -1 gives one extra pass for the placeholder. With three
					// children, proList ends with four entries and 全部 at index 0.
					for (int i = -1; i < scheduleList.length(); i++) {
						proBean = new ProfessionBean();
						if (temp_flag == 5) {
							proBean.setId(-1);
							proBean.setName("全部");
							proBean.setTypekey("");
						} else {
							JSONObject scheduleobj = scheduleList
									.getJSONObject(i);
							proBean.setId(scheduleobj.getInt("id"));
							proBean.setName(scheduleobj.getString("name"));
							proBean.setTypekey(scheduleobj
									.getString("typekey"));
						}
						// Cleared after the first pass and never set back to 5 here, so only the
						// first parse after construction adds the placeholder.
						temp_flag = 0;
						proList.add(proBean);
					}
				} else {
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};

	@Override
	public void getDisplayMetrics() {
		// Stores the default display's pixel size in Utility's static fields.
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		Utility.height = dm.heightPixels;
		Utility.sWidth = dm.widthPixels;
	}

}
