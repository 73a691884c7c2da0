/*
 * Shows the user's orders with status 4 in a paged list and opens the detail screen for a tapped
 * row. Setup shows a loading dialog and, through startService, checks for a network before each
 * query. The query callback appends the page to the shared totalOrderList behind the adapter and
 * closes the dialog. currentPage and loadFlag carry the paging state: pull-down refresh goes back
 * to page one and replaces the list, and loading more appends the next page when the last one held
 * at least 5 orders.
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

public class WaitCommentOrderFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener {
    private View rootView;
    private Context context;
    private MyDialog customDialog;
    private ListView orderListView;
    private Button toTopBtn;
    private OrderAdapter adapter;
    /**
     * Only the latest parsed page. It is cleared on each response, and onLoadingMore checks its
     * size.
     */
    private List<OrderBean> orderList = new ArrayList<OrderBean>();
    /**
     * Static, so every instance of this fragment shares it. Once a click sets it false,
     * onItemClick opens no more detail screens.
     */
    public static boolean isOK = true;
    TranslateAnimation animation;
    /**
     * Adapter data: every page loaded since the last refresh, in arrival order.
     */
    private List<OrderBean> totalOrderList;
    private String refresh_flag;
    private String loadFlag;
    /**
     * Sent as ordertype; empty sends no type filter.
     */
    private String ordertype = "";
    /**
     * Server status code this list is limited to, sent with every query.
     */
    private String status = "4";
    private int pageRows =50;
    /**
     * Starts at 1, advances after each successful response and resets on pull-down refresh.
     */
    private int currentPage;
   
    private List<String> noDataList;
    OrderBean freeOrder = null;
   

    private PreferenceUitl mPreferenceUitl = null;

    public WaitCommentOrderFragment() {
    	totalOrderList = new ArrayList<OrderBean>();
        noDataList = new ArrayList<String>();
        currentPage=1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused. On recreation it is first detached from its old
        // parent, since a view may have only one parent, and initView is not run again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.adpater_my_order_list, container, false);

            initView();
        }
        return rootView;
    }


    private void initView() {
        mPreferenceUitl = PreferenceUitl.getInstance(getActivity());
        orderListView = (ListView) rootView.findViewById(R.id.order_listView);
        toTopBtn = (Button) rootView.findViewById(R.id.top_btn);
        orderListView.setFocusableInTouchMode(false);
        context = getActivity();
        SysApplication.getInstance().addActivity(getActivity());
        noDataList.add("亲,您还没有下单呢!");
        customDialog = new MyDialog(context, R.layout.view_dialog_layout, R.style.DialogTheme);
        // Built on totalOrderList itself, so appends show after notifyDataSetChanged.
        adapter = new OrderAdapter(context, totalOrderList, R.layout.adapter_my_new_order);
        toTopBtn.setOnClickListener(this);
        // Dismissed when the response arrives, the request fails or there is no network.
        customDialog.show();
        // Every query goes through the network check, including refresh and load-more.
        startService();
        orderListView.setOnItemClickListener(this);
    }

    public void startService() {
        // Without a network, a toast is shown, the dialog is closed and no request is sent.
        if (!Utility.isNetworkAvailable(getActivity())) {
            ToastUtil.makeText(context, "您现在网络不佳，请确认是否联网!");
            if (customDialog.isShowing()) {
                customDialog.dismiss();
            }
        } else {
            queryOrderList();
        }
    }


    public void queryOrderList() {
        Map<String, String> parames = new HashMap<String, String>();
        parames.put("ordertype", ordertype);
         parames.put("status", status);
        parames.put("pageRows", pageRows+"");
        parames.put("currentPage", currentPage+"");
        OkHttpClientManager.postAsync("https://api.clinic.example/queryorder", orderBack, parames);
    }

    OkHttpClientManager.ResultCallback<List<OrderBean>> orderBack = new OkHttpClientManager.ResultCallback<List<OrderBean>>() {

        @Override
        public void onResponse(List<OrderBean> response) {
            // Each response rebuilds the page buffer. Statuses 0 to 7 get a text label, and other
            // values keep the label the bean came with.
            orderList.clear();
            for (OrderBean order:response) {
                if (order.getStatus() == 0) {
                    order.setOrderStats("待付款");
                } else if (order.getStatus() == 4) {
                    order.setOrderStats("待评价");
                } else if (order.getStatus() == 2) {
                    order.setOrderStats("待就医");
                } else if (order.getStatus() == 1) {
                    order.setOrderStats("待确认");
                } else if (order.getStatus() == 3) {
                    order.setOrderStats("就医中");
                }else if (order.getStatus() == 6) {
                    order.setOrderStats("退款中");
                }else if (order.getStatus() ==5) {
                    order.setOrderStats("已评价");
                }else if (order.getStatus() ==7) {
                    order.setOrderStats("退款完成");
                }
                orderList.add(order);
            }
            try {
                // Refresh empties the list before page one is added, so rows are not duplicated.
                if ("down".equals(loadFlag)) {
                    totalOrderList.removeAll(totalOrderList);
                }
                totalOrderList.addAll(orderList);
                adapter.bindData(totalOrderList);
                // The adapter is set only for page one, before the increment; later pages append
                // and notify. Example: a first response moves currentPage from 1 to 2.
                if(currentPage==1){
                	orderListView.setAdapter(adapter);
                }
                // An empty result shows the noDataList message in place of rows.
                if (totalOrderList.size() < 1) {
                    Utility.initNoDataSet(
                    		orderListView,
                            getActivity(),
                            noDataList);
                }
                adapter.notifyDataSetChanged();
                currentPage++;
            } catch (Exception e) {
                // A binding exception also falls back to the empty-list message, and the dialog is
                // closed in finally either way.
                e.printStackTrace();
                 Utility.initNoDataSet(
                		orderListView,
                        getActivity(),
                        noDataList);
            } finally {
                if (customDialog.isShowing()) {
                    customDialog.dismiss();
                }
            }
        }

        @Override
        public void onError(Request request, Exception e) {
            // The request description is shown as the error. currentPage is unchanged, so a retry
            // asks for the same page.
            Toast.makeText(getActivity(), request.toString(), Toast.LENGTH_SHORT).show();
            if (customDialog.isShowing()) {
                customDialog.dismiss();
            }
        }
    };

 

    private void setListViewPos(int pos) {
        // API level 5 and above scrolls smoothly; older levels jump to the row.
        if (Build.VERSION.SDK_INT >= 5) {
            orderListView.smoothScrollToPosition(pos);
        } else {
            orderListView.setSelection(pos);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks at or beyond the list size, such as on a footer row, do nothing.
        if (position >= totalOrderList.size()) {
            return;
        }
        OrderBean orderBean = totalOrderList.get(position);
        if (position != -1) {
            if (isOK) {
                // Without a type key the whole bean travels as a Serializable with order_flag 3.
                // Otherwise only id and type key are passed with order_flag 2, and EXAMINATION
                // also saves order_type "physical".
                if (orderBean.getTypeKey() == null) {
                    mPreferenceUitl.saveInt("order_flag", 3);
                    Intent intent = new Intent(context,OrderInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("order", orderBean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    if(orderBean.getTypeKey().equals("EXAMINATION")){
                        mPreferenceUitl.saveString("order_type", "physical");
                    }
                    Intent intent = new Intent(context,OrderInfoActivity.class);
                    intent.putExtra("orderId", orderBean.getId());
                    intent.putExtra("typekey", orderBean.getTypeKey());
                    mPreferenceUitl.saveInt("order_flag", 2);
                    mPreferenceUitl.saveString("orderlist_flag", "ok");
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
            // Set after any click on a listed row, whether or not a screen opened.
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

    //listview下拉刷新时的操作
    @Override
    public void onDownPullRefresh() {
        // The next response replaces the list, starting again from page one.
        loadFlag = "down";
        currentPage=1;
        startService();
    }

    //listview上拉加载更多时的操作
    @Override
    public void onLoadingMore() {
        loadFlag = "load";
        // With pageRows 50, a previous page of fewer than 5 orders stops further loading.
        // Otherwise the next page is requested through the network check.
        if (this.orderList.size()>=5) {
            startService();
        }
    }

  
}
