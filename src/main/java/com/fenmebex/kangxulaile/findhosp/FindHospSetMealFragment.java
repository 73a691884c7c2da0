/*
 * Shows one hospital's product list, with a view that is inflated once and reused across
 * onCreateView calls. On first inflation, initData binds the views and init reads the hospital id
 * from preferences and shows a loading dialog. If the network is available, init posts hospitalId
 * and itemId asynchronously, and the itemBack callback either installs a HospItemAdapter or a
 * placeholder row, then dismisses the dialog. Pull-to-refresh repeats the request, and a Handler
 * ends the refresh animation 100 ms later. Tapping a row opens ItemInfoActivity, gated by the
 * static isOK flag, and scrolling shows or hides a back-to-top button.
 */
package com.fenmebex.kangxulaile.findhosp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.fenmebex.adapter.HospItemAdapter;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.HospItem;
import com.fenmebex.kangxulaile.bean.ResultBean;
import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.kangxulaile.constants.Common;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.home.ItemInfoActivity;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.ScrollViewListener;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.okhttp.OkHttpClientManager;
import com.fenmebex.view.MyDialog;
import com.fenmebex.view.MyListView;
import com.fenmebex.view.ObservableScrollView;
import com.fenmebex.view.xlistview.NLPullRefreshView;
import com.fenmebex.view.xlistview.NLPullRefreshView.RefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindHospSetMealFragment extends Fragment implements OnClickListener, OnItemClickListener, RefreshListener, ScrollViewListener {
	private Context context;
	private String itemId = "";
	private Button bt_call;
	private RelativeLayout rv_callPhone;
	private Users userlogin;
	private String hospId,  professionId;
	private PreferenceUitl mPreferenceUitl = null;
	private TextView butback_tv, sub_title;
	private Button butback_img, toTopBtn;
	private HospItem hospBean;
	private HospItemAdapter infoAdapter = null;
	private List<HospItem> listinfoDentallist = new ArrayList<HospItem>();
	// 全局变量
	private int id, tempId;private String introduction = "";
	private List<String> noDataList = null;
	/**
	 * Static, so it is shared by every instance; onItemClick sets it to false after any tap, and
	 * nothing in this class sets it back to true.
	 */
	public static boolean isOK = true;
	private MyDialog customDialog;
	private boolean isSales;
	private String search_flag;
	private ObservableScrollView item_info_scrollView;
	private View layoutView;
	private Map<String, String> map = new HashMap<String, String>();
	private final Integer flag =3;
	private NLPullRefreshView mRefreshableView;
	private ResultBean result;
	private MyListView setMealListView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The cached view must be detached from its previous parent before it is returned, because
		// Android throws IllegalStateException when a view that already has a parent is added to
		// another one.
		if (null != layoutView) {
			ViewGroup p = (ViewGroup) layoutView.getParent();
			if (p != null) {
				p.removeView(layoutView);
			}
		} else {
			layoutView = inflater.inflate(R.layout.fragment_hosp_set_meal, container,false);
			initData();
		}
		return layoutView;
	}
	private void initData() {
		context=getActivity();
		mRefreshableView = (NLPullRefreshView) layoutView.findViewById(R.id.refresh_root);
		
		sub_title = (TextView) layoutView.findViewById(R.id.sub_title1);
		butback_img = (Button) layoutView.findViewById(R.id.title_imgback);
		butback_tv = (Button) layoutView.findViewById(R.id.sub_back);
		setMealListView=(MyListView) layoutView.findViewById(R.id.setMealListView);
		toTopBtn=(Button) layoutView.findViewById(R.id.top_btn);
		layoutView.findViewById(R.id.reltitle_back).setOnClickListener(this);
		item_info_scrollView = (ObservableScrollView) layoutView.findViewById(R.id.item_info_scrollView);
		bt_call = (Button) layoutView.findViewById(R.id.bt_call);
		rv_callPhone = (RelativeLayout) layoutView.findViewById(R.id.relzhuce);
		 
		init();
	}
	private void init() {
		mPreferenceUitl = PreferenceUitl.getInstance(getActivity());
		// The id is stored as an int with -1 as the default and is concatenated into a string, so
		// an id that was never saved is sent as "-1".
		hospId=mPreferenceUitl.getInt("post_hosp_id", -1)+"";
		butback_tv.setText("机构列表");
		sub_title.setText("项目列表");
		noDataList = new ArrayList<String>();
		noDataList.add("数据添加中！");
		// 设置监听器
		butback_tv.setOnClickListener(this);
		butback_img.setOnClickListener(this);
		setMealListView.setOnItemClickListener(this);
		toTopBtn.setOnClickListener(this);
		mRefreshableView.setRefreshListener(this);
		bt_call.setOnClickListener(this);
        rv_callPhone.setOnClickListener(this);
		// 显示进度条
		customDialog = new MyDialog(getActivity(), R.layout.view_dialog_layout,R.style.DialogTheme);
		// The dialog is shown before the network check; it is dismissed at once when offline,
		// otherwise by itemBack on either response or error.
		customDialog.show();
		// 调用检查网络的方法
		boolean inspectNet = Utility.isNetworkAvailable(getActivity());
		if (!inspectNet) {
			ToastUtil.makeText(getActivity(), "您现在网络不佳，请确认是否联网!");
			customDialog.dismiss();
		} else {
			getItemList();
		}
		// 每次进来显示在顶部
		item_info_scrollView.scrollTo(0, 0);
		item_info_scrollView.setScrollViewListener(this);
		// This listener replaces the `this` listener set above, so taps on top_btn scroll to the
		// top and never reach onClick.
		toTopBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				item_info_scrollView.scrollTo(0, 0);
			}
		});
	}
	private void getItemList() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("hospitalId", hospId);
		map.put("itemId", itemId);
		OkHttpClientManager.postAsync("https://api.example/product/queryhospitalproduct", itemBack, map);
	}
	@Override
	public void onClick(View v) {
		// The three back controls behave the same; relzhuce has no break and falls through to
		// bt_call, so both open the phone dialog.
		switch (v.getId()) {
		case R.id.reltitle_back:
			butback_img.setBackgroundResource(R.drawable.unback);
			toFragmentCamouflage();
			break;
		case R.id.title_imgback:
			butback_img.setBackgroundResource(R.drawable.unback);
			toFragmentCamouflage();
			break;
		case R.id.sub_back:
			butback_img.setBackgroundResource(R.drawable.unback);
			toFragmentCamouflage();
			break;
		case R.id.relzhuce:// 咨询热线
		case R.id.bt_call:
			Common.createPhoneDialog(getActivity());
			break;
		default:
			break;
		}
	}

	/**
	 * Finishes the host activity with a slide-right animation, then calls Const.setBoolean.
	 */
	private void toFragmentCamouflage() {
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		Const.setBoolean();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// This guards taps on rows that are not backed by data; for example, with an empty list
		// the placeholder row at position 0 has 0 >= 0 and returns.
		if (position >= listinfoDentallist.size()) {
			return;
		}
		hospBean = new HospItem();
		hospBean = listinfoDentallist.get(position);
		professionId = hospBean.getId() + "";

		if (isOK) {
			// For product flags 1, 2 or 3, this class's simple name is saved under "saleCode"
			// before the details screen opens.
			if (hospBean.getProductFlags() == 1
					|| hospBean.getProductFlags() == 2
					|| hospBean.getProductFlags() == 3) {
				mPreferenceUitl.saveString("saleCode",
						FindHospSetMealFragment.class.getSimpleName());
			}
			Intent intent = new Intent(getActivity(), ItemInfoActivity.class);
			// ItemInfoActivity receives flag 3, the item id as a string, and the item's hospital
			// id.
			intent.putExtra("itemId_flag", 3);
			intent.putExtra("item_id", hospBean.getId() + "");
			intent.putExtra("hosp_id", hospBean.getHospitalId());
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
		isOK = false;
	}
	@Override
	public void onRefresh(NLPullRefreshView view) {
		// Message 1 ends the refresh indicator 100 ms later, whether or not the request has
		// finished or is even sent.
		handleres.sendEmptyMessageDelayed(1, 100L);
		map.put("hospitalId", hospId);
		map.put("itemId", itemId);
		boolean inspectNet = Utility.isNetworkAvailable(getActivity());
		if (!inspectNet) {
			ToastUtil.makeText(getActivity(), "您现在网络不佳，请确认是否联网!");
		} else {
			// 执行请求操作
			getItemList();
		}
	}
	/**
	 * handleMessage ignores the message code and only calls finishRefresh.
	 */
	Handler handleres = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mRefreshableView.finishRefresh();
		}

	};
	
	OkHttpClientManager.ResultCallback<List<HospItem>> itemBack = new OkHttpClientManager.ResultCallback<List<HospItem>>() {
		@Override
		public void onResponse(List<HospItem> response) {
			try {
				// The field is then pointed at the response list itself; an empty response leads
				// to the placeholder row instead of an adapter.
				if (listinfoDentallist.size() > 0) {
					listinfoDentallist.clear();
				}
				listinfoDentallist =response;
				if (listinfoDentallist.size()>0) {
					infoAdapter = new HospItemAdapter(getActivity(),listinfoDentallist, R.layout.adapter_item_list);
					setMealListView.setAdapter(infoAdapter);
				} else {
					Utility.initNoDataSet(setMealListView, context, noDataList);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if(customDialog.isShowing()){
					customDialog.dismiss();
				}
			}
		}
		@Override
		public void onError(Request request, Exception e) {
			// If the fragment is no longer attached, this returns without a toast and without
			// touching the dialog.
			if (getActivity() == null) {
				return;
			}
			// The toast shows the request's toString text rather than a message for the user.
			Toast.makeText(getActivity(),request.toString(),Toast.LENGTH_SHORT).show();
			if(customDialog.isShowing()){
				customDialog.dismiss();
			}
		}
	};

	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x,
			int y, int oldx, int oldy) {
		// Any downward offset, even 1 px, shows the button; returning to y = 0 hides it.
		if (y > 0) {
			toTopBtn.setVisibility(View.VISIBLE);
		} else {
			toTopBtn.setVisibility(View.GONE);
		}
	}
}
