/*
 * Shows the detail page of one service package and its hospital, filled by four asynchronous
 * POSTs: hospital info, package detail, hospital images and package images. Each callback either
 * writes to views directly or stores data and posts to a Handler, which then renders fields and
 * images. The intent extra itemId_flag picks the path: 1 gets a whole serialized HospItem, while 2
 * or 3 start from ids only and let setMealBack copy prices in before rendering. Following or
 * unfollowing runs through login(), and loginHandler then sends the request that temp records.
 * Back navigation depends on the home_state and back_home preferences plus search_flag.
 */
package com.fenmebex.kangxulaile.home;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.fenmebex.kangxulaile.BaseActivity;
import com.fenmebex.kangxulaile.MainActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.app.MyApplication;
import com.fenmebex.kangxulaile.bean.HospItem;
import com.fenmebex.kangxulaile.bean.HospitalTwo;
import com.fenmebex.kangxulaile.bean.ItemBean;
import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.kangxulaile.constants.Common;
import com.fenmebex.kangxulaile.constants.KeyConstants;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.model.UserModel;
import com.fenmebex.kangxulaile.my.MyActivity;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.ScrollViewListener;
import com.fenmebex.util.SysApplication;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.okhttp.OkHttpClientManager;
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
 * setOnClick registers this activity as click listener on its views, and widgetClick handles them
 * by view id. The ScrollViewListener and RefreshListener interfaces drive the back-to-top button
 * and pull-to-refresh.
 */
public class ItemInfoActivity extends BaseActivity implements ScrollViewListener, NLPullRefreshView.RefreshListener{
	private ObservableScrollView itemScrollView;
	private ImageView afterImageView;
	private ImageView beforeImageView;
	
	private TextView itemNameTextView;
	private TextView itemDescTextView;
	private TextView addressTextView;
	private TextView discountTextView;
	private TextView newPriceTextView;
	private TextView oldPriceTextView;
	private TextView items_ordrsTextView;
	private TextView iv_attention;
	private Button toTopBtn;
	/**
	 * The package being shown. For flag 1 it comes from the intent; for flags 2 and 3 it is built
	 * from ids and filled by setMealBack. setItemData, itemImageViewHandler and onRefresh all read
	 * it.
	 */
	private HospItem itemBean ;
	private TextView hospAddressTextView;
	private TextView hospNameTextView;
	private TextView hospDescTextView;
	private TextView newPriceType;
	private TextView item_unitText;
	private ImageView hospImageViewOne;
	private ImageView hospImageViewTwo; 
	/**
	 * Points at the same object as itemBean only for flag 1. For flags 2 and 3 it stays an empty
	 * HospItem, so widgetClick reads it only when the flag is 1.
	 */
	private HospItem itemBeans = new HospItem();
	private TextView priceType;
	private PreferenceUitl mPreferenceUitl = null;
	/**
	 * Replaced by each hospInfoBack response and read later by hospHandler.
	 */
	private HospitalTwo hosp = new HospitalTwo();
	/**
	 * Stays null until itemImageBack parses a response whose code is 0.
	 */
	private List<String> itemImageList = null;
	private List<String> hospImageList = new ArrayList<String>();
	private String home_flag = "";
	private String back_home ="";
	/**
	 * Index 0 holds the hospital logo address and index 1 the first hospital image. Both go to
	 * ZoomImageActivity, and an entry stays null until its image has been resolved.
	 */
	private String[] hospUrl = new String[2];
	private NLPullRefreshView mRefreshableView;
	ViewPager viewpage;
	/**
	 * Only ends the pull-to-refresh animation; onRefresh posts to it with a one-second delay.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mRefreshableView.finishRefresh();
		}
	};

	private TextView sub_title;
	private Button butback_img;
	private Button butback_tv;
	private RelativeLayout rv_callPhone;
	public static int index;
	private Button bt_call;
	private Intent intent;
	/**
	 * Read from the intent with default -1. Only 1, 2 and 3 enter a branch of setViewData; any
	 * other value leaves itemBean unassigned.
	 */
	private int itemId_flag;
	private String search_flag = "";
	/**
	 * Pending follow action: 1 follows, 2 unfollows. The attention click sets it and loginHandler
	 * reads it after a successful login.
	 */
	private int temp = 0;
	private String item_id;
	/**
	 * Passed to UserModel.login as its flag argument.
	 */
	private final Integer flag = 3;
	/**
	 * Package id used as the follow target; it stays 0 until setViewData assigns it.
	 */
	private int attentionId = 0;
	private String pwd;
	/**
	 * Static, so the logged-in user and the id below are shared by every instance; userBack sets
	 * both only when the response code is 0.
	 */
	public static Users userlogin;
	private String auto_login;
	private String phonenum;
	/**
	 * 登录用户id
	 */
	public static int id = -1;
	/**
	 * 医院信息回调
	 */
	OkHttpClientManager.ResultCallback<HospitalTwo> hospInfoBack = new OkHttpClientManager.ResultCallback<HospitalTwo>() {
		
		@Override
		public void onResponse(HospitalTwo response) {
			
			// Rendering is handed to hospHandler. That handler was created while the activity was
			// constructed, so it is bound to that thread's looper.
			hosp = response;
			hospHandler.sendMessage(new Message());
		}
		
		// Failures are ignored, so the hospital views keep their layout defaults.
		@Override
		public void onError(Request request, Exception exception) {
			
		}
	};
	/**
	 * 套餐详细数据回调
	 */
	OkHttpClientManager.ResultCallback<ItemBean> setMealBack = new OkHttpClientManager.ResultCallback<ItemBean>() {
		
		@Override
		public void onResponse(ItemBean response) {
			
			// Set for every flag. For flag 1 setItemData has already run, so this later response
			// replaces the indented text with the raw introduction.
			itemDescTextView.setText(response.getIntroduction());
			// Only for flags 2 and 3 are the price fields copied in before setItemData renders them.
			if(itemId_flag == 2 || itemId_flag == 3){
				itemBean.setIntroduction(response.getIntroduction());
				itemBean.setApplyPerson(response.getApplyPerson());
				itemBean.setDiscountId(response.getDiscount());
				itemBean.setStandPrice(response.getStandPrice());
				itemBean.setPreferPrice(response.getPreferPrice());
				itemBean.setPricetype(response.getPricetype());
				itemBean.setPriceunit(response.getPriceunit());
				itemNameTextView.setText(response.getTitle());
				setItemData();
				// Writes the same preference keys that widgetClick writes for flag 1 before it
				// starts DoctorListActivity, so both paths leave these keys filled.
				mPreferenceUitl.saveString("itemId",response.getId()+"");
				mPreferenceUitl.saveString("hospitalId", response.getHospitalId() + "");
				mPreferenceUitl.saveString("item_name", response.getTitle());
				// hosp_name is assigned inside setItemData from the "hosp_name" extra, so the
				// setItemData call above must run before this line.
				mPreferenceUitl.saveString("hosptial_name", hosp_name);
				mPreferenceUitl.saveString("item_price", response.getPreferPrice() + "");
				mPreferenceUitl.saveString("projectname",response.getTitle());
				mPreferenceUitl.saveString("projectId", response.getId()+"");
			}
			// A focus state of 1 shows the cancel label and any other value shows the follow
			// label. widgetClick later compares this label text to choose follow or unfollow.
			if(response.getFocusState() == 1){
				iv_attention.setText(R.string.cancel_attention);
			}else{
				iv_attention.setText(R.string.attentions);
			}
		}
		
		@Override
		public void onError(Request request, Exception exception) {
			ToastUtil.makeText(ItemInfoActivity.this, request.toString());
		}
	};
	
