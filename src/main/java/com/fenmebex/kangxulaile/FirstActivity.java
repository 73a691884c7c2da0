/*
 * Splash screen that starts data preloading and resets stored session flags when the app launches.
 * onCreate obtains the shared FirstModel and clears the cached recommend list. It then initialises
 * the GaoDe map manager and asks the model for rob items, city data, health and home banners, the
 * welcome image and display metrics. After that it overwrites a long set of preference keys,
 * removes five others and drops the OkHttp cookie handler. For a VIEW intent it toasts the name
 * query parameter, and onDestroy cancels the model's timers.
 */
package com.fenmebex.kangxulaile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.fenmebex.kangxulaile.app.MyApplication;
import com.fenmebex.kangxulaile.map.baidu.BaiduMapManager;
import com.fenmebex.kangxulaile.map.gaode.GaoDeMapManager;
import com.fenmebex.kangxulaile.model.FirstModel;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.okhttp.OkHttpClientManager;

/**
 * 启动页：预加载数据并重置缓存标志
 */
public class FirstActivity extends BaseActivity {
	private FirstModel firstModel;
	public static String homeRecommend;
	private PreferenceUitl mPreferenceUitl;
	private GaoDeMapManager gaoDeMapManager;
	private BaiduMapManager baiduMapManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		// firstModel must be set here because onDestroy calls cancelTimers on it without a null
		// check.
		if (firstModel == null) {
			firstModel = FirstModel.getInstance(this);
		}

		//清除缓存数据
		PreferenceUitl.saveObject(MyApplication.getAppContext(), "recommend_list", "");
		
		gaoDeMapManager = new GaoDeMapManager(this);
		gaoDeMapManager.init();
		
		firstModel.getRobItemDate();
		firstModel.sendCityRequest();
		firstModel.sendHealthURLRequest("health_banner");
		//请求主页滚动图片数据
		firstModel.sendHomeURLRequest("home_banner");
		// 加载启动页图片
		firstModel.loadWelcome();
		//得到手机分辨率
		firstModel.getDisplayMetrics();
		// Resetting these keys on each launch clears login, search, order and pay flags left from
		// an earlier session. order_return and order_status reset to -1 instead of an empty
		// string, and main_loading is the only key given a non-empty value, ok.
		mPreferenceUitl = PreferenceUitl.getInstance(FirstActivity.this);
		mPreferenceUitl.saveString("code_state", "");
		mPreferenceUitl.saveString("my_login_state", "");
		mPreferenceUitl.saveString("location_city", "");
		mPreferenceUitl.saveString("finish_flag", "");
		mPreferenceUitl.saveString("back_home", "");
		mPreferenceUitl.saveString("login_user_pwd", "");
		mPreferenceUitl.saveString("search_flag", "");
		mPreferenceUitl.saveString("free_login_flag", "");
		mPreferenceUitl.saveString("search_doctor", "");//设置是否是查找医生
		mPreferenceUitl.saveString("order_state", "");
		mPreferenceUitl.saveString("no_item", "");
		mPreferenceUitl.saveString("one_login", "");
		mPreferenceUitl.saveString("cookies_flag", "");
		mPreferenceUitl.saveString("select_date","");//选中时间选择框
		mPreferenceUitl.saveInt("order_return", -1);
		mPreferenceUitl.saveString("sale_zone_login", "");
		mPreferenceUitl.saveString("sale_zone_item_login", "");
		mPreferenceUitl.saveString("sale_zone_more_login", "");
		mPreferenceUitl.saveString("main_loading","ok");
		mPreferenceUitl.saveString("check_voucher", "");// 优惠劵checkState标志
		mPreferenceUitl.saveString("orderlist_flag", "");
		mPreferenceUitl.saveString("orderPay", "");//订单支付标识
		mPreferenceUitl.saveInt("order_status", -1);
		mPreferenceUitl.saveString("modify_myseting", "");
		mPreferenceUitl.saveString("lowest", "");
		
		//删除SharedPreferences中变量
		mPreferenceUitl.remove("pre_hideFlag");//判断预付按钮是否隐藏
		mPreferenceUitl.remove("beg_hideFlag");//判断贵宾按钮是否隐藏
		// Unlike the keys above, which are set to empty strings, these are removed, so they hold
		// no stored value at all.
		mPreferenceUitl.remove("share_flag");
		mPreferenceUitl.remove("reg_success");
		mPreferenceUitl.remove("setMeal_flag");
		// Nulling the static handler discards any cookie handling kept from an earlier session in
		// this process.
		OkHttpClientManager. cookieHandler =null;
		
		Intent i_getvalue = getIntent();
		String action = i_getvalue.getAction();
		// Only a VIEW intent that carries data, such as a link that opens the app, is read; if the
		// name parameter is absent, getQueryParameter returns null and the toast is passed null.
		if ("android.intent.action.VIEW".equals(action)) {
				Uri uri = i_getvalue.getData();
				if (uri != null) {
					String name = uri.getQueryParameter("name");
					uri.getQueryParameter("age");
					ToastUtil.makeText(this, name);
				}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		firstModel.cancelTimers();
	}

	/**
	 * These BaseActivity overrides are left empty because the splash screen sets up no widgets or
	 * click handling.
	 */
	@Override
	public void initWidget() {
		
	}

	@Override
	public void widgetClick(View v) {
		
	}

	@Override
	public void widgetItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
}
