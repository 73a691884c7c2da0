/*
 * Shows a paged list of reviews for the item whose Id arrives in the launching intent's extras,
 * fetched by POST from a hospital or doctor review endpoint chosen by the "comment" preference.
 * init reads that state, wires the views and requests page 1. A scroll listener then asks for the
 * next page each time the list comes to rest at its end while no request is in flight. Each
 * response replaces commentList and is appended to totalCommentList, which backs a single
 * CommentAdapter. The back buttons, the back key and the swipe-to-finish layout all close the
 * screen and call Const.setBoolean().
 */
package com.fenmebex.kangxulaile.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenmebex.adapter.CommentAdapter;
import com.fenmebex.kangxulaile.BaseActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.CommentBean;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.SysApplication;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.view.MyDialog;
import com.fenmebex.view.SildingFinishLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LookCommentActivity extends BaseActivity {
	private ListView commentListView;
	/**
	 * commentList holds only the most recently received page, while totalCommentList accumulates
	 * every page and is what the adapter displays.
	 */
	private List<CommentBean> commentList = new ArrayList<CommentBean>();
	private  List<CommentBean> totalCommentList = new ArrayList<CommentBean>();
	/**
	 * One-based number of the next page to request, advanced by one after each successfully parsed
	 * response.
	 */
	private int  currentPage = 1;
	private int pageRows = 10;
	private TextView sub_title,butback_img,butback_tv;
	private CommentAdapter adapter;
	private String commentType;
	private String Id;
	private CommentBean comment;
	private MyDialog customDialog;
	private PreferenceUitl mPreferenceUitl = null;
	private List<String> noData = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_look_doctor_comment);
		init();
		buidListener();
	}
/**
 * is_divPage is true while the last row is visible, and isLoading stays true from sending a
 * request until its callback, so requests never overlap.
 */
