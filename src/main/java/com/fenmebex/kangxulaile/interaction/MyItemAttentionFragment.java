/*
 * Shows a paged list of followed items loaded from a server, with a back-to-top button and loading
 * of more pages on scroll. onCreateView inflates the layout once, then initWidget and init wire
 * the listeners and fire the first request. getAttentionList posts the flag, the page size and
 * currentPage; doctorAttentionBack appends each response to totalInteractionList, rebinds the
 * shared static adapter and advances currentPage. isLoading blocks overlapping requests and is
 * cleared in both callbacks. The next page is requested from two places: a touch release at the
 * bottom of the ObservableScrollView (onTouch) and the ListView coming to rest with its last item
 * visible (onScrollStateChanged), and in both only when the last page held more than nine items.
 */
package com.fenmebex.kangxulaile.interaction;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.fenmebex.adapter.ItemAttentionAdapter;
import com.fenmebex.kangxulaile.BaseFragment;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.ItemAttentionBean;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.home.DoctorListActivity;
import com.fenmebex.kangxulaile.home.ItemInfoActivity;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.ScrollViewListener;
import com.fenmebex.util.Utility;
import com.fenmebex.util.okhttp.OkHttpClientManager;
import com.fenmebex.view.MyDialog;
import com.fenmebex.view.MyListView;
import com.fenmebex.view.ObservableScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyItemAttentionFragment extends BaseFragment implements
		ScrollViewListener, View.OnTouchListener, AbsListView.OnScrollListener {

	private View view;
	public static MyListView lv_attention;
	private MyDialog customDialog;
	private int currentPage = 1;
	/**
	 * Sent as the "flag" request parameter; fixed at 3 here.
	 */
	private int flag = 3;
	private String loadFlag;
	/**
	 * Holds only the most recently received page; its size decides whether another page may exist.
	 */
	private List<ItemAttentionBean> interactionList = new ArrayList<ItemAttentionBean>();
	/**
	 * Accumulates every loaded page; it backs the adapter and is indexed by list position on item
	 * click.
	 */
	private List<ItemAttentionBean> totalInteractionList = new ArrayList<ItemAttentionBean>();
	private int pageRows = 10;
	private PreferenceUitl mPreferenceUtil = null;
	private List<String> noDataList;
	public static Button toTopBtn;
	private ObservableScrollView item_info_scrollView;
	// 触摸移动次数计数
	private int scrollIndex = 0;
	/**
	 * Set by onScroll whenever the list's last item is visible; the loading checks in onTouch and
	 * onScrollStateChanged read it.
	 */
	private boolean is_divPage;
	private boolean isLoading = false;// 是否有请求正在进行
	private boolean scrollFlag = false;// 标记是否滑动
	private int lastVisibleItemPosition = 0;
	public static ItemAttentionAdapter adapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		this.setUserVisibleHint(true);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A re-created view reuses the inflated one, so it must first be detached from its old
		// parent, because a View can have only one parent. init runs only on first inflation, so
		// the loaded data and listeners carry over.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.fragment_my_attention, container,
					false);
			initWidget(view);
			init();
		}
		return view;
	}

	@Override
	public void initWidget(View view) {
		lv_attention = (MyListView) view.findViewById(R.id.lv_attention);
		toTopBtn = (Button) view.findViewById(R.id.top_btn);
		item_info_scrollView = (ObservableScrollView) view
				.findViewById(R.id.item_info_scrollView);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.top_btn:
			setListViewPos(0);
			break;
		default:
			break;
		}
	}

	@Override
	public void init() {

		adapter = new ItemAttentionAdapter(getActivity(), totalInteractionList,R.layout.adapter_my_item_attention);
		mPreferenceUtil = PreferenceUitl.getInstance(getActivity());
		Const.TOP_FlAG = DoctorListActivity.class.getSimpleName();

		noDataList = new ArrayList<String>();
		noDataList.add("暂无信息！");

		customDialog = new MyDialog(getActivity(), R.layout.view_dialog_layout,
				R.style.DialogTheme);
		// The dialog is shown before the first request; both response callbacks dismiss it.
		customDialog.show();
		toTopBtn.setOnClickListener(this);
		lv_attention.setOnItemClickListener(this);
		lv_attention.setOnScrollListener(this);
		item_info_scrollView.setScrollViewListener(this);
		this.item_info_scrollView.setOnTouchListener(this);
		getAttentionList();
	}

	@Override
	public void widgetItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions beyond the loaded items have no bean behind them, so clicks there are ignored.
		if (position >= totalInteractionList.size()) {
			return;
		}
		mPreferenceUtil.remove("interaction_flag_id");
		Intent intent = new Intent(getActivity(), ItemInfoActivity.class);
		intent.putExtra("itemId_flag", 3);
		intent.putExtra("hosp_id", totalInteractionList.get(position)
				.getHospitalId());
		intent.putExtra("item_id", totalInteractionList.get(position).getId()
				+ "");
		intent.putExtra("hosp_name", totalInteractionList.get(position).getHospitalName());
		getActivity().startActivity(intent);
		getActivity().overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

	// 获取关注列表信息
	OkHttpClientManager.ResultCallback<List<ItemAttentionBean>> doctorAttentionBack = new OkHttpClientManager.ResultCallback<List<ItemAttentionBean>>() {
		@Override
		public void onResponse(List<ItemAttentionBean> response) {
			System.out.println(response);// 返回数据
			try {
				if (interactionList.size() > 0)
				{
					// The previous page is cleared before the new one is stored; its elements were
					// already copied into totalInteractionList by addAll, so nothing shown is
					// lost.
					interactionList.clear();
				}
				totalInteractionList.addAll(response);
				// interactionList now refers to the response list itself, not a copy.
				interactionList = response;

				adapter.bindData(totalInteractionList);
				// The adapter is attached only for the first page; later pages just notify it, so
				// the list keeps its scroll position.
				if (currentPage == 1) {
					lv_attention.setAdapter(adapter);
				}
				// An empty first result puts the no-data placeholder into the list.
				if (totalInteractionList.size() < 1) {
					Utility.initNoDataSet(lv_attention, getActivity(),
							noDataList);
				}
				adapter.notifyDataSetChanged();
				// Advanced only on success, so after a failure the same page is requested again;
				// for example, after page 1 loads, the next request sends currentPage=2.
				currentPage++;
			} catch (Exception e) {
				e.printStackTrace();
				Utility.initNoDataSet(lv_attention, getActivity(), noDataList);
			} finally {
				// Runs even if binding throws, so a failed response never leaves loading blocked.
				isLoading = false;
				if (customDialog.isShowing()) {
					customDialog.dismiss();
				}
			}
		}

		@Override
		public void onError(Request request, Exception e) {
			// Resetting the guard lets a later scroll retry the request.
			isLoading = false;
			if (customDialog.isShowing()) {
				customDialog.dismiss();
			}
			Toast.makeText(getActivity(), request.toString(),
					Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * 获取关注列表信息
	 * 
	 */
	private void getAttentionList() {
		// While a request is in flight, repeated scroll events produce no second request.
		if (isLoading) {
			return;
		}
		isLoading = true;
		Map<String, String> map = new HashMap<String, String>();
		map.put("flag", String.valueOf(flag));
		map.put("pageRows", "10");
		map.put("currentPage", String.valueOf(currentPage));
		OkHttpClientManager.postAsync("https://biz.example/focus/focusProductMan", doctorAttentionBack,map);
	}

	/**
	 * 设置listview滑动的位置
	 * 
	 * @param pos
	 */
	private void setListViewPos(int pos) {
		// On ECLAIR or later the list scrolls with animation; older versions jump straight to the
		// position.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
			// 参数是ListView的子项位置,这样就直接滑动到相关的位置
			lv_attention.smoothScrollToPosition(pos);
		} else {
			lv_attention.setSelection(pos);
		}
	}

	/**
	 * ScrollView滚动接口回调
	 */
	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy) {
		// The top button shows whenever the outer scroll view is scrolled down by any distance.
		if (y > 0) {// 如果滚动的距离大于0，就显示置顶按钮
			toTopBtn.setVisibility(View.VISIBLE);
		} else {
			toTopBtn.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Counting moves lets a release with no drag before it, such as a plain tap, skip the
			// loading check.
			scrollIndex++;
			break;
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (scrollIndex > 0) {
				scrollIndex = 0;
				View view = ((ScrollView) v).getChildAt(0);

				// 到达底部
				if (view.getMeasuredHeight() <= v.getScrollY() + v.getHeight()) {
					// More than nine items means the last page was full (10 rows), so another page
					// may exist; after a page of 7, no more are requested.
					if (is_divPage && interactionList.size() > 9) {
						customDialog.show();// 显示加载动画
						getAttentionList();// 加载历史数据
					} else if (interactionList.size() < 1) {
						currentPage = 1;
					}
				}

			}
		}

		// Returning false leaves the touch for the scroll view to handle normally.
		return false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {// ListView状态改变的时候调用

		// Settling at the end of the list after a full page requests the next page.
		if (is_divPage && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& interactionList.size() > 9) {
			// getAttentionList's own isLoading check absorbs repeated idle events; unlike onTouch,
			// no loading dialog is shown here.
			getAttentionList();// 加载历史数据
		} else if (interactionList.size() < 1) {
			currentPage = 1;
		}

		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			scrollFlag = false;
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			scrollFlag = false;

			// 判断滚动到底部
			if (lv_attention.getLastVisiblePosition() == (lv_attention
					.getCount() - 1)) {
				toTopBtn.setVisibility(View.VISIBLE);
			}

			// 判断滚动到顶部
			if (lv_attention.getFirstVisiblePosition() == 0) {
				toTopBtn.setVisibility(View.GONE);
			}

			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			scrollFlag = true;
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {// 在滚动的时候调用(滚动条滑动的时候总会调用)
		// 根据上面的数据来进行判断当前是否下滑到底部
		is_divPage = (firstVisibleItem + visibleItemCount == totalItemCount) ? true
				: false;
		// Direction comes from comparing with the previous first visible row; an unchanged row
		// returns early without updating it.
		if (firstVisibleItem > lastVisibleItemPosition) {// 上拉
			toTopBtn.setVisibility(View.VISIBLE);

		} else if (firstVisibleItem < lastVisibleItemPosition) {// 下拉
			toTopBtn.setVisibility(View.GONE);
		} else {
			return;
		}
		lastVisibleItemPosition = firstVisibleItem;
	}
}
