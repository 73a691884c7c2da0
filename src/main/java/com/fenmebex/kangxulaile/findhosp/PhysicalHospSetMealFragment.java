/*
 * Lists the checkup packages of one hospital and opens a package's detail screen when a row is
 * tapped. On first inflation the views are looked up, listeners attached, a loading dialog shown
 * and a POST sent with the stored hospital id. The async result goes through callbackData to
 * mHandler, which parses the "data" array into the shared setMealList and binds it to the list
 * view, or shows a placeholder row. Pull-to-refresh resends the same request. The back controls
 * finish the host activity, and a scroll listener toggles a jump-to-top button.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmebex.adapter.SetMealAdapter;
import com.fenmebex.kangxulaile.MainActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.SetMealBean;
import com.fenmebex.kangxulaile.constants.Common;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.home.PhysicalInfoActivity;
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
import org.json.JSONException;
import org.json.JSONObject;

public class PhysicalHospSetMealFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener, NLPullRefreshView.RefreshListener,ScrollViewListener {

	/**
	 * Inflated once and kept for the fragment's life, so the request in init runs only on the
	 * first onCreateView.
	 */
	private View layoutView;
	private NLPullRefreshView mRefreshableView;
	private TextView sub_title;
	private TextView butback_img, butback_tv;
	private String search_flag;
	private MyListView setMealListView;
	private SetMealAdapter setMealAdapter;
	/**
	 * itemId stays empty in this class and is sent as-is; hospId holds the stored hospital id as
	 * text.
	 */
	private String itemId = "", hospId;
	public static boolean isOK = true;
	private Button bt_call;
	private RelativeLayout rv_callPhone;
	private MyDialog customDialog;
	private PreferenceUitl mPreferenceUitl = null;
	/**
	 * Owned by the fragment and handed to SetMealAdapter, so onItemClick positions index straight
	 * into it.
	 */
	private List<SetMealBean> setMealList = new ArrayList<SetMealBean>();
	private Context context;
	private Button toTopBtn;
	private ObservableScrollView item_info_scrollView;
	private String finish_flag;
	private String physical_state ="";
	/**
	 * Request parameters shared by init and onRefresh; both overwrite the same two keys before
	 * posting.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// When the view is reused, it is detached from its old parent first, because a view can
		// have only one parent and adding it again would throw.
		if (layoutView != null) {
			ViewGroup parent = (ViewGroup) layoutView.getParent();
			if (parent != null) {
				parent.removeView(layoutView);
			}
		} else {
			layoutView = inflater.inflate(
					R.layout.fragment_hosp_set_meal,
					container, false);
			initData();
		}
		return layoutView;
	}

	/**
	 * Order matters: initView must fill the view fields before init attaches listeners and posts
	 * the request.
	 */
	private void initData() {
		context = getActivity();
		initView();
		init();
	}

	private void initView() {
		mRefreshableView = (NLPullRefreshView) layoutView.findViewById(R.id.refresh_root);
		sub_title = (TextView) layoutView.findViewById(R.id.sub_title1);
		butback_img = (Button) layoutView.findViewById(R.id.title_imgback);
		butback_tv = (Button) layoutView.findViewById(R.id.sub_back);
		setMealListView = (MyListView) layoutView.findViewById(R.id.setMealListView);
		toTopBtn = (Button) layoutView.findViewById(R.id.top_btn);
		item_info_scrollView = (ObservableScrollView) layoutView.findViewById(R.id.item_info_scrollView);
		bt_call = (Button) layoutView.findViewById(R.id.bt_call);
		rv_callPhone = (RelativeLayout) layoutView.findViewById(R.id.relzhuce);
	}

	private void init() {
		mPreferenceUitl = PreferenceUitl.getInstance(getActivity());
		// A missing preference yields -1, so the request then carries the text "-1" as hospitalId.
		hospId = mPreferenceUitl.getInt("post_hosp_id", -1) + "";
		butback_tv.setText("体检机构");
		sub_title.setText("体检套餐");
		setOnClick();
		customDialog = new MyDialog(getActivity(), R.layout.view_dialog_layout,
				R.style.DialogTheme);
		// Shown before the network check so that both outcomes can dismiss it: here when offline,
		// in mHandler once a response arrives.
		customDialog.show();
		if(!Utility.isNetworkAvailable(getActivity())){
			ToastUtil.makeText(getActivity(), "您现在网络不佳，请确认是否联网!");
			customDialog.dismiss();
		}else{
			map.put("hospitalId", hospId);
			map.put("itemId", itemId);
			AnsynHttpRequest.requestByPost(context, "https://biz.clinic-api.example/product/queryhospitalproduct",
					callbackData, -256, map, false, true);
		}
		item_info_scrollView.scrollTo(0, 0);
	}

	private void setOnClick() {
		layoutView.findViewById(R.id.reltitle_back).setOnClickListener(this);
		butback_tv.setOnClickListener(this);
		butback_img.setOnClickListener(this);
		setMealListView.setOnItemClickListener(this);
		toTopBtn.setOnClickListener(this);
		bt_call.setOnClickListener(this);
		rv_callPhone.setOnClickListener(this);
		mRefreshableView.setRefreshListener(this);
		item_info_scrollView.setScrollViewListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reltitle_back:
			butback_img.setBackgroundResource(R.drawable.unback);
			// The flags are compared constant-first, so a null flag simply fails the test. With
			// "ok" the host activity is replaced by MainActivity, opened with fragid 2.
			if ("ok".equals(finish_flag)) {
				getActivity().finish();
				Intent intent = new Intent(getActivity(), MainActivity.class);
				intent.putExtra("fragid", 2);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				Const.setBoolean();
			}else{
				// When physical_state is not "home_state", toFragmentCamouflage runs, and control
				// then goes on to the search check and the finish below.
				if(physical_state.equals("home_state")){
					getActivity().finish();
					getActivity().overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
					Const.setBoolean();
				}else{
					toFragmentCamouflage();
				}
				if ("search".equals(search_flag)) {
					getActivity().finish();
					getActivity().overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
					Const.setBoolean();
					return;
				}
				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				Const.setBoolean();
			}
			break;
		// Same navigation as the reltitle_back case.
		case R.id.title_imgback:
			butback_img.setBackgroundResource(R.drawable.unback);
			if ("ok".equals(finish_flag)) {
				getActivity().finish();
				Intent intent = new Intent(getActivity(), MainActivity.class);
				intent.putExtra("fragid", 2);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				Const.setBoolean();
			}else{
				if(physical_state.equals("home_state")){
					getActivity().finish();
					getActivity().overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
					Const.setBoolean();
				}else{
					toFragmentCamouflage();
				}
				if ("search".equals(search_flag)) {
					getActivity().finish();
					getActivity().overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
					Const.setBoolean();
					return;
				}
				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				Const.setBoolean();
			}
			break;
		// Same navigation as the reltitle_back case.
		case R.id.sub_back:
			butback_img.setBackgroundResource(R.drawable.unback);
			if ("ok".equals(finish_flag)) {
				getActivity().finish();
				Intent intent = new Intent(getActivity(), MainActivity.class);
				intent.putExtra("fragid", 2);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				Const.setBoolean();
			}else{
				if(physical_state.equals("home_state")){
					getActivity().finish();
					getActivity().overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
					Const.setBoolean();
				}else{
					toFragmentCamouflage();
				}
				if ("search".equals(search_flag)) {
					getActivity().finish();
					getActivity().overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
					Const.setBoolean();
					return;
				}
				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				Const.setBoolean();
			}
			break;
		case R.id.relzhuce:
		case R.id.bt_call:
			Common.createPhoneDialog(getActivity());
			break;
		case R.id.top_btn://置顶
			item_info_scrollView.scrollTo(0, 0);
			break;
		}
	}

	/**
	 * Closes the host activity with the slide-right animation, the same steps the back branches
	 * use inline.
	 */
	private void toFragmentCamouflage() {
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
		Const.setBoolean();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Ignores rows without a matching bean, such as the placeholder row shown when the list is
		// empty.
		if (position >= setMealList.size()) {
			return;
		}
		Intent intent = new Intent(getActivity(), PhysicalInfoActivity.class);
		// The detail screen reads the chosen package from preferences, so every save must finish
		// before startActivity. Only the name and specialty go in the intent.
		mPreferenceUitl.saveString("setMeal_flag", "hsop");
		mPreferenceUitl.saveString("setMealOldPrice", setMealList.get(position).getStandPrice()+"");
		mPreferenceUitl.saveString("setMealNewPrice", setMealList.get(position).getPreferPrice()+"");
		mPreferenceUitl.saveString("setMealId", setMealList.get(position).getId()+"");
		mPreferenceUitl.saveString("item_price", setMealList.get(position).getNotice());
		mPreferenceUitl.saveString("setMealIntroduction", setMealList.get(position).getIntroduction());
		intent.putExtra("setMealName", setMealList.get(position).getTitle());
		intent.putExtra("specialty", setMealList.get(position).getSpecialty());
		mPreferenceUitl.saveString("setMealNotice", setMealList.get(position).getNotice());
		mPreferenceUitl.saveString("projectId", setMealList.get(position).getId()+"");
		// item_price was already saved from getNotice above; this later write wins, so the stored
		// value is the preferential price.
		mPreferenceUitl.saveString("item_price", setMealList.get(position).getPreferPrice()+"");
		mPreferenceUitl.saveString("item_name", setMealList.get(position).getTitle());
		getActivity().startActivity(intent);
		getActivity().overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

	/*
	 * 解析json数据
	 */
	private List<SetMealBean> getSetMealList(String key, String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray jsonArray = jsonObject.getJSONArray(key);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject setMealObj = jsonArray.getJSONObject(i);
				SetMealBean setMeal = new SetMealBean();
				setMeal.setId(setMealObj.getInt("id"));
				setMeal.setTitle(setMealObj.optString("title"));
				setMeal.setStandPrice(setMealObj.getInt("standPrice"));
				setMeal.setPreferPrice(setMealObj.getInt("preferPrice"));
				setMeal.setDiscount(setMealObj.getDouble("discount"));
				setMeal.setSpecialty(setMealObj.optString("specialty"));
				setMeal.setPricetype(setMealObj.optString("pricetype"));
				setMealList.add(setMeal);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return setMealList;
	}
	
	/**
	 * Ends the pull-to-refresh animation on the main thread.
	 */
	Handler handleres = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mRefreshableView.finishRefresh();
		}
		
	};
	
	@Override
	public void onRefresh(NLPullRefreshView view) {
		// The spinner is stopped after 100 ms whatever the request's outcome; the list updates
		// later through mHandler.
		handleres.sendEmptyMessageDelayed(1, 100);
		map.put("hospitalId", hospId);
		map.put("itemId", itemId);
		// When offline, only a toast is shown and the current list stays.
		if(!Utility.isNetworkAvailable(getActivity())){
			ToastUtil.makeText(getActivity(), "您现在网络不佳，请确认是否联网!");
		}else{
			AnsynHttpRequest.requestByPost(getActivity(),
					"https://biz.clinic-api.example/product/queryhospitalproduct", callbackData,
					-256, map, false, true);
		}	
	}
	private ObserverCallBack callbackData = new ObserverCallBack() {

		@Override
		public void back(String data, int url) {
			// Request code -256 marks the set-meal query. Its data is passed to mHandler as what
			// 1, and a null response is posted as what -256 so the error branch runs.
			switch (url) {
			case -256:
				if (data != null) {
					try {
						Message m = new Message();
						m.what = 1;
						m.obj = data;
						mHandler.sendMessage(m);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					mHandler.sendEmptyMessage(url);
				}
				break;
			default:

				// Any other request code is passed on unchanged as what, which reaches mHandler's
				// default error branch.
				Message m2 = new Message();
				m2.what = url;
				mHandler.sendMessage(m2);
				break;
			}
		}
	};

	/**
	 * Runs on the thread that created the fragment, so the adapter and dialog are touched only
	 * from there, not from the HTTP callback.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message m) {
			String data = (String) m.obj;
			switch (m.what) {
			case 1:
				try {
					// Clearing before parsing makes a refresh replace the rows instead of
					// appending to them; the assignment below keeps the same list object.
					if(setMealList.size()>0){
						setMealList.clear();
					}
					setMealList = getSetMealList("data", data);
					// Example: a "data" array with three valid entries gives three rows; an empty
					// or unparsable array gives the single placeholder row set by
					// Utility.initNoDataSet.
					if(setMealList.size()>0){
						setMealAdapter = new SetMealAdapter(getActivity(),
								setMealList,R.layout.adapter__set_meal);
						setMealListView.setAdapter(setMealAdapter);
					}else{
						List<String> noDataList = new ArrayList<String>();
						noDataList.add("数据添加中!");
						Utility.initNoDataSet(setMealListView, getActivity(), noDataList);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The loading dialog shown in init is dismissed here after a what 1
					// message, and in the error branch below.
					if (customDialog.isShowing())
						customDialog.dismiss();
				}
				break;
			// Code 2 is received but does nothing.
			case 2:
				break;
			// Any other code, including -256 from a null response, shows a server-error toast and
			// dismisses the dialog.
			default:
				Toast.makeText(context, "服务器异常！", Toast.LENGTH_SHORT).show();
				if (customDialog.isShowing())
					customDialog.dismiss();
			}
		}
	};

	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy) {
		// y is the vertical scroll offset; any position below the top shows the jump button, and
		// back at 0 it is hidden again.
		if(y>0){
			toTopBtn.setVisibility(View.VISIBLE);
		}else{
			toTopBtn.setVisibility(View.GONE);
		}
	}

}
