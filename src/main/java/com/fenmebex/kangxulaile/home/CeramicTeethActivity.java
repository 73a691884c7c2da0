/*
 * Shows a paged list of hospital items for the category id and title passed in the starting
 * intent. Pages of 10 are requested with an asynchronous POST built from city, area, professionId,
 * itemId, flag and currentPage. The shared itemBack callback appends each page to the adapter's
 * list. Pull-down reloads from page 1, and scrolling to the end asks for the next page. Tapping a
 * row stores the item's details in preferences and opens a detail screen. Back either finishes or
 * reopens MainActivity, depending on stored preference values.
 */
package com.fenmebex.kangxulaile.home;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.fenmebex.adapter.HospItemAdapter;
import com.fenmebex.kangxulaile.BaseActivity;
import com.fenmebex.kangxulaile.MainActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.HospItem;
import com.fenmebex.kangxulaile.constants.Common;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.SysApplication;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.okhttp.OkHttpClientManager;
import com.fenmebex.view.MyDialog;
import com.fenmebex.view.xlistview.OnRefreshListener;
import com.fenmebex.view.xlistview.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CeramicTeethActivity extends BaseActivity implements OnRefreshListener{

	/**
	 * Static, so other classes can reach the button; onDestroy clears it only while it still
	 * points at this activity's view.
	 */
	public static Button toTopBtn;

	private RefreshListView ceramicTeethListView;

	private Context mContext;
	private String city;
	private String area="";
	private int proId;
	private String itemId="";
	private String flag;
	private int professionId;
	/**
	 * Sent with each request; raised by one after every successful response and reset to 1 on
	 * pull-down.
	 */
	private int currentPage=1;
	/**
	 * "down" for pull-down or "load" for paging; null on the first load, so that response is
	 * simply appended to the empty list.
	 */
	private String loadFlag;
	/**
	 * Static gate for row taps: once a detail screen is opened it becomes false, and later taps
	 * open nothing until it is set to true again.
	 */
	public static boolean isOK=true;
	private List<String> noDataList;
	/**
	 * Holds only the most recent page; totalInfoDentallist accumulates every page and is the list
	 * the adapter shows.
	 */
	private List<HospItem> listinfoDentallist=new ArrayList<HospItem>();	
	private List<HospItem> totalInfoDentallist=new ArrayList<HospItem>();
	private HospItemAdapter infoAdapter=null;

	private Button butback_img;//标题前边的返回箭头按钮
	private Button butback_tv;//标题前边的返回“首页”按钮
	private TextView sub_back;//标题前边的返回“首页”文字
	private TextView sub_title;//标题

	private PreferenceUitl mPreferenceUitl = null;
	private RelativeLayout rv_callPhone;//底部电话实现的RelativeLayout
 	private Button bt_call; //底部电话实现的Button
	private MyDialog customDialog;//等待对话框
 	private String item_name;
	/**
	 * Read from the intent in init, then overwritten from the "back_home" preference whenever the
	 * user goes back.
	 */
	private String finish_flag = "";//标识是否删除掉了本页面的Activity


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//把创建的Activity添加到SysApplication 以便finish掉
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_ceramic_teeth);
		//初始化组件
		initWidget();
		// init must run after initWidget, because it sets the title and attaches listeners to the
		// views found there.
		init();
	}

	@Override
	public void initWidget() {
		ceramicTeethListView=(RefreshListView)findViewById(R.id.ceramic_teeth_lv);
		butback_img = (Button) findViewById(R.id.title_imgback);
		butback_tv = (Button) findViewById(R.id.sub_back);
		sub_back = (TextView) findViewById(R.id.sub_back);
		sub_title = (TextView) findViewById(R.id.sub_title1);
		rv_callPhone = (RelativeLayout)findViewById(R.id.relzhuce);
		bt_call = (Button)findViewById(R.id.bt_call);
		toTopBtn = (Button) findViewById(R.id.top_btn);

	}

	private void init(){
		mContext=this;
		//接收从其他页面传过来的数据
		Intent intent = getIntent();
		// -1 when the intent has no "zkid"; the value is still sent as professionId.
		proId = intent.getIntExtra("zkid", -1);
		item_name = intent.getStringExtra("item_name");
		flag = intent.getStringExtra("flag");
		finish_flag = intent.getStringExtra("fininsh_flag");

		sub_title.setText(item_name);//把标题名称赋值

		professionId=proId;

		mPreferenceUitl = PreferenceUitl.getInstance(mContext);
		//创建对话框空间
		customDialog = new MyDialog(this, R.layout.view_dialog_layout, R.style.DialogTheme);
		//创建适配器
		infoAdapter = new HospItemAdapter(mContext,totalInfoDentallist, R.layout.adapter_item_list_two);

		noDataList=new ArrayList<String>();
		noDataList.add("数据添加中！");

		// Takes whatever city HomeFragment holds at creation time; later changes there do not
		// reach this list.
		city=HomeFragment.current_city;

		setOnClick();
		//如果网络不可用，弹出Toast提醒
		if(!Utility.isNetworkAvailable(this)){
			ToastUtil.makeText(this, "您现在网络不佳，请确认是否联网!");
		}else{
			customDialog.show();
			//加载陶瓷牙信息
			getCeramicTeethItemList();
		}

	}
	/**
	 *  设置监听
	 */
	private void setOnClick() {
		toTopBtn.setOnClickListener(this);
		ceramicTeethListView.setOnItemClickListener(this);//设置ListView监听
		ceramicTeethListView.setOnRefreshListener(this);//设置ListView下拉刷新监听
		bt_call.setOnClickListener(this);//设置底部打电话监听
		rv_callPhone.setOnClickListener(this);//设置底部打电话监听
		//设置点击箭头返回...
		butback_img.setOnClickListener(this);
		butback_tv.setOnClickListener(this);
		sub_back.setOnClickListener(this);
	}

	/*
	 * @see com.fenmebex.kangxulaile.BaseActivity#widgetClick(android.view.View)
	 */
	@Override
	public void widgetClick(View v) {
		// All title back controls share one path, as do both parts of the bottom call bar.
		switch (v.getId()) {
			//标题栏返回
			case R.id.reltitle_back:
			case R.id.sub_back:
			case R.id.title_imgback:
				butback_img.setBackgroundResource(R.drawable.unback);
				toFragmentCamouflage();
				break;//返回分类首页
			case R.id.relzhuce:
			case R.id.bt_call:
				Common.createPhoneDialog(this);
				break;//底部电话
			case R.id.top_btn:
				setListViewPos(0);
				break;
		}
	}

	/**
	 *   点击返回跳转到首页分类方法
	 */
	private void toFragmentCamouflage() {
		//判断是否来自我的首页返回的flag
		finish_flag = mPreferenceUitl.getString("back_home","");
		int order_return = mPreferenceUitl.getInt("order_return", -1);
		// If either preference marks a return to the home page, MainActivity is restarted on
		// fragid 1; otherwise this screen just closes.
		if("ok".equals(finish_flag) || order_return == 1){//从订单返回我的（我的分类）首页
			finish();
			Intent intent = new Intent(mContext, MainActivity.class);
			intent.putExtra("fragid", 1);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			Const.setBoolean();
		}else{
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			Const.setBoolean();
		}
	}
	/**
	 *   监听ListView各项方法
	 */
	@Override
	public void widgetItemClick(AdapterView<?> parent, View view, int position,
								long id) {
		// Positions are one above the data index: the first item arrives as 1 and becomes index 0,
		// while row 0 becomes -1 and is ignored.
		position=position-1;
		if (position != -1 && position < totalInfoDentallist.size()) {
			HospItem hosp = totalInfoDentallist.get(position);
			mPreferenceUitl.saveString("discountId", "");
			if (RefreshListView.isClick) {
				if (isOK) {
					// Product flags 1, 2 or 3 mark the sale as "subject" before either detail
					// screen opens.
					if (hosp.getProductFlags() == 1 || hosp.getProductFlags() == 2 || hosp.getProductFlags() == 3) {
						mPreferenceUitl.saveString("saleCode", "subject");
					}
					// Physical items hand their details over through preferences. Because
					// hosptial_name and item_price are saved twice, item_price ends as the
					// preferred price, not the notice.
					if(totalInfoDentallist.get(position).getType() == Const.PHYSICAL_FLAG){
						Intent intent = new Intent(mContext, PhysicalInfoActivity.class);
						mPreferenceUitl.saveString("setMealOldPrice", totalInfoDentallist.get(position).getStandPrice()+"");
						mPreferenceUitl.saveString("setMealNewPrice", totalInfoDentallist.get(position).getPreferPrice()+"");
						mPreferenceUitl.saveString("setMealId", totalInfoDentallist.get(position).getId()+"");
						mPreferenceUitl.saveString("hosptial_name", totalInfoDentallist.get(position).getHospitalname());
						mPreferenceUitl.saveString("item_price",totalInfoDentallist.get(position).getNotice());
						mPreferenceUitl.saveString("setMealIntroduction",totalInfoDentallist.get(position).getIntroduction());
						intent.putExtra("setMealName",totalInfoDentallist.get(position).getTitle());
						intent.putExtra("specialty",totalInfoDentallist.get(position).getSpecialty());
						mPreferenceUitl.saveString("projectId", totalInfoDentallist.get(position).getId()+"");
						mPreferenceUitl.saveString("hosptial_name", totalInfoDentallist.get(position).getHospitalname());
						mPreferenceUitl.saveString("item_price",totalInfoDentallist.get(position).getPreferPrice()+"");
						mPreferenceUitl.saveString("item_name", totalInfoDentallist.get(position).getTitle());
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
					}else{
						// Other items pass the whole HospItem as a Serializable extra, so HospItem
						// must stay Serializable.
						Intent intent=new Intent(mContext,ItemInfoActivity.class);
						intent.putExtra("itemId_flag", 1);
						Bundle bundle=new Bundle();
						bundle.putSerializable("itemBeans", totalInfoDentallist.get(position));
						intent.putExtras(bundle);
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
					}
					isOK=false;
				}
			}
		}
	}
	/*
	 * @see com.fenmebex.view.xlistview.OnRefreshListener#onDownPullRefresh()
	 */
	@Override
	public void onDownPullRefresh() {
		loadFlag="down";
		currentPage=1;
		professionId=proId;
		getCeramicTeethItemList();
	}

	/*
	 * @see com.fenmebex.view.xlistview.OnRefreshListener#onLoadingMore()
	 */
	@Override
	public void onLoadingMore() {
		loadFlag="load";
		professionId=proId;

		// Paging only continues after a full page: if the last page had 7 rows, no request is
		// made.
		if(listinfoDentallist.size()>=10){
			ceramicTeethListView.hideFooterDataViews();
			getCeramicTeethItemList();
		}
	}

	private void getCeramicTeethItemList(){
		Map<String, String> map=new HashMap<String, String>();
		map.put("city", city);
		map.put("area", area);
		map.put("professionId", professionId + "");
		map.put("itemId", itemId);
		map.put("flag", flag);
		// The page size of 10 must match the thresholds used in onLoadingMore and in refreshHide.
		map.put("pageRows", "10");
		map.put("currentPage", currentPage + "");

		OkHttpClientManager.postAsync("https://biz.example/product/queryByMidd", itemBack, map);
	}

	OkHttpClientManager.ResultCallback<List<HospItem>> itemBack=new OkHttpClientManager.ResultCallback<List<HospItem>>() {

		@Override
		public void onResponse(List<HospItem> response) {

			try {
				// A pull-down discards all earlier pages, so the reload replaces the list instead
				// of duplicating it.
				if("down".equals(loadFlag)){
					totalInfoDentallist.removeAll(totalInfoDentallist);
				}
				if (listinfoDentallist.size() > 0) {
					listinfoDentallist.clear();
				}
				listinfoDentallist = response;

				totalInfoDentallist.addAll(listinfoDentallist);

				infoAdapter.bindData(totalInfoDentallist);

				// The adapter is attached only for page 1; later pages just rebind and notify.
				if(currentPage==1){
					ceramicTeethListView.setAdapter(infoAdapter);
				}

				// An empty result shows the single "数据添加中！" placeholder row.
				if (totalInfoDentallist.size() < 1) {
					Utility.initNoDataSet(ceramicTeethListView, mContext, noDataList);
				}
				infoAdapter.notifyDataSetChanged();
				currentPage++;

			} catch (Exception e) {
				e.printStackTrace();
				Utility.initNoDataSet(ceramicTeethListView, mContext, noDataList);
			} finally{
				// Runs in every case so the refresh header or footer and the wait dialog are
				// always closed.
				Common.refreshHide(listinfoDentallist, ceramicTeethListView, loadFlag, 10);
				if(customDialog.isShowing()){
					customDialog.dismiss();
				}
			}

		}

		@Override
		public void onError(Request request, Exception e) {
			// On failure, currentPage stays as it was, so the next load asks for the same page
			// again.
			Toast.makeText(CeramicTeethActivity.this, request.toString(), Toast.LENGTH_SHORT).show();
			Common.refreshHide(listinfoDentallist, ceramicTeethListView, loadFlag, 10);
			if(customDialog.isShowing()){
				customDialog.dismiss();
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Clear the static reference only when it is still this activity's button, so a newer
		// instance's button is kept.
		if (toTopBtn == findViewById(R.id.top_btn)) {
			toTopBtn = null;
		}
		super.onDestroy();
	}

	/*
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key takes the same route as the title back button before the default handling
		// runs.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			toFragmentCamouflage();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void setListViewPos(int pos) {
		// Scroll smoothly on versions that support it; otherwise jump straight to the row.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {

			ceramicTeethListView.smoothScrollToPosition(pos);
		} else {
			ceramicTeethListView.setSelection(pos);
		}
	}
}
