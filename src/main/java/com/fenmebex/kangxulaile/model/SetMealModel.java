/*
 * Drives a row of filter tabs. Five show methods each inflate a layout into a PopupWindow sized
 * Utility.sWidth by Utility.height, attach an adapter over the given string array, and drop the
 * window below an anchor layout. Two parse methods turn "data" arrays into meal types and into
 * cities with their areas. Windows, views, list views and adapters live in static fields, while
 * the methods are instance methods reached through one lazily created instance. When a window is
 * dismissed, its listener clears one entry of the caller's tab-state array and passes the new
 * state to Const.setTabState for that tab's image and text.
 */
package com.fenmebex.kangxulaile.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenmebex.adapter.FilterAdapter;
import com.fenmebex.adapter.GroupAdapter;
import com.fenmebex.adapter.YKSortAdapter;
import com.fenmebex.adapter.YKSubjectAdapter;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.CityBean;
import com.fenmebex.kangxulaile.bean.SetMealType;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the filter, city, sort, area and subject popups in static fields. Each window, its view
 * and its adapter are built on the first show from a screen and reused while that screen shows
 * them. The items, views and tab array from that first call therefore stay bound to the window.
 */
public class SetMealModel {
	public static FilterAdapter mFilterAdapter = null;
	public static PopupWindow mFilterWindow = null;
	public static View mShowFilterWindow = null;
	public static ListView mFilterListView = null;
	public static PopupWindow mCityPopupWindow = null;
	public static View mCityView = null;
	public static ListView mCityListView = null;
	public static ListView mAreaListView = null;
	public static GroupAdapter mCityAdapter = null;
	/**
	 * Index into the city window's tab-state array. The dismiss listener reads it when the window
	 * closes, not when the window is built, so callers must set it to a valid index before the
	 * window can be dismissed.
	 */
	public static int areas_index = -1;

	public static PopupWindow mYKSortWindow = null;
	public static View showSortWindow = null;// layout视图
	public static ListView ykSortListView = null;
	public static YKSortAdapter adapter;

	public static PopupWindow mPopupWindow = null;
	public static GroupAdapter groupAdapter = null;
	public static View showPupWindow = null;
	public static ListView groupListView = null;

	public static PopupWindow mYKWindow = null;
	public static YKSubjectAdapter subjectAdapter = null;
	public static View showSubjectWindow = null;
	public static ListView ykItemListView = null;

	/**
	 * Same role as areas_index for the sort window: it is read at dismiss time as the tab to
	 * clear.
	 */
	public static int sort_index = -1;

	/**
	 * Tab index cleared when the window built by showPupupWindow is dismissed.
	 */
	public static int city_index = -1;

	/**
	 * Tab index cleared when the subject window is dismissed.
	 */
	public static int index = -1;

	/**
	 * Created on the first getInstance call; nothing here resets it, so every later caller shares
	 * that one instance.
	 */
	private static SetMealModel setMealModel;

	private SetMealModel(Activity activity) {
	}

	/**
	 * The Activity is not kept, so the shared instance holds no screen.
	 */
	public static SetMealModel getInstance(Activity activity) {
		if (setMealModel == null) {
			setMealModel = new SetMealModel(activity);
		}
		return setMealModel;
	}

