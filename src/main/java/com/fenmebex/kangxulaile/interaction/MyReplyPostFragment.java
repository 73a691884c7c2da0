/*
 * Shows the current user's replies as a paged, pull-to-refresh list. init shows a loading dialog
 * and requests the first page. Each successful response appends to totalInteractionList, which
 * backs the adapter, keeps the latest page in interactionList and advances currentPage. A
 * pull-down resets to page 1 with loadFlag "down" so the next response replaces the list, while
 * load-more asks the server only when the last page was full. After every request, success or
 * error, Common.refreshHide receives the latest page and the flag.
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

/**
 * 功能说明：Tab-我的帖子-我的回复页面
 */
public class MyReplyPostFragment extends BaseFragment implements OnRefreshListener{

	private View view;
	private RefreshListView lv_issue_post;
	private PreferenceUitl mPreferenceUtil;
	private MyCommentListAdapter adapter;
	private int currentPage = 1;//当前页面
	private List<CommentList> interactionList = new ArrayList<CommentList>();//当前页数据
	private List<CommentList> totalInteractionList = new ArrayList<CommentList>();//总的页面数据
	private MyDialog customDialog;// 对话框
	private List<String> noDataList;
	private int pageRows = 10;//每页显示的条数
	private String loadFlag;//标识
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is cached across onCreateView calls and detached from its old parent, because a
		// view can have only one parent; initWidget and init therefore run once per fragment
		// instance.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.fragment_my_issue_post, container, false);
			initWidget(view);
			init();
		}
		return view;
	}

	@Override
	public void initWidget(View view) {
		lv_issue_post = (RefreshListView)view.findViewById(R.id.lv_issue_post);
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
		customDialog = new MyDialog(getActivity(), R.layout.view_dialog_layout,R.style.DialogTheme);
		customDialog.show();
		lv_issue_post.setOnRefreshListener(this);
		lv_issue_post.setOnItemClickListener(this);
		getIssuePost();
	}
	
	/**
	 * 功能说明：我的帖子-我的回复
	 */
	private void getIssuePost(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("pageRows", pageRows+"");
		params.put("currentPage", currentPage+"");
		OkHttpClientManager.postAsync("https://biz.app-backend.example/repliesMessage/myReply", replyPostBack, params);
	}
	
	OkHttpClientManager.ResultCallback<List<CommentList>> replyPostBack = new OkHttpClientManager.ResultCallback<List<CommentList>>() {

		@Override
		public void onError(Request request, Exception e) {
			if (customDialog.isShowing())
				customDialog.dismiss();
			Toast.makeText(getActivity(), request.toString(), Toast.LENGTH_SHORT).show();
			Common.refreshHide(interactionList, lv_issue_post, loadFlag, pageRows);
		}

		@Override
		public void onResponse(List<CommentList> response) {
			System.out.println(response);
			try {
				//刷新判断
				if("down".equals(loadFlag)){
					// Removing the list from itself empties it, so a pull-down replaces all
					// earlier rows.
					totalInteractionList.removeAll(totalInteractionList);
				}
				if(interactionList.size()>0) interactionList.clear();
				totalInteractionList.addAll(response);
				// From here interactionList is the latest page only; its size drives the load-more
				// check.
				interactionList = response;
				adapter.bindData(totalInteractionList);
				// The adapter is attached only for page 1, including after a pull-down; later
				// pages rely on notifyDataSetChanged.
				if(currentPage == 1)
					lv_issue_post.setAdapter(adapter);
				if (totalInteractionList.size() <1) {//没有数据时候
					Utility.initNoDataSet(lv_issue_post, getActivity(),noDataList);
				}
				adapter.notifyDataSetChanged();
				// Advances only on success, so after an error the same page is requested again.
				currentPage++;
			} catch (Exception e) {
				e.printStackTrace();
				Utility.initNoDataSet(lv_issue_post, getActivity(), noDataList);
			} finally {
				if (customDialog.isShowing())
					customDialog.dismiss();
				//刷新隐藏
				Common.refreshHide(interactionList, lv_issue_post, loadFlag, pageRows);
			}
		}
	};
	
	/*
	 * 功能说明：点击列表跳转到详情页面
	 */
	@Override
	public void widgetItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position is offset by one, so position 1 maps to index 0; for example, a tap at
		// position 3 opens the third reply's post.
		if (RefreshListView.isClick && position <= totalInteractionList.size()) {
			//清除数据 变为正常值
			mPreferenceUtil.remove("interaction_flag_id");
			Bundle bundle = new Bundle();
			bundle.putInt("interaction_id", totalInteractionList.get(position - 1).getPostId());
			openActivity(InteractionInfoActivity.class, bundle);
		}
	}
	
	@Override
	public void onDownPullRefresh() {
		loadFlag = "down";
		// Going back to page 1 makes the response reattach the adapter and replace the rows.
		currentPage = 1;
		getIssuePost();
	}

	@Override
	public void onLoadingMore() {
		loadFlag = "load";
		// Loads the next page only if the last page was full; for example, 10 rows lead to a
		// request for currentPage, while 7 rows lead to none. loadFlag is set to "load" in either
		// case.
		if (interactionList.size()>= pageRows) {// 下一页数据
			// 刷新界面时清除底部提示
			lv_issue_post.hideFooterDataViews();
			getIssuePost();
		}
	}
}
