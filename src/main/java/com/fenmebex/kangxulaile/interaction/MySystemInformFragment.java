/*
 * Shows a list of AttentionBean items fetched with flag 1, inside an observable scroll view with
 * pull-to-refresh and a back-to-top button. init shows a loading dialog and makes the first
 * request. Each response appends to totalInteractionList, or replaces it when loadFlag is "down",
 * and rebinds the adapter. A pull refresh always schedules the end of the refresh animation one
 * second later through handleres, whether or not the request finishes. The scroll listener shows
 * the top button whenever the scroll view is away from its top, and tapping the button scrolls the
 * list back to position 0.
 */
package com.fenmebex.kangxulaile.interaction;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.fenmebex.adapter.AttentionAdapter;
import com.fenmebex.kangxulaile.BaseFragment;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.AttentionBean;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.home.DoctorListActivity;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.ScrollViewListener;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.okhttp.OkHttpClientManager;
import com.fenmebex.view.MyDialog;
import com.fenmebex.view.MyListView;
import com.fenmebex.view.ObservableScrollView;
import com.fenmebex.view.xlistview.NLPullRefreshView;
import com.fenmebex.view.xlistview.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能说明：我关注的thisFragment
 */
public class MySystemInformFragment extends BaseFragment implements NLPullRefreshView.RefreshListener,ScrollViewListener{

	private View view;
	public MyListView lv_attention;
	/**
	 * Not sent with the request; it only decides whether the adapter is attached, which happens on
	 * the first response alone.
	 */
	private int currentPage = 1;//当前页面
	/**
	 * Sent as the "flag" request parameter and never changed here.
	 */
	private int flag=1;
	private List<AttentionBean> interactionList = new ArrayList<AttentionBean>();//当前页数据
	private List<AttentionBean> totalInteractionList = new ArrayList<AttentionBean>();//总的页面数据
	public AttentionAdapter adapter;
	private PreferenceUitl mPreferenceUtil = null;
	private ObservableScrollView item_info_scrollView;
	public Button toTopBtn;// 返回最顶部
	private NLPullRefreshView mRefreshableView;
	private MyDialog customDialog;
	private List<String> noDataList;
	private int pageRows = 10;//每页显示的条数
	private String loadFlag;//标识
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Marks the fragment as visible to the user before the superclass handles activity
		// creation.
		setUserVisibleHint(true);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			// The view is inflated once and cached; later calls only detach it from its old
			// parent, so init and the first request happen once per instance.
			view = inflater.inflate(R.layout.fragment_my_attention, container, false);
			initWidget(view);
			init();
		}
		return view;
	}

	@Override
	public void initWidget(View view) {
		lv_attention = (MyListView)view.findViewById(R.id.lv_attention);
		toTopBtn = (Button) view.findViewById(R.id.top_btn);
		mRefreshableView = (NLPullRefreshView) view.findViewById(R.id.refresh_root);
		item_info_scrollView = (ObservableScrollView)view.findViewById(R.id.item_info_scrollView);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.top_btn:// 置顶
			setListViewPos(0);
			break;
		}
	}

	@Override
	public void init() {
		adapter = new AttentionAdapter(getActivity(), totalInteractionList, R.layout.adapter_my_attention);
		mPreferenceUtil = PreferenceUitl.getInstance(getActivity());
		// Stores DoctorListActivity's simple class name in the shared static Const.TOP_FlAG each
		// time init runs.
		Const.TOP_FlAG = DoctorListActivity.class.getSimpleName();
		noDataList = new ArrayList<String>();
		noDataList.add("暂无系统信息！");
		customDialog = new MyDialog(getActivity(), R.layout.view_dialog_layout,R.style.DialogTheme);
		customDialog.show();
		toTopBtn.setOnClickListener(this);
		lv_attention.setOnItemClickListener(this);
		item_info_scrollView.setScrollViewListener(this);
		mRefreshableView.setRefreshListener(this);
		getAttentionList();
	}
	
	//点击跳转页面
	@Override
	public void widgetItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (RefreshListView.isClick) {
			//清除数据 变为正常值
			mPreferenceUtil.remove("interaction_flag_id");
			Bundle bundle = new Bundle();
			// Position 1 maps to index 0; the detail page gets the item's getId value.
			bundle.putInt("interaction_id", totalInteractionList.get(position - 1).getId());
			openActivity(InteractionInfoActivity.class, bundle);
		}
	}

	/**
	 * 功能说明：查看好友列表
	 */
	private void getAttentionList(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("flag", flag+"");
		OkHttpClientManager.postAsync("https://biz.app-backend.example/focus/focusUserMan", attentionBack, params);
	}
	
	OkHttpClientManager.ResultCallback<List<AttentionBean>> attentionBack = new OkHttpClientManager.ResultCallback<List<AttentionBean>>() {

		@Override
		public void onError(Request request, Exception e) {
			if (customDialog.isShowing())
				customDialog.dismiss();
			// On error only the dialog is closed and the request is shown in a toast; the list
			// keeps its rows.
			Toast.makeText(getActivity(), request.toString(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onResponse(List<AttentionBean> response) {
			System.out.println(response);
			try {
				//刷新判断
				if("down".equals(loadFlag)){
					// Removing the list from itself empties it, so a pull-down replaces the old
					// rows.
					totalInteractionList.removeAll(totalInteractionList);
				}
				if(interactionList.size()>0) interactionList.clear();
				interactionList = response;
				totalInteractionList.addAll(interactionList);
				adapter.bindData(totalInteractionList);
				// After the first response currentPage is 2, so refreshes reuse the attached
				// adapter and update it through notifyDataSetChanged.
				if(currentPage == 1)
					lv_attention.setAdapter(adapter);
				if (totalInteractionList.size() <1) {//没有数据时候
					Utility.initNoDataSet(lv_attention, getActivity(),noDataList);
				}
				adapter.notifyDataSetChanged();
				currentPage++;
			} catch (Exception e) {
				e.printStackTrace();
				Utility.initNoDataSet(lv_attention, getActivity(), noDataList);
			} finally {
				if (customDialog.isShowing())
					customDialog.dismiss();
			}
		}
	};
	
	//刷新数据
	@Override
	public void onRefresh(NLPullRefreshView view) {
		// Scheduled before the network check, so the refresh indicator closes after one second in
		// both branches.
		handleres.sendEmptyMessageDelayed(1, 1000);
		// 判断网络任务
		if(!Utility.isNetworkAvailable(getActivity())){
			ToastUtil.makeText(getActivity(), "您现在网络不佳，请确认是否联网!");
		} else {
			// Marks the next response as a full replacement instead of an append.
			loadFlag = "down";
			getAttentionList();
		}
	}
	
	// 刷新数据
	Handler handleres = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message, whatever its content, ends the pull-refresh animation.
			mRefreshableView.finishRefresh();
		}
	};

	/**
	 * 功能说明：回到列表第一个位置
	 * 
	 * @param position 定义位置
	 */
	private void setListViewPos(int position) {
		// Scrolls smoothly on API level 5 and above; otherwise the list jumps straight to the
		// position.
		if (android.os.Build.VERSION.SDK_INT >= 5) {
			lv_attention.smoothScrollToPosition(position);
		} else {
			lv_attention.setSelection(position);
		}
	}
	
	// 滑动监听
	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
		// y is the scroll view's vertical offset, so the top button shows only when the view is
		// scrolled below its top.
		if (y > 0) {
			toTopBtn.setVisibility(View.VISIBLE);
		} else {
			toTopBtn.setVisibility(View.GONE);
		}
		
	}
}
