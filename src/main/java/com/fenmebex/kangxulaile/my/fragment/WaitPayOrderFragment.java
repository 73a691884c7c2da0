/*
 * Shows a paged list of orders requested with status "0", fetched from a server and displayed in a
 * ListView through OrderAdapter. onCreateView inflates the layout once and returns the cached view
 * afterwards. initView sets up the views, shows a loading dialog and calls startService, which
 * checks the network before queryOrderList posts the paging parameters. orderBack labels each
 * returned order by status, adds the page to totalOrderList (replacing it after a pull-down
 * refresh), advances currentPage and dismisses the dialog. Refresh and load-more gestures set
 * loadFlag and currentPage and then reuse the same request path, and tapping a row opens
 * OrderInfoActivity.
 */
package com.fenmebex.kangxulaile.my.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.fenmebex.adapter.OrderAdapter;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.OrderBean;
import com.fenmebex.kangxulaile.home.OrderInfoActivity;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.SysApplication;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.okhttp.OkHttpClientManager;
import com.fenmebex.view.MyDialog;
import com.fenmebex.view.xlistview.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaitPayOrderFragment extends Fragment implements   View.OnClickListener,AdapterView.OnItemClickListener, OnRefreshListener{

	private View rootView;
	private ListView orderListView;
	private OrderAdapter adapter;
	private Context context;
	private MyDialog customDialog;
	private Button toTopBtn;
	
	private PreferenceUitl	mPreferenceUitl = null;
	/**
	 * Only the newest page from the server. It is cleared when each response starts, and
	 * onLoadingMore checks its size to decide whether to fetch more.
	 */
	private List<OrderBean> orderList = new ArrayList<OrderBean>();
	/**
	 * Every row loaded so far. The adapter is bound to this list, and onItemClick uses list
	 * positions as indexes into it.
	 */
	private List<OrderBean> totalOrderList = new ArrayList<OrderBean>();
	private String ordertype ="";
	private String status = "0";
	/**
	 * "down" from pull-down refresh or "load" from load-more. Only "down" makes onResponse drop
	 * the earlier rows. It is null before any gesture, so the first load simply adds to the empty
	 * list.
	 */
	private String loadFlag;
	private int pageRows = 50;
	/**
	 * Page number for the next request, starting at 1. It is increased only after a successful
	 * merge, so an error leaves the same page to be asked for again.
	 */
	private int currentPage = 1;
	private String refresh_flag;
	private List<String> noDataList = new ArrayList<String>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cached view is detached from its previous parent before it is returned again.
		// initView runs only on first inflation, so the lists and adapter survive view recreation.
		if(rootView !=null){
			ViewGroup parent = (ViewGroup)rootView.getParent();
			if(parent!=null){
				parent.removeView(rootView);
			}
		}else{
			rootView =  inflater.inflate(R.layout.adpater_my_order_list, container, false);
			initView();
		}
		return rootView;
	}

	private void initView() {
		
		mPreferenceUitl = PreferenceUitl.getInstance(getActivity());
		orderListView=(ListView) rootView.findViewById(R.id.order_listView);
		toTopBtn=(Button)rootView.findViewById(R.id.top_btn);
		orderListView.setFocusableInTouchMode(false); 
		context = getActivity();
		 SysApplication.getInstance().addActivity(getActivity());
		 
		 noDataList.add("亲,您还没有下单呢!");
		customDialog = new MyDialog(context,R.layout.view_dialog_layout,R.style.DialogTheme);
		// The adapter is built over totalOrderList now but attached only when the first page
		// arrives in onResponse.
		adapter = new OrderAdapter(context, totalOrderList,R.layout.adapter_my_new_order);
		toTopBtn.setOnClickListener(this);
		// Shown before the request. It is dismissed when the request ends or cannot be sent.
		customDialog.show();
		startService();
		orderListView.setOnItemClickListener(this);
	}
	
	public void startService(){
		// When offline, a toast is shown, the dialog is closed and no request is sent.
		if (!Utility.isNetworkAvailable(getActivity())) {
			ToastUtil.makeText(context, "您现在网络不佳，请确认是否联网!");
			if (customDialog.isShowing()) {
				customDialog.dismiss();
			}
		} else {
			queryOrderList();
		}
	}
	
	/**
	 * The request runs asynchronously and its result comes back through orderBack. For example,
	 * the first call sends status 0, pageRows 50 and currentPage 1.
	 */
	public void queryOrderList() {

		Map<String, String> parames = new HashMap<String, String>();
		parames.put("ordertype", ordertype);
		parames.put("status", status);
		parames.put("pageRows", pageRows + "");
		parames.put("currentPage", currentPage + "");
		
		OkHttpClientManager.postAsync("https://orders.example/queryorder",
				orderBack, parames);

	}
	
	OrderBean freeOrder  = null;
	OkHttpClientManager.ResultCallback<List<OrderBean>> orderBack = new OkHttpClientManager.ResultCallback<List<OrderBean>>() {
		@Override
		public void onResponse(List<OrderBean> response) {
			orderList.clear();
			
			// Status codes 0 through 7 each set a display label. Any other code keeps the existing
			// label, and the order is added either way.
			for(OrderBean order : response){
				
				if(order.getStatus() ==0){
					order.setOrderStats("待付款");
				}else if(order.getStatus() == 4){
					order.setOrderStats("待评价");
				}else if(order.getStatus() ==2){
					order.setOrderStats("待就医");
				}else if(order.getStatus() == 1){
					order.setOrderStats("待确认");
				}else if(order.getStatus() == 3){
					order.setOrderStats("就医中");
				}else if(order.getStatus() == 6){
					order.setOrderStats("退款中");
				}else if(order.getStatus() == 5){
					order.setOrderStats("已评价");
				}else if(order.getStatus() == 7){
					order.setOrderStats("退款完成");
				} 
				orderList.add(order);				
			} 
			
			try {
				
				// After a pull-down refresh, the earlier pages are replaced instead of added to.
				if("down".equals(loadFlag)){
					totalOrderList.removeAll(totalOrderList);
				}
				totalOrderList.addAll(orderList);
				adapter.bindData(totalOrderList);
				
				// currentPage has not been increased yet, so this is true only when the response
				// is page 1, which is when the adapter is attached.
				if(currentPage ==1){
					orderListView.setAdapter(adapter);
				}
				if(totalOrderList.size() <1){
					 Utility.initNoDataSet(orderListView,getActivity(),noDataList);
				}
				adapter.notifyDataSetChanged();
				// The next load-more asks for the following page, for example page 2 after page 1.
				currentPage++;
			} catch (Exception e) {
				e.printStackTrace();
				Utility.initNoDataSet(orderListView,getActivity(),noDataList);
			}finally {
				if (customDialog.isShowing()) {
					customDialog.dismiss();
				}
			}
			
		}
		@Override
		public void onError(Request request, Exception e) {
			// The toast shows the request's description. Paging state is left alone, so the same
			// page is retried.
			Toast.makeText(getActivity(), request.toString(), Toast.LENGTH_SHORT).show();
			if (customDialog.isShowing()) {
				customDialog.dismiss();
			}
		}
	};
	
	private void setListViewPos(int pos) {
		if (Build.VERSION.SDK_INT >= 5) {
			orderListView.smoothScrollToPosition(pos);
		} else {
			orderListView.setSelection(pos);
		}

	}
	TranslateAnimation animation ;
	public static boolean isOK = true;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions past the last data row, such as a footer, do nothing.
		if (position >= totalOrderList.size()) {
			return;
		}
		OrderBean orderBean = totalOrderList.get(position);
		if (position != -1) {
			// isOK is a static flag shared by all instances and is set to false after any tap, so
			// later taps do nothing until it is true again. An order without a type key is sent as
			// a serializable extra with order_flag 3. One with a type key sends its id and type
			// key with order_flag 2, and EXAMINATION orders also store order_type "physical".
			if (isOK) {
				if (orderBean.getTypeKey() == null) {
					mPreferenceUitl.saveInt("order_flag", 3);
					Intent intent = new Intent(context, OrderInfoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("order", orderBean);
					intent.putExtras(bundle);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				} else {
					if (orderBean.getTypeKey().equals("EXAMINATION")) {
						mPreferenceUitl.saveString("order_type", "physical");
					}
					Intent intent = new Intent(context, OrderInfoActivity.class);
					intent.putExtra("orderId", orderBean.getId());
					intent.putExtra("typekey", orderBean.getTypeKey());
					mPreferenceUitl.saveInt("order_flag", 2);
					mPreferenceUitl.saveString("orderlist_flag", "ok");
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				}
			}
			isOK = false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.top_btn:
			setListViewPos(0);
			break;

		default:
			break;
		}

	}
	
	/* listview下拉加载数据 */
	@Override
	public void onDownPullRefresh() {
		loadFlag = "down";
		// Going back to page 1 with loadFlag "down" makes the next response replace the list.
		currentPage = 1;
		startService();
	}

	@Override
	public void onLoadingMore() {
		loadFlag = "load";
		// More rows are requested only if the last page had 5 or more; fewer, including none, ends
		// paging.
		if (orderList.size() >= 5) {
			startService();
		} 
	}
	
}
