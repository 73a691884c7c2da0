/*
 * Builds a pull-to-refresh, paged list with a loading dialog and requests the first page when the
 * view is created. onCreateView inflates the view once and runs initWidget, then init. init
 * creates the adapter over totalInteractionList, registers the listeners and sends the request.
 * Pull-down resets currentPage to 1, and load-more requests only when interactionList holds a full
 * page. Both callback paths end in Common.refreshHide.
 */
package com.fenmebex.kangxulaile.interaction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.fenmebex.adapter.MyCommentListAdapter;
import com.fenmebex.kangxulaile.BaseFragment;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.CommentList;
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

public class MyInformSystemFragment extends BaseFragment implements OnRefreshListener{

	private View view;
	
	private RefreshListView lv_issue_post;
	private MyCommentListAdapter adapter;
	
	/**
	 * Next page to request. Only pull-down changes it here, resetting it to 1.
	 */
	private int currentPage = 1;
	private String loadFlag;
	/**
	 * Compared with pageRows in onLoadingMore. With 10 rows per page, another request is sent only
	 * when this list holds at least 10.
	 */
	private List<CommentList> interactionList = new ArrayList<CommentList>();
	private List<CommentList> totalInteractionList = new ArrayList<CommentList>();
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
				// The cached view is detached from its previous container because a View can have
				// only one parent.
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
	 * @Description: 请求消息列表
	 */
    private void getIssuePost() {
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageRows", pageRows+"");
		map.put("currentPage", currentPage+"");
		// The request is asynchronous and its outcome reaches replyPostBack. For example, the
		// first call sends pageRows=10 and currentPage=1.
		OkHttpClientManager.postAsync("https://biz.health-portal.example/post/doctorMessage", replyPostBack, map);
    	
    	
    }
    
    
    
    OkHttpClientManager.ResultCallback<List<CommentList>> replyPostBack = new OkHttpClientManager.ResultCallback<List<CommentList>>() {
		@Override
		public void onError(Request request, Exception e) {
			// The toast shows the request's description, not the exception.
			Toast.makeText(MyInformSystemFragment.this.getActivity(), request.toString(), Toast.LENGTH_SHORT).show();
			Common.refreshHide(interactionList, lv_issue_post, loadFlag, pageRows);
		}

		@Override
		public void onResponse (List<CommentList> response) {
			
			// On any response, the list gets the no-data placeholder built from noDataList.
			Utility.initNoDataSet(lv_issue_post, getActivity(), noDataList);
			
			// Called on both the success and the error path, so each request ends with the same
			// refresh cleanup.
			Common.refreshHide(interactionList, lv_issue_post, loadFlag, pageRows);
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
		 adapter = new MyCommentListAdapter(getActivity(), totalInteractionList, R.layout.adapter_my_reply_post);
		 noDataList = new ArrayList<String>();
		 noDataList.add("暂无信息！");
		 customDialog = new MyDialog(getActivity(), R.layout.view_dialog_layout, R.style.DialogTheme);
		lv_issue_post.setOnRefreshListener(this);
		lv_issue_post.setOnItemClickListener(this);
		getIssuePost();
		
	}


	@Override
	public void widgetItemClick(AdapterView<?> parent, View view,
			int position, long id) {

	}




	@Override
	public void onDownPullRefresh() {
		// "down" marks a pull-down request, and page 1 is then requested again.
		loadFlag = "down";
		currentPage = 1;
		getIssuePost();
	}




	@Override
	public void onLoadingMore() {
		loadFlag = "load";
		if (interactionList.size()>= pageRows) {
			lv_issue_post.hideFooterDataViews();
			getIssuePost();
		}
	}


}
