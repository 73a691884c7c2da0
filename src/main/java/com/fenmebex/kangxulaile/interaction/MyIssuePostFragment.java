/*
 * Lists the user's own posts returned by the server, three per page, with pull-to-refresh and
 * load-more, and opens a detail screen for a tapped post. init creates the adapter over
 * totalInteractionList, shows a loading dialog and requests page 1. issuePostBack appends each
 * page to totalInteractionList, keeps only that page in interactionList and advances currentPage.
 * The refresh listeners set loadFlag and currentPage before each request.
 */
package com.fenmebex.kangxulaile.interaction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.fenmebex.adapter.InteractionAdapter;
import com.fenmebex.kangxulaile.BaseFragment;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.InteractionBean;
import com.fenmebex.kangxulaile.constants.Common;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.Utility;
import com.fenmebex.util.okhttp.OkHttpClientManager;
import com.fenmebex.view.MyDialog;
import com.fenmebex.view.xlistview.OnRefreshListener;
import com.fenmebex.view.xlistview.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyIssuePostFragment extends BaseFragment implements OnRefreshListener{

	private View view;
	
	private RefreshListView lv_issue_post;
	private InteractionAdapter adapter;
	
	private int currentPage = 1, flag = 1;;
	private String loadFlag;
	private List<InteractionBean> interactionList = new ArrayList<InteractionBean>();
	private List<InteractionBean> totalInteractionList = new ArrayList<InteractionBean>();
	/**
	 * Page size sent to the server. A reply with fewer rows, e.g. 2 of 3, stops load-more from
	 * asking again.
	 */
	private int pageRows = 3;
	
	private PreferenceUitl mPreferenceUtil = null;
	private List<String> noDataList;
	private MyDialog customDialog;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reuse the already built view; detach it from its old parent first
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.fragment_my_issue_post, container,false);
			initWidget( view);
			init();
		}
		return view;
	}
	
	
	
	/**
	 * @Description: 获取我的帖子列表
	 */
    private void getIssuePost() {
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageRows", pageRows+"");
		map.put("currentPage", currentPage+"");
		// The request is asynchronous. For example, the second page sends pageRows=3 and
		// currentPage=2, and the answer arrives in issuePostBack.
		OkHttpClientManager.postAsync("https://biz.health-portal.example/post/myPost", issuePostBack, map);
    	
    	
    }
    
    
    
    OkHttpClientManager.ResultCallback<List<InteractionBean>> issuePostBack = new OkHttpClientManager.ResultCallback<List<InteractionBean>>() {
		@Override
		public void onError(Request request, Exception e) {
			Toast.makeText(MyIssuePostFragment.this.getActivity(), request.toString(), Toast.LENGTH_SHORT).show();
			// The dialog shown in init is dismissed on both the error and the success path.
			if (customDialog.isShowing()) {
				customDialog.dismiss();
			}
			Common.refreshHide(interactionList, lv_issue_post, loadFlag, pageRows);
		}

		@Override
		public void onResponse(List<InteractionBean> response) {
			System.out.println(response);
			try {
				
				if ("down".equals(loadFlag)) {
					// On pull-down the accumulated rows are emptied first, so a fresh page 1
					// replaces the list instead of being appended to it.
					totalInteractionList.removeAll(totalInteractionList);
				}
				
				if (interactionList.size() > 0) {
					interactionList.clear();
				}
				totalInteractionList.addAll(response);
				interactionList = response;
				
				adapter.bindData(totalInteractionList);
				
				// Only page 1 attaches the adapter; later pages just notify the adapter that is
				// already attached.
				if (currentPage==1) {
					lv_issue_post.setAdapter(adapter);
				}
				
				if (totalInteractionList.size()<1) {
					Utility.initNoDataSet(lv_issue_post, getActivity(), noDataList);
				}
				adapter.notifyDataSetChanged();
				
				// Raised only when no exception occurred, so a failed page is requested again with
				// the same number.
				currentPage++;
			} catch (Exception e) {
				e.printStackTrace();
				Utility.initNoDataSet(lv_issue_post, getActivity(), noDataList);
			}finally{
				if (customDialog.isShowing()) {
					customDialog.dismiss();
				}
				Common.refreshHide(interactionList, lv_issue_post, loadFlag, pageRows);
			}
		}
	};




	@Override
	public void initWidget(View view) {
		lv_issue_post = (RefreshListView) view.findViewById(R.id.lv_issue_post);
		
	}




	@Override
	public void widgetClick(View v) {
		
	}




	@Override
	public void init() {
		 adapter = new InteractionAdapter(getActivity(), totalInteractionList, R.layout.adapter_look_tooth);
		 mPreferenceUtil = PreferenceUitl.getInstance(getActivity());
		 noDataList = new ArrayList<String>();
		 noDataList.add("暂无信息！");
		 customDialog = new MyDialog(getActivity(), R.layout.view_dialog_layout, R.style.DialogTheme);
		 customDialog.show();
		lv_issue_post.setOnRefreshListener(this);
		lv_issue_post.setOnItemClickListener(this);
		getIssuePost();
		
	}


	@Override
	public void widgetItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Positions are offset by one: position 1 maps to index 0. The upper bound keeps
		// position-1 within totalInteractionList.
		if (RefreshListView.isClick && position <= totalInteractionList.size()) {
			// Clears the stored interaction_flag_id, then passes the tapped post's id to
			// InteractionInfoActivity as interaction_id.
			mPreferenceUtil.remove("interaction_flag_id");
			Bundle bundle = new Bundle();
			bundle.putInt("interaction_id", totalInteractionList.get(position-1).getId());
			openActivity(InteractionInfoActivity.class, bundle);
		}
		

	}




	@Override
	public void onDownPullRefresh() {
		loadFlag = "down";
		currentPage = 1;
		getIssuePost();
	}




	@Override
	public void onLoadingMore() {
		loadFlag = "load";
		// With pageRows at 3, a last page of 3 rows allows another request, and a page of 1 or 2
		// does not. The footer is hidden before the request.
		if (interactionList.size()>= pageRows) {
			lv_issue_post.hideFooterDataViews();
			getIssuePost();
		}
	}


}