	/**
	 * 筛选弹出窗口
	 * 
	 * */
	public void showFilterPupupWindow(final Context context,
			String[] filter, TranslateAnimation mShowAction, LinearLayout areaLayout,final ImageView filterImg,final TextView filterText,final boolean[] tabStateArr) {

		// Built on the first call from a screen. The context, filter items, image, text and tab
		// array captured here stay with the window for every later show from that screen.
		if (mFilterWindow == null || mShowFilterWindow.getContext() != context) {
			// Inflated with a null parent, so no container applies the layout's root params, and
			// the window's size comes from the constructor below.
			mShowFilterWindow = LayoutInflater.from(context).inflate(
					R.layout.menu_filter_bottom, null);
			mFilterWindow = new PopupWindow(mShowFilterWindow,
					Utility.sWidth, Utility.height);
			Const.initViewPopuWindow(context, mShowFilterWindow, mFilterWindow);
			mFilterListView = (ListView) mShowFilterWindow
					.findViewById(R.id.filter_bottom_ListView);
			mFilterAdapter = new FilterAdapter(context, filter);
			mFilterListView.setAdapter(mFilterAdapter);

			// Unlike the other windows, the filter tab is fixed at index 3 of tabStateArr rather
			// than taken from a static index.
			mFilterWindow
					.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							if (mFilterWindow.isShowing()) {
								mFilterWindow.dismiss();
							}
							tabStateArr[3] = false;
							Const.setTabState(context, filterImg, filterText, tabStateArr[3]);
						}
					});

			// Focusable and outside-touchable with a background set, the window can be closed by
			// touches outside it or by the back key, and closing it runs the listener above.
			mFilterWindow.setFocusable(true);
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			mFilterWindow.setBackgroundDrawable(dw);
			mFilterWindow.setOutsideTouchable(true);
			// A touch that reaches the root view dismisses the window; returning false leaves the
			// event unconsumed.
			mShowFilterWindow.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (mFilterWindow.isShowing()) {
						mFilterWindow.dismiss();
					}
					return false;
				}
			});
		}

		// The animation and the drop-down run on every call, including reuses; the -5 x offset
		// shifts the window five pixels left of the anchor.
		mShowFilterWindow.setAnimation(mShowAction);
		mShowFilterWindow.startAnimation(mShowAction);
		mFilterWindow.showAsDropDown(areaLayout, -5, 0);
	}

	/**
	 * 地区弹出窗口
	 * 
	 * */
	public void showCityPupupWindow(final Context context,
			String[] groupNameArray, TranslateAnimation mShowAction,
			LinearLayout cityLayout,final ImageView wageImg,final TextView wageText,final boolean[] tabStateArr) {

		// Same build-once pattern as the filter window. The adapter over groupNameArray fills
		// listView1 only, while listView2 is just looked up and stored in mAreaListView.
		if (mCityPopupWindow == null || mCityView.getContext() != context) {
			mCityView = LayoutInflater.from(context).inflate(
					R.layout.menu_bottom_layout, null);
			mCityPopupWindow = new PopupWindow(mCityView, Utility.sWidth,
					Utility.height);
			Const.initViewPopuWindow(context, mCityView, mCityPopupWindow);

			mCityListView = (ListView) mCityView.findViewById(R.id.listView1);
			mAreaListView = (ListView) mCityView.findViewById(R.id.listView2);
			mCityAdapter = new GroupAdapter(context, groupNameArray);
			mCityListView.setAdapter(mCityAdapter);
			mCityPopupWindow
					.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							if (mCityPopupWindow.isShowing()) {
								mCityPopupWindow.dismiss();
							}
							tabStateArr[areas_index] = false;
							Const.setTabState(context, wageImg, wageText, tabStateArr[areas_index]);
						}
					});
			mCityPopupWindow.setFocusable(true);
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			mCityPopupWindow.setBackgroundDrawable(dw);
			mCityPopupWindow.setOutsideTouchable(true);
			mCityView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (mCityPopupWindow.isShowing()) {
						mCityPopupWindow.dismiss();
					}
					return false;
				}
			});
		}
		// Sets the duration on the caller's animation object itself, so the 200 ms stays on it for
		// any later use by the caller; the other show methods keep whatever duration the caller
		// gave.
		mShowAction.setDuration(200);
		mCityView.setAnimation(mShowAction);
		mCityView.startAnimation(mShowAction);
		mCityPopupWindow.showAsDropDown(cityLayout, -5, 0);
	}
    //获取套餐分类列表
	public List<SetMealType> getSetMealList(String json) {
		// Each "data" entry needs id and name, stored as the type's id and typename. The first
		// entry missing either ends parsing, and the types read so far are returned.
		List<SetMealType> typeList = new ArrayList<SetMealType>();
		try {
			JSONObject jsonObj = new JSONObject(json);
			JSONArray dataArr = jsonObj.getJSONArray("data");
			for (int i = 0; i < dataArr.length(); i++) {
				JSONObject dataobj = dataArr.getJSONObject(i);
				SetMealType mealType = new SetMealType();
				mealType.setId(dataobj.getInt("id"));
				mealType.setTypename(dataobj.getString("name"));
				typeList.add(mealType);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return typeList;
	}
    //获取地区列表
	public List<CityBean> getCityList(String json) {
		List<CityBean> cityList = new ArrayList<CityBean>();
		try {
			JSONObject object = new JSONObject(json);
			JSONArray dataArray = object.getJSONArray("data");
			if (cityList.size() > 0) {
				cityList.clear();
			}
			// 5 marks that the next area entry is the leading "全部" item
			int temp = 5;
			// Worked example: for a city whose valueList holds 3 areas, j runs from 0 to 3 and
			// gives 4 areas. The "全部" entry with id -1 comes first, then valueList entries 0 to 2,
			// read through j - 1.
			for (int i = 0; i < dataArray.length(); i++) {
				// This inner try isolates each city: a city with a bad field or no valueList is
				// skipped, and the loop moves on to the next one.
				try {
				CityBean cityBean = new CityBean();
				List<CityBean> areaList = new ArrayList<CityBean>();
				JSONObject citys = dataArray.getJSONObject(i);
				cityBean.setCityId(citys.getInt("id"));
				cityBean.setCityName(citys.getString("name"));
				JSONArray valueList = citys.getJSONArray("valueList");
				for (int j = 0; j < valueList.length() + 1; j++) {
					CityBean areaBean = new CityBean();
					if (temp == 5) {
						areaBean.setCityId(-1);
						areaBean.setCityName("全部");
						temp =0;
					} else {
						JSONObject valueListobj = valueList.getJSONObject(j - 1);
						areaBean.setCityId(valueListobj.getInt("id"));
						areaBean.setCityName(valueListobj.getString("name"));
					}
					areaList.add(areaBean);
				}
				// Resetting to 5 after each city, and again in the catch, makes the next city
				// start with its own leading entry even when this one failed midway.
				temp = 5;
				cityBean.setCityList(areaList);
				cityList.add(cityBean);
				} catch (Exception e) {
					e.printStackTrace();
					temp = 5;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cityList;
	}
	/**
	 * 排序弹出窗口
	 * 
	 * */
	public void showSortPupupWindow(final Context context,
			String[] sortName, TranslateAnimation mShowAction,
			LinearLayout sortLayout,final ImageView classImg,final TextView classText,final boolean[] tabStateArr) {

		// The null check is on the view rather than the window, but both are assigned together, so
		// either one tells whether the sort window exists.
		if (showSortWindow == null || showSortWindow.getContext() != context) {
			showSortWindow = LayoutInflater.from(context).inflate(
					R.layout.menu_yk_sort_buttom, null);
			// The true argument makes the window focusable from construction; setFocusable below
			// repeats it.
			mYKSortWindow = new PopupWindow(showSortWindow, Utility.sWidth,
					Utility.height, true);
			Const.initViewPopuWindow(context, showSortWindow, mYKSortWindow);
			// This empty BitmapDrawable is replaced by the ColorDrawable set further down, which
			// is the background that stays.
			mYKSortWindow.setBackgroundDrawable(new BitmapDrawable());
			ykSortListView = (ListView) showSortWindow
					.findViewById(R.id.yk_sort_bottom_ListView);
			adapter = new YKSortAdapter(context, sortName);
			ykSortListView.setAdapter(adapter);
			mYKSortWindow
					.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							if (mYKSortWindow.isShowing()) {
								mYKSortWindow.dismiss();
							}
							// The tab cleared is whichever index sort_index holds when the window
							// closes.
							tabStateArr[sort_index] = false;
							Const.setTabState(context, classImg, classText, tabStateArr[sort_index]);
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

		showSortWindow.setAnimation(mShowAction);
		showSortWindow.startAnimation(mShowAction);
		mYKSortWindow.showAsDropDown(sortLayout, -5, 0);
	}
	/**
	 * 显示地区列表
	 * */
	public void showPupupWindow(final Context context, String[] areas,
			TranslateAnimation mShowAction, LinearLayout wageLayout,final ImageView wageImg,final TextView wageText,final boolean[] tabStateArr) {
		// Builds the area list window with a GroupAdapter over areas, the same adapter type as the
		// city window's first list.
		if (mPopupWindow == null || showPupWindow.getContext() != context) {
			showPupWindow = LayoutInflater.from(context).inflate(
					R.layout.menu_area_buttom, null);
			mPopupWindow = new PopupWindow(showPupWindow, Utility.sWidth,
					Utility.height, true);
			Const.initViewPopuWindow(context, showPupWindow, mPopupWindow);
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			groupListView = (ListView) showPupWindow
					.findViewById(R.id.area_bottom_ListView);
			groupAdapter = new GroupAdapter(context, areas);
			groupListView.setAdapter(groupAdapter);
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					if (mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
					}
					// city_index, read at dismiss time, picks the tab to clear.
					tabStateArr[city_index] = false;
					Const.setTabState(context, wageImg, wageText, tabStateArr[city_index]);
				}
			});
			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true);
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			mPopupWindow.setBackgroundDrawable(dw);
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
		showPupWindow.setAnimation(mShowAction);
		showPupWindow.startAnimation(mShowAction);
		mPopupWindow.showAsDropDown(wageLayout, -5, 0);
	}
	/**
	 * 医科列表
	 * */
	public void showSubjectPupupWindow(final Context context,
			String[] areas, TranslateAnimation mShowAction,
			LinearLayout areaLayout,final ImageView areaImg,final TextView areaText,final boolean[] tabStateArr) {
		// Builds the subject window with a YKSubjectAdapter over the strings passed in areas.
		if (mYKWindow == null || showSubjectWindow.getContext() != context) {
			showSubjectWindow = LayoutInflater.from(context).inflate(
					R.layout.menu_yk_subject_buttom, null);
			mYKWindow = new PopupWindow(showSubjectWindow, Utility.sWidth,
					Utility.height, true);
			Const.initViewPopuWindow(context, showSubjectWindow, mYKWindow);
			mYKWindow.setBackgroundDrawable(new BitmapDrawable());
			ykItemListView = (ListView) showSubjectWindow
					.findViewById(R.id.yk_subject_bottom_ListView);
			subjectAdapter = new YKSubjectAdapter(context, areas);
			ykItemListView.setAdapter(subjectAdapter);
			showSubjectWindow.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (mYKWindow.isShowing()) {
						mYKWindow.dismiss();
					}
					return false;
				}
			});
			mYKWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					if (mYKWindow.isShowing()) {
						mYKWindow.dismiss();
					}
					// index, read when the window closes, names the tab to clear.
					tabStateArr[index] = false;
					Const.setTabState(context, areaImg, areaText, tabStateArr[index]);
				}
			});
			mYKWindow.setFocusable(true);
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			mYKWindow.setBackgroundDrawable(dw);
			mYKWindow.setOutsideTouchable(true);
		}
		// Runs on every call: the content view is animated and the window is dropped under
		// areaLayout, shifted five pixels left.
		showSubjectWindow.setAnimation(mShowAction);
		showSubjectWindow.startAnimation(mShowAction);
		mYKWindow.showAsDropDown(areaLayout, -5, 0);
	}
}
