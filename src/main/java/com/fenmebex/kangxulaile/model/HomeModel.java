/*
 * Keeps one HomeModel holding the first activity it was given and that activity's PreferenceUitl.
 * homeBannerList posts a banner type with xUtils and hands the body to getHomeBanner, which
 * rebuilds the static homeList from the "data" array. setPreference writes fixed blank or default
 * values to a long set of preference keys and removes one key.
 */
package com.fenmebex.kangxulaile.model;

import android.app.Activity;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenmebex.kangxulaile.bean.ADInfo;
import com.fenmebex.kangxulaile.bean.Banner;
import com.fenmebex.util.FastJsonTools;
import com.fenmebex.util.PreferenceUitl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeModel {
	private static HomeModel homeModel;
	/**
	 * Static, so it outlives the instance that set it.
	 */
	private static Activity activity;
	private static PreferenceUitl mPreferenceUitl = null;
	private static List<Banner> homeList=new ArrayList<Banner>();
	/**
	 * Copies FirstModel.homeUrls once, when this class loads; later changes to that field do not
	 * reach this one.
	 */
	private static String[] imageUrls = FirstModel.homeUrls;
	public static String[] homeUrls = null;
	private List<ADInfo> infos = new ArrayList<ADInfo>();

	private HomeModel(Activity activity) {
		HomeModel.activity = activity;
	}

	public static HomeModel getInstance(Activity activity) {
		// Only the first call creates the instance and reads preferences; later calls with another
		// activity get the same instance and keep the first activity.
		if (homeModel == null) {
			homeModel = new HomeModel(activity);
			mPreferenceUitl = PreferenceUitl.getInstance(activity);
		}
		return homeModel;
	}
	
	public  void homeBannerList(String type) {
		HttpUtils hu = new HttpUtils();
		RequestParams requsetParams = new RequestParams();
		requsetParams.addBodyParameter("type",type);
		hu.send(HttpRequest.HttpMethod.POST, "https://biz.example/banner/query", requsetParams,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						try {
							// A body that is exactly "error" is skipped, so homeList keeps its old
							// contents.
							if(!result.equals("error")){
								getHomeBanner(result);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						
					}
				});
	}
	
	public void getHomeBanner(String json){
		if(homeList.size()>0){
			// A list removing all of its own elements ends up empty, so a failed parse below
			// leaves homeList empty instead of stale.
			homeList.removeAll(homeList);
		}
		try {
			JSONObject jsonObj = new JSONObject(json);
			JSONArray dataArray;
				dataArray = jsonObj.getJSONArray("data");
			homeList=(List) FastJsonTools.jsonToBeanList(dataArray.toString(), Banner.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Needs getInstance to have run first, since that call sets mPreferenceUitl.
	 */
	public void setPreference(){
		mPreferenceUitl.saveString("order_date", "");
		mPreferenceUitl.saveString("login_state", "");
		mPreferenceUitl.saveInt("state", -1);
		mPreferenceUitl.saveString("net_state", "");
		mPreferenceUitl.saveInt("info_state", 0);
		mPreferenceUitl.saveString("data_state", "");
		mPreferenceUitl.saveString("check_state", "");
		mPreferenceUitl.saveInt("order_flag", -1);
		mPreferenceUitl.saveString("auto_login_flag", "");
		mPreferenceUitl.saveString("item_name", "");
		mPreferenceUitl.saveString("hosptial_name", "");
		mPreferenceUitl.saveString("hosptial_address", "");
		mPreferenceUitl.saveString("item_price", "");
		mPreferenceUitl.saveString("doctor_name", "");
		mPreferenceUitl.saveString("zkid", "");
		mPreferenceUitl.saveString("projectname", "");
		mPreferenceUitl.saveString("hospitalId", "");
		mPreferenceUitl.saveString("itemId", "");
		mPreferenceUitl.saveString("projectId", "");
		mPreferenceUitl.saveInt("doctorId", 0);
		mPreferenceUitl.saveString("qy_state", "");
		mPreferenceUitl.saveString("order_type", "");
		mPreferenceUitl.saveString("date_focus", "");
		mPreferenceUitl.saveString("myset", "");
		mPreferenceUitl.saveString("check_date", "");
		mPreferenceUitl.saveString("hosptial_address", "");
		mPreferenceUitl.saveInt("schId", -1);
		mPreferenceUitl.saveString("userface_state", "");
		mPreferenceUitl.saveString("userfaces", "");
		mPreferenceUitl.saveString("modify", "");
		mPreferenceUitl.saveString("perfect_flag", "");
		mPreferenceUitl.saveString("order_date", "");
		mPreferenceUitl.saveString("check_areas_type", "");
		mPreferenceUitl.saveString("check_type", "");
		mPreferenceUitl.saveString("setMeal_flag", "");
		mPreferenceUitl.saveString("home_phyiscal", "");
		mPreferenceUitl.saveString("home_state", "");
		mPreferenceUitl.saveString("tab_flag", "");
		mPreferenceUitl.saveString("search_hosp", "");
		mPreferenceUitl.saveString("search_perfect_flag", "");
		mPreferenceUitl.saveString("loginout_state", "");
		mPreferenceUitl.saveString("physical_state", "");
		mPreferenceUitl.saveString("home_state", "");
		mPreferenceUitl.saveString("login_user_flag", "");
		mPreferenceUitl.saveString("no_item", "");
		mPreferenceUitl.saveString("discountId", "");
		mPreferenceUitl.saveString("saleCode", "");
		mPreferenceUitl.saveString("toothwash_money", "");
		// This key is removed from storage rather than set to a blank value.
		mPreferenceUitl.remove("setMealOldPrice");
	}
}
