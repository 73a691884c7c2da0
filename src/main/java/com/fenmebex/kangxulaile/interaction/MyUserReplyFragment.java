/*
 * Shows the signed-in user's replies as a paged list that supports pull-to-refresh and load-more.
 * init builds the adapter, shows a loading dialog and requests page 1, and the response callback
 * then appends each page to totalInteractionList. The pull and load-more callbacks set loadFlag
 * and currentPage before calling getIssuePost again, so the response handler depends on both being
 * set first. Tapping a row opens InteractionInfoActivity with that row's post id.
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
 * 我的-回复
 */
public class MyUserReplyFragment extends BaseFragment implements OnRefreshListener {
	/**
	 * Inflated once and kept, so a later onCreateView reuses it instead of rebuilding the list.
	 */
	private View view;
	private RefreshListView lv_issue_post;
	private int currentPage = 1;
	/**
	 * Holds only the most recent page. It is used to judge whether more pages can exist.
	 */
	private List<CommentList> interactionList = new ArrayList<CommentList>();
	/**
	 * Every row loaded so far, across all pages. The adapter is bound to this list.
	 */
	private List<CommentList> totalInteractionList = new ArrayList<CommentList>();
	private MyCommentListAdapter adapter;
	private PreferenceUitl mPreferenceUtil;
	private int pageRows = 10;
	private List<String> noDataList;

	private MyDialog customDialog;
	private String loadFlag;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The cached view may still be attached to its old parent, and a view can have only one
		// parent, so it is detached before being returned.
		if (view != null) {
			ViewGroup viewGroup = (ViewGroup) view.getParent();
			if (viewGroup != null) {
				viewGroup.removeView(view);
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
		customDialog.show();
		lv_issue_post.setOnRefreshListener(this);
		lv_issue_post.setOnItemClickListener(this);
		getIssuePost();
	}

	@Override
	public void widgetItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions are offset by one against the data, so position 1 reads item 0. The bound
		// keeps position - 1 inside the list.
		if (RefreshListView.isClick && position <= totalInteractionList.size()) {
			mPreferenceUtil.remove("interaction_flag_id");
			Bundle bundle = new Bundle();
			bundle.putInt("interaction_id", totalInteractionList.get(position - 1).getPostId());
			openActivity(InteractionInfoActivity.class, bundle);
		}
	}

	/**
	 * 获取问题帖子
	 */
	private void getIssuePost() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageRows", pageRows + "");
		map.put("currentPage", currentPage + "");
		OkHttpClientManager.postAsync("https://service.example/repliesMessage/myMessage", replyPostBack, map);
	}

	OkHttpClientManager.ResultCallback<List<CommentList>> replyPostBack = new OkHttpClientManager.ResultCallback<List<CommentList>>() {
		@Override
		public void onResponse(List<CommentList> response) {
			System.out.println(response);
			try {
				// A pull-down refresh replaces the rows, so the accumulated list is emptied before
				// the new page is added.
				if ("down".equals(loadFlag)) {
					totalInteractionList.removeAll(totalInteractionList);
				}
				if(interactionList.size()>0){
					// interactionList still refers to the previous response object. Clearing it
					// does not affect totalInteractionList, which already holds copies of its
					// elements.
					interactionList.clear();
				}
				totalInteractionList.addAll(response);
				interactionList = response;
				adapter.bindData(totalInteractionList);
				// The adapter is attached only for the first page. Later pages just rebind data to
				// the same adapter.
				if (currentPage == 1) {
					lv_issue_post.setAdapter(adapter);
				}
				if (totalInteractionList.size() < 1) {
						Utility.initNoDataSet(lv_issue_post, getActivity(), noDataList);
				}
				adapter.notifyDataSetChanged();
				// The page number only advances on success, so after a failure the same page is
				// requested again.
				currentPage = currentPage + 1;
			} catch (Exception e) {
					e.printStackTrace();
					Utility.initNoDataSet(lv_issue_post, getActivity(), noDataList);
			} finally {
				if (customDialog.isShowing()) {
					customDialog.dismiss();
				}
				// Receives the latest page rather than the total, along with pageRows, so it can
				// judge from that page's size.
				Common.refreshHide(interactionList, lv_issue_post, loadFlag, pageRows);
			}

		}

		@Override
		public void onError(Request request, Exception e) {
			Toast.makeText(getActivity(), request.toString(), Toast.LENGTH_SHORT).show();
			if (customDialog.isShowing()) {
				customDialog.dismiss();
			}
			Common.refreshHide(interactionList, lv_issue_post, loadFlag, pageRows);

		}
	};

	@Override
	public void onDownPullRefresh() {
		loadFlag = "down";
		currentPage = 1;
		getIssuePost();
	}

	/**
	 * Fetches only when the last page was full. For example, a last page of 7 rows against
	 * pageRows 10 means there are no more pages, so no request is sent.
	 */
	@Override
	public void onLoadingMore() {
		loadFlag = "load";
		if (interactionList.size() >= pageRows) {
			lv_issue_post.hideFooterDataViews();
			getIssuePost();
		}

	}
}
