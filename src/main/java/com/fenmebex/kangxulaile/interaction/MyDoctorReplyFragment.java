/*
 * Shows the doctor messages returned by the server as a paged, pull-to-refresh list, and opens a
 * consultation screen for a tapped row. onCreateView builds the view once. init then creates the
 * adapter over totalInteractionList, shows a loading dialog and requests page 1. Each reply
 * reaches replyPostBack, which appends the page to totalInteractionList, keeps only that page in
 * interactionList and advances currentPage. The refresh listeners set loadFlag and currentPage
 * before each request, and the callback reads both.
 */
package com.fenmebex.kangxulaile.interaction;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.fenmebex.adapter.DoctorReplyAdapter;
import com.fenmebex.kangxulaile.BaseFragment;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.DoctorMessageBean;
import com.fenmebex.kangxulaile.constants.Common;
import com.fenmebex.kangxulaile.home.ConsultDoctorActivity;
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

public class MyDoctorReplyFragment extends BaseFragment implements OnRefreshListener{

	private View view;
	
	private RefreshListView lv_issue_post;
	private DoctorReplyAdapter adapter;
	
	/**
	 * Next page to request, starting at 1. It is raised only after a page is handled without
	 * error, and pull-down resets it to 1.
	 */
	private int currentPage = 1;
	/**
	 * Holds "down" for pull-down, "load" for load-more and null for the first request. onResponse
	 * clears the accumulated rows only for "down".
	 */
	private String loadFlag;
	private List<DoctorMessageBean> interactionList = new ArrayList<DoctorMessageBean>();
	private List<DoctorMessageBean> totalInteractionList = new ArrayList<DoctorMessageBean>();
	/**
	 * A page with fewer rows than this ends paging. With 10 here, a reply of 7 rows makes
	 * onLoadingMore skip any further request.
	 */
	private int pageRows = 10;
	
	private PreferenceUitl mPreferenceUtil ;
	private List<String> noDataList;
	private MyDialog customDialog;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reuse the already built view; detach it from its old parent first
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				// A View can have only one parent, so the cached view must leave its old container
				// before it is returned again.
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
	 * @Description: 获取我的回复
	 */
    private void getDoctorPost() {
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageRows", pageRows+"");
		map.put("currentPage", currentPage+"");
		// The request is asynchronous and its result comes back through replyPostBack. For
		// example, page 2 sends pageRows=10 and currentPage=2.
		OkHttpClientManager.postAsync("https://biz.health-portal.example/post/doctorMessage", replyPostBack, map);
    	
    	
    }
    
    
    
    OkHttpClientManager.ResultCallback<List<DoctorMessageBean>> replyPostBack = new OkHttpClientManager.ResultCallback<List<DoctorMessageBean>>() {
		@Override
		public void onError(Request request, Exception e) {
			Toast.makeText(MyDoctorReplyFragment.this.getActivity(), request.toString(), Toast.LENGTH_SHORT).show();
			if (customDialog.isShowing()) {
				customDialog.dismiss();
			}
			Common.refreshHide(interactionList, lv_issue_post, loadFlag, pageRows);
		}

		@Override
		public void onResponse(List<DoctorMessageBean> response) {
			System.out.println(response);
			try {
				
				if ("down".equals(loadFlag)) {
					// Emptying the accumulated rows first keeps a fresh page 1 from being appended
					// after the rows already shown.
					totalInteractionList.removeAll(totalInteractionList);
				}
				
				if (interactionList.size() > 0) {
					interactionList.clear();
				}
				totalInteractionList.addAll(response);
				interactionList = response;
				
				adapter.bindData(totalInteractionList);
				
				// The adapter is attached only for page 1, including after a pull-down; later
				// pages just notify it.
				if (currentPage==1) {
					lv_issue_post.setAdapter(adapter);
				}
				
				if (totalInteractionList.size()<1) {
					Utility.initNoDataSet(lv_issue_post, getActivity(), noDataList);
				}
				adapter.notifyDataSetChanged();
				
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
		mPreferenceUtil = PreferenceUitl.getInstance(getActivity());
		 adapter = new DoctorReplyAdapter(getActivity(), totalInteractionList, R.layout.adapter_my_reply_post);
		 noDataList = new ArrayList<String>();
		 noDataList.add("暂无信息！");
		 customDialog = new MyDialog(getActivity(), R.layout.view_dialog_layout, R.style.DialogTheme);
		 customDialog.show();
		lv_issue_post.setOnRefreshListener(this);
		lv_issue_post.setOnItemClickListener(this);
		getDoctorPost();
		
	}




	@Override
	public void widgetItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Positions are offset by one: position 1 maps to index 0. The upper bound keeps
		// position-1 inside totalInteractionList.
		if (RefreshListView.isClick && position <= totalInteractionList.size()) {
			mPreferenceUtil.remove("interaction_flag_id");
			mPreferenceUtil.remove("consult_content");
			mPreferenceUtil.saveString("consult_doctorId", totalInteractionList.get(position-1).getDoctorId()+"");
			
			Intent intent  = new Intent(getActivity(), ConsultDoctorActivity.class);
			intent.putExtra("reply_flag", 2);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}




	@Override
	public void onDownPullRefresh() {
		loadFlag = "down";
		currentPage = 1;
		getDoctorPost();
	}




	@Override
	public void onLoadingMore() {
		loadFlag = "load";
		// More rows are requested only when the last page was full, e.g. 10 of 10 rows. The footer
		// is hidden before the request.
		if (interactionList.size()>= pageRows) {
			lv_issue_post.hideFooterDataViews();
			getDoctorPost();
		}
	}


}
