/*
 * Shows the user's points records as a list that grows page by page. On start it posts a request
 * for page 1 if the network is available. The shared callback appends each returned page to an
 * accumulating list bound to the adapter, then advances the page counter. A scroll listener asks
 * for the next page once the list stops at its last row. The page counter, the loading flag and
 * the last-page list are the state these parts share. Each back control and the back key finish
 * the screen and call Const.setBoolean.
 */
package com.fenmebex.kangxulaile.my;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.fenmebex.adapter.IntegralAdapter;
import com.fenmebex.kangxulaile.BaseActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.app.MyApplication;
import com.fenmebex.kangxulaile.bean.IntegralDetail;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.util.SysApplication;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.okhttp.OkHttpClientManager;
import com.fenmebex.view.MyDialog;
import com.fenmebex.view.SildingFinishLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class IntegralDetailActivity extends BaseActivity {

	private TextView sub_title;
	private Button butback_img, butback_tv ;
	/**
	 * 1-based page number sent with the next request; incremented only after a successful
	 * response, so after pages 1 and 2 it is 3.
	 */
	private int currentPage = 1;
	private int pageRows = 10;
	private MyDialog customDialog;

	
	private IntegralDetail  IntegralDetail; 
	/**
	 * Holds only the most recently returned page; the scroll listener reads its size to decide
	 * whether to request more or to reset the page counter.
	 */
	private List<IntegralDetail> listIntegral = new ArrayList<IntegralDetail>(); // 用来存储显示的数据
	private List<IntegralDetail> totalIntegral= new ArrayList<IntegralDetail>(); // 用来存储显示的所有数据的累积
	private ListView integrallistView;
	private IntegralAdapter adapter ; 
	/**
	 * Recomputed on every scroll event; true only while the last visible row is the last item of
	 * the list.
	 */
	private boolean is_divPage; 
	private List<String> noDataList;
	/**
	 * Set when a request is sent and cleared in both callbacks, so repeated idle scroll states
	 * cannot start a second request for the same page.
	 */
	private boolean isLoading;

	// 积分明细列表的接口回调
	OkHttpClientManager.ResultCallback<List<IntegralDetail>> integralListBack = new OkHttpClientManager.ResultCallback<List<IntegralDetail>>() {
		@Override
		public void onResponse(List<IntegralDetail> response) {
			// Replaces the last-page list with the response and appends it to the total; two pages
			// of 10 rows leave 20 rows bound and currentPage at 3.
			isLoading = false;
			if (listIntegral.size() > 0) {
				listIntegral.clear();
			}
			listIntegral = response;
			
			totalIntegral.addAll(listIntegral);
			adapter.bindData(totalIntegral);
			// The adapter is attached to the ListView only for the first page; later pages reuse
			// it and rely on notifyDataSetChanged below.
			if (currentPage == 1) {
				integrallistView.setAdapter(adapter);
			}
			// An empty total after a response shows the single placeholder row prepared in init.
			if (totalIntegral.size() < 1) {
				Utility.initNoDataSet(integrallistView, IntegralDetailActivity.this, noDataList);
			}
			adapter.notifyDataSetChanged();
			currentPage++;
			if (customDialog.isShowing()) {
				customDialog.dismiss();
			}
		}
		@Override
		public void onError(Request request, Exception e) {
			// currentPage is left unchanged here, so the next scroll to the bottom retries the
			// same page.
			isLoading = false;
			Toast.makeText(MyApplication.getAppContext(), request.toString(),
					Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_detail);
		SysApplication.getInstance().addActivity(this);
		initWidget();
		init();
	}

	private void init() {
		butback_img.setOnClickListener(this);
		butback_tv.setOnClickListener(this);
		findViewById(R.id.reltitle_back).setOnClickListener(this);// 返回
		customDialog = new MyDialog(this, R.layout.view_dialog_layout,
				R.style.DialogTheme);
		sub_title.setText("积分明细");
		butback_tv.setText("我的积分");
		noDataList = new ArrayList<String>();
		noDataList.add("数据添加中！");
		// 设置适配器
		adapter = new IntegralAdapter(this, totalIntegral,
				R.layout.adapter_integral);
		// With no network no request is sent, so the list stays empty until the screen is opened
		// again.
		if (!Utility.isNetworkAvailable(IntegralDetailActivity.this)) {
			ToastUtil.makeText(IntegralDetailActivity .this, "您现在网络不佳，请确认是否联网!");
		} else {
			getIntegeralList();
		}

		integrallistView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// More rows are requested only when scrolling has stopped at the bottom, the last
				// page had rows and no request is in flight; an empty last page instead resets the
				// counter to 1.
				if (is_divPage && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& listIntegral.size() > 0 && !isLoading) {
					getIntegeralList(); 
				}else if (listIntegral.size() < 1) {
   					currentPage = 1;
   				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// For example firstVisibleItem 5 with 5 visible rows out of 10 gives 10 == 10, so
				// the list counts as scrolled to the end.
				is_divPage  = ((firstVisibleItem + visibleItemCount == totalItemCount)); 
			}
		});// 监听listview滚动状态的改变
		SildingFinishLinearLayout mSildingFinishLayout = (SildingFinishLinearLayout) findViewById(R.id.sildingFinishLayout);
		mSildingFinishLayout
				.setOnSildingFinishListener(new SildingFinishLinearLayout.OnSildingFinishLinearLayoutListener() {
					@Override
					public void onSildingFinish() {
						finish();
						Const.setBoolean();
					}
				});
		// 设置可以滑动的view
		mSildingFinishLayout.setTouchView(integrallistView);

	}
	

	public void getIntegeralList() {
		isLoading = true;
		// The page size and page number go into the shared map, overwriting the previous values
		// before each post.
		map.put("pageRows", pageRows + "");
		map.put("currentPage", currentPage + "");
		OkHttpClientManager.postAsync(
				"https://api.example/inf/point/queryrecord",
				integralListBack, map);
	}

	@Override
	public void initWidget() {
		sub_title = (TextView) findViewById(R.id.sub_title1);
		butback_img = (Button) findViewById(R.id.title_imgback);// 标题返回
		butback_tv = (Button) findViewById(R.id.sub_back);
		integrallistView = (ListView) findViewById(R.id.integrallistView);

	}

	@Override
	public void widgetClick(View v) {
		// All three back controls act the same: set the back icon, close with a slide-right
		// animation and call Const.setBoolean.
		switch (v.getId()) {

		case R.id.reltitle_back:// 左上角的返回
			butback_img.setBackgroundResource(R.drawable.unback);
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			Const.setBoolean();

			break;
		case R.id.title_imgback:
			butback_img.setBackgroundResource(R.drawable.unback);
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			Const.setBoolean();

			break;
		case R.id.sub_back:
			butback_img.setBackgroundResource(R.drawable.unback);
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			Const.setBoolean();

			break;

		default:
			break;
		}
	}

	@Override
	public void widgetItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key runs the same closing steps, then the event still passes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			Const.setBoolean();

		}
		return super.onKeyDown(keyCode, event);
	}

}
