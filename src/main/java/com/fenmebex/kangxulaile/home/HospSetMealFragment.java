/*
 * Shows the checkup packages of one hospital, whose id is read from the hospId preference, as a
 * list inside a scroll view with pull-to-refresh and a back-to-top button. init shows a loading
 * dialog and posts the hospital and item ids to the product query endpoint with request code -256.
 * callbackData turns the reply into a message for mHandler, which parses it into SetMealBean
 * objects, fills the list or a no-data row, and closes the dialog. Tapping a package saves its
 * fields to preferences and opens PhysicalInfoActivity. The back controls close the host activity,
 * reopening MainActivity with fragid 2 when the back_home preference is "ok".
 */
package com.fenmebex.kangxulaile.home;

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

/**
 * 说明  医院体检详情
 */
public class HospSetMealFragment extends Fragment 
					implements View.OnClickListener, AdapterView.OnItemClickListener
					,NLPullRefreshView.RefreshListener,ScrollViewListener{
	/**
	 * Static, so it is shared by all instances; onItemClick sets it to false after opening a
	 * package, and further taps are ignored until some other code sets it back to true.
	 */
	public static boolean isOK=true;
	private View layoutView;
	private Context context;
	private TextView sub_title;
	private TextView butback_img;
	private TextView butback_tv;
	private MyDialog customDialog;
	//体检项目id
	private String itemId="";
	private MyListView setMealListView;
	private PreferenceUitl mPreferenceUitl = null;
	private SetMealAdapter setMealAdapter;
	private List<SetMealBean> setMealList = new ArrayList<SetMealBean>();
	//判断是否从首页或者美站体检跳转到医院
	private String finish_flag,physical_state="";
	private RelativeLayout rv_callPhone;
	private Button bt_call;
	private String search_flag;
    //顶部按钮
	private Button toTopBtn;
	private ObservableScrollView item_info_scrollView;
	private NLPullRefreshView mRefreshableView;
	private String hospId;
	/**
	 * Request body reused by init and onRefresh; put overwrites both keys each time, so no stale
	 * entries build up.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	/**
	 * Any message it gets ends the pull-to-refresh animation; onRefresh posts one 100 ms after a
	 * pull, whatever the request later returns.
	 */
	Handler handleres = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mRefreshableView.finishRefresh();
		}

	};
	// 数据接口回调(3引用接口)
			private ObserverCallBack callbackData = new ObserverCallBack() {

				@Override
				public void back(String data, int url) {
					
					switch (url) {
					case -256:
						if (data != null) {
							try {
								Message msg = new Message();
								msg.what = 1;
								msg.obj = data;
								mHandler.sendMessage(msg);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
						break;
					default:
						Message msg = new Message();
						msg.what = url;
						mHandler.sendMessage(msg);
						break;
					}
				}
			};
			// 处理消息队列(4处理异步消息)
			private Handler mHandler = new Handler() {
				public void handleMessage(Message msg) {

					String result = (String) msg.obj;
					switch (msg.what) {
					case 1:

						try {
							
							// getSetMealList appends to this same list and returns it, so clearing
							// first is what keeps a refresh from doubling the rows.
							if(setMealList.size()>0){
								 setMealList.clear();
							}
							setMealList = getSetMealList("data",result);
							if(setMealList.size()>0){
								// A fresh adapter is built for each reply instead of updating the
								// old one.
								setMealAdapter=new SetMealAdapter(getActivity(),setMealList, R.layout.adapter__set_meal);
								setMealListView.setAdapter(setMealAdapter);
							}else{
								// An empty parse result, including one where getSetMealList
								// swallowed a JSON error before any item, shows a single
								// placeholder row instead.
								List<String> noDataList = new ArrayList<String>();
								noDataList.add("数据添加中!");
								Utility.initNoDataSet(setMealListView, getActivity(), noDataList);
							}
							// The break sits inside try, so finally still closes the dialog; if an
							// exception is caught, control continues into case 2 and leaves there.
							break;
						} catch (Exception e) {
							e.printStackTrace();
						}finally{
							if(customDialog.isShowing()) customDialog.dismiss();
						}
					case 2:
						break;
					// Any code other than 1 or 2 shows the server error toast and closes the
					// loading dialog.
					default:
						
						Toast.makeText(context, "服务器异常！", Toast.LENGTH_SHORT).show();
						if(customDialog.isShowing()) customDialog.dismiss();
						break;

					}

				}

			};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across view recreation. On reuse it is detached from its old
		// parent, because a view can have only one parent, and initData is not run again, so the
		// first request fires only on the first inflate.
		if (layoutView != null) {
			ViewGroup parent = (ViewGroup) layoutView.getParent();
			if (parent != null) {
				parent.removeView(layoutView);
			}
		} else {
			layoutView = inflater.inflate(R.layout.fragment_hosp_set_meal, container,false);
			initData();
		}
		return layoutView;
	}
	private void initData() {
		// context is set here before init uses it for the request and mHandler uses it for toasts.
		this.context = getActivity();
		initView();
		init();

	}
	
	private void initView() {
		//下拉刷新
		mRefreshableView=(NLPullRefreshView)layoutView.findViewById(R.id.refresh_root);
		sub_title = (TextView) layoutView.findViewById(R.id.sub_title1);
		butback_img = (Button) layoutView.findViewById(R.id.title_imgback);
		butback_tv = (Button) layoutView.findViewById(R.id.sub_back);
		setMealListView = (MyListView) layoutView.findViewById(R.id.setMealListView);
		//顶部按钮
		toTopBtn=(Button)layoutView.findViewById(R.id.top_btn);
		item_info_scrollView = (ObservableScrollView) layoutView.findViewById(R.id.item_info_scrollView);
		bt_call=(Button)layoutView.findViewById(R.id.bt_call);
		rv_callPhone=(RelativeLayout)layoutView.findViewById(R.id.relzhuce);
	}

	private void init() {
		mPreferenceUitl=PreferenceUitl.getInstance(getActivity());
		search_flag=mPreferenceUitl.getString("search_flag", "");
		// Here finish_flag holds the back_home preference, not an intent extra.
		finish_flag=mPreferenceUitl.getString("back_home", "");
		physical_state=mPreferenceUitl.getString("physical_state", "");
		hospId=mPreferenceUitl.getString("hospId", "");
		
		butback_tv.setText("体检机构");
		sub_title.setText("体检套餐");

		setOnClick();
		// The dialog is shown before the network check; it is dismissed at once when offline, or
		// by mHandler when a reply arrives.
		customDialog = new MyDialog(getActivity(),R.layout.view_dialog_layout,R.style.DialogTheme);
		customDialog.show();
		if(!Utility.isNetworkAvailable(getActivity())) {
			ToastUtil.makeText(getActivity(), "您现在网络不佳，请确认是否联网!");
			customDialog.dismiss();
		}else {
			map.put("hospitalId", hospId);//医院ID
			map.put("itemId", itemId);//项目
			AnsynHttpRequest.requestByPost(context,
					"https://api.example/product/queryhospitalproduct", callbackData,
					-256, map, false, true);
		}
		// Starts the first load scrolled to the top.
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
		//下拉刷新
		mRefreshableView.setRefreshListener(this);
		item_info_scrollView.setScrollViewListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.reltitle_back:
			butback_img.setBackgroundResource(R.drawable.unback);
			// Only the "ok" case breaks out early. Any other value passes through the
			// physical_state check and then the search_flag check, and each of these closes the
			// activity with the slide-right animation.
			if (finish_flag.equals("ok")) {
				getActivity().finish();
				Intent intent1 = new Intent(getActivity(), MainActivity.class);
				intent1.putExtra("fragid", 2);
				startActivity(intent1);
				getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				Const.setBoolean();
				break;
			}else if(physical_state.equals("home_state")){
				//从首页直接跳转至医院列表
				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				Const.setBoolean();
				
			}else{
				//首页直接调转 从 体检中心
				toFragmentCamouflage();
				
			}
			
			//从首页的搜索界面进来的
			if(("search").equals(search_flag)){
				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				Const.setBoolean();
			}else{
				//从体检详情
				
				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				Const.setBoolean();
				
			}
			break;
		// Same routing as the reltitle_back case above.
		case R.id.title_imgback:
			butback_img.setBackgroundResource(R.drawable.unback);
			
			if (finish_flag.equals("ok")) {
				getActivity().finish();
				Intent intent1 = new Intent(getActivity(), MainActivity.class);
				intent1.putExtra("fragid", 2);
				startActivity(intent1);
				getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				Const.setBoolean();
				break;
			}else if(physical_state.equals("home_state")){
				//从首页直接跳转至医院列表
				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				Const.setBoolean();
				
			}else{
				toFragmentCamouflage();
				
			}
			if(("search").equals(search_flag)){
				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				Const.setBoolean();
			}else{
				
				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				Const.setBoolean();
				
			}
			
			break;
		case R.id.sub_back:
			butback_img.setBackgroundResource(R.drawable.unback);
			
			if (finish_flag.equals("ok")) {
				getActivity().finish();
				Intent intent1 = new Intent(getActivity(), MainActivity.class);
				intent1.putExtra("fragid", 2);
				startActivity(intent1);
				getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				Const.setBoolean();
				break;
			}else if(physical_state.equals("home_state")){
				//从首页直接跳转至医院列表
				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				Const.setBoolean();
				
			}else{
				
				toFragmentCamouflage();
			}
			if(("search").equals(search_flag)){
				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				Const.setBoolean();
				
			}else{
				
				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				Const.setBoolean();
				
			}
			break;
		case R.id.relzhuce:
            Common.createPhoneDialog(getActivity());
            break;
		case R.id.bt_call:
            Common.createPhoneDialog(getActivity());
            break;
		// Scrolls the outer scroll view, not the list, back to the top; onScrollChanged then hides
		// this button.
		case R.id.top_btn:
			item_info_scrollView.scrollTo(0, 0);
		    break;
		default:
			break;
		}

	}

	/**
	 * Closes the host activity with the slide-right animation and calls Const.setBoolean, as the
	 * other back routes do.
	 */
	private void toFragmentCamouflage() {
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		Const.setBoolean();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// When the list is empty, every tap fails this bounds check, for example a tap on the
		// placeholder row.
		if(isOK && position < setMealList.size()){
			Intent intent = new Intent(getActivity(),PhysicalInfoActivity.class);
			mPreferenceUitl.saveString("setMeal_flag", "hsop");
			// The int values are turned into text by string concatenation; for example, a
			// standPrice of 500 is saved as "500".
			mPreferenceUitl.saveString("setMealOldPrice", setMealList.get(position).getStandPrice()+"");
			mPreferenceUitl.saveString("setMealNewPrice", setMealList.get(position).getPreferPrice()+"");
			mPreferenceUitl.saveString("setMealId", setMealList.get(position).getId()+"");
			mPreferenceUitl.saveString("item_price", setMealList.get(position).getNotice());
			mPreferenceUitl.saveString("setMealIntroduction", setMealList.get(position).getIntroduction());
			 //手动传递参数到详情页面
			intent.putExtra("setMealName", setMealList.get(position).getTitle());
			intent.putExtra("specialty", setMealList.get(position).getSpecialty());
			mPreferenceUitl.saveString("setMealNotice", setMealList.get(position).getNotice());
			mPreferenceUitl.saveString("projectId", setMealList.get(position).getId()+"");
			// This second write to item_price replaces the notice saved above, so the key ends up
			// holding the preferential price, for example "380" for a preferPrice of 380.
			mPreferenceUitl.saveString("item_price", setMealList.get(position).getPreferPrice()+"");
			mPreferenceUitl.saveString("item_name", setMealList.get(position).getTitle());
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			// Set after the launch, so a quick second tap cannot open another detail screen.
			isOK=false;
	        
		}
		
	}
	//解析体检套餐
	private List<SetMealBean> getSetMealList(String jsonObjName,String date) {
        
        try {
			JSONObject jsonObject = new JSONObject(date);
			JSONArray jsonArray = jsonObject.getJSONArray(jsonObjName);
			JSONObject setMealObj;
			for(int i=0;i< jsonArray.length();i++){
		        setMealObj= jsonArray.getJSONObject(i);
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
	 // 下拉刷新
	@Override
	public void onRefresh(NLPullRefreshView view) {
		 handleres.sendEmptyMessageDelayed(1, 100);
		 map.put("hospitalId", hospId);
		 map.put("itemId", itemId);
		 // When offline only a toast is shown, and the list keeps its current rows.
		 if(!Utility.isNetworkAvailable(getActivity())) {
				ToastUtil.makeText(getActivity(), "您现在网络不佳，请确认是否联网!");
		}else {
			AnsynHttpRequest.requestByPost(getActivity(),
					"https://api.example/product/queryhospitalproduct", callbackData,
					-256, map, false, true);
			}
		
	}
	//回滚事件
	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy) {
			// Any offset below the top shows the button; returning to the very top (y of 0) hides
			// it.
			if (y > 0) {
				toTopBtn.setVisibility(View.VISIBLE);// 按钮显示
			} else {
				toTopBtn.setVisibility(View.GONE);// 按钮隐藏
			}
		
	}

	
}
