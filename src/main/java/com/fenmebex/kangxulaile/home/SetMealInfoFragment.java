/*
 * Shows one health-check package: on first view creation it reads the package id and cached values
 * from preferences, then posts the id to fetch the package details. Each network result is handed
 * to a Handler, which fills the views and chains the next request: details, then the hospital
 * lookup, then the schedule lookup. Each step switches between the booking button and the
 * not-bookable label. Pull-to-refresh re-runs the whole chain, and returning with orderPay set to
 * "ok" re-runs only the schedule step. The public static flags and lists outlive any one instance
 * of this fragment.
 */
package com.fenmebex.kangxulaile.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.fenmebex.adapter.SetMealItemsAdapter;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.HospitalTwo;
import com.fenmebex.kangxulaile.bean.ResultBean;
import com.fenmebex.kangxulaile.bean.SetMealItemslistBean;
import com.fenmebex.kangxulaile.bean.TimeBean;
import com.fenmebex.kangxulaile.bean.TimeDate;
import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.finddoctor.DoctorItemInfoActivity;
import com.fenmebex.kangxulaile.my.MyActivity;
import com.fenmebex.util.FastJsonTools;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.https.SHAUtil;
import com.fenmebex.util.okhttp.OkHttpClientManager;
import com.fenmebex.view.CustomDialog;
import com.fenmebex.view.CustomDialog_three;
import com.fenmebex.view.MyListView;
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
 * 体检套餐信息
 */
