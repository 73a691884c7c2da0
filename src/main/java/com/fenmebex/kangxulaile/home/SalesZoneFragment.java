/*
 * Shows a paged list of HospItem rows fetched from the queryByGift endpoint, with pull-to-refresh
 * and load-more. The root view is cached, so layout inflation and the first request happen only
 * once per fragment instance. getSalesZoneList posts the filter fields together with currentPage
 * and a page size of 10. The itemBack callback appends each page to totalInfoDentallist, which
 * backs the adapter, and then advances currentPage. A row tap saves the row's details to
 * preferences and opens one of two detail screens. The static isOK flag is cleared afterwards,
 * which blocks further opens until something sets it true again.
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
import com.fenmebex.kangxulaile.bean.ResultBean;
import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.kangxulaile.constants.Common;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.model.UserModel;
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

public class SalesZoneFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, OnRefreshListener {

	private RefreshListView listView;
	/**
	 * Static, so it is shared by every instance; while false, row taps open nothing.
	 */
	public static boolean isOK = true;
	public static int id = -1;
	private String cityes = "";
	private View rootView;
	private String areas = "";
	private String professionId = "";
	public static Button toTopBtn;
	private String itemId = "";
	private HospItemAdapter infoAdapter = null;
	/**
	 * Holds only the most recently received page; onLoadingMore checks its size to decide whether
	 * another page may exist.
	 */
	private List<HospItem> listinfoDentallist = new ArrayList<HospItem>();
	/**
	 * Every row loaded so far, in order; the adapter is bound to this list and row taps read from
	 * it.
	 */
	private List<HospItem> totalInfoDentallist = new ArrayList<HospItem>();
	private HospItem hospBean;
	private ResultBean result;
	/**
	 * The next page to request; it starts at 1, rises by one after each successful response and
	 * goes back to 1 on pull-down.
	 */
	private int currentPage = 1;
	private PreferenceUitl mPreferenceUitl = null;
	/**
	 * Copied from HomeFragment.current_city when the fragment is constructed, so later changes to
	 * that static are not seen here.
	 */
	private String current_city = HomeFragment.current_city;
	private List<String> noDataList = new ArrayList<String>();
	private MyDialog customDialog;
	private String back_home = "";
	/**
	 * "down" after a pull-to-refresh and "load" after load-more; onResponse clears the rows only
	 * for "down".
	 */
	private String refresh_flag = "";
	private boolean isSales = false;
	private String phonenum;
	private String pwd;
	public static Users userlogin;
	private UserModel userModel;
	private String saleCode;
	private String auto_login;
	private int tempId = 0;
	private int temps;
	private final Integer flag = 3;
	private Map<String, String> map;

	public SalesZoneFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {

		// On reuse, the cached view is detached from its old parent first, because a View can have
		// only one parent and the new container would otherwise reject it.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			// First creation only: inflate, find the views and start the first load.
			rootView = inflater.inflate(R.layout.activity_more_listview,
					container, false);
			initView(rootView);
			// 获取数据初始化
			initData();
		}

		return rootView;

	}

	private void initView(View view) {
		listView = (RefreshListView) view.findViewById(R.id.recommendListView);
		toTopBtn = (Button) view.findViewById(R.id.top_btn);
	}

	/**
	 * 初始化数据
	 */
	public void initData() {

		userModel = UserModel.getInstance(getActivity());
		mPreferenceUitl = PreferenceUitl.getInstance(getActivity());
		customDialog = new MyDialog(getActivity(), R.layout.view_dialog_layout,
				R.style.DialogTheme);
		back_home = mPreferenceUitl.getString("back_home", "");
		auto_login = mPreferenceUitl.getString("auto_login", "");
		noDataList.add("数据添加中！");
		Const.TOP_FlAG = SalesZoneFragment.class.getSimpleName();
		setOnClick();
		// The adapter is created over totalInfoDentallist but is only attached to the list when
		// page 1 arrives.
		infoAdapter = new HospItemAdapter(getActivity(), totalInfoDentallist,
				R.layout.adapter_lowest_item);
		// When offline, only a toast is shown: no dialog appears and no request is sent.
		if (!Utility.isNetworkAvailable(getActivity())) {
			ToastUtil.makeText(getActivity(), "您现在网络不佳，请确认是否联网!");
		} else {
			customDialog.show();
			getSalesZoneList();
		}

	}

	/**
	 * 设置监听
	 */
	private void setOnClick() {
		toTopBtn.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
	}

	/**
	 * 请求网络数据
	 */
	private void getSalesZoneList() {

		Map<String, String> map = new HashMap<String, String>();
		map.put("city", current_city);
		map.put("area", areas);
		map.put("professionId", professionId);
		map.put("itemId", itemId);
		map.put("pageRows", "10");
		// The page number is sent as text, for example currentPage 3 becomes "3".
		map.put("currentPage", new StringBuilder(String.valueOf(currentPage))
				.toString());

		OkHttpClientManager.postAsync(
				"https://biz.healthapp.example/product/queryByGift",
				itemBack, map);

	}

	private void setListViewPos(int pos) {

		// smoothScrollToPosition needs ECLAIR or later; on older versions the list jumps straight
		// to the row.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
			listView.smoothScrollToPosition(pos);
		} else {
			listView.setSelection(pos);
		}
	}

	OkHttpClientManager.ResultCallback<List<HospItem>> itemBack = new OkHttpClientManager.ResultCallback<List<HospItem>>() {

		@Override
		public void onError(Request request, Exception exception) {

			// currentPage is left unchanged on error, so the next refresh or load-more asks for
			// the same page again.
			Toast.makeText(getActivity(), request.toString(), Toast.LENGTH_SHORT).show();
			// 隐藏下拉刷新控件
			Common.refreshHide(listinfoDentallist, listView, refresh_flag, 10);
			// 关闭加载数据对话框
			if (customDialog.isShowing()) {
				customDialog.dismiss();
			}
		}

		@Override
		public void onResponse(List<HospItem> response) {
			try {
				// 数据请求返回，处理数据
				if ("down".equals(refresh_flag)) {// 下拉刷新
					// A pull-down empties every loaded row first; since onDownPullRefresh also
					// resets currentPage to 1, the response becomes the new first page.
					totalInfoDentallist.removeAll(totalInfoDentallist);
				}
				if (listinfoDentallist.size() > 0) {
					listinfoDentallist.clear();
				}

				totalInfoDentallist.addAll(response);
				// Keeps a reference to the response itself, not a copy, so the size check in
				// onLoadingMore reflects this page alone.
				listinfoDentallist = response;
				infoAdapter.bindData(totalInfoDentallist);
				if (currentPage == 1) {
					// The adapter is attached only for page 1, so later pages are appended through
					// notifyDataSetChanged without resetting the list.
					listView.setAdapter(infoAdapter);
				}
				// With no rows at all, the list shows the placeholder text from noDataList.
				if (totalInfoDentallist.size() < 1) {
					Utility.initNoDataSet(listView, getActivity(), noDataList);
				}
				infoAdapter.notifyDataSetChanged();
				// For example, after page 1 arrives currentPage becomes 2, and the next load-more
				// requests page 2.
				currentPage++;

			} catch (Exception e) {

				e.printStackTrace();
				Utility.initNoDataSet(listView, getActivity(), noDataList);
			} finally {
				// 隐藏下拉刷新控件
				Common.refreshHide(listinfoDentallist, listView, refresh_flag,
						10);
				// 关闭加载数据对话框
				if (customDialog.isShowing()) {
					customDialog.dismiss();
				}
			}

		}

	};


	@Override
	public void onDownPullRefresh() {

		refresh_flag = "down";
		// Refreshing resets to the first page and clears professionId.
		currentPage = 1;
		professionId = "";
		getSalesZoneList();
	}

	@Override
	public void onLoadingMore() {
		refresh_flag = "load";
		// Asks for another page only when the last page was full, with at least 10 rows; a last
		// page of 7 rows stops further requests.
		if (listinfoDentallist.size() >= 10) {
			listView.hideFooterDataViews();
			getSalesZoneList();
		}

	}

	@Override
	public void onResume() {

		super.onResume();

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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is ignored and position n maps to row n-1; for example, position 1 reads
		// totalInfoDentallist index 0.
		temps = position - 1;
		if (temps != -1 && position <= totalInfoDentallist.size()) {
			hospBean = totalInfoDentallist.get(position - 1);

			// A detail screen opens only while both RefreshListView.isClick and isOK are true.
			if (RefreshListView.isClick && isOK) {
				Intent intent = null;

				// Rows whose product flags are 1, 2 or 3 store saleCode "sales" before either
				// screen opens.
				if (hospBean.getProductFlags() == 1
						|| hospBean.getProductFlags() == 2
						|| hospBean.getProductFlags() == 3) {
					mPreferenceUitl.saveString("saleCode", "sales");
				}
				// Rows of type Const.PHYSICAL_FLAG pass their details through preferences.
				// item_price ends up as the preferred price, because the later write replaces the
				// notice that was stored first.
				if (totalInfoDentallist.get(position - 1).getType() == Const.PHYSICAL_FLAG) {
					intent = new Intent(getActivity(), PhysicalInfoActivity.class);
					mPreferenceUitl.saveString("setMealOldPrice", String
							.valueOf(totalInfoDentallist.get(position - 1).getStandPrice()));
					mPreferenceUitl.saveString("setMealNewPrice", String
							.valueOf(totalInfoDentallist.get(position - 1)
									.getPreferPrice()));
					mPreferenceUitl.saveString("setMealId", String
							.valueOf(totalInfoDentallist.get(position - 1).getId()));
					mPreferenceUitl.saveString("hosptial_name", totalInfoDentallist
							.get(position - 1).getHospitalname());
					mPreferenceUitl.saveString("item_price", totalInfoDentallist
							.get(position - 1).getNotice());
					mPreferenceUitl.saveString("setMealIntroduction", totalInfoDentallist
							.get(position - 1).getIntroduction());
					intent.putExtra("setMealName",
							totalInfoDentallist.get(position - 1).getTitle());
					intent.putExtra("specialty", totalInfoDentallist
							.get(position - 1).getSpecialty());
					mPreferenceUitl.saveString("projectId", String
							.valueOf(totalInfoDentallist.get(position - 1).getId()));
					mPreferenceUitl.saveString("hosptial_name", totalInfoDentallist
							.get(position - 1).getHospitalname());
					mPreferenceUitl.saveString("item_price", String
							.valueOf(totalInfoDentallist.get(position - 1)
									.getPreferPrice()));
					mPreferenceUitl.saveString("item_name", totalInfoDentallist
							.get(position - 1).getTitle());
					startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.push_left_in, R.anim.push_left_out);
				} else {
					// Every other row is passed whole as the Serializable extra "itemBeans",
					// together with itemId_flag 1.
					intent = new Intent(getActivity(), ItemInfoActivity.class);
					intent.putExtra("itemId_flag", 1);
					Bundle bundle = new Bundle();
					bundle.putSerializable("itemBeans",
							totalInfoDentallist.get(position - 1));
					intent.putExtras(bundle);
					startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.push_left_in, R.anim.push_left_out);
				}

				// Blocks further opens from this list until isOK is set true again.
				isOK = false;
			}

		}

	}

}