	/**
	 * Name, description and address are each written only when they are not null, empty or the
	 * literal "null". The name goes into hospAddressTextView and the address into
	 * hospNameTextView. hospAddressTextView is the same view as addressTextView, so the name
	 * replaces whatever setItemData put there.
	 */
	private Handler hospHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(hosp != null){
				if(!"".equals(hosp.getName()) && !"null".equals(hosp.getName()) && hosp.getName()!= null){
					hospAddressTextView.setText(hosp.getName());
				}
				if(!"".equals(hosp.getDescription()) && !"null".equals(hosp.getDescription()) && hosp.getDescription()!= null){
					hospDescTextView.setText("         " + hosp.getDescription());
				}
				if(!"".equals(hosp.getAddress()) && !"null".equals(hosp.getAddress()) && hosp.getAddress()!= null){
					hospNameTextView.setText(hosp.getAddress());
				}
				if((hosp.getLogo() != null) && !"null".equals(hosp.getLogo()) && !"".equals(hosp.getLogo())){
					// A relative logo path gets the API base address prepended and an absolute one
					// is kept as is. The stored hospUrl[0] matches whatever was displayed.
					if(!hosp.getLogo().startsWith("https://")&& !hosp.getLogo().startsWith("http://") ){
						ImageLoader.getInstance().displayImage("http://api.clinic.example/"+hosp.getLogo(), hospImageViewOne,MyApplication.options);
						hospUrl[0] = "http://api.clinic.example/"+hosp.getLogo();
					}else{
						ImageLoader.getInstance().displayImage(hosp.getLogo(), hospImageViewOne,MyApplication.options);
						hospUrl[0] = hosp.getLogo();
					}
				}else{
					// Without a logo a default background is shown, and hospUrl[0] keeps its
					// earlier value.
					hospImageViewOne.setBackgroundResource(R.drawable.default_img);
				}
			}
			
			
		}
	};
	/**
	 * 获取医院图片回调
	 */
	OkHttpClientManager.ResultCallback<String> hospImageBack = new OkHttpClientManager.ResultCallback<String>() {
		
		@Override
		public void onResponse(String response) {
			
			
			JSONArray dataArr;
			try {
				JSONObject obj = new JSONObject(response);
				
				// "data" is read before "code", so a body without a data array throws and goes to
				// the catch block.
				dataArr = obj.getJSONArray("data");
				int code = obj.getInt("code");
				
				
				Message message = hospImageViewHandler.obtainMessage();
		   		if(code == 0){
		   			 // Cleared first so that a refresh replaces the earlier paths instead of
		   			 // appending to them.
		   			 if(hospImageList.size()>0){
		   				 hospImageList.clear();
		   			 }
		   			JSONObject hospImgdata =null;
		   			for(int i=0; i< dataArr.length(); i++){
		   				hospImgdata = dataArr.getJSONObject(i);
		   				hospImageList.add(hospImgdata.getString("path"));
		   			}
		   		}
		   		// The server code is always forwarded, but hospImageViewHandler acts only on 0.
		   		message.what = code;
		   		hospImageViewHandler.sendMessage(message);
			} catch (JSONException e) {
				
				e.printStackTrace();
				Message message = hospImageViewHandler.obtainMessage();
		   		// A parse error is reported as code 1, which hospImageViewHandler ignores, so the
		   		// second image keeps whatever it showed.
		   		message.what = 1;
		   		hospImageViewHandler.sendMessage(message);
			}
		}
		
		@Override
		public void onError(Request request, Exception exception) {
			ToastUtil.makeText(ItemInfoActivity.this, request.toString());
			
		}
	};
	/**
	 * 获取套餐图片回调
	 */
	OkHttpClientManager.ResultCallback<String> itemImageBack = new OkHttpClientManager.ResultCallback<String>() {
		
		@Override
		public void onResponse(String response) {
			
			
			JSONArray dataArr;
			try {
				JSONObject obj = new JSONObject(response);
				
				dataArr = obj.getJSONArray("data");
				int code = obj.getInt("code");
				
				Message message =itemImageViewHandler.obtainMessage();
		   		if(code == 0){
		   			 // A fresh list is made for each successful response.
		   			 itemImageList = new ArrayList<String>();
		   			 if(itemImageList.size() >0){
		   				 itemImageList.clear();
		   			 }
		   			JSONObject itemData =null;
		   			for(int i=0; i< dataArr.length(); i++){
		   				itemData = dataArr.getJSONObject(i);
		   				itemImageList.add(itemData.getString("path"));
		   			}
		   		}
		   		message.what = code;
		   		itemImageViewHandler.sendMessage(message);
			} catch (JSONException e) {
				
				e.printStackTrace();
				Message message =itemImageViewHandler.obtainMessage();
		   		// Code 1 sends itemImageViewHandler to its else branch, which puts the default
		   		// image on afterImageView.
		   		message.what = 1;
		   		itemImageViewHandler.sendMessage(message);
			}
		}
		
		@Override
		public void onError(Request request, Exception exception) {
			ToastUtil.makeText(ItemInfoActivity.this, request.toString());
			
		}
	};
	private String hosp_name;
	
	/**医院图片加载*/
	private Handler hospImageViewHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			
			super.handleMessage(msg);
			
			int code = msg.what;
			if(code == 0){
				if(hospImageList.size() > 0){
					if(hospImageList.get(0) != null && !"null".equals(hospImageList.get(0)) && !"".equals(hospImageList.get(0))){
						if(!hospImageList.get(0).startsWith("https://")&&!hospImageList.get(0).startsWith("http://") ){
							hospUrl[1] = "http://api.clinic.example/"+hospImageList.get(0);
							ImageLoader.getInstance().displayImage("http://api.clinic.example/"+hospImageList.get(0), hospImageViewTwo,MyApplication.options);
						}else{
							hospUrl[1] = hospImageList.get(0);
							ImageLoader.getInstance().displayImage(hospImageList.get(0), hospImageViewTwo,MyApplication.options);
						}
					}else{
						hospImageViewTwo.setBackgroundResource(R.drawable.default_img);
					}
				}else{
					hospImageViewTwo.setBackgroundResource(R.drawable.default_img);
				}
			}
		}
	};
	/**套餐图片加载*/
	private Handler itemImageViewHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			
			super.handleMessage(msg);
			if(itemBean.getSamllimg() != null && !"null".equals(itemBean.getSamllimg()) && !"".equals(itemBean.getSamllimg())){
				if(!itemBean.getSamllimg().startsWith("https://")&& !itemBean.getSamllimg().startsWith("http://") ){
					ImageLoader.getInstance().displayImage("http://api.clinic.example/"+itemBean.getSamllimg(), beforeImageView,MyApplication.options);
				}else{
					ImageLoader.getInstance().displayImage(itemBean.getSamllimg(), beforeImageView,MyApplication.options);
				}
			}else{
				beforeImageView.setBackgroundResource(R.drawable.default_img);
			}
			
			
			
			if(msg.what == 0){
				if(itemImageList.size() > 0){
					if(itemImageList.get(0) != null && !"null".equals(itemImageList.get(0)) && !"".equals(itemImageList.get(0))){
						if(!itemImageList.get(0).startsWith("https://")&&!itemImageList.get(0).startsWith("http://") ){
							ImageLoader.getInstance().displayImage("http://api.clinic.example/"+itemImageList.get(0), afterImageView,MyApplication.options);
						}else{
							ImageLoader.getInstance().displayImage(itemImageList.get(0), afterImageView,MyApplication.options);
						}
						// Checked right after displayImage returns, so it sees the view's drawable
						// at that moment.
						if( afterImageView.getDrawable() == null){
							
							afterImageView.setBackgroundResource(R.drawable.default_img);
						}
					}else{
						afterImageView.setBackgroundResource(R.drawable.default_img);
					}
				}
				
				if(itemImageList.size()  > 1){
					if(itemImageList.get(1) != null && !"null".equals(itemImageList.get(1)) && !"".equals(itemImageList.get(1))){
						if(!itemImageList.get(1).startsWith("https://")&&!itemImageList.get(1).startsWith("http://") ){
							ImageLoader.getInstance().displayImage("http://api.clinic.example/"+itemImageList.get(1), beforeImageView,MyApplication.options);
						}else{
							ImageLoader.getInstance().displayImage(itemImageList.get(1), beforeImageView,MyApplication.options);
						}
						if( beforeImageView.getDrawable() == null){
						
							beforeImageView.setBackgroundResource(R.drawable.default_img);
						}
					}else{
						beforeImageView.setBackgroundResource(R.drawable.default_img);
					}
				}
			}else{
				afterImageView.setBackgroundResource(R.drawable.default_img);
			}
		}
	};
	/**
	 * 用户登录回调
	 */
	OkHttpClientManager.ResultCallback<Users> userBack = new OkHttpClientManager.ResultCallback<Users>() {
		@Override
		public void onResponse(Users response) {
			
			// OkHttpClientManager.code is a static status of the last response. The static user
			// and id are stored only on success, and the code and message go to UserModel.handler
			// along with loginHandler.
			if(OkHttpClientManager.code == 0){
				userlogin = response;
				id = response.getId();
				
			}
			UserModel.handler(loginHandler, OkHttpClientManager.code, OkHttpClientManager.message);
		}

		@Override
		public void onError(Request request, Exception exception) {
			
			Toast.makeText(ItemInfoActivity.this, request.toString(),Toast.LENGTH_SHORT).show();
		}
	};
	/**登录处理*/
	private Handler loginHandler =  new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			// msg.obj must be non-null because it is converted to a string before the code is
			// checked.
			int code = msg.what;
			String message = msg.obj.toString();
			// Code 0 stores the login and then replays the follow action recorded in temp. Code 1
			// opens the login-failure dialog, and any other code shows the message as a toast.
			if(code == 0){
				UserModel.loginSuccess(mPreferenceUitl, ItemInfoActivity.this,pwd,userlogin);
				// If temp is still 0, no follow request is sent after login.
				if(temp == 1){//关注
					attentionPost(attentionId+""); 
				}else if(temp == 2){//取消关注
					cancelAttention(attentionId+"");
				}
			}else if(code == 1 ){
				
				UserModel.createLoginFailDialog(message,ItemInfoActivity.this,mPreferenceUitl);
			} else {
				ToastUtil.makeText(ItemInfoActivity.this, message);
			}
		}
	};
	/**
	 * 关注成功回调
	 */
	OkHttpClientManager.ResultCallback<String> attentionBack = new OkHttpClientManager.ResultCallback<String>() {
		@Override
		public void onResponse(String response) {
			
			// The label flips only when the static code is 0; otherwise it stays unchanged.
			if(OkHttpClientManager.code == 0){
				iv_attention.setText(R.string.cancel_attention);
			}
		}

		@Override
		public void onError(Request request, Exception exception) {
			
			Toast.makeText(ItemInfoActivity.this, request.toString(),Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * 取消关注成功回调
	 */
	OkHttpClientManager.ResultCallback<String> cancelAttentionBack = new OkHttpClientManager.ResultCallback<String>() {
		@Override
		public void onResponse(String response) {
			
			if(OkHttpClientManager.code == 0){
				// Mirrors attentionBack and switches the label back to follow on code 0.
				iv_attention.setText(R.string.attentions);
			}
		}

		@Override
		public void onError(Request request, Exception exception) {
			
			Toast.makeText(ItemInfoActivity.this, request.toString(),Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Order matters: the activity is registered, the layout is inflated and the views are
		// found before initData, which reads those view fields.
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_item_info);
		initWidget();
		initData();
	}

	@Override
	public void initWidget() {
		
		iv_attention = (TextView)this.findViewById(R.id.iv_attention);
		rv_callPhone  =(RelativeLayout)this.findViewById(R.id.relzhuce);
		bt_call = (Button)this.findViewById(R.id.bt_call);
		sub_title = (TextView)this.findViewById(R.id.sub_title1);
		mRefreshableView = (NLPullRefreshView) this.findViewById(R.id.refresh_root);
		butback_img = (Button) this.findViewById(R.id.title_imgback);
		butback_tv = (Button)this.findViewById(R.id.sub_back);
		itemNameTextView = (TextView)this.findViewById(R.id.items_nameTextView);
		itemDescTextView = (TextView)this.findViewById(R.id.items_descTextView);
		// Uses the same view id as hospAddressTextView, so both fields refer to one view.
		addressTextView = (TextView)this.findViewById(R.id.items_hospAddressTextView);
		newPriceTextView = (TextView)this.findViewById(R.id.TextView01);
		oldPriceTextView = (TextView)this.findViewById(R.id.items_newPriceTextView);
		discountTextView = (TextView)this.findViewById(R.id.item_discountText);
		items_ordrsTextView = (TextView)this.findViewById(R.id.items_ordrsTextView);
		priceType = (TextView)this.findViewById(R.id.item_pricetypeText);
		item_unitText = (TextView)this.findViewById(R.id.item_unitText);
		newPriceType = (TextView)this.findViewById(R.id.item_newpricetypeText);
		hospAddressTextView = (TextView)this.findViewById(R.id.items_hospAddressTextView);
		hospNameTextView = (TextView)this.findViewById(R.id.item_hospNameTextView);
		hospDescTextView = (TextView)this.findViewById(R.id.item_hospDescTextView);
		hospImageViewOne = (ImageView)this.findViewById(R.id.item_hospImageViewOne);
		hospImageViewTwo = (ImageView)this.findViewById(R.id.item_hospImageViewTwo);
		
		// beforeImageView is bound to the view with id itemAfterImageView, and afterImageView to
		// the view with id itemBeforeImageView.
		beforeImageView = (ImageView)this.findViewById(R.id.itemAfterImageView);
		afterImageView = (ImageView)this.findViewById(R.id.itemBeforeImageView);
		
		toTopBtn = (Button) this.findViewById(R.id.top_btn);
		itemScrollView = (ObservableScrollView) this.findViewById(R.id.item_info_scrollView);
		
	}

	public void initData() {
		
		mPreferenceUitl = PreferenceUitl.getInstance(ItemInfoActivity.this);
		TAG = ItemInfoActivity.class.getSimpleName();
		// Both flags are read once here and used by every back-navigation path.
		home_flag = mPreferenceUitl.getString("home_state", "");
		back_home = mPreferenceUitl.getString("back_home", "");
		setViewData();
		setOnClick();
	}
	
	
	/**
	 * 设置初始数据
	 */
	private void setViewData() {
		
		intent = getIntent();
		itemId_flag = intent.getIntExtra("itemId_flag", -1);
		if(itemId_flag == 1){
			
			Bundle bundle = intent.getExtras();
			search_flag = intent.getStringExtra("search_flag");
			// For flag 1 the intent carries a serialized HospItem under "itemBeans". When
			// search_flag is "search", backPage opens SearchActivity.
			itemBean = (HospItem)bundle.getSerializable("itemBeans");
			
			String zkId = mPreferenceUitl.getString("zkid", "");
			product_id = itemBean.getId()+"";
			itemBeans = itemBean;
			// This label is set from the zkid preference, but setItemData, called at the end of
			// this branch, sets it again from the item type.
			if(zkId.equals(KeyConstants.VALUE_zongyi)){
				items_ordrsTextView.setText("选医师");
			}else{
				items_ordrsTextView.setText("选医生");
			}
			
			// Each of the four requests checks the network separately, so going offline shows up
			// to four identical toasts.
			if (!Utility.isNetworkAvailable(ItemInfoActivity.this)) {
				ToastUtil.makeText(ItemInfoActivity.this, "您现在网络不佳，请确认是否联网!");
			} else {
				getHospInfo(itemBean.getHospitalId()+"");
			}
			if (!Utility.isNetworkAvailable(ItemInfoActivity.this)) {
				ToastUtil.makeText(ItemInfoActivity.this, "您现在网络不佳，请确认是否联网!");
			} else {
				getItemInfo(itemBean.getId()+"");
			}
			if (!Utility.isNetworkAvailable(ItemInfoActivity.this)) {
				ToastUtil.makeText(ItemInfoActivity.this, "您现在网络不佳，请确认是否联网!");
			} else {
				hospImage(itemBean.getHospitalId()+"");
			}
			if (!Utility.isNetworkAvailable(ItemInfoActivity.this)) {
				ToastUtil.makeText(ItemInfoActivity.this, "您现在网络不佳，请确认是否联网!");
			} else {
				itemImage(itemBean.getId()+"");
			}
			attentionId = itemBean.getId();
			// Renders intent data at once for flag 1. For flags 2 and 3 the equivalent call
			// happens in setMealBack after the detail arrives.
			setItemData();
		}else if(itemId_flag == 2 || itemId_flag== 3){
			item_id = intent.getStringExtra("item_id");
			// If item_id is blank, attentionId stays 0 and product_id stays null. A non-numeric
			// value makes Integer.valueOf throw.
			if(!Utility.isStrNull(item_id)){
				attentionId = Integer.valueOf(item_id);
				product_id = item_id;
			}
			// Defaults to -1 when the extra is missing, and that value is then sent as the
			// hospital id.
			int hospId = intent.getIntExtra("hosp_id", -1);
			itemBean = new HospItem();
			itemBean.setId(attentionId);
			itemBean.setHospitalId(hospId);
			if (!Utility.isNetworkAvailable(ItemInfoActivity.this)) {
				ToastUtil.makeText(ItemInfoActivity.this, "您现在网络不佳，请确认是否联网!");
			} else {
				getHospInfo(hospId+"");
			}
			if (!Utility.isNetworkAvailable(ItemInfoActivity.this)) {
				ToastUtil.makeText(ItemInfoActivity.this, "您现在网络不佳，请确认是否联网!");
			} else {
				getItemInfo(item_id);
			}
			
			if (!Utility.isNetworkAvailable(ItemInfoActivity.this)) {
				ToastUtil.makeText(ItemInfoActivity.this, "您现在网络不佳，请确认是否联网!");
			} else {
				hospImage(hospId+"");
			}
			if (!Utility.isNetworkAvailable(ItemInfoActivity.this)) {
				ToastUtil.makeText(ItemInfoActivity.this, "您现在网络不佳，请确认是否联网!");
			} else {
				itemImage(item_id);
			}
		}
		
		sub_title.setText("项目详情");
		butback_tv.setText("项目列表");
	}
	
	/**
	 * 设置点击事件
	 */
	private void setOnClick() {
		
		bt_call.setOnClickListener(this);
		rv_callPhone.setOnClickListener(this);
		hospImageViewTwo.setOnClickListener(this);
		hospImageViewOne.setOnClickListener(this);
		mRefreshableView.setRefreshListener(this);
		items_ordrsTextView.setOnClickListener(this);
		this.findViewById(R.id.reltitle_back).setOnClickListener(this);
		itemScrollView.setScrollViewListener(this);
		butback_img.setOnClickListener(this);
		butback_tv.setOnClickListener(this);
		toTopBtn.setOnClickListener(this);
		iv_attention.setOnClickListener(this);
		
	}
	/**套餐id*/
	private String product_id;
	/**
	 * 设置套餐详情数据
	 */
	private void setItemData(){
		
		if(itemBean.getIntroduction() != null && !"null".equals(itemBean.getIntroduction()) && !"".equals(itemBean.getIntroduction())){
			itemDescTextView.setText("         " +itemBean.getIntroduction());
		}else{
			itemDescTextView.setText("暂无信息");
		}
		if(itemId_flag == 1){
			itemNameTextView.setText(itemBean.getTitle());
			addressTextView.setText(itemBean.getHospitalname());
		}else if(itemId_flag == 2 || itemId_flag== 3){
			// For flags 2 and 3 the hospital name comes from an intent extra, and setMealBack
			// saves it to preferences.
			hosp_name = intent.getStringExtra("hosp_name");
			addressTextView.setText(hosp_name);
		}
		
		// The item type decides both the standard-price text and the choose-doctor label; for the
		// physiotherapy type the price gets a per-visit suffix.
		if(itemBean.getType()==Const.TCM_PHYSIOTHERAPY_FLAG){
			oldPriceTextView.setText(new StringBuilder().append(itemBean.getStandPrice()).append("/次").toString());
			items_ordrsTextView.setText("选医师");
		}else{
			items_ordrsTextView.setText("选医生");
			oldPriceTextView.setText(itemBean.getStandPrice()+"");
		}
		// ORing in the strike-through flag keeps the paint's existing flags.
		oldPriceTextView.getPaint().setFlags(oldPriceTextView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); 
		// A nonzero money value is shown in place of the preferred price.
		if(itemBean.getMoney() != 0 && !"null".equals(itemBean.getMoney())){
			newPriceTextView.setText(itemBean.getMoney()+"");
		}else{
			newPriceTextView.setText(itemBean.getPreferPrice()+"");
		}
		
		if(itemBean.getPriceunit() != null && !"null".equals(itemBean.getPriceunit()) && !"".equals(itemBean.getPriceunit())){
			item_unitText.setText("/" + itemBean.getPriceunit());
		}else{
			item_unitText.setText("");
		}
		
		if(itemBean.getPricetype() != null && !"null".equals(itemBean.getPricetype()) && !"".equals(itemBean.getPricetype())){
			// After a trim the length must exceed 1, and then the second character of the
			// untrimmed string is shown. For example "xy" shows "y", while " y" trims to length 1
			// and shows nothing.
			if(itemBean.getPricetype().trim().length() > 1){
				priceType.setText(itemBean.getPricetype().substring(1,2));
				newPriceType.setText(itemBean.getPricetype().substring(1,2));
			}else{
				priceType.setText("");
				newPriceType.setText("");
			}
		}else{
			priceType.setText("");
			newPriceType.setText("");
		}
		
		// The discount value is shown with its suffix appended, whatever the value is, including
		// 0.
		discountTextView.setText(new StringBuilder().append(itemBean.getDiscountId()).append("折").toString());
		
	}
	
	/**
	 * 获取医院信息
	 * @param hospId
	 */
	private void getHospInfo(String hospId){
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", hospId);
		
		// The response is parsed to HospitalTwo and delivered to hospInfoBack.
		OkHttpClientManager.postAsync("https://api.clinic.example/hospital/querybyid",hospInfoBack,map);
		
	}
	/**
	 * Static gate for opening the doctor list; widgetClick clears it after one launch, and nothing
	 * in this class sets it back to true.
	 */
	public static boolean isOK = true;
	/**
	 * 获取套餐信息
	 * @param id
	 */
	private void getItemInfo(String id){
		
		Map<String, String> itemMap = new HashMap<String, String>();
		itemMap.put("packageid", id);
		
		// The package id is sent under the key "packageid", and setMealBack receives the parsed
		// ItemBean.
		OkHttpClientManager.postAsync("https://api.clinic.example/product/packagedetal", setMealBack, itemMap);
		
	}
	private void backPage(){
		
		// Opens SearchActivity first when the page was reached from search, then finishes this
		// page.
		if("search".equals(search_flag)){
			Intent intent = new Intent(this,SearchActivity.class);
			startActivity(intent);
		}
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		// Const.setBoolean is called on every exit path of this class.
		Const.setBoolean();
	}
	private void toFragmentCamouflages(){
		
		// Clears home_state so the flag does not carry over to the next time this page is opened.
		mPreferenceUitl.saveString("home_state", "");
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out); 
		Const.setBoolean();
		
		
	}
	/**
	 * 获取医院图片信息
	 * @param hospId
	 */
	private void hospImage(String hospId) {
		Map<String, String> hospItemMap = new HashMap<String, String>();
		hospItemMap.put("hospitalId", hospId);
		// The raw JSON string goes to hospImageBack, which parses it there.
		OkHttpClientManager.postAsync(
					"https://api.clinic.example/hospital/queryhospitalimage", hospImageBack, hospItemMap);
	}
	/**
	 * 获取套餐图片信息
	 * @param itemId
	 */
	private void itemImage(String itemId){
		Map<String, String> hospItemMap = new HashMap<String, String>();
		hospItemMap.put("productId", itemId);
		OkHttpClientManager.postAsync(
					"https://api.clinic.example/product/queryproductimage", itemImageBack, hospItemMap);
	}

	@Override
	public void widgetClick(View v) {
		
		switch (v.getId()) {
		case R.id.reltitle_back:
		case R.id.title_imgback:
		case R.id.sub_back:
			butback_img.setBackgroundResource(R.drawable.unback);
			// Branches are tried in order: home_flag "tooth_wash", then back_home "ok", then home
			// or other. After that third branch has finished the page, search_flag "search" also
			// calls backPage, which calls finish and Const.setBoolean a second time.
			if("tooth_wash".equals(home_flag)){
				
				mPreferenceUitl.saveString("home_state", "");
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				Const.setBoolean();
				
			}else if("ok".equals(back_home)){
				// Finishes this page and opens MainActivity with fragid 1.
				finish();
				Intent intent = new Intent(this, MainActivity.class);
				intent.putExtra("fragid", 1);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				Const.setBoolean();
				
			}else{
				if("home".equals(home_flag)){
					
					toFragmentCamouflages();
				}else{
					
					toFragmentCamouflage();
				}
				if("search".equals(search_flag)){
					
					backPage();
				}
			}
			
			break;
			
		case R.id.relzhuce:
		case R.id.bt_call:
			Common.createPhoneDialog(this);
			break;
			
		case R.id.top_btn:
			itemScrollView.scrollTo(0, 0);
			break;
			
		case  R.id.iv_attention: 
			// The choice depends on the label matching this literal exactly; any other text counts
			// as unfollow. login() then decides whether the request can run now.
			if("关注".equals(iv_attention.getText().toString())){
				temp = 1;
			}else{
				temp = 2;
			}
			login();
			break; 
			
		case R.id.item_hospImageViewOne:
			// Both hospital images open the zoom screen with the same two-entry hospUrl array.
			Intent intent = new Intent(this,ZoomImageActivity.class);
			Bundle bundle = new Bundle();
			bundle.putStringArray("hospUrl", hospUrl);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.item_hospImageViewTwo:
			Intent intent2 = new Intent(this,ZoomImageActivity.class);
			Bundle bundle2 = new Bundle();
			bundle2.putStringArray("hospUrl", hospUrl);
			intent2.putExtras(bundle2);
			startActivity(intent2);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
			
		case R.id.items_ordrsTextView:
			if(isOK){
			Intent intent0 = new Intent(this,DoctorListActivity.class);
			// Saves product_id even when it is null. For flags 2 and 3 the other keys come from
			// what setMealBack saved earlier.
			mPreferenceUitl.saveString("itemId",product_id);
			if(itemId_flag == 1){
				mPreferenceUitl.saveString("hospitalId", itemBeans.getHospitalId() + "");
				mPreferenceUitl.saveString("item_name", itemBeans.getTitle());
				mPreferenceUitl.saveString("hosptial_name", itemBeans.getHospitalname());
				mPreferenceUitl.saveString("item_price", itemBeans.getPreferPrice() + "");
				mPreferenceUitl.saveString("projectname",itemBeans.getTitle());
				mPreferenceUitl.saveString("projectId", itemBeans.getId()+"");
			}
			
			mPreferenceUitl.saveString("order_type", "item_type");
			startActivity(intent0);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			// Closes the gate so repeated taps do not open the doctor list again.
			isOK = false;
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
		// Replaces the default transition with a slide-out exit.
		overridePendingTransition(0, R.anim.base_slide_right_out);

	}
	@Override
	public void widgetItemClick(AdapterView<?> parent, View view, int position,long id) {
		
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Runs the same navigation as the on-screen back buttons, then returns the superclass
        // result so default key handling still runs.
        if (keyCode == KeyEvent.KEYCODE_BACK){
        	if("tooth_wash".equals(home_flag)){
				
				mPreferenceUitl.saveString("home_state", "");
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				Const.setBoolean();
				
			}else if("ok".equals(back_home)){
				finish();
				Intent intent = new Intent(this, MainActivity.class);
				intent.putExtra("fragid", 1);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				Const.setBoolean();
				
			}else{
				if("home".equals(home_flag)){
					
					toFragmentCamouflages();
				}else{
					
					toFragmentCamouflage();
				}
				if("search".equals(search_flag)){
					
					backPage();
				}
			}
        		
        }
        
        return super.onKeyDown(keyCode, event);
    }
	private void toFragmentCamouflage(){
		
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out); 
		Const.setBoolean();
	}

	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy) {
		
		// The back-to-top button shows whenever the scroll position is below the top.
		if(y > 0){
			toTopBtn.setVisibility(View.VISIBLE);
		}else{
			toTopBtn.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRefresh(NLPullRefreshView view) {
		
		// The spinner stops one second later whether or not the requests have finished.
		handler.sendEmptyMessageDelayed(1, 1000);
		if (!Utility.isNetworkAvailable(ItemInfoActivity.this)) {
			ToastUtil.makeText(ItemInfoActivity.this, "您现在网络不佳，请确认是否联网!");
		} else {
			// Uses itemBean's ids; for flags 2 and 3 these are attentionId and the hosp_id extra
			// set in setViewData.
			getHospInfo(itemBean.getHospitalId()+"");
			getItemInfo(itemBean.getId()+"");
		}
		if (!Utility.isNetworkAvailable(ItemInfoActivity.this)) {
			ToastUtil.makeText(ItemInfoActivity.this, "您现在网络不佳，请确认是否联网!");
		} else {
			hospImage(itemBean.getHospitalId()+"");
		}
		if (!Utility.isNetworkAvailable(ItemInfoActivity.this)) {
			ToastUtil.makeText(ItemInfoActivity.this, "您现在网络不佳，请确认是否联网!");
		} else {
			itemImage(itemBean.getId()+"");
		}
	}
	
	/**登录*/
	private void login() {
		
		
		// Credentials come from preferences. "auto_login" re-logs in with the stored phone number
		// and password. Otherwise the login screen opens when there is no cookie handler or the
		// flag is empty, and if neither holds nothing happens.
		auto_login = mPreferenceUitl.getString("auto_login", "");
		pwd = mPreferenceUitl.getString("userpwd", "");
		phonenum = mPreferenceUitl.getString("username", "");
		if(auto_login.equals("auto_login") ){
			if (!Utility.isNetworkAvailable(ItemInfoActivity.this)) {
				ToastUtil.makeText(ItemInfoActivity.this, "您现在网络不佳，请确认是否联网!");
			} else {
				UserModel.login(phonenum,pwd,flag,userBack);
			}
		}else{
			if (!Utility.isNetworkAvailable(ItemInfoActivity.this)) {
				ToastUtil.makeText(ItemInfoActivity.this, "您现在网络不佳，请确认是否联网!");
			} else if(OkHttpClientManager.cookieHandler == null||"".equals(auto_login)) {
				// State 25 is saved before MyActivity opens.
				mPreferenceUitl.saveInt("state",25);
				Intent intent = new Intent(this,MyActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		}
	}
	
	/**
	 * 关注
	 * @param doctorId
	 */
	private void attentionPost(String doctorId) {
		
			Map<String, String> postMap = new HashMap<String, String>();
			// The package id is sent under the key "userId" together with flag "3".
			postMap.put("userId", doctorId);
			postMap.put("flag", "3");
			OkHttpClientManager.postAsync("https://api.clinic.example/post/focus", attentionBack, postMap);
	}
	/**
	 * 取消关注
	 * @param doctorId
	 */
	public void cancelAttention(String doctorId) {
		 
		// Same body as attentionPost, posted to the cancel endpoint with cancelAttentionBack.
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", doctorId);
		map.put("flag", "3");
		OkHttpClientManager.postAsync("https://api.clinic.example/post/cacelFocus", 
				cancelAttentionBack, map);
	}

}
