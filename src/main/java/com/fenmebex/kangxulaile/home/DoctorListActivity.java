/*
 * Lists the doctors for one product item whose id is read from preferences. Widgets are found
 * first and `init` then uses them: it writes several preference flags and, if the network is up,
 * shows a dialog and posts the request. The async callback stores the result in `doctorlist` and
 * posts a message to `DoctorHandler`, which binds the adapter (or a no-data row) and closes the
 * dialog. Pull-to-refresh reruns the same request, and tapping a row opens `DoctorInfoActivity`
 * for that doctor. The scroll view shows or hides a back-to-top button.
 */
package com.fenmebex.kangxulaile.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.fenmebex.adapter.DoctorAdpater;
import com.fenmebex.kangxulaile.BaseActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.Doctors;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.ScrollViewListener;
import com.fenmebex.util.SysApplication;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.okhttp.OkHttpClientManager;
import com.fenmebex.view.MyDialog;
import com.fenmebex.view.MyListView;
import com.fenmebex.view.ObservableScrollView;
import com.fenmebex.view.xlistview.NLPullRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * doctor list
 */

@SuppressLint("HandlerLeak")
public class DoctorListActivity extends BaseActivity implements
		NLPullRefreshView.RefreshListener, ScrollViewListener {

	private MyDialog customDialog;
	private DoctorHandler hander;
	private List<Doctors> doctorlist = new ArrayList<Doctors>();
	/**
	 * Holds the last doctor tapped in the list; it is static, so it can be read without an
	 * instance of this activity.
	 */
	public static Doctors doctors = new Doctors();
	private String itemId;// 项目id
	private String professionId = " ";// 专科Id
	private MyListView listView;
	private TextView butback_tv, butback_img;
	public static Button toTopBtn;// 返回顶部
	private PreferenceUitl mPreferenceUitl = null;
	public static final Map<String, Bitmap> map = new HashMap<String, Bitmap>();

	private TextView sub_title;
	/**
	 * Static gate for row taps: a tap opens the detail screen only while this is true, and the tap
	 * sets it to false.
	 */
	public static boolean isOK = true;
	private ObservableScrollView item_info_scrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_doctor_list);
		initWidget();
		init();

	}

	private void init() {
		Const.TOP_FlAG = DoctorListActivity.class.getSimpleName();
		customDialog = new MyDialog(this, R.layout.view_dialog_layout,
				R.style.DialogTheme);

		mPreferenceUitl = PreferenceUitl.getInstance(this);
		itemId = mPreferenceUitl.getString("itemId", "");

		professionId = mPreferenceUitl.getString("zkid", "");
		mPreferenceUitl.saveString("data_state", "2");
		butback_tv.setText("项目详情");

		// A stored specialty id of "0" is turned into an empty string.
		if (professionId.equals("0") || professionId == null) {
			professionId = "";
		}
		mPreferenceUitl.saveInt("doctor_flag", 2);
		mPreferenceUitl.saveInt("state", 0);

		sub_title.setText("医生列表");
		mPreferenceUitl.saveString("doctorlistBack", sub_title.getText()
				.toString());

		// The handler must exist before `doctorList` runs, because the callback posts to it.
		// Created here from `onCreate`, it runs `handleMessage` on the UI thread.
		hander = new DoctorHandler();

		if (!Utility.isNetworkAvailable(this)) {
			ToastUtil.makeText(this, "您现在网络不佳，请确认是否联网!");
		} else {
			customDialog.show();
			doctorList();
		}

		// 初始化scrollView滚动到0位置
		item_info_scrollView.scrollTo(0, 0);
		buidListener();
	}

	private void buidListener() {

		findViewById(R.id.reltitle_back).setOnClickListener(this);
		butback_img.setOnClickListener(this);
		butback_tv.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		item_info_scrollView.setScrollViewListener(this);
		mRefreshableView.setRefreshListener(this);
		toTopBtn.setOnClickListener(this);
	}

	/**
	 * Method Name: doctorList()<BR>
	 * Description: 医生列表<BR>
	 */
	private void doctorList() {
		// 请求参数
		Map<String, String> map = new HashMap<String, String>();
		map.put("productId", itemId);

		// Posts `productId` = `itemId`, and the parsed list or error comes back through
		// `doctorListBack`. The same call serves the first load and each pull-to-refresh.
		OkHttpClientManager.postAsync("https://api.clinic-service.example/doctor/querydoctorbyselectproduct",
				doctorListBack, map);
	}

	/**
	 * @category 医生列表
	 */
	OkHttpClientManager.ResultCallback<List<Doctors>> doctorListBack = new OkHttpClientManager.ResultCallback<List<Doctors>>() {

		@Override
		public void onResponse(List<Doctors> response) {
			// Replaces the whole list rather than appending. Adapter work is handed to `hander`
			// with an empty message so the views are touched in `handleMessage`.
			doctorlist = response;
			hander.sendMessage(new Message());
		}

		@Override
		public void onError(com.squareup.okhttp.Request request, Exception e) {
			// On failure the toast shows the request's string form, the loading dialog is closed,
			// and `doctorlist` keeps its previous contents.
			ToastUtil.makeText(DoctorListActivity.this, request.toString());
			if (customDialog.isShowing()) {
				customDialog.dismiss();
			}
		}
	};

	/**
	 * Back finishes with the slide-right animation and calls `Const.setBoolean`, then still passes
	 * the key on to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			Const.setBoolean();
		}
		return super.onKeyDown(keyCode, event);
	}

	class DoctorHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// A new adapter is built on every response. An empty list gets a white divider and a
			// single text row set up by `Utility.initNoDataSet`.
			if (doctorlist.size() > 0) {
				DoctorAdpater adapter = new DoctorAdpater(
						DoctorListActivity.this, doctorlist,
						R.layout.adapter_doctor);

				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();

			} else {
				listView.setDivider(new ColorDrawable(0xffffffff));
				List<String> noDataList = new ArrayList<String>();
				noDataList.add("敬请期待排班医生！");
				Utility.initNoDataSet(listView, DoctorListActivity.this,
						noDataList);
			}

			// The dialog is closed on both branches. During a refresh it may not be showing, so it
			// is checked first.
			if (customDialog.isShowing()) {
				customDialog.dismiss();
			}

		}
	}

	// 下拉刷新
	Handler handleres = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Ends the pull-down animation. `onRefresh` schedules this one second after the pull,
			// whatever the request returns.
			mRefreshableView.finishRefresh();
		}
	};

	private NLPullRefreshView mRefreshableView;

	@Override
	public void initWidget() {
		mRefreshableView = (NLPullRefreshView) findViewById(R.id.refresh_root);
		listView = (MyListView) findViewById(R.id.doctorlist);
		sub_title = (TextView) findViewById(R.id.sub_title1);
		item_info_scrollView = (ObservableScrollView) findViewById(R.id.item_info_scrollView);
		butback_img = (Button) findViewById(R.id.title_imgback);
		butback_tv = (Button) findViewById(R.id.sub_back);
		toTopBtn = (Button) findViewById(R.id.top_btn);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		// The title bar, its image button and the text button all share one back action. The image
		// gets its `unback` background before the activity finishes.
		case R.id.reltitle_back:
		case R.id.title_imgback:
		case R.id.sub_back:
			butback_img.setBackgroundResource(R.drawable.unback);
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			Const.setBoolean();
			break;
		case R.id.top_btn:// 返回顶部
			setListViewPos(0);
			break;
		default:
			break;
		}

	}

	// 返回顶部
	private void setListViewPos(int pos) {
		// Devices at API level 5 or higher scroll smoothly to the row. Older devices jump straight
		// to it with `setSelection`.
		if (android.os.Build.VERSION.SDK_INT >= 5) {
			listView.smoothScrollToPosition(pos);
		} else {
			listView.setSelection(pos);
		}

	}

	@Override
	public void widgetItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The size check keeps taps on rows outside the data from opening anything. For example,
		// with an empty list the no-data row is position 0, and 0 < 0 is false.
		if (isOK && position < doctorlist.size()) {
			Intent intent = new Intent(this, DoctorInfoActivity.class);
			Bundle bundle = new Bundle();
			doctors = doctorlist.get(position);
			bundle.putSerializable("doctor", doctorlist.get(position));
			bundle.putInt("doctor_flag", 2);
			intent.putExtras(bundle);
			startActivity(intent);
			// The chosen doctor reaches the next screen three ways: the Bundle extra, the static
			// `doctors` field and the `doctorId` preference.
			mPreferenceUitl
					.saveInt("doctorId", doctorlist.get(position).getId());
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			isOK = false;
		}

	}

	@Override
	public void onRefresh(NLPullRefreshView view) {
		// The delayed stop is scheduled even when the network is down, so the refresh header
		// always closes after 1000 ms.
		handleres.sendEmptyMessageDelayed(1, 1000);
		if (!Utility.isNetworkAvailable(this)) {
			ToastUtil.makeText(this, "您现在网络不佳，请确认是否联网!");
		} else {
			doctorList();
		}
	}

	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy) {

		// Any scroll offset below the top shows the button, and returning to y = 0 hides it.
		if (y > 0) {
			toTopBtn.setVisibility(View.VISIBLE);// 返回顶部按钮
		} else {
			toTopBtn.setVisibility(View.GONE);// 返回顶部按钮
		}

	}



}