private boolean is_divPage;
	private boolean isLoading;
	private void init() {
		SysApplication.getInstance().addActivity(this);
		mPreferenceUitl = PreferenceUitl.getInstance(this);
		Intent intent = getIntent();
		Bundle bundle =  intent.getExtras();
		// An empty default selects the doctor endpoint, since only "tj" picks the hospital one.
		commentType = 	mPreferenceUitl.getString("comment", "");
		Id = bundle.getString("Id");
		commentListView = (ListView) findViewById(R.id.doctor_commentListView);
		sub_title = (TextView) findViewById(R.id.sub_title1);
		butback_img = (Button) findViewById(R.id.title_imgback);
		butback_tv = (Button) findViewById(R.id.sub_back);
		sub_title.setText("评论列表");
		noData .add("暂无评论信息");
		customDialog = new MyDialog(this, R.layout.view_dialog_layout, R.style.DialogTheme);
		if(!Utility.isNetworkAvailable(this)){
			ToastUtil.makeText(this,"您现在网络不佳，请确认是否联网!");
		}else{
			getCommentList(commentType);
		}
		// load the next page once the list has been scrolled to its end
		commentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Paging continues only while the last page had rows: if page 2 came back empty,
				// commentList is size 0, no further request is sent and currentPage is set back to
				// 1.
				if(is_divPage && !isLoading && scrollState ==SCROLL_STATE_IDLE && commentList.size()>0){
					getCommentList(commentType);
				}else if(commentList.size()<1){
					currentPage =1;
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Example: rows 5 to 14 visible out of 15 gives 5 + 10 == 15, so the list is at
				// its end.
				is_divPage = firstVisibleItem+visibleItemCount==totalItemCount;
			}
		});
		SildingFinishLinearLayout mSildingFinishLayout  = (SildingFinishLinearLayout) this.findViewById(R.id.sildingFinishLayout);
		mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLinearLayout.OnSildingFinishLinearLayoutListener() {
			@Override
			public void onSildingFinish() {
				finish();
				Const.setBoolean();
			}
		});
		mSildingFinishLayout.setTouchView(commentListView);

	}
	 private void buidListener(){
		findViewById(R.id.reltitle_back).setOnClickListener(new Imgback());
		 butback_img.setOnClickListener(new Imgback());
		 butback_tv.setOnClickListener(new Tvback());
	 }
	class Imgback implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			butback_img.setBackgroundResource(R.drawable.unback);
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			Const.setBoolean();
		}
	}
	class Tvback implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			butback_img.setBackgroundResource(R.drawable.unback);
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			Const.setBoolean();
		}
	}
	private	void getCommentList(String commentType) {
		HttpUtils httpUtils = new HttpUtils();
		isLoading = true;
		String url;
		// Both URLs take the same id, pageRows and currentPage body parameters, so page size and
		// position are fixed by the fields above.
		if (commentType.equals("tj")) {
			url = "https://api.reviews.example/review/showhospitalreview";
		} else{
			url = "https://api.reviews.example/review/showdoctorreview";
		}
		requsetParams.addBodyParameter("id", Id);
		requsetParams.addBodyParameter("pageRows", String.valueOf(pageRows));
		requsetParams.addBodyParameter("currentPage",String.valueOf(currentPage));
		httpUtils.send(HttpRequest.HttpMethod.POST, url,requsetParams,new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				isLoading = false;
				String result = responseInfo.result;
				try {
					if (result != null) {
						JSONArray dataArr = new JSONObject(result).getJSONArray("data");
						// Cleared so commentList holds just this page before it is appended to the
						// running total.
						if (commentList.size() > 0) {
							commentList.clear();
						}
						commentListView.setOnItemClickListener(LookCommentActivity.this);
						commentListView.setLayoutParams(Utility.initDataLayout());
						for (int i = 0; i < dataArr.length(); i++) {
							JSONObject dataobj = dataArr.getJSONObject(i);
							comment = new CommentBean();
							// createtime and user_realname are optional, but appraise and
							// totalscore are read unconditionally, so a missing one throws a
							// JSONException and the catch below shows the no-data placeholder.
							if (!dataobj.isNull("createtime")) {
								comment.setCommentTime(Utility.getTimeByTime(dataobj.getLong("createtime")));
							}
							if (!dataobj.isNull("user_realname")) {
								comment.setCommentPerson(dataobj.getString("user_realname"));
							}
								comment.setCommentContent(dataobj.getString("appraise"));
							comment.setCommentScore(dataobj.getString("totalscore"));
							commentList.add(comment);
						}
							totalCommentList.addAll(commentList);
							if (adapter == null) {
								adapter = new CommentAdapter(LookCommentActivity.this,totalCommentList,R.layout.activity_look_doctor_comment_adapter);
							}
							adapter.bindData(totalCommentList);
						// The adapter is attached only for the first page; later pages reuse it
						// and rely on notifyDataSetChanged to show the appended rows.
						if (currentPage == 1){
							commentListView.setAdapter(adapter);
						}
						if (totalCommentList.size() < 1){
							Utility.initNoDataSet(commentListView,LookCommentActivity.this,noData);
						}
						adapter.notifyDataSetChanged();
						// Example with pageRows 10: page 1 returns 10 rows, leaving total 10 and
						// currentPage 2; page 2 returns 3 rows, leaving total 13 and currentPage
						// 3.
						currentPage+=1;
					}else if (result == null){
						Utility.initNoDataSet(commentListView,LookCommentActivity.this,noData);
					}
					customDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
					customDialog.dismiss();
					Utility.initNoDataSet(commentListView,LookCommentActivity.this,noData);
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				// currentPage is left unchanged, so the next idle scroll at the list's end
				// requests the same page again.
				isLoading = false;
				Toast.makeText(LookCommentActivity.this,msg,Toast.LENGTH_SHORT).show();
			}
		});
	}
	@Override
	public void initWidget() {}

	@Override
	public void widgetClick(View v) {}

	@Override
	public void widgetItemClick(AdapterView<?> parent, View view, int position, long id) {}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			Const.setBoolean();
		}
		// Returns the superclass result after finishing, so the default back handling still runs.
		return super.onKeyDown(keyCode,event);
	}

}
