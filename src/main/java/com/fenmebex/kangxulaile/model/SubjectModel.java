/*
 * Provides a singleton that owns a Volley request queue, three static dropdown popups and a JSON
 * parser for free-item lists. getAllCity posts a request and blocks the calling thread on a latch
 * until Volley's success or error listener stores the answer in cityJson. Each popup method keeps
 * its window, root view, list and adapter in static fields, rebuilds them only for a new Context,
 * and puts a fresh adapter in place on every call. Each popup's dismiss listener resets one slot
 * of the caller's tab-state array and redraws that tab through Const.setTabState. getFreeCodeList
 * is a stateless static parser.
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

import com.fenmebex.adapter.GroupAdapter;
import com.fenmebex.adapter.YKSortAdapter;
import com.fenmebex.adapter.YKSubjectAdapter;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.CityBean;
import com.fenmebex.kangxulaile.bean.FreeItemBean;
import com.fenmebex.kangxulaile.bean.SpecialistBean;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.util.Utility;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenmebex.volley.toolbox.CharsetRequstString;
import com.fenmebex.volley.toolbox.Volleys;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubjectModel {
	/**
	 * Created on the first getInstance call with that call's Activity. Later calls return the same
	 * object whatever Activity they pass, so the request queue stays tied to the first one.
	 */
	private static SubjectModel subjectModelImpl;
	private RequestQueue requestQueue;
	private String itemJson;
	private String cityJson;
	public static List<CityBean> citylist = new ArrayList<CityBean>();
	/**
	 * The sort popup, its inflated root view, adapter and list are static and are reused across
	 * calls until a call arrives with a different Context.
	 */
	public static PopupWindow mYKSortWindow = null;
	public static View showSortWindow = null;
	public static YKSortAdapter adapter;
	public static ListView ykSortListView = null;

	private SubjectModel(Activity activity) {
		super();
		requestQueue = Volleys.newRequestQueue(activity);
	}

	public static SubjectModel getInstance(Activity activity) {
		if (subjectModelImpl == null) {
			subjectModelImpl = new SubjectModel(activity);
		}
		return subjectModelImpl;
	}

	/**
	 * Waits for the answer, so it is called off the main thread, where Volley hands the answer
	 * over.
	 */
	public String getAllCity() {
		// The latch has one count. Whichever of the success or error listener runs first releases
		// await, and cityJson then holds the body or null. If the waiting thread is interrupted,
		// the method returns whatever cityJson holds at that moment, which can be an earlier
		// answer.
		final CountDownLatch answered = new CountDownLatch(1);
		CharsetRequstString request = new CharsetRequstString(Request.Method.POST,
				"https://api.healthapp.example/queryallcitylist", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						cityJson = response;
						answered.countDown();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						cityJson = null;
						error.printStackTrace();
						answered.countDown();
					}
				}) {

		};
		// With caching on, Volley may answer a repeated request from its cache instead of the
		// network.
		request.setShouldCache(true);
		requestQueue.add(request);
		try {
			answered.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return cityJson;
	}

	private List<SpecialistBean> specialList = new ArrayList<SpecialistBean>();
	String[][] specialistChildren;
	/**
	 * specialList is still empty when these initializers run, so both arrays start with length 0.
	 */
	String[] specialistArray = new String[specialList.size()];
	String[] specialistArrayId = new String[specialList.size()];
	int[][] specialistChildrenId;
	String[] msubname = null;
	String[] msubnameId = null;

	// 调用动画创建popWindow
	public static PopupWindow mPopupWindow = null;
	public static GroupAdapter groupAdapter = null;
	public static View showPupWindow = null;
	public static ListView groupListView = null;

	/**
	 * Rebuilds the window only when nothing is cached or the cached view belongs to another
	 * Context. Every call then puts a new YKSortAdapter over sortName, replaces the dismiss
	 * listener and drops the window below areaLayout. tabStateArr needs at least three slots,
	 * because dismissing writes slot 2.
	 */
	public static void showSortPupupWindow(final Context context,
			String[] sortName, TranslateAnimation animation,
			LinearLayout areaLayout, final ImageView classImg,
			final TextView classText, final boolean[] tabStateArr) {
		if (showSortWindow == null || showSortWindow.getContext() != context) {
			showSortWindow = LayoutInflater.from(context).inflate(
					R.layout.menu_yk_sort_buttom, null);
			mYKSortWindow = new PopupWindow(showSortWindow,
					Utility.sWidth, Utility.height, true);
			Const.initViewPopuWindow(context, showSortWindow, mYKSortWindow);
			mYKSortWindow.setBackgroundDrawable(new BitmapDrawable());
			ykSortListView = (ListView) showSortWindow
					.findViewById(R.id.yk_sort_bottom_ListView);
			mYKSortWindow.setFocusable(true);
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			mYKSortWindow.setBackgroundDrawable(dw);
			mYKSortWindow.setOutsideTouchable(true); // 点击外部窗口消失
			// Any touch on the popup's own root view closes it. Returning false leaves the event
			// free for further handling.
			showSortWindow.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (mYKSortWindow.isShowing()) {
						mYKSortWindow.dismiss();// 销毁弹出框
					}
					return false;
				}
			});
		}
		adapter = new YKSortAdapter(context, sortName);
		ykSortListView.setAdapter(adapter);
		// Set again on every call so the listener captures this call's context, icon, text and
		// flag array. On dismiss it clears flag 2 and lets Const.setTabState redraw the tab as
		// inactive.
		mYKSortWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (mYKSortWindow.isShowing()) {
					mYKSortWindow.dismiss();
				}
				tabStateArr[2] = false;
				Const.setTabState(context, classImg, classText,
						tabStateArr[2]);
			}
		});
		showSortWindow.setAnimation(animation);
		showSortWindow.startAnimation(animation);
		// An x offset of -5 shifts the popup five pixels left of the anchor's left edge, with no
		// vertical offset.
		mYKSortWindow.showAsDropDown(areaLayout, -5, 0);
	}

	/**
	 * Follows the same flow as the sort popup, backed by GroupAdapter over areas and anchored at
	 * wageLayout; its dismiss listener resets tabStateArr[1]. The cache test checks mPopupWindow
	 * for null before it reads showPupWindow's context.
	 */
	public static void showPupupWindow(final Context context, String[] areas,
			TranslateAnimation animation, LinearLayout wageLayout,
			final ImageView wageImg, final TextView wageText,
			final boolean[] tabStateArr) {
		if (mPopupWindow == null || showPupWindow.getContext() != context) {
			showPupWindow = LayoutInflater.from(context).inflate(
					R.layout.menu_area_buttom, null);
			mPopupWindow = new PopupWindow(showPupWindow,
					Utility.sWidth,Utility.height, true);
			Const.initViewPopuWindow(context, showPupWindow, mPopupWindow);
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			groupListView = (ListView) showPupWindow
					.findViewById(R.id.area_bottom_ListView);
			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true); // 点击外部窗口消失
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			mPopupWindow.setBackgroundDrawable(dw);

			showPupWindow.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();// 销毁弹出框
					}
					return false;
				}
			});
		}
		groupAdapter = new GroupAdapter(context, areas);
		groupListView.setAdapter(groupAdapter);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
				tabStateArr[1] = false;
				Const.setTabState(context, wageImg, wageText,
						tabStateArr[1]);
			}
		});

		showPupWindow.setAnimation(animation);
		showPupWindow.startAnimation(animation);
		mPopupWindow.showAsDropDown(wageLayout, -5, 0);
	}

	public static PopupWindow mYKWindow = null;
	public static YKSubjectAdapter subjectAdapter = null;
	public static View showSubjectWindow = null;
	public static ListView ykItemListView = null;

	/**
	 * Follows the same flow for the subject list with YKSubjectAdapter. Dismissing resets
	 * tabStateArr[0], so the three popups map to tab slots 0, 1 and 2.
	 */
	public static void showSubjectPupupWindow(final Context context,
			String[] areas, TranslateAnimation animation,
			LinearLayout areaLayout, final ImageView areaImg,
			final TextView areaText, final boolean[] tabStateArr) {
		if (mYKWindow == null || showSubjectWindow.getContext() != context) {
			showSubjectWindow = LayoutInflater.from(context).inflate(
					R.layout.menu_yk_subject_buttom, null);
			mYKWindow = new PopupWindow(showSubjectWindow,
					Utility.sWidth, Utility.height, true);
			Const.initViewPopuWindow(context, showSubjectWindow, mYKWindow);
			mYKWindow.setBackgroundDrawable(new BitmapDrawable());
			ykItemListView = (ListView) showSubjectWindow
					.findViewById(R.id.yk_subject_bottom_ListView);
			showSubjectWindow.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (mYKWindow.isShowing()) {
						mYKWindow.dismiss();// 销毁弹出框
					}
					return false;
				}
			});
			mYKWindow.setFocusable(true);
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			mYKWindow.setBackgroundDrawable(dw);
			mYKWindow.setOutsideTouchable(true); // 点击外部窗口消失
		}
		subjectAdapter = new YKSubjectAdapter(context, areas);
		ykItemListView.setAdapter(subjectAdapter);
		mYKWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (mYKWindow.isShowing()) {
					mYKWindow.dismiss();
				}
				tabStateArr[0] = false;
				Const.setTabState(context, areaImg, areaText,
						tabStateArr[0]);
			}
		});
		showSubjectWindow.setAnimation(animation);
		showSubjectWindow.startAnimation(animation);
		mYKWindow.showAsDropDown(areaLayout, -5, 0);
	}

	/**
	 * Reads the top-level "data" array and builds one FreeItemBean per element. id, title,
	 * standPrice and preferPrice are read with getInt or getString, which throw when a key is
	 * absent. Any exception is caught and the list built so far is returned; for example, a
	 * failure on the third element returns the first two beans.
	 */
	public static List<FreeItemBean> getFreeCodeList(String json) {
		List<FreeItemBean> itemList = new ArrayList<FreeItemBean>();
		try {
			JSONObject reqData;
			reqData = new JSONObject(json);
			JSONArray dataArray = reqData.getJSONArray("data");
			if (itemList.size() > 0) {
				itemList.clear();
			}

			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject dataobj = dataArray.getJSONObject(i);
				FreeItemBean itemBean = new FreeItemBean();
				int id = dataobj.getInt("id");
				String title = dataobj.getString("title");

				int standPrice = dataobj.getInt("standPrice");
				int preferPrice = dataobj.getInt("preferPrice");
				itemBean.setId(id);
				itemBean.setTitle(title);
				itemBean.setStandPrice(standPrice);
				itemBean.setPreferPrice(preferPrice);

				// Optional keys are set only when they are present and not JSON null; otherwise
				// the bean keeps its defaults.
				if (!dataobj.isNull("num")) {
					int num = dataobj.getInt("num");
					itemBean.setNum(num);
				}
				if (!dataobj.isNull("code")) {
					String code = dataobj.getString("code");
					itemBean.setCode(code);
				}
				if (!dataobj.isNull("hospitalname")) {
					String hospitalname = dataobj.getString("hospitalname");
					itemBean.setHospitalname(hospitalname);
				}
				if (!dataobj.isNull("samllimg")) {
					String samllimg = dataobj.getString("samllimg");
					itemBean.setSamllimg(samllimg);
				}
				itemList.add(itemBean);
			}
			return itemList;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return itemList;
	}
}
