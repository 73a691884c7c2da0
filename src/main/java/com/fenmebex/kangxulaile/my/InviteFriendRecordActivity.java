/*
 * Lists the users bound through the current user's invitations in a pull-to-refresh list. Pulling
 * down resets to page 1; loading more advances the page only when the last page was full. Each
 * successful reply goes to Utility.onRefereshLoad together with the load mode, accumulated list,
 * last page, adapter and view, and the last page is then read back from Utility.pagingList. A
 * failed reply undoes a load-more page increment and hides the list's refresh views.
 */
package com.fenmebex.kangxulaile.my;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.fenmebex.adapter.InviteRecordAdpater;
import com.fenmebex.kangxulaile.BaseActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.InviteRecord;
import com.fenmebex.kangxulaile.constants.Common;
import com.fenmebex.util.SysApplication;
import com.fenmebex.util.Utility;
import com.fenmebex.util.okhttp.OkHttpClientManager;
import com.fenmebex.view.MyDialog;
import com.fenmebex.view.xlistview.OnRefreshListener;
import com.fenmebex.view.xlistview.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @function 邀请记录
 */
public class InviteFriendRecordActivity extends BaseActivity implements
		OnRefreshListener {

	private Button butback_img, butback_tv;
	private TextView subTitle;
	/**
	 * "down" for pull-to-refresh, "load" for load-more, and still null for the first request sent
	 * from init.
	 */
	private String loadFlag;
	private int currentPage = 1;
	private int pageRows = 10;
	private RefreshListView lv_inviteRecord;
	private InviteRecordAdpater adapter;
	private List<InviteRecord> totalUserList = new ArrayList<InviteRecord>(); // 用来存储显示的所有数据的累积
	private MyDialog customDialog;
	/**
	 * Last page as returned through Utility.pagingList; onLoadingMore uses its size to decide
	 * whether another page can exist.
	 */
	private List<InviteRecord> userList = new ArrayList<InviteRecord>(); // 用来存储显示的数据

	// 邀请记录的返回
	OkHttpClientManager.ResultCallback<List<InviteRecord>> shareBack = new OkHttpClientManager.ResultCallback<List<InviteRecord>>() {

		@Override
		public void onResponse(List<InviteRecord> list) {
			if (OkHttpClientManager.code == 0) {
				// Merging into the accumulated list, updating the adapter and handling an empty
				// result are left to Utility.onRefereshLoad, which is told which load mode
				// produced this page.
				Utility.onRefereshLoad(InviteFriendRecordActivity.this, currentPage, loadFlag,
						totalUserList, userList, adapter,
						lv_inviteRecord, list, "数据添加中!", customDialog, RefreshListView.firstVisibleItemPosition);
				// The last-page list is taken from the utility after each merge rather than from
				// the response directly.
				userList = Utility.pagingList;
			}
		}

		@Override
		public void onError(Request request, Exception e) {
			// A failed load-more did not fetch its page, so the next attempt asks for it again; the
			// refresh header and load footer are hidden so the list can be pulled again.
			if ("load".equals(loadFlag) && currentPage > 1) {
				currentPage--;
			}
			// Common.refreshHide receives the last page, the load mode and 10, the same value as
			// the page size.
			Common.refreshHide(userList, lv_inviteRecord, loadFlag, 10);
		}
	};

	private void backPage() {
		closeActivity(true);
	}

	private void getInviteRecord() {
		// Page number and page size are sent as separate form parameters.
		OkHttpClientManager.postAsync("https://api.example/withdraw/myBound",
				shareBack,new OkHttpClientManager.Param("currentPage", currentPage + ""),new OkHttpClientManager.Param("pageRows", pageRows + ""));
	}

	private void init() {
		butback_img.setOnClickListener(this);
		butback_tv.setOnClickListener(this);
		
		// The first page is requested while loadFlag is still null.
		getInviteRecord();
		lv_inviteRecord.setOnRefreshListener(this);
		adapter = new InviteRecordAdpater(this, totalUserList, R.layout.adapter_invite_record);
		subTitle.setText("邀请记录");
		customDialog = new MyDialog(this, R.layout.view_dialog_layout,R.style.DialogTheme);
	}

	@Override
	public void initWidget() {
		lv_inviteRecord = (RefreshListView) findViewById(R.id.lv_invite_record);
		subTitle = (TextView) findViewById(R.id.sub_title1);
		butback_img = (Button) findViewById(R.id.title_imgback);// 标题返回
		butback_tv = (Button) findViewById(R.id.sub_back);// 标题引用
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_invite_record);
		initWidget();
		init();
	}

	@Override
	public void onDownPullRefresh() {
		loadFlag = "down";
		// Refresh always starts again from page 1.
		currentPage = 1;
		getInviteRecord();
	}

	@Override
	public void onLoadingMore() {
		loadFlag = "load";
		// 10 equals pageRows, so a last page shorter than that means no further rows; for example
		// 7 rows sends no request.
		if (userList.size() >= 10) {
			lv_inviteRecord.hideFooterDataViews();
			// The page is advanced before the request; onError steps it back if that request
			// fails.
			currentPage++;
			getInviteRecord();
		}
	}

	@Override
	public void widgetItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void widgetClick(View view) {
		switch (view.getId()) {
		case R.id.title_imgback:
			backPage();
			break;
		case R.id.sub_back:
			backPage();
			break;
		}
	}

}
