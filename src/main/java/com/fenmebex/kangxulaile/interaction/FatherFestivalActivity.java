/*
 * Shows a paged list of activity products fetched by asynchronous POST requests, ten rows per
 * page, in a pull-to-refresh list view. A pull down resets the page counter and clears the rows
 * gathered so far. Loading more only asks for the next page when the previous page came back full.
 * The response callback appends each page and advances currentPage. Tapping a row opens one of two
 * detail screens, passing data either through preferences or as a Serializable extra. The static
 * isOK switch blocks further taps after one has navigated.
 */
package com.fenmebex.kangxulaile.interaction;

import android.content.Intent;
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
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.HospItem;
import com.fenmebex.kangxulaile.constants.Common;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.home.SearchItemActivity;
import com.fenmebex.kangxulaile.search.SearchItemInfoActivity;
import com.fenmebex.kangxulaile.home.PhysicalInfoActivity;
import com.fenmebex.util.AnimationUtil;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.Utility;
import com.fenmebex.util.Utils;
import com.fenmebex.util.okhttp.OkHttpClientManager;
import com.fenmebex.view.MyDialog;
import com.fenmebex.view.xlistview.OnRefreshListener;
import com.fenmebex.view.xlistview.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FatherFestivalActivity extends BaseActivity implements OnRefreshListener {

	private RefreshListView fatherFestivalListView;
	private RelativeLayout reltitle_back;
	private Button butback_img;
	/**
	 * Static so other code can reach it; onDestroy nulls it only when it still belongs to this
	 * instance, so a newer instance keeps its button.
	 */
	public static Button toTopBtn;
	private PreferenceUitl mPreferenceUitl;
	
	/**
	 * 产品列表
	 */
	private List<HospItem> listinfoDentallist = new ArrayList<HospItem>();
	/**
	 * Every row fetched so far, and the list the adapter shows; listinfoDentallist holds only the
	 * most recent page and decides whether more can be loaded.
	 */
	private List<HospItem> totalInfoDentallist = new ArrayList<HospItem>();
	private HospItemAdapter infoAdapter = null;
	private List<String> noDataList = new ArrayList<String>();
	/**
	 * Either "down" (pull refresh) or "load" (load more); empty until the first gesture, so the
	 * first response appends without clearing.
	 */
	private String refresh_flag = "";// 当前刷新状态
	/**
	 * Next page to request, starting at 1; advanced only after a successful response.
	 */
	private int currentPage = 1;// 当前页
	private String professionId="",itemId="",city="",area="";
	private MyDialog customDialog;
	
	private String flag = "";
	private TextView sub_title;
	
	/**
	 * Set to false once a row tap has started a new screen; while it is false, row taps here do
	 * nothing.
	 */
	public static boolean isOK = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_father_festival);
		initWidget();
		init();
	}
	
	@Override
	public void initWidget() {
		fatherFestivalListView = (RefreshListView) findViewById(R.id.lv_father_festival);
		toTopBtn = (Button) findViewById(R.id.top_btn);
		butback_img = (Button)findViewById(R.id.title_imgback);
		reltitle_back = (RelativeLayout) findViewById(R.id.reltitle_back);
		sub_title = (TextView) findViewById(R.id.sub_title1);
	}
	
	private void init(){
		// May be null when the extra is absent; getActivityList then sends the text "null" because
		// of the string concatenation.
		flag = getIntent().getStringExtra("flag");
		toTopBtn.setOnClickListener(this);
		mPreferenceUitl = PreferenceUitl.getInstance(this);
		fatherFestivalListView.setOnItemClickListener(this);
		fatherFestivalListView.setOnRefreshListener(this);
		
        customDialog = new MyDialog(this, R.layout.view_dialog_layout, R.style.DialogTheme);
		
		noDataList.add("没有符合条件的数据！");
		Const.TOP_FlAG = FatherFestivalActivity.class.getSimpleName();
		sub_title.setText("活动专区");
		// Bound to totalInfoDentallist, so appending to that list and notifying is enough to show
		// a new page.
		infoAdapter = new HospItemAdapter(this,totalInfoDentallist,R.layout.adapter_item_list_two);
		reltitle_back.setOnClickListener(this);
		butback_img.setOnClickListener(this);
		
		// First request, with currentPage still 1 and empty city, area, item and profession
		// filters.
		getActivityList();
	}
	
	/**
	 * 顶部栏点击
	 */
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.reltitle_back:
		case R.id.title_imgback:
			toFragmentCamouflage();
			break;
		case R.id.top_btn:
			// Scrolls the list back to its first row.
			Utils.setListViewPos(0, fatherFestivalListView);
			break;
		default:
			break;
		}	
	}
	
	/**
	 * pageRows is fixed at 10, the same size that onLoadingMore and refreshHide use to judge
	 * whether a page was full.
	 */
	private void getActivityList(){
		map = new HashMap<String, String>();
		map.put("city", city);
		map.put("area", area);
		map.put("itemId", itemId);
		map.put("flag", flag+"");
		map.put("professionId", professionId);
		map.put("pageRows", "10");
		map.put("currentPage", currentPage + "");
		
		OkHttpClientManager.postAsync("https://biz.shop.example/product/queryActivity", itemBack, map);
	}
	
	OkHttpClientManager.ResultCallback<List<HospItem>> itemBack = new OkHttpClientManager.ResultCallback<List<HospItem>>() {

		@Override
		public void onError(Request request, Exception e) {
			Toast.makeText(FatherFestivalActivity.this, request.toString(),
					Toast.LENGTH_SHORT).show();
			// Still hides the refresh header and footer so the list does not stay stuck in a
			// loading state.
			Common.refreshHide(listinfoDentallist,fatherFestivalListView, refresh_flag, 10);
		}

		@Override
		public void onResponse(List<HospItem> response) {
			try {
				// 如果是下啦刷新,先清空view
               if("down".equals(refresh_flag)){
            	   // Removing the list from itself empties it, so a pull-down refresh replaces the
            	   // rows instead of adding to them.
            	   totalInfoDentallist.removeAll(totalInfoDentallist);
               }				
				// Empties the old last-page list before the reference is pointed at the new
				// response.
				if (listinfoDentallist.size() > 0) {
					listinfoDentallist.clear();
				}
				totalInfoDentallist.addAll(response);
				// Only the newest page is kept here; onLoadingMore checks its size.
				listinfoDentallist = response;
				
				infoAdapter.bindData(totalInfoDentallist);
				if (currentPage == 1) {
					// The adapter is attached only for the first page; later pages reach the
					// screen through notifyDataSetChanged.
					fatherFestivalListView.setAdapter(infoAdapter);
				}
				if (totalInfoDentallist.size() < 1) {
					Utility.initNoDataSet(fatherFestivalListView,
							FatherFestivalActivity.this, noDataList);
				}
				infoAdapter.notifyDataSetChanged();
				// Prepares the next request, e.g. after page 1 arrives, load more asks for page 2.
				currentPage++;
			} catch (Exception e) {
				e.printStackTrace();
				Utility.initNoDataSet(fatherFestivalListView,
						FatherFestivalActivity.this, noDataList);
			} finally {
				// Runs on success and failure alike, ending the refresh state and closing the
				// dialog if it is open.
				Common.refreshHide(listinfoDentallist,fatherFestivalListView, refresh_flag, 10);
				if (customDialog.isShowing()) {
					customDialog.dismiss();
				}		
			}
		} 
	};
	/**
	 * 数据条目点击
	 */
	@Override
	public void widgetItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Position 0 is the list header, so row data sits at position - 1; with 10 rows, position
		// 10 maps to index 9.
		if (position > totalInfoDentallist.size()) {
			return;
		}
		HospItem info = null;
		info = totalInfoDentallist.get(position - 1);

		if (RefreshListView.isClick && isOK) {
			// Product flags 1, 2 and 3 also record a sale code under "saleCode" before the detail
			// screen opens.
			if (info.getProductFlags() == 1 || info.getProductFlags() == 2
					|| info.getProductFlags() == 3) {
				mPreferenceUitl.saveString("saleCode",SearchItemActivity.class.getSimpleName());
			}
			Intent mIntent = null;
			// Type 5 opens PhysicalInfoActivity, which takes most details through
			// preferences; other types pass the whole item as a Serializable extra.
			if (info.getType() == Const.PHYSICAL_FLAG) {
				mIntent = new Intent(this,PhysicalInfoActivity.class);
				mPreferenceUitl.saveString("setMealOldPrice", info.getStandPrice()+ "");
				mPreferenceUitl.saveString("setMealNewPrice", info.getPreferPrice() + "");
				mPreferenceUitl.saveString("setMealId", info.getId() + "");
				mPreferenceUitl.saveString("hosptial_name", info.getHospitalname());
				mPreferenceUitl.saveString("item_price", info.getPreferPrice() + "");
				mPreferenceUitl.saveString("setMealIntroduction", info.getIntroduction());
				mIntent.putExtra("setMealName", info.getTitle());
				mIntent.putExtra("specialty", info.getSpecialty());
				mPreferenceUitl.saveString("setMealNotice", info.getNotice());

				mPreferenceUitl.saveString("projectId", info.getId() + "");
				mPreferenceUitl.saveString("item_name", info.getTitle());
			} else {
				mIntent = new Intent(this,SearchItemInfoActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("itemBeans", info);
				mIntent.putExtras(b);
			}
			// Both detail screens receive this marker whichever branch built the intent.
			mIntent.putExtra("search_flag", "search");
			startActivity(mIntent);
			AnimationUtil.setLayout(R.anim.push_left_in, R.anim.push_left_out);
			// Blocks repeated taps from opening a second detail screen.
			isOK = false;
		}
	}
	/**
	 * 刷新
	 */
	@Override
	public void onDownPullRefresh() {
		refresh_flag = "down";
		// A refresh always starts again from page 1.
		currentPage = 1;
		getActivityList();
	}
	/**
	 * 加载更多
	 */
	@Override
	public void onLoadingMore() {
		refresh_flag = "load";
		// A short last page means no further data, e.g. 7 rows returned means no request is sent.
		if(listinfoDentallist.size() >=10){
			fatherFestivalListView.hideFooterDataViews();
			getActivityList();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Finishes with the right-slide animation before the default back handling runs.
			toFragmentCamouflage();
		}		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		if (toTopBtn != null && toTopBtn.getContext() == this) {
			toTopBtn = null;
		}
		super.onDestroy();
	}
	
	private void toFragmentCamouflage(){
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		// Runs after finish so the shared Const state is updated whichever close path was taken.
		Const.setBoolean();
	}
}