public class SetMealInfoFragment extends Fragment implements
		AdapterView.OnItemClickListener, View.OnClickListener, NLPullRefreshView.RefreshListener {
	/**
	 * Volley queue used only by the hospital lookup; the other requests go through
	 * OkHttpClientManager. It is created in initData and stopped in onDestroy.
	 */
	private RequestQueue requestQueue;
	private PreferenceUitl mPreferenceUitl=null;
	private RelativeLayout hospNameLayout;
	private TextView hospNameTextView;// 医院名称
	private TextView applyPersonTextView;// 适用人群
	private MyListView setMealItemListView;//项目
	private TextView setMealIntroductionTextView;// 套餐介绍
	private View layoutView;
	private TextView oldPrice;// 原价
	private TextView newPrice;// 特惠价
	private TextView items_ordrsTextView;// 预约
	private TextView items_unordrsTextView;//不能预约
	private String setMealID;//套餐id
	private String setMeal_state;//套餐标记
	private String setMealIntroduction;//套餐介绍
	private String applyPerson;//适用人群
	private String phonenum;// 获取手机号码
	private String pwd;//密码
	private String auto_login;//自动登入标记
	private List<SetMealItemslistBean> itemsList = new ArrayList<SetMealItemslistBean>();
	private SetMealItemsAdapter adapter;
	private NLPullRefreshView mRefreshableView;// 下拉回弹view
	private String notice;// 套餐须知
	private SetMealItemslistBean setMealItems=null;
	/**
	 * Sent as the usertype form field of the login request, as the string "3".
	 */
	private final Integer flag = 3;//"3"标识用户
	private String setMealOldPrice;// 原价
	private String setMealNewPrice;// 特惠价
	private String hospName;//医院名称
	private String hospId;//医院标识
	/**
	 * Filled from a successful login response before loginHandler reads its profile fields.
	 */
	public static Users userlogin;
	private ResultBean result;
	/**
	 * Gates the booking button: onClick sets it false after one handling and nothing in this file
	 * sets it true again, so later taps do nothing until some code resets it.
	 */
	public static boolean isOK = true;
	public static int id = -1;
	/**
	 * Same one-shot gate for opening the hospital introduction.
	 */
	public static boolean isHsop = true;
	/**
	 * Starts as an empty object so hospHandler and the introduction click always have a non-null
	 * hospital, even if the lookup failed or has not run.
	 */
	private HospitalTwo hosps = new HospitalTwo();
	/**
	 * Integer prices from the details response; they are shown with a 元 suffix and saved back to
	 * preferences as strings.
	 */
	private int oldPrices,newPirce;
	private String TAG;
	private List<TimeBean>  timeBeanList = null;
	
	/**
	 * Only ends the pull-refresh animation; onRefresh posts to it one second later, whether or not
	 * the request has finished.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mRefreshableView.finishRefresh();
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is kept across view recreations: a View can have only one parent, so it is
		// detached from the old one before being returned again. initData runs only on the first
		// inflate, so the requests are not repeated.
		if (layoutView != null) {
			ViewGroup parent = (ViewGroup) layoutView.getParent();
			if (parent != null) {
				parent.removeView(layoutView);
			}
		} else {
			layoutView = inflater.inflate(
					R.layout.fragment_set_meal_info, container, false);
			initData();
		}
		return layoutView;
	}

	/**
	 * Must run after layoutView is inflated, since every lookup goes through it.
	 */
	private void initData() {
		requestQueue = Volleys.newRequestQueue(getActivity());
		TAG = SetMealInfoFragment.class.getSimpleName();	
		hospNameTextView = ((TextView) layoutView.findViewById(R.id.set_meal_hospNameTextView));
		applyPersonTextView = ((TextView) layoutView.findViewById(R.id.applyPersonTextView));
		setMealIntroductionTextView = ((TextView) layoutView.findViewById(R.id.setMealIntroductionTextView));
		setMealItemListView = ((MyListView) layoutView.findViewById(R.id.setMealItemListView));
		newPrice=((TextView) layoutView.findViewById(R.id.phy_oldpricetypeText));
		oldPrice = ((TextView) layoutView.findViewById(R.id.items_newPriceTextView));
		items_ordrsTextView = ((TextView) layoutView.findViewById(R.id.items_ordrsTextView));
		items_unordrsTextView = ((TextView)layoutView.findViewById(R.id.items_unordrsTextView));
		hospNameLayout = ((RelativeLayout) layoutView.findViewById(R.id.hospNameLayout));
		mRefreshableView = ((NLPullRefreshView) layoutView.findViewById(R.id.refresh_root));
		init();
	}

	private void init() {
		mPreferenceUitl = PreferenceUitl.getInstance(getActivity());
		mRefreshableView.setRefreshListener(this);
		setMeal_state = mPreferenceUitl.getString("setMeal_flag", "");
		setMealID = mPreferenceUitl.getString("setMealId", "");
		notice = mPreferenceUitl.getString("setMealNotice", "");
		hospName = mPreferenceUitl.getString("hosptial_name", "");
		setMealOldPrice = mPreferenceUitl.getString("setMealOldPrice", "");
		// These cached values are overwritten in preferences by setMealHandler once the details
		// arrive.
		setMealNewPrice = mPreferenceUitl.getString("item_price", "");
		//套餐介绍
		setMealIntroduction = mPreferenceUitl.getString("setMealIntroduction", "");
		// ORs the strike-through flag onto the existing paint flags so the other flags already set
		// are kept.
		oldPrice.getPaint().setFlags(oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		// For packages flagged "hsop" the hospital row is hidden, so the introduction cannot be
		// opened from here.
		if(mPreferenceUitl.getString("setMeal_flag", "").equals("hsop")){
			hospNameLayout.setVisibility(View.GONE);
		}
		// When offline no request is made and the fields keep their inflated defaults.
		if (!Utility.isNetworkAvailable(getActivity())) {
			ToastUtil.makeText(getActivity(), "您现在网络不佳，请确认是否联网!");
		} else {
			getSetMealInfo();
		}
		setMealItemListView.setOnItemClickListener(this);//项目点击事件
		items_ordrsTextView.setOnClickListener(this);//预约按钮事件
		hospNameLayout.setOnClickListener(this);//医院简介事件
	}
	/**
	 * 套餐项目信息
	 */
	private void getSetMealInfo() {
		// An empty setMealID from preferences is still sent, as an empty packageid. The reply goes
		// to setMealBack.
		Map<String, String> map = new HashMap<String, String>();
		map.put("packageid", setMealID);
		OkHttpClientManager.postAsync("https://api.healthapp.example/product/packagedetal", setMealBack,map);
	}
	
	/**
	 * hospId is filled only by setMealHandler, so the result of this call depends on the details
	 * having been parsed first.
	 */
	private void physicalDate() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("hospitalId",hospId);
		OkHttpClientManager.postAsync("https://api.healthapp.example/schedule/querybyhospitalid",physicalDateBack,map);
	}

	/**
	 * 查询医院
	 */
	private void getHospByHospId() {
		// Form parameters come from getParams. Both success and failure post to hospHandler, and
		// failure is marked by the literal string "error".
		CharsetRequstString stringRequest = new CharsetRequstString(
				Method.POST, "https://api.healthapp.example/hospital/querybyid",// 1: POST
				new Response.Listener<String>() {

					public void onResponse(String response) {
						Message message = hospHandler.obtainMessage();
						message.obj = response;
						hospHandler.sendMessage(message);
					}

				}, new Response.ErrorListener() {

					public void onErrorResponse(VolleyError error) {
						Message message = hospHandler.obtainMessage();
						message.obj = "error";
						hospHandler.sendMessage(message);
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", hospId);
				return map;
			}
		};
		requestQueue.add(stringRequest);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Guarded because the queue exists only after initData. Stopping it keeps queued lookups
		// from being dispatched after destroy.
		if (requestQueue != null) {
			requestQueue.stop();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared before re-fetching, so each "ok" triggers one schedule refresh.
		if("ok".equals(mPreferenceUitl.getString("orderPay",""))){
			mPreferenceUitl.saveString("orderPay","");
			physicalDate();
		}
	}
	
	//套餐项目描述
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
		// position indexes itemsList, the same list the current adapter was built from. The two
		// tabs indent the first line of the description.
		customBuilder.setMessage("\t\t" + itemsList.get(position).getSense());
		customBuilder.setTitle(itemsList.get(position).getName());
		
		CustomDialog dialog = customBuilder.create();
		dialog.show();
		// 点击dialog框外隐藏
		dialog.setCanceledOnTouchOutside(true);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.items_ordrsTextView:
			if (isOK == true) {
					auto_login = mPreferenceUitl.getString("auto_login", "");
					// Saved before branching, so order_type and hospitalId are stored on every
					// path.
					mPreferenceUitl.saveString("order_type", "physical");
					mPreferenceUitl.saveString("hospitalId", hospId);
					// There are three paths. A stored auto-login re-authenticates with the saved
					// credentials. Otherwise, a cookie handler plus a non-empty phonenum and
					// auto_login opens the order screen directly. In every other case the login
					// screen opens.
					if (auto_login.equals("auto_login")) {
						pwd = mPreferenceUitl.getString("userpwd", "");
						phonenum = mPreferenceUitl.getString("username", "");
						if (!Utility.isNetworkAvailable(getActivity())) {
							ToastUtil.makeText(getActivity(), "您现在网络不佳，请确认是否联网!");
						} else {
							login();
						}
					} else {
						// phonenum is set only in the auto-login branch, so here it holds a value
						// only from an earlier auto-login tap on this instance.
						if ((OkHttpClientManager.cookieHandler != null) && !Utility.isStrNull(phonenum) && !"".equals(auto_login)) {
								if ((OkHttpClientManager.cookieHandler != null) && !Utility.isStrNull(phonenum)) {
									Intent intent = new Intent(getActivity(), OrderAffirmActivity.class);
									intent.putExtra("login_flag", "physical_login");
									startActivity(intent);
									getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
								}
						} else {
							mPreferenceUitl.saveInt("state", 2);
							Intent intent = new Intent(getActivity(), MyActivity.class);// 登陆页面
							startActivity(intent);
							getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						}
					}
					// Runs after every path, including the offline toast, so even a tap that did
					// nothing still uses up the gate.
					isOK = false;
					OrderAffirmActivity.isCheckOK = true;
			}
			break;
			
		case R.id.hospNameLayout:
			if(isHsop){
				Intent intent = new Intent(getActivity(),HospIntroduceActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("hosp", hosps);
				intent.putExtras(bundle);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.push_left_in);
				// Cleared after opening so repeated taps do not stack introduction screens.
				isHsop = false;
			}
			break;
		}
	}

	private void login() {
		// The password is salted with the phone number before hashing: pwd "abc" with phonenum
		// "138" gives "abc{138}", which is passed to SHAUtil.shaEncode. The username itself is
		// sent unhashed.
		String loginUser = pwd + "{" + phonenum + "}";
		String newPwd = SHAUtil.shaEncode(loginUser);
		Map<String, String> map = new HashMap<String, String>();
		map.put("password", newPwd);
		map.put("username", phonenum);
		map.put("usertype", flag+"");
		OkHttpClientManager.postAsync("https://api.healthapp.example/appLogin", userBack,map);
	}

	public void onRefresh(NLPullRefreshView view) {
		// Delayed by a fixed 1000 ms, independent of the request below.
		handler.sendEmptyMessageDelayed(1, 1000);
		if (!Utility.isNetworkAvailable(getActivity())) {
			ToastUtil.makeText(getActivity(), "您现在网络不佳，请确认是否联网!");
		} else {
			getSetMealInfo();
		}
	}
	/**
	  * 套餐项目信息回掉
	  */
	OkHttpClientManager.ResultCallback<String> setMealBack = new OkHttpClientManager.ResultCallback<String>() {
		@Override
		public void onError(Request request, Exception e) {
			ToastUtil.makeText(getActivity(), request.toString());
		}

		@Override
		public void onResponse(String response) {
			// Forwards the raw body to setMealHandler, so parsing and view updates run on the
			// Looper thread the fragment was created on.
			Message message = setMealHandler.obtainMessage();
			message.obj = response;
			setMealHandler.sendMessage(message);
		}
	};
	
	/**
	  * 体检预约日期
	  */
	OkHttpClientManager.ResultCallback<List<TimeDate>> physicalDateBack = new OkHttpClientManager.ResultCallback<List<TimeDate>>() {
		@Override
		public void onError(Request request, Exception e) {
			ToastUtil.makeText(getActivity(), request.toString());
		}
		@Override
		public void onResponse(List<TimeDate> response) {
			// physicalHandler reads this static field, not msg.obj, so the field must be set
			// before the message is sent.
			dateList = response;
			Message message = physicalHandler.obtainMessage();
			message.obj = response;
			physicalHandler.sendMessage(message);
		}
	};
	
	/**
	 * Starts empty, so physicalHandler reports not bookable until a non-empty response arrives.
	 */
	public static List<TimeDate> dateList = new ArrayList<TimeDate>();
	
	/**
	  * 体检预约日期是否有效
	 */
	private Handler physicalHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Last of the three visibility decisions in the chain. Once the dates arrive, having
			// at least one date decides whether booking is offered, overriding the earlier checks.
			if(dateList.size()>0){
				items_ordrsTextView.setVisibility(View.VISIBLE);
				items_unordrsTextView.setVisibility(View.GONE);
				items_ordrsTextView.setEnabled(true);
			}else{
				items_ordrsTextView.setVisibility(View.GONE);
				items_unordrsTextView.setVisibility(View.VISIBLE);
				items_ordrsTextView.setEnabled(false);
			}
		}
	};
	
	private Handler setMealHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			// Any missing key or bad JSON throws into the catch, leaving the fields from the
			// previous successful parse unchanged.
			String result = (String) msg.obj;
			try {
				if (!result.equals("error")) {
					JSONObject jobj = new JSONObject(result);
					JSONObject jo = jobj.getJSONObject("data");
					JSONArray data = jo.getJSONArray("itemslist");
					applyPerson = jo.getString("applyPerson");
					// hospitalId is read as an int and kept as a string, for both the preferences
					// and later request parameters.
					hospId = jo.getInt("hospitalId")+"";
					mPreferenceUitl.saveString("hospId", hospId);
					setMealIntroduction = jo.getString("introduction");
					notice = jo.getString("notice");
					oldPrices = jo.getInt("standPrice");
					newPirce = jo.getInt("preferPrice");
					//json解析套餐项目
					itemsList = FastJsonTools.jsonToBeanList(data.toString(), SetMealItemslistBean.class);
					oldPrice.setText(oldPrices+"元");
					newPrice.setText(newPirce+"元");
					mPreferenceUitl.saveString("setMealOldPrice", oldPrices+"");
					mPreferenceUitl.saveString("item_price", newPirce+"");
					hospNameTextView.setText(hospName);
					applyPersonTextView.setText(applyPerson);
					setMealIntroductionTextView.setText(setMealIntroduction);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Runs even when this parse failed, as long as an earlier response set hospId.
			if (hospId != null) {
				getHospByHospId();
			}
			// An empty list only shows the toast; the previous adapter, if any, stays in place.
			if (itemsList.size()>0) {
				adapter = new SetMealItemsAdapter(getActivity(), itemsList, R.layout.adapter_setmeal_item);
				setMealItemListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				
				mPreferenceUitl.saveString("setMealNotice", notice);
		
				
				// Booking is switched off when the introduction text is blank or the literal
				// "null".
				if("".equals(setMealIntroductionTextView.getText().toString().trim())||setMealIntroductionTextView.getText().toString().trim()==null||"null".equals(setMealIntroductionTextView.getText().toString().trim())){
					items_ordrsTextView.setVisibility(View.GONE);
					items_unordrsTextView.setVisibility(View.VISIBLE);
					items_ordrsTextView.setEnabled(false);
				}else{
					items_ordrsTextView.setVisibility(View.VISIBLE);
					items_unordrsTextView.setVisibility(View.GONE);
					items_ordrsTextView.setEnabled(true);
				}
			}else{
				ToastUtil.makeText(getActivity(),"暂无数据");
			}
		};
	};
	
	/**
	 * 查询医院简介
	 */
	private Handler hospHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			String result = (String) msg.obj;
			try {
				// On error or a parse failure, hosps keeps its previous value, which starts as an
				// empty object.
				if (!result.equals("error")) {
					JSONObject jobj = new JSONObject(result);
					String datas = jobj.getString("data");
					hosps = FastJsonTools.jsonToBean(datas, HospitalTwo.class);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			mPreferenceUitl.saveString("hosptial_address", hosps.getAddress());
			
			// Booking is disabled when Utility.isStrNull reports an empty address. physicalDate is
			// then always called, and its handler sets the button state again.
			if(Utility.isStrNull(hosps.getAddress())){
				items_ordrsTextView.setVisibility(View.GONE);
				items_unordrsTextView.setVisibility(View.VISIBLE);
				items_ordrsTextView.setEnabled(false);
			}else{
				items_ordrsTextView.setVisibility(View.VISIBLE);
				items_unordrsTextView.setVisibility(View.GONE);
				items_ordrsTextView.setEnabled(true);
			}
			physicalDate();
		};
	};
	
	/**
	  * 登陆回掉
	  */
	OkHttpClientManager.ResultCallback<Users> userBack = new OkHttpClientManager.ResultCallback<Users>() {
		@Override
		public void onError(Request request, Exception e) {
			Toast.makeText(getActivity(), request.toString(),Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onResponse(Users response) {
			// Reads static result fields of OkHttpClientManager; code 0 is success, and only then
			// are userlogin and the static id updated.
			if(OkHttpClientManager.code==0){
				userlogin = response;
				id = response.getId();
			}
			Message message = loginHandler.obtainMessage();
			// The status code goes in what and the server message in obj, for loginHandler to
			// branch on.
			message.what = OkHttpClientManager.code;
			message.obj =OkHttpClientManager.message;
			loginHandler.sendMessage(message);
		}
	};
	
	private Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			int code = msg.what;
			String message = msg.obj.toString();
			if (code == 0) {
				// On success the password and profile fields are persisted. The order screen then
				// opens with the same extra as the direct path in onClick.
				mPreferenceUitl.saveString("userpwd", pwd);
				mPreferenceUitl.saveString("userface", userlogin.getFace());
				mPreferenceUitl.saveString("nickname", userlogin.getNickname());
				mPreferenceUitl.saveString("login_name",userlogin.getLoginname());
				mPreferenceUitl.saveString("login_real_name", userlogin.getRealname());
				mPreferenceUitl.saveInt("userId", userlogin.getId());
				Intent intent = new Intent(getActivity(),OrderAffirmActivity.class);
				intent.putExtra("login_flag", "physical_login");
				DoctorItemInfoActivity.isComment = true;
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			} else {
				// On failure the server message is shown; confirming clears the stored username
				// and opens the login screen.
				CustomDialog_three.Builder customBuilder = new CustomDialog_three.Builder(getActivity());
				customBuilder.setMessage(message);
				customBuilder.setNegativeButton("确  定",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						dialog.cancel();
						mPreferenceUitl.saveString("username", "");
						Intent intent = new Intent(getActivity(),MyActivity.class);
						startActivity(intent);
						getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						Const.setBoolean();
					}
				});
				CustomDialog_three dialog = customBuilder.create();
				dialog.show();
				// 点击dialog框外隐藏
				dialog.setCanceledOnTouchOutside(true);
				// Cleared right away, whether or not the dialog is confirmed, so the next booking
				// tap skips the auto-login path.
				mPreferenceUitl.saveString("auto_login", "");
			}
		}
	};
}
