/*
 * Loads a hospital's set-meal list with a POST request and shows it in a list inside a
 * pull-to-refresh scroll view, then opens the detail screen for a tapped item. init reads the
 * hospital id from preferences, shows a loading dialog and posts with request code -256.
 * callbackData turns that reply into message 1 for mHandler, which parses the "data" array into
 * setMealList, binds a new adapter or a placeholder row, and then dismisses the dialog. onRefresh
 * sends the same request again. onItemClick copies the chosen meal into preferences before it
 * starts PhysicalInfoActivity.
 */
package com.fenmebex.kangxulaile.search;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmebex.adapter.SetMealAdapter;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.SetMealBean;
import com.fenmebex.kangxulaile.constants.Common;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.home.PhysicalInfoActivity;
import com.fenmebex.util.FastJsonTools;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.ScrollViewListener;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.https.AnsynHttpRequest;
import com.fenmebex.util.https.ObserverCallBack;
import com.fenmebex.view.MyDialog;
import com.fenmebex.view.MyListView;
import com.fenmebex.view.ObservableScrollView;
import com.fenmebex.view.xlistview.NLPullRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchHospSetMealFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, NLPullRefreshView.RefreshListener, ScrollViewListener {
	private Button butback_img;
	private TextView butback_tv;
	private NLPullRefreshView mRefreshableView;
	private Context context;
	private View layoutView;
	private MyListView setMealListView;
	private String itemId = "";
	private PreferenceUitl mPreferenceUitl = null;
	private String search_flag;
	private List<SetMealBean> setMealList = new ArrayList<SetMealBean>();
	private SetMealAdapter setMealAdapter;
	private MyDialog customDialog;
	private Button toTopBtn;
	private String physical_state ="";
	private ObservableScrollView item_info_scrollView;
	private RelativeLayout rv_callPhone;
	private Button bt_call;
	private TextView sub_title;
	private String finish_flag;
	private String hospId;
	private boolean scrollFlag = false;// 标记是否滑动
	private int lastVisibleItemPosition = 0;// 标记上次滑动位置
	/**
	 * Static, so it is shared by every instance. It is set false after a detail screen is opened,
	 * and nothing in this class sets it back to true.
	 */
	public static boolean isOK = true;
	private Map<String, String> map = new HashMap<String, String>();
	/**
	 * Only ends the pull-to-refresh animation. onRefresh posts to it after 100 ms, so the
	 * animation ends whether or not the request has answered.
	 */
	Handler handleres = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			mRefreshableView.finishRefresh();
		}
	};
	private ObserverCallBack callbackData = new ObserverCallBack() {
		@Override
		public void back(String data, int flag) {
			// The -256 case matches the request code passed in init and onRefresh. A null body
			// sends no message, so mHandler never runs for it.
			switch (flag) {
			case -256:
				if (data != null) {
					try {

						Message msg = new Message();
						msg.what = 1;
						msg.obj = data;
						mHandler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			// Any other code is forwarded as msg.what with no obj, and mHandler then shows the
			// number as a toast unless the code is 1 or 2.
			default:
				Message msg = new Message();
				msg.what = flag;
				mHandler.sendMessage(msg);
				break;
			}
		}

	};
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the fragment, so list
	 * and dialog updates run on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			JSONArray dataArray = null;
			JSONObject data = null;
			String result;
			result = (String) msg.obj;
			switch (msg.what) {

			case 1:
				try {
					// The reply must be a JSON object with a "data" array. If it is missing or
					// malformed, this throws before setMealList is touched, and the finally block
					// still closes the dialog.
					data = new JSONObject(result);
					dataArray = data.getJSONArray("data");
					
					if (setMealList.size() > 0) {
						setMealList.clear();
					}
					// The list reference is replaced, not refilled, so onItemClick always reads
					// the list from the latest reply.
					setMealList = FastJsonTools.jsonToBeanList(
							dataArray.toString(), SetMealBean.class);
					if (setMealList.size() > 0) {
						setMealAdapter = new SetMealAdapter(getActivity(), setMealList,
								R.layout.adapter__set_meal);
						setMealListView.setAdapter(setMealAdapter);
					} else {
						// An empty result shows one placeholder row. setMealList stays empty, so
						// the size check in onItemClick ignores a tap on that row.
						List<String> noDataList = new ArrayList<String>();
						noDataList.add("数据添加中!");
						Utility.initNoDataSet(setMealListView, getActivity(),
								noDataList);
					}

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The isShowing guard is needed because after a refresh the dialog was already
					// dismissed by the first load.
					if (customDialog.isShowing()) {
						customDialog.dismiss();
					}
				}

				break;
			// Code 2 leaves the list and the dialog as they are.
			case 2:

				break;
			default:
				Toast.makeText(context, String.valueOf(msg.what), Toast.LENGTH_SHORT).show();
				if (customDialog.isShowing()) {
					customDialog.dismiss();
				}
				break;

			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept for the Toast in mHandler, which has no direct access to the activity.
		context = getActivity();

		layoutView = inflater.inflate(R.layout.fragment_hosp_set_meal,
				container, false);
		mRefreshableView = (NLPullRefreshView) layoutView
				.findViewById(R.id.refresh_root);
		sub_title = (TextView) layoutView.findViewById(R.id.sub_title1);
		butback_img = (Button) layoutView.findViewById(R.id.title_imgback);
		butback_tv = (Button) layoutView.findViewById(R.id.sub_back);
		setMealListView = (MyListView) layoutView
				.findViewById(R.id.setMealListView);
		toTopBtn = (Button) layoutView.findViewById(R.id.top_btn);
		layoutView.findViewById(R.id.reltitle_back).setOnClickListener(this);
		item_info_scrollView = (ObservableScrollView) layoutView
				.findViewById(R.id.item_info_scrollView);
		bt_call = (Button) layoutView.findViewById(R.id.bt_call);
		rv_callPhone = (RelativeLayout) layoutView.findViewById(R.id.relzhuce);
		// init needs every view found above, because it sets their text and listeners.
		init();

		return layoutView;
	}

   private void init() {
	   mPreferenceUitl = PreferenceUitl
		.getInstance(getActivity());
	   search_flag = mPreferenceUitl.getString("search_flag", "");
	   finish_flag = mPreferenceUitl.getString("back_home", "");
	   physical_state = mPreferenceUitl.getString("physical_state", "");
	   hospId = mPreferenceUitl.getString("hospId", "");
	   butback_tv.setText("体检机构");
	   sub_title.setText("体检套餐");
	   butback_tv.setOnClickListener(this);
	   butback_img.setOnClickListener(this);
	   setMealListView.setOnItemClickListener(this);
	   toTopBtn.setOnClickListener(this);
	   bt_call.setOnClickListener(this);
	   rv_callPhone.setOnClickListener(this);
	   mRefreshableView.setRefreshListener(this);
	   
	   // 初始化提示框
			customDialog = new MyDialog(getActivity(), R.layout.view_dialog_layout,
					R.style.DialogTheme);
			// Shown before the network check. It is dismissed at once when offline; otherwise
			// mHandler dismisses it when the reply arrives.
			customDialog.show();
			if (!Utility.isNetworkAvailable(getActivity())) {
				ToastUtil.makeText(getActivity(), "您现在网络不佳，请确认是否联网!");
				customDialog.dismiss();
			} else {
				map.put("hospitalId", hospId);
				map.put("itemId", itemId);
				// 请求套餐信息接口
				AnsynHttpRequest.requestByPost(context,
						"https://api.example/product/queryhospitalproduct", callbackData,
						-256, map, false, true);
			}
		// Starts at the top before the scroll listener is attached, so the top button begins
		// hidden.
		item_info_scrollView.scrollTo(0,0);
	    item_info_scrollView.setScrollViewListener(this);
	    
	    // This replaces the fragment as toTopBtn's listener, so the button scrolls the outer
	    // scroll view instead of going through onClick.
	    toTopBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				item_info_scrollView.scrollTo(0, 0);
			}
		});
}

	/**
	 * The three back targets behave the same way: finish the activity with a slide-right
	 * animation, then call Const.setBoolean.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reltitle_back:
			butback_img.setBackgroundResource(R.drawable.unback);
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			Const.setBoolean();
			break;
		case R.id.title_imgback:
			butback_img.setBackgroundResource(R.drawable.unback);
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			Const.setBoolean();
			break;
		case R.id.sub_back:
			butback_img.setBackgroundResource(R.drawable.unback);
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			Const.setBoolean();
			break;
		case R.id.top_btn:
			setListViewPos(0);
			break;
		// The whole phone row and its button open the same call dialog.
		case R.id.relzhuce:
		case R.id.bt_call:
			Common.createPhoneDialog(getActivity());
			break;
		default:
			break;
		}

	}

	/**
	 * 设置ListView显示的位置
	 * 
	 * @param pos
	 */
	private void setListViewPos(int pos) {
		if (Build.VERSION.SDK_INT >= 5) {
			setMealListView.smoothScrollToPosition(pos);
		} else {
			setMealListView.setSelection(pos);
		}
	}
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
			// The size check skips rows past the data, such as the no-data placeholder. isOK
			// blocks a second launch from a quick double tap.
			if(isOK && position < setMealList.size()){
    			Intent intent = new Intent(getActivity(), PhysicalInfoActivity.class);

    			mPreferenceUitl.saveString("setMeal_flag", "hsop");
    			mPreferenceUitl.saveString("setMealOldPrice",
    					setMealList.get(position).getStandPrice() + "");
    			mPreferenceUitl.saveString("setMealNewPrice",
    					setMealList.get(position).getPreferPrice() + "");
    			mPreferenceUitl.saveString("setMealId",
    					setMealList.get(position).getId() + "");
    			// item_price is written again further down with the preferred price, so this
    			// notice value is overwritten before the activity starts.
    			mPreferenceUitl.saveString("item_price", setMealList.get(position)
    					.getNotice());
    			mPreferenceUitl.saveString("setMealIntroduction", setMealList.get(
    					position).getIntroduction());
    			// Only the title and specialty travel in the Intent; everything else is passed
    			// through preferences.
    			intent.putExtra("setMealName",
    					setMealList.get(position).getTitle());
    			intent.putExtra("specialty",
    					setMealList.get(position).getSpecialty());
    			mPreferenceUitl.saveString("setMealNotice", setMealList.get(position)
    					.getNotice());
    			mPreferenceUitl.saveString("projectId",setMealList.get(position)
    					.getId()+"");
    			mPreferenceUitl.saveString("item_price",setMealList.get(position)
    					.getPreferPrice()+"");
    			mPreferenceUitl.saveString("item_name",setMealList.get(position)
    					.getTitle());
    			getActivity().startActivity(intent);
    			getActivity().overridePendingTransition(R.anim.push_left_in,
    					R.anim.push_left_out);
    			isOK = false;
			}
		
	}
	public void onRefresh(NLPullRefreshView view) {
		// Ends the refresh animation after 100 ms even when the device is offline and no request
		// is sent.
		handleres.sendEmptyMessageDelayed(1, 100);
		map.put("hospitalId", hospId);
		map.put("itemId", itemId);
		if (!Utility.isNetworkAvailable(getActivity())) {
			ToastUtil.makeText(getActivity(), "您现在网络不佳，请确认是否联网!");
		} else {
			AnsynHttpRequest.requestByPost(getActivity(),
					"https://api.example/product/queryhospitalproduct", callbackData,
					-256, map, false, true);
		}
	}
	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy) {
			// Any downward offset, even one pixel, shows the top button; only y = 0 hides it.
			if (y > 0) {
				toTopBtn.setVisibility(View.VISIBLE);
			} else {
				toTopBtn.setVisibility(View.GONE);
			}
		
	}
}
