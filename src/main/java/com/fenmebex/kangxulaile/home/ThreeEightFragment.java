/*
 * Shows a paged list of items fetched by an asynchronous POST. Tapping a row hands that item to
 * one of two detail screens. onCreateView reuses the same root view and calls initData, which
 * reads preferences, builds the loading dialog and the adapter, and requests the page in
 * currentPage when the network is up. The itemBack callback appends each returned page to
 * totalInfoDentallist, keeps the latest page in listinfoDentallist and then advances currentPage.
 * Pull-down resets to page 1 so the callback discards old rows. Load-more fires only after a full
 * page. A row click stores the item's fields in preferences before starting the detail activity.
 */
package com.fenmebex.kangxulaile.home;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.fenmebex.adapter.HospItemAdapter;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.HospItem;
import com.fenmebex.kangxulaile.bean.HospitalTwo;
import com.fenmebex.kangxulaile.bean.ResultBean;
import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.kangxulaile.constants.Common;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.map.gaode.GaoDeMapManager;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.okhttp.OkHttpClientManager;
import com.fenmebex.view.MyDialog;
import com.fenmebex.view.xlistview.OnRefreshListener;
import com.fenmebex.view.xlistview.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThreeEightFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener,OnRefreshListener {
	private View rootView;
	/**
	 * Page number sent to the server: it starts at 1, grows by one after each successful response
	 * and is set back to 1 by pull-down refresh.
	 */
	private int currentPage = 1;
	private PreferenceUitl mPreferenceUitl = null;
	/**
	 * Copied from HomeFragment.current_city once, when this fragment object is constructed; later
	 * changes to that static are not seen here.
	 */
	private String current_city = HomeFragment.current_city;
	private String area;
	private List<String> noDataList = new ArrayList<String>();
	private String back_home = "";
	/**
	 * Either "down" (pull-down), "load" (load more) or empty before any refresh; the callback uses
	 * it to tell a reload from an appended page.
	 */
	private String refresh_flag = "";
	private boolean isSales = false;
	private int tempId = 0;
	private final Integer flag = 3;
	private int pageRows = 10;
	private HospItemAdapter infoAdapter = null;
	/**
	 * Holds only the most recent page returned by the server; its size decides whether load-more
	 * may request another page.
	 */
	private List<HospItem> listinfoDentallist = new ArrayList<HospItem>();
	/**
	 * Every row loaded so far across pages, and the list the adapter shows; row click indexes into
	 * it.
	 */
	private List<HospItem> totalInfoDentallist = new ArrayList<HospItem>();
	private RefreshListView toothwashListView;
	public static Button toTopBtn;
	private ResultBean result;
	private MyDialog customDialog;
	private String saleCode;
	private HospitalTwo hosp;
	public static Users userlogin;

	private HospItem hospBean;
	private String locations;
	public static boolean isOK = true;
	private Map<String, String> map;
	private String phonenum;
	private String pwd;
	private String auto_login;
	public static int id = -1;
	private int temps;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// When the view is recreated, the inflated rootView is reused and detached from its old
		// parent, because a View may have only one parent; initView therefore runs just once.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(R.layout.activity_three_eight_listview,
					container, false);
			initView(rootView); // 初始化组件
		}

		// Runs on every onCreateView, so each return to this view builds a new dialog and requests
		// whatever page currentPage holds at that moment.
		initData(); // 初始化数据
		return rootView;
	}
	private void initData() {

		mPreferenceUitl = PreferenceUitl.getInstance(getActivity());
		customDialog = new MyDialog(getActivity(), R.layout.view_dialog_layout,
				R.style.DialogTheme);
		back_home = mPreferenceUitl.getString("back_home", "");
		auto_login = mPreferenceUitl.getString("auto_login", ""); // 是否自动登录
		// The guard keeps repeated initData calls from adding the empty-list message twice.
		if (noDataList.isEmpty())
			noDataList.add("暂无项目！");
		locations = GaoDeMapManager.location;
		Const.TOP_FlAG = SalesZoneFragment.class.getSimpleName();
		setOnClick();
		// Created once and bound to totalInfoDentallist, so later pages only need
		// notifyDataSetChanged.
		if (infoAdapter == null)
			infoAdapter = new HospItemAdapter(getActivity(), totalInfoDentallist,
					R.layout.adapter_home_item);
		// With no network the dialog is never shown and no request is made.
		if (!Utility.isNetworkAvailable(getActivity())) {
			ToastUtil.makeText(getActivity(),
					"您现在网络不佳，请确认是否联网!");
		} else {
			customDialog.show();
			getMonthSaleList();
		}

	}

	/**
	 * Optional filters are sent only when non-empty. Example: on the second load the map holds
	 * pageRows "10" and currentPage "2".
	 */
	private void getMonthSaleList() {
		Map<String, String> map = new HashMap<String, String>();
		if (!Utility.isStrNull(current_city))
			map.put("city", current_city);
		if (!Utility.isStrNull(area))
			map.put("area", area);
		if (!Utility.isStrNull(locations))
			map.put("location", locations);
		map.put("pageRows", pageRows + "");
		map.put("currentPage", currentPage + "");
		OkHttpClientManager.postAsync(
				"https://biz.clinic-app.example/product/queryGift",
				itemBack, map);
	}

	/**
	 * Needs initView to have run first, because it uses the button and list view found there.
	 */
	private void setOnClick() {
		toTopBtn.setOnClickListener(this);
		toothwashListView.setOnItemClickListener(this);
		toothwashListView.setOnRefreshListener(this);

	}

	private void initView(View view) {
		toothwashListView = (RefreshListView) view
				.findViewById(R.id.lv_three_eight);
		toTopBtn = (Button) view.findViewById(R.id.top_btn);
	}

	/********************************************** 回调方法 *****************************************/

	OkHttpClientManager.ResultCallback<List<HospItem>> itemBack = new OkHttpClientManager.ResultCallback<List<HospItem>>() {

		@Override
		public void onError(Request request, Exception e) {
			Toast.makeText(getActivity(), request.toString(), Toast.LENGTH_SHORT)
					.show();
			Common.refreshHide(listinfoDentallist, toothwashListView,
					refresh_flag, pageRows);
			if (customDialog.isShowing()) {
				customDialog.dismiss();
			}
		}

		@Override
		public void onResponse(List<HospItem> response) {
			try {
				// Only a pull-down refresh (flag "down" with currentPage back at 1) drops the rows
				// already shown; a load-more appends to them.
				if ("down".equals(refresh_flag) && currentPage == 1) {
					// 重新分页之后，下拉刷新，重新加载数据，清除之前的数据
					totalInfoDentallist.removeAll(totalInfoDentallist);
				}
				// Empties the previous page before the field is pointed at the new response.
				if (listinfoDentallist.size() > 0) {
					// 清除已经加载的一页所有数据
					listinfoDentallist.clear();
				}

				totalInfoDentallist.addAll(response);
				listinfoDentallist = response;
				infoAdapter.bindData(totalInfoDentallist);
				// 点击刷新或者第一次进入，重新绑定Adapter，保证数据正确
				if (currentPage == 1) {
					toothwashListView.setAdapter(infoAdapter);
				}
				// If no rows exist at all, the list shows the no-data message instead.
				if (totalInfoDentallist.size() < 1) {
					Utility.initNoDataSet(toothwashListView, getActivity(),
							noDataList);
				}

				infoAdapter.notifyDataSetChanged();
				// Moves to the next page for load-more. Example: after the first page arrives,
				// currentPage becomes 2.
				currentPage++;

			} catch (Exception e) {
				e.printStackTrace();
				Utility.initNoDataSet(toothwashListView, getActivity(),
						noDataList);
			} finally {
				// Runs on success or failure, so the refresh indicators and the dialog are always
				// closed.
				Common.refreshHide(listinfoDentallist, toothwashListView,
						refresh_flag, pageRows);
				if (customDialog.isShowing()) {
					customDialog.dismiss();
				}

			}

		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are one ahead of totalInfoDentallist indexes; the header and footer rows
		// have no item.
		if (position < 1 || position > totalInfoDentallist.size())
			return;
		hospBean = totalInfoDentallist.get(position - 1);
		// Acts only while RefreshListView.isClick and isOK are true. isOK is cleared afterwards,
		// so later taps are ignored until other code sets it back to true.
		if (RefreshListView.isClick) {
			if (isOK) {
				temps = position - 1;
				// Items whose type equals Const.PHYSICAL_FLAG open PhysicalInfoActivity, with
				// prices, ids and names passed through preferences. All other items open
				// ItemInfoActivity with the whole item serialized in the bundle.
				if (totalInfoDentallist.get(position - 1).getType() == Const.PHYSICAL_FLAG) {
					Intent intent = new Intent(getActivity(),
							PhysicalInfoActivity.class);
					mPreferenceUitl
							.saveString("setMealOldPrice",
									totalInfoDentallist.get(position - 1)
											.getStandPrice() + "");
					mPreferenceUitl
							.saveString("setMealNewPrice",
									totalInfoDentallist.get(position - 1)
											.getPreferPrice() + "");
					mPreferenceUitl
							.saveString("setMealId",
									totalInfoDentallist.get(position - 1)
											.getId() + "");
					mPreferenceUitl
							.saveString("hosptial_name",
									totalInfoDentallist.get(position - 1)
											.getHospitalname());

					mPreferenceUitl
							.saveString("setMealIntroduction",
									totalInfoDentallist.get(position - 1)
											.getIntroduction());
					intent.putExtra("setMealName", totalInfoDentallist.get(position - 1)
						.getTitle());
					intent.putExtra("specialty", totalInfoDentallist.get(position - 1)
							.getSpecialty());

					mPreferenceUitl.saveString("projectId",
							totalInfoDentallist.get(position - 1).getId() + "");
					mPreferenceUitl.saveString("toothwash_money",
							totalInfoDentallist.get(position - 1).getMoney()
									+ "");
					mPreferenceUitl
							.saveString("hosptial_name",
									totalInfoDentallist.get(position - 1)
											.getHospitalname());
					mPreferenceUitl.saveString("item_price",
							totalInfoDentallist.get(position - 1)
									.getPreferPrice()
									+ "");
					mPreferenceUitl.saveString("item_name", totalInfoDentallist.get(position - 1)
							.getTitle());

					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.push_left_in, R.anim.push_left_out);
				} else {
					Intent intent = new Intent(getActivity(),
							ItemInfoActivity.class);
					// Extra flag 1 for ItemInfoActivity, alongside the "home_state" and
					// "order_type" preference values saved below.
					intent.putExtra("itemId_flag", 1);
					mPreferenceUitl.saveString("home_state", "tooth_wash");

					Bundle bundle = new Bundle();
					bundle.putSerializable("itemBeans",
							totalInfoDentallist.get(position - 1));
					mPreferenceUitl.saveString("order_type", "wash_tooth");
					mPreferenceUitl
							.saveString("discountId",
									totalInfoDentallist.get(position - 1)
											.getDiscountId() + "");
					mPreferenceUitl.saveString("toothwash_money",
							totalInfoDentallist.get(position - 1).getMoney()
									+ "");
					intent.putExtras(bundle);
					startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.push_left_in, R.anim.push_left_out);
				}

			}
			isOK = false;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_btn:
			setListViewPos(0);
			break;
		}

	}

	@Override
	public void onDownPullRefresh() {
		// Marks a reload so the callback clears totalInfoDentallist before adding page 1.
		refresh_flag = "down";
		currentPage = 1;
		getMonthSaleList();
	}

	@Override
	public void onLoadingMore() {
		refresh_flag = "load";
		// Requests more only when the last page was full. Example: with pageRows 10, a last page
		// of 7 items means no more pages, so nothing is requested.
		if (listinfoDentallist.size() >= 10) {
			toothwashListView.hideFooterDataViews();
			getMonthSaleList();
		}

	}

	/**
	 * 滚动到ListView指定输入位置
	 */
	@SuppressWarnings("deprecation")
	private void setListViewPos(int pos) {
		// On SDK level 5 or higher the list scrolls smoothly; otherwise it jumps. The top button
		// uses this with position 0.
		if (Build.VERSION.SDK_INT >= 5)
			toothwashListView.smoothScrollToPosition(pos);
		else
			toothwashListView.setSelection(pos);
	}
	

}
