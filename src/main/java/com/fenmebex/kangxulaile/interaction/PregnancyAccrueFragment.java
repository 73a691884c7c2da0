/*
 * Lists posts of a given category (flag 3) three at a time, inside a scroll view that pages on
 * demand. Loading is deferred: init runs only once, when mHasLoadedOnce is first set, and it
 * resets paging, shows a dialog, tries a silent auto-login and requests page 1. itemBack appends
 * each page to totalInteractionList. Reaching the bottom of the scroll view, or the list going
 * idle at its end, requests the next page. The lists, adapter, list view and page number are
 * static, so they are shared by every instance and by other classes until onDestroy clears the
 * view references.
 */
package com.fenmebex.kangxulaile.interaction;

import android.app.Activity;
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
import com.fenmebex.adapter.InteractionAdapter;
import com.fenmebex.kangxulaile.BaseFragment;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.InteractionBean;
import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.kangxulaile.model.UserModel;
import com.fenmebex.kangxulaile.my.MeFragment;
import com.fenmebex.kangxulaile.my.MyActivity;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.ScreenUtil;
import com.fenmebex.util.ScrollViewListener;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.okhttp.OkHttpClientManager;
import com.fenmebex.view.MyDialog;
import com.fenmebex.view.MyListView;
import com.fenmebex.view.ObservableScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PregnancyAccrueFragment extends BaseFragment implements ScrollViewListener, OnTouchListener,
		OnScrollListener {
	private View view;
	/**
	 * Static, so it outlives the fragment. init resets it to 1 for a fresh load.
	 */
	public static int currentPage = 1;// 当前页码
	public static int flag = 3;
	/**
	 * The most recent page only. Its size decides whether a further page is requested.
	 */
	public static List<InteractionBean> interactionList = new ArrayList<InteractionBean>();
	public static List<InteractionBean> totalInteractionList = new ArrayList<InteractionBean>();
	/**
	 * True while the last list row is visible, as computed in onScroll.
	 */
	private boolean is_divPage;// 分页开关
	private PreferenceUitl mPreferenceUtil;
	public static InteractionAdapter adapter;
	public static MyListView lookToothListView;
	private Button toTopBtn;
	private ObservableScrollView item_info_scrollView;
	private MyDialog customDialog;
	private int pageRows = 3;
	private List<String> noDataList;
	private String loadFlag;
	/**
	 * Guards init so the list is built and fetched at most once per fragment instance.
	 */
	private boolean mHasLoadedOnce = false;
	private boolean scrollFlag = false;// 标记是否滑动
	/**
	 * Counts move events in the current touch, so a plain tap does not trigger paging.
	 */
	private int scrollIndex = 0;// 滚动次数
	private int lastVisibleItemPosition = 0;// ListView滚动中的最后一个位置
	public static int id = -1;
	/** 登陆时所需参数 **/
	private String auto_login, pwd, phonenum;
	/**
	 * Login type passed to UserModel.login.
	 */
	private int loginFlag = 3;

	/**
	 * 刷新ListView
	 * 
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// init only runs while the fragment is visible. mHasLoadedOnce is set before it runs, so
		// repeated visibility changes do not reload.
		if (this.isVisible()) {
			if (isVisibleToUser && !mHasLoadedOnce) {
				mHasLoadedOnce = true;
				initWidget(view);
				init();
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onResume() {
		super.onResume();
		// With nothing loaded yet, a flag is saved that onAttach reads the next time to request
		// loading as visible.
		if (totalInteractionList == null || totalInteractionList.size() < 1) {
			mPreferenceUtil.saveString("beg_hideFlag", "ok");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		setUserVisibleHint(false);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		lookToothListView = null;
		adapter = null;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mPreferenceUtil = PreferenceUitl.getInstance(getActivity());
		// The saved flag decides the initial visibility hint, and so whether the first load may
		// start.
		String hideFlag = mPreferenceUtil.getString("beg_hideFlag", "");
		if ("ok".equals(hideFlag)) {
			setUserVisibleHint(true);
		} else {
			setUserVisibleHint(false);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view != null) {
			ViewGroup viewGroup = (ViewGroup) view.getParent();
			if (viewGroup != null) {
				viewGroup.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.fragment_look_tooth, container, false);
			// When loading was already triggered, widgets are bound here once the view exists.
			if (mHasLoadedOnce) {
				initWidget(view);
				init();
			}
		}

		return view;
	}

	@Override
	public void initWidget(View view) {
		lookToothListView = (MyListView) view.findViewById(R.id.lookToothListView);
		toTopBtn = (Button) view.findViewById(R.id.top_btn);
		item_info_scrollView = (ObservableScrollView) view.findViewById(R.id.item_info_scrollView);

	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.top_btn:
			item_info_scrollView.scrollTo(0, 0);
			break;
		default:
			break;
		}

	}

	@Override
	public void init() {
		// The list and page number are static, so they must be reset for a fresh first page.
		currentPage = 1;
		totalInteractionList.clear();
		noDataList = new ArrayList<String>();
		noDataList.add("数据添加中！");
		customDialog = new MyDialog(getActivity(), R.layout.view_dialog_layout, R.style.DialogTheme);
		lookToothListView.setOnItemClickListener(this);
		customDialog.show();
		// Auto-login is sent alongside the post request; the list request does not wait for it.
		login();
		getInteractionList();
		toTopBtn.setOnClickListener(this);
		item_info_scrollView.scrollTo(0, 0);
		item_info_scrollView.setScrollViewListener(this);
		item_info_scrollView.setOnTouchListener(this);

	}

	@Override
	public void widgetItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows are indexed directly. A position past the data returns without doing anything.
		if (position >= totalInteractionList.size()) {
			return;
		}
		mPreferenceUtil.remove("interaction_flag_id");
		Bundle bundle = new Bundle();
		bundle.putInt("interaction_id", totalInteractionList.get(position).getId());
		openActivity(InteractionInfoActivity.class, bundle);
	}

	/**
	 * 获取帖子列表
	 */
	private void getInteractionList() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("flag", flag + "");
		map.put("pageRows", pageRows + "");
		map.put("currentPage", currentPage + "");
		OkHttpClientManager.postAsync("https://service.example/post/postList", itemBack, map);
	}

	OkHttpClientManager.ResultCallback<List<InteractionBean>> itemBack = new OkHttpClientManager.ResultCallback<List<InteractionBean>>() {
		@Override
		public void onResponse(List<InteractionBean> response) {
			System.out.println(response);
			// A detached fragment has no context for the adapter or the no-data view, so the
			// response is dropped.
			if (getActivity() == null) {
				return;// the screen was left before the answer came
			}
			try {
				if ("down".equals(loadFlag)) {
					// Empties the accumulated list in place, so a pull-down replaces rows instead
					// of appending.
					totalInteractionList.removeAll(totalInteractionList);
				}
				if (interactionList.size() > 0) {
					interactionList.clear();
				}
				interactionList = response;
				// A null response is treated as an empty page, so addAll and the later size checks
				// do not fail.
				if (interactionList == null) {
					interactionList = new ArrayList<InteractionBean>();
				}
				totalInteractionList.addAll(interactionList);
				// The first page creates a new adapter on the accumulated list. Later pages reuse
				// the static adapter and only rebind it.
				if (currentPage == 1) {
					adapter = new InteractionAdapter(getActivity(), totalInteractionList, R.layout.adapter_look_tooth);
					lookToothListView.setAdapter(adapter);
				}
				adapter.bindData(totalInteractionList);
				if (totalInteractionList.size() < 1) {
					Utility.initNoDataSet(lookToothListView, getActivity(), noDataList);
				}
				adapter.notifyDataSetChanged();
				// The page number advances only after a successful response, so a failed page is
				// requested again.
				currentPage++;
			} catch (Exception e) {
				e.printStackTrace();
				Utility.initNoDataSet(lookToothListView, getActivity(), noDataList);
			} finally {
				if (customDialog.isShowing()) {
					customDialog.dismiss();
				}
			}

		}

		@Override
		public void onError(Request request, Exception e) {
			Toast.makeText(getActivity(), request.toString(), Toast.LENGTH_SHORT).show();
			if (customDialog.isShowing()) {
				customDialog.dismiss();
			}

		}
	};

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			scrollIndex++;
			break;
		default:
			break;
		}
		// On release after a drag, the scroll view counts as at the bottom when the child's height
		// is at most scrollY plus the view's height.
		if (event.getAction() == MotionEvent.ACTION_UP && scrollIndex > 0) {
			scrollIndex = 0;
			View view = ((ScrollView) v).getChildAt(0);
			if (view.getMeasuredHeight() <= v.getScrollY() + v.getHeight()) {
				// With pageRows 3, a last page of 2 or fewer rows means there are no more pages.
				// An empty page also resets paging to page 1. A full page of 3 shows the dialog
				// and fetches the next one.
				if (interactionList.size() <= pageRows - 1) {
					if (interactionList.size() < 1) {
						currentPage = 1;
					}
				} else {
					customDialog.show();
					getInteractionList();
				}
			}
		}
		// Returns false so the scroll view still handles the touch itself.
		return false;
	}

	/**
	 * 获取滑动状态
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// When the list settles with its last row visible and the last page was non-empty, the
		// next page is requested. An empty last page resets paging instead.
		if (is_divPage && scrollState == OnScrollListener.SCROLL_STATE_IDLE && interactionList.size() > 0) {
			getInteractionList();
		} else if (interactionList.size() < 1) {
			currentPage = 1;
		}
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			scrollFlag = false;
			// Shows the back-to-top button at the end of the list and hides it again at the top.
			if (lookToothListView.getLastVisiblePosition() == (lookToothListView.getCount() - 1)) {
				toTopBtn.setVisibility(View.VISIBLE);
			}
			if (lookToothListView.getFirstVisiblePosition() == 0) {
				toTopBtn.setVisibility(View.GONE);
			}
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			scrollFlag = true;
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			scrollFlag = false;
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// True exactly when the last visible row is the final row in the list.
		is_divPage = (firstVisibleItem + visibleItemCount == totalItemCount);
		if (scrollFlag
				&& ScreenUtil.getScreenViewBottomHeight(lookToothListView) >= ScreenUtil
						.getScreenHeight(getActivity())) {
			// The button toggles only during a finger drag, and only when the list extends down to
			// the screen height or beyond. A rising first visible row means the user is moving
			// further down the list.
			if (firstVisibleItem > lastVisibleItemPosition) {
				// 上滑
				toTopBtn.setVisibility(View.VISIBLE);
			} else if (firstVisibleItem < lastVisibleItemPosition) {
				// 下滑
				toTopBtn.setVisibility(View.GONE);
			} else {
				return;
			}
			lastVisibleItemPosition = firstVisibleItem;
		}
	}

	/**
	 * ScrollViews回调滑动长度
	 */
	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
		// The button appears once the scroll view is more than 800 pixels from the top.
		if (y > 800) {
			toTopBtn.setVisibility(View.VISIBLE);
		} else {
			toTopBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * 自动登陆
	 */
	private void login() {
		auto_login = mPreferenceUtil.getString("auto_login", ""); // 获取自动登录
		pwd = mPreferenceUtil.getString("userpwd", "");// 获取登陆密码
		phonenum = mPreferenceUtil.getString("username", "");// 获取登陆账号手机号
		// Logs in only when auto-login is stored and none of the listed static user ids is
		// positive, meaning no screen has logged in yet.
		if (auto_login.equals("auto_login") && MeFragment.id <= 0 && MyActivity.id <= 0 && BegBeautyFragment.id <= 0
				&& BegBeautyFragment.id <= 0 && id <= 0) {
			if (!Utility.isNetworkAvailable(getActivity())) {
				ToastUtil.makeText(getActivity(), "您现在网络不佳，请确认是否联网!");
			}
			UserModel.login(phonenum, pwd, loginFlag, userBack);
		}

	}

	OkHttpClientManager.ResultCallback<Users> userBack = new OkHttpClientManager.ResultCallback<Users>() {
		@Override
		public void onResponse(Users response) {
			if (OkHttpClientManager.code == 0) {
				// A successful login also fills LookToothFragment's static user and id, so that
				// screen skips its own login.
				LookToothFragment.userlogin = response;
				LookToothFragment.id = response.getId();
				id = response.getId();
			}

		}

		@Override
		public void onError(Request request, Exception e) {
			Toast.makeText(getActivity(), request.toString(), Toast.LENGTH_SHORT).show();

		}
	};

}
