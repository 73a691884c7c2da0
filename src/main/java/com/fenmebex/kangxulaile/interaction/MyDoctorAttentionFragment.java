/*
 * Shows the doctors the user follows as a paged list, fetching ten rows per request and appending
 * each page to an accumulated list that the adapter displays. init shows a loading dialog and
 * requests page one; the callback binds the data, attaches the adapter on the first page, advances
 * currentPage and dismisses the dialog. A further page is requested when a touch on the outer
 * scroll view ends at its bottom, or when the list comes to rest. Both cases need the list's last
 * item to be visible and the previous page to have returned more than nine rows. A loading flag
 * stops overlapping requests, and the scroll and touch handlers also show or hide a back-to-top
 * button.
 */
package com.fenmebex.kangxulaile.interaction;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.fenmebex.adapter.DoctorAttentionAdapter;
import com.fenmebex.kangxulaile.BaseFragment;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.DoctorBean;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.finddoctor.DoctorItemInfoActivity;
import com.fenmebex.kangxulaile.home.DoctorListActivity;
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

public class MyDoctorAttentionFragment extends BaseFragment implements ScrollViewListener, OnTouchListener, OnScrollListener{
	/**
	 * These three are static, so every instance shares them; each initWidget or init call replaces
	 * them with the latest fragment's objects.
	 */
	public static Button toTopBtn;
	public static MyListView lv_attention;
	public static DoctorAttentionAdapter adapter;
	/**
	 * Next page to request. It is advanced only after a response is handled, and reset to 1 when
	 * the last page came back empty.
	 */
	private int currentPage = 1;//	默认第一页
	private int flag = 2;
	private View view;
	private MyDialog customDialog;
	/**
	 * Holds only the most recent page; its size decides whether another page may exist.
	 */
	private List<DoctorBean> interactionList = new ArrayList<DoctorBean>();// 存放从网络上获取的一页数据集合
	private List<DoctorBean> totalInteractionList = new ArrayList<DoctorBean>();// 存放所有已加载的数据集合
	private PreferenceUitl mPreferenceUtil = null;
	private List<String> noDataList;//	没有数据时候的集合
	private ObservableScrollView item_info_scrollView;
	private int scrollIndex = 0;
	private boolean scrollFlag = false;	// 标记是否滚动
	/**
	 * Set in onScroll; true while the list's last item is on screen.
	 */
	private boolean is_divPage; //	滚动的时候是否到了底部
	private int lastVisibleItemPosition = 0;//标记上次滑动位置
	private boolean isLoading = false;	// 是否正在请求一页数据
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        setUserVisibleHint(true);	//	fragment可见时执行加载
        super.onActivityCreated(savedInstanceState);
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across calls, so init and the first request run once per
		// fragment instance and loaded rows survive view re-creation. A cached view must be
		// detached from its old parent before it is returned again, or adding it to the new
		// container fails.
		if(view != null){
			//	判断是否有父控件
			 ViewGroup parent = (ViewGroup) view.getParent();
			 if (parent != null) {
			        parent.removeView(view);
			 }
		} else {
    		view = inflater.inflate(R.layout.fragment_my_attention, container, false);
    		initWidget(view);
    		init();
		}
		return view;
	}
	@Override
	public void initWidget(View view) {
		lv_attention = (MyListView) view.findViewById(R.id.lv_attention);
		toTopBtn = (Button)view.findViewById(R.id.top_btn);
		item_info_scrollView = (ObservableScrollView) view.findViewById(R.id.item_info_scrollView);
	}
	
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.top_btn:
			setListViewPos(0);
			break;
		}
	}

	@Override
	public void init() {
		adapter = new DoctorAttentionAdapter(getActivity(), totalInteractionList, R.layout.adapter_my_doctor_attention);
		mPreferenceUtil = PreferenceUitl.getInstance(getActivity());
		Const.TOP_FlAG=DoctorListActivity.class.getSimpleName();	//	用于置顶选项
		noDataList = new ArrayList<String>();
		noDataList.add("暂无信息！");
		customDialog = new MyDialog(getActivity(), R.layout.view_dialog_layout,R.style.DialogTheme);
		// Either callback of the first request dismisses this dialog.
		customDialog.show();
		toTopBtn.setOnClickListener(this);
		lv_attention.setOnItemClickListener(this);
		lv_attention.setOnScrollListener(this);
		item_info_scrollView.setOnTouchListener(this);
		item_info_scrollView.setScrollViewListener(this);
		getAttentionList();
	}

	@Override
	public void widgetItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Rows past the loaded data, such as the no-data row, open nothing.
		if (position >= totalInteractionList.size()) {
			return;
		}
		Intent intent = new Intent(getActivity(),DoctorItemInfoActivity.class);	//	医生信息界面
		intent.putExtra("doctorId_flag", 3);
		intent.putExtra("doctorId", totalInteractionList.get(position).getId()+""); 	//	医生id
		getActivity().startActivity(intent);
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	// --------- 获取列表数据----------------------------
	private void getAttentionList() {
		// Both scroll paths can fire for the same arrival at the bottom; this flag drops any
		// second call until a callback clears it.
		if (isLoading) {
			return;
		}
		isLoading = true;
		 Map<String, String> map = new HashMap<String, String>();
					map.put("flag",flag+"");
					map.put("pageRows", "10");		  //	每页条数
					map.put("currentPage", currentPage + "");
		OkHttpClientManager
				.postAsync("https://biz.service.example/focus/focusDoctorMan",
						doctorAttentionBack, map);
	}

	OkHttpClientManager.ResultCallback<List<DoctorBean>> doctorAttentionBack = new OkHttpClientManager.ResultCallback<List<DoctorBean>>() {
		@Override
		public void onResponse(List<DoctorBean> interactionList) {
			System.out.println(interactionList);
			try {
				// Only the latest page is kept in this field while totalInteractionList keeps
				// growing. A null page makes addAll throw, and the catch turns that into the
				// no-data row.
				if (MyDoctorAttentionFragment.this.interactionList.size() > 0) {
					// 移除所有的旧的数据
					MyDoctorAttentionFragment.this.interactionList.clear();
				}
				// 把每次加载到的数据都添加到totalInteractionList
				totalInteractionList.addAll(interactionList);
				MyDoctorAttentionFragment.this.interactionList = interactionList;
				adapter.bindData(totalInteractionList);
				if (currentPage == 1) {
					// The adapter is attached only on the first page; later pages only refresh it.
					lv_attention.setAdapter(adapter);
				}
				if (totalInteractionList.size() < 1) {
					Utility.initNoDataSet(lv_attention,getActivity(), noDataList);
				}
				adapter.notifyDataSetChanged(); // 通知listview,adapter里面数据改变了
				// Example: after page 1 is handled, currentPage becomes 2 and the next request
				// sends currentPage=2.
				currentPage++;
			} catch (Exception e) {
				e.printStackTrace();
				Utility.initNoDataSet(lv_attention,getActivity(), noDataList);
			} finally {
				// This runs on success and on failure alike, so a failed parse still allows
				// another request and does not leave the dialog showing.
				isLoading = false;
				if (customDialog.isShowing()) {
					customDialog.dismiss();
				}
			}
		}

		@Override
		public void onError(Request request, Exception e) {
			// currentPage is left unchanged, so the next attempt asks for the same page again.
			isLoading = false;
			if (customDialog.isShowing()) {
				customDialog.dismiss();
			}
			Toast.makeText(getActivity(), request.toString(), Toast.LENGTH_SHORT).show();
		}
	};
	
		// --------------------------- 回到顶部-----------------------------
		private void setListViewPos(int pos) {
			if (android.os.Build.VERSION.SDK_INT >= 5) {
				// API 5以上使用
				lv_attention.smoothScrollToPosition(pos);
			} else {
				lv_attention.setSelection(pos);
			}
		}

	// 滚动监听
	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y,int oldx, int oldy) {
		if (y > 0) { // 向下滑动后显示 回顶 按钮
			toTopBtn.setVisibility(View.VISIBLE);
		} else { // 滑动到顶部时
			toTopBtn.setVisibility(View.GONE);
		}
	}	
		@Override
		public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_MOVE: // 手指移动
						// Move events are counted so that a plain tap, with no movement, never
						// triggers the bottom check.
						scrollIndex++;
						break;
					}
					if (event.getAction() == MotionEvent.ACTION_UP
							&& scrollIndex > 0) {
						scrollIndex = 0; // 重新置0
						// The bottom is reached when the child's measured height fits within the
						// scroll position plus the visible height, e.g. 2000 <= 1200 + 800.
						View view =  ((ScrollView) v).getChildAt(0);	// 判断ScrollView是否滑到底部
						if(view.getMeasuredHeight() <= v.getScrollY() + v.getHeight()){
							// More than nine rows means the last page was full at ten, so another
							// page may exist; an empty last page instead resets currentPage to 1.
							if (is_divPage && MyDoctorAttentionFragment.this.interactionList.size() > 9) {
								customDialog.show();
								getAttentionList();
							} else if(MyDoctorAttentionFragment.this.interactionList.size() < 1){
								currentPage = 1;
							}
						}
					}
					// Returning false leaves the touch to the ScrollView, so it still scrolls.
					return false;
		}	
		/************************** ListView事件 ************************/
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Second load path: runs when the list stops scrolling with its last item visible and
			// the last page was full, as in onTouch.
			if (is_divPage && scrollState == OnScrollListener.SCROLL_STATE_IDLE && MyDoctorAttentionFragment.this.interactionList.size() > 9) {
				getAttentionList();
			} else if(MyDoctorAttentionFragment.this.interactionList.size() < 1){
				currentPage = 1;
			}
			// scrollFlag is only recorded here. The button is shown at the bottom and hidden at
			// the top only once scrolling has stopped.
			switch (scrollState) {
			case OnScrollListener.SCROLL_STATE_IDLE: // OnScrollListener.SCROLL_STATE_IDLE是当屏幕停止滚动时
				scrollFlag = false;
				// 滚动到底部停止时显示回顶按钮
				if (lv_attention.getLastVisiblePosition() == (lv_attention.getCount() - 1)) {
					toTopBtn.setVisibility(View.VISIBLE);
				}
						// 滚动到顶部停止时隐藏回顶按钮
				if (lv_attention.getFirstVisiblePosition() == 0) {
					toTopBtn.setVisibility(View.GONE);
				}
				break;
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 手指触摸屏幕滚动时
				scrollFlag = true;
				break;
			case OnScrollListener.SCROLL_STATE_FLING:// 滚动做出了抛的动作
				scrollFlag = false;
				break;
			}
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			// Example: rows 5 to 10 visible give 5 + 6 == 11 == totalItemCount, so the last row is
			// on screen and a page load is allowed.
			is_divPage = firstVisibleItem + visibleItemCount == totalItemCount ? true : false;
			// Compares against the previous first visible row to find the direction: moving down
			// shows the back-to-top button, moving up hides it, and no change leaves it as it is.
			if (firstVisibleItem > lastVisibleItemPosition) {// 向下滚动时显示回顶按钮
				toTopBtn.setVisibility(View.VISIBLE);
			} else if(firstVisibleItem < lastVisibleItemPosition){
				toTopBtn.setVisibility(View.GONE);
			}
			lastVisibleItemPosition = firstVisibleItem;
		}
	}
