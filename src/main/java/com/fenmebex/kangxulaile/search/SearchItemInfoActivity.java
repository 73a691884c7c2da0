/*
 * Shows the detail page for one item handed in through the launching intent. initData first fills
 * the price, title and description views straight from that HospItem. setHttpRequest then sends
 * four POSTs, for hospital info, item info, hospital images and item images, and none of them
 * needs another's result. Each callback either updates views itself or stores its result in a
 * field (hosp, hospImageList, itemImageList) and posts to its own Handler, which fills the views.
 * Tapping the follow label first runs login, and only the login result handler then sends the
 * follow or cancel request, chosen by temp.
 */
package com.fenmebex.kangxulaile.search;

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
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.app.MyApplication;
import com.fenmebex.kangxulaile.bean.HospItem;
import com.fenmebex.kangxulaile.bean.HospitalTwo;
import com.fenmebex.kangxulaile.bean.ItemBean;
import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.kangxulaile.constants.Common;
import com.fenmebex.kangxulaile.constants.KeyConstants;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.home.DoctorListActivity;
import com.fenmebex.kangxulaile.home.ZoomImageActivity;
import com.fenmebex.kangxulaile.model.UserModel;
import com.fenmebex.kangxulaile.my.MyActivity;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.ScrollViewListener;
import com.fenmebex.util.SysApplication;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.ViewAnimation;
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
 * 项目详情
 */
public class  SearchItemInfoActivity extends BaseActivity implements ScrollViewListener,NLPullRefreshView.RefreshListener {
	/** 前 */
	private ImageView beforeImageView;
	/** 后 */
	private ImageView afterImageView;
	/** 滚动的scrollview */
	private ObservableScrollView itemScrollView;
	/** 文件 */
	private PreferenceUitl mPreferenceUitl = null;
	/**TAG*/
	private String TAG;

	/**
	 * Shown only while the scroll view is below its top (see onScrollChanged); tapping it scrolls
	 * back to 0,0.
	 */
	private Button toTopBtn;
	private TextView itemNameTextView, itemDescTextView, addressTextView, newPriceTextView, oldPriceTextView, discountTextView, items_ordrsTextView, priceType,item_unitText, newPriceType;
	/**回退返回*/
	private Button butback_img,butback_tv;
	private RelativeLayout rv_callPhone; //拨打电话
	private Button bt_call;
	private TextView sub_title,iv_attention;
	/**
	 * Replaced by hospInfoBack with the server's HospitalTwo; hospHandler reads it and skips every
	 * view update if that response was null.
	 */
	private HospitalTwo hosp = new HospitalTwo();
	ViewPager viewpage;
	private String introduction;

	/** 医院信息 */
	private TextView hospAddressTextView, hospNameTextView, hospDescTextView;
	private ImageView hospImageViewOne, hospImageViewTwo;
	private String[] itemImges = null;
	/**
	 * Stays null until itemImageBack gets code 0; itemImageViewHandler reads it only when the
	 * message code is 0, which is that same case.
	 */
	private List<String> itemImageList = null;
	/**
	 * Reused across refreshes: it is cleared before each successful response refills it, so paths
	 * from an earlier load don't stay behind.
	 */
	private List<String> hospImageList = new ArrayList<String>();
	private String home_flag="", back_home = "";
	public  static  boolean isOK=true;
	// 刷新
	private NLPullRefreshView mRefreshableView;
	// 结束刷新
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Runs one second after onRefresh posts to it, so the spinner stops on that timer
			// whether or not the requests have answered.
			mRefreshableView.finishRefresh();
		}
	};

	/** 获取过来的值 */
	private int item_id, hosp_id;
	/**
	 * Deserialized from the launching intent; it supplies the ids for every request and the values
	 * shown before any response arrives, and itemImageViewHandler and the doctor-list click read
	 * it again later.
	 */
	private HospItem itemBean;

	private String search_flag = "";

	/**
	 * Slot 0 holds the hospital logo URL and slot 1 the first hospital image URL; either stays
	 * null until its response is shown, and the whole array goes to ZoomImageActivity when either
	 * hospital image is tapped.
	 */
	private String[] hospUrl = new String[2];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_item_info);
		// The layout must be set before initWidget looks up views, and initWidget must run before
		// initData, which attaches listeners to those views.
		initWidget();
		initData();
	}

	@Override
	public void initWidget() {
		iv_attention = (TextView) findViewById(R.id.iv_attention);
		rv_callPhone = (RelativeLayout) findViewById(R.id.relzhuce);  //拨打电话
		bt_call = (Button) findViewById(R.id.bt_call);
		sub_title = (TextView) findViewById(R.id.sub_title1);
		mRefreshableView = (NLPullRefreshView) findViewById(R.id.refresh_root);
		butback_img = (Button) findViewById(R.id.title_imgback);
		butback_tv = (Button) findViewById(R.id.sub_back);

		itemNameTextView = (TextView) findViewById(R.id.items_nameTextView);
		itemDescTextView = (TextView) findViewById(R.id.items_descTextView);
		addressTextView = (TextView) findViewById(R.id.items_hospAddressTextView);
		newPriceTextView = (TextView) findViewById(R.id.TextView01);
		oldPriceTextView = (TextView) findViewById(R.id.items_newPriceTextView);
		discountTextView = (TextView) findViewById(R.id.item_discountText);
		items_ordrsTextView = (TextView) findViewById(R.id.items_ordrsTextView);
		// 价格类型，折扣类型
		priceType = (TextView) findViewById(R.id.item_pricetypeText);
		item_unitText=(TextView) findViewById(R.id.item_unitText);
		newPriceType = (TextView) findViewById(R.id.item_newpricetypeText);

		hospAddressTextView = (TextView) findViewById(R.id.items_hospAddressTextView);
		hospNameTextView = (TextView) findViewById(R.id.item_hospNameTextView);
		hospDescTextView = (TextView) findViewById(R.id.item_hospDescTextView);

		hospImageViewOne = (ImageView) findViewById(R.id.item_hospImageViewOne);
		hospImageViewTwo = (ImageView) findViewById(R.id.item_hospImageViewTwo);

		beforeImageView = (ImageView) findViewById(R.id.itemAfterImageView);
		afterImageView = (ImageView) findViewById(R.id.itemBeforeImageView);
		toTopBtn = (Button) findViewById(R.id.top_btn);
	}

	public void initData() {
		TAG = SearchItemInfoActivity.class.getSimpleName();
		mPreferenceUitl = PreferenceUitl.getInstance(this);
		// The activity itself is passed as the listener; widgetClick holds a case for each of
		// these view ids.
		bt_call.setOnClickListener(this);
		rv_callPhone.setOnClickListener(this);
		hospImageViewTwo.setOnClickListener(this);
		hospImageViewOne.setOnClickListener(this);
		mRefreshableView.setRefreshListener(this);
		items_ordrsTextView.setOnClickListener(this);
		iv_attention.setOnClickListener(this);

		home_flag = mPreferenceUitl.getString("home_state", "");
		back_home = mPreferenceUitl.getString("back_home", "");
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		search_flag = intent.getStringExtra("search_flag");
		// The launching intent must carry a HospItem under "itemBeans", since every line below
		// reads from it.
		itemBean = (HospItem) bundle.getSerializable("itemBeans");
			item_id = itemBean.getId();
			hosp_id = itemBean.getHospitalId();

		findViewById(R.id.reltitle_back).setOnClickListener(this);
		// 返回
		butback_img.setOnClickListener(this);
		butback_tv.setOnClickListener(this);
		sub_title.setText("项目详情");
		butback_tv.setText("项目列表");

			// A matching department id in preferences or the physiotherapy type switches the
			// button to the physician label and appends "/次" to the standard price, e.g. 200 shows
			// as "200/次"; otherwise only the bare number is shown.
			if(mPreferenceUitl.getString("zkid","").equals(KeyConstants.VALUE_zongyi)||itemBean.getType()==Const.TCM_PHYSIOTHERAPY_FLAG){
				items_ordrsTextView.setText("选医师");
				// 原价
				oldPriceTextView.setText(new StringBuilder().append(itemBean.getStandPrice()).append("/次").toString());
			}else {
				items_ordrsTextView.setText("选医生");
				// 原价
				oldPriceTextView.setText(new StringBuilder().append(itemBean.getStandPrice()).toString());
			}
			itemNameTextView.setText(itemBean.getTitle());
			// A null, empty or literal "null" introduction shows the placeholder; a real one gets
			// leading spaces as a first-line indent.
			if (itemBean.getIntroduction() != null && !"null".equals(itemBean.getIntroduction()) && !"".equals(itemBean.getIntroduction())) {
				itemDescTextView.setText("         "+ itemBean.getIntroduction());
			}else {
				itemDescTextView.setText("暂无信息");
			}
			// The item id is kept as the target of the follow and cancel requests that run after
			// login.
			attentionId = itemBean.getId();

			addressTextView.setText(itemBean.getHospitalname());
			// ORs in the strike-through flag so the original price shows crossed out while the
			// paint's other flags are kept.
			oldPriceTextView.getPaint().setFlags(oldPriceTextView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			// 优惠价
			newPriceTextView.setText(new StringBuilder().append(itemBean.getPreferPrice()).toString());
			// A unit such as "bottle" shows as "/bottle"; a missing unit clears the field.
			if (itemBean.getPriceunit() != null && !"null".equals(itemBean.getPriceunit()) && !"".equals(itemBean.getPriceunit())) {
				item_unitText.setText("/" + itemBean.getPriceunit());
			}else {
				item_unitText.setText("");
			}
			if (itemBean.getPricetype() != null && !"null".equals(itemBean.getPricetype()) && !"".equals(itemBean.getPricetype())) {
				// Only the second character is shown, in both price-type views; e.g. "ab" shows
				// "b". Length is checked after trim but substring works on the untrimmed value, so
				// " a" counts as one character and blanks both views.
				if (itemBean.getPricetype().trim().length() > 1) {
					priceType.setText(itemBean.getPricetype().substring(1, 2));
					newPriceType.setText(itemBean.getPricetype().substring(1,2));
				} else {
					priceType.setText("");
					newPriceType.setText("");
				}
			} else {
				priceType.setText("");
				newPriceType.setText("");
			}

		// Requests start only after the local values are set, so their callbacks may later
		// overwrite the description and the follow label.
		setHttpRequest();

		// The discount id is shown with the discount suffix, e.g. 8 becomes "8折".
		discountTextView.setText(new StringBuilder().append(itemBean.getDiscountId()).append("折").toString());

		itemScrollView = (ObservableScrollView) findViewById(R.id.item_info_scrollView);
		itemScrollView.setScrollViewListener(this);
		// Scrolls back to the top; onScrollChanged then hides the button again.
		toTopBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemScrollView.scrollTo(0, 0);
			}
		});
	}


	/**
	 * Checks the network again before each of the four requests and shows a toast for each one
	 * skipped, so with no network up to four toasts appear.
	 */
	private void setHttpRequest() {
		// 在线前判断网络是否可用
		if (!Utility.isNetworkAvailable(this)) {
			ToastUtil.makeText(this, "您现在网络不佳，请确认是否联网!");
		} else {
			// 医院信息
			getHospInfo();
		}

		// 在线前判断网络是否可用
		if (!Utility.isNetworkAvailable(this)) {
			ToastUtil.makeText(this, "您现在网络不佳，请确认是否联网!");
		} else {
			// 套餐信息
			getItemInfo();
		}

		// 在线前判断网络是否可用
		if (!Utility.isNetworkAvailable(this)) {
			ToastUtil.makeText(this, "您现在网络不佳，请确认是否联网!");
		} else {
			hospImage();
		}

		// 在线前判断网络是否可用
		if (!Utility.isNetworkAvailable(this)) {
			ToastUtil.makeText(this, "您现在网络不佳，请确认是否联网!");
		} else {
			itemImage();
		}
	}

	private void getHospInfo() {
		Map<String, String> map = new HashMap<String, String>();
		// The hospital id from the intent's item is sent as text under "id".
		map.put("id", new StringBuilder().append(hosp_id).toString());
		OkHttpClientManager.postAsync("https://api.medclinic.example/hospital/querybyid",
				hospInfoBack, map);
	}

	/**
	 * 套餐详情
	 */
	private void getItemInfo() {
		Map<String, String> itemMap = new HashMap<String, String>();
		// The item id is sent as "packageid"; setMealBack handles the answer.
		itemMap.put("packageid", new StringBuilder().append(item_id).toString());
		OkHttpClientManager.postAsync("https://api.medclinic.example/product/packagedetal",
				setMealBack, itemMap);
	}

	private void hospImage() {
		Map<String, String> hospItemMap = new HashMap<String, String>();
		hospItemMap.put("hospitalId",  new StringBuilder().append(hosp_id).toString());
		OkHttpClientManager.postAsync("https://api.medclinic.example/hospital/queryhospitalimage",
				hospImageBack, hospItemMap);
	}

	private void itemImage() {
		Map<String, String> hospItemMap = new HashMap<String, String>();
		hospItemMap.put("productId",  new StringBuilder().append(item_id).toString());
		OkHttpClientManager.postAsync("https://api.medclinic.example/product/queryproductimage",
				itemImageBack, hospItemMap);
	}

	/**
	 * 回退
	 */
	private void backPage() {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		Const.setBoolean();
	}


	/**
	 * 关闭当前页面
	 */
	private void toFragmentCamouflages() {
		// Used by the back key in onKeyDown; it finishes with a slide to the right and calls
		// Const.setBoolean, as the other closing helper does.
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		Const.setBoolean();
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
			case R.id.reltitle_back:
				// The back icon switches to its unpressed image before the page closes; all three
				// back controls take this same path.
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
			case R.id.relzhuce:
			case R.id.bt_call:
				Common.createPhoneDialog(this); // 拨打电话

				break;
			case R.id.iv_attention:
				// temp records what to do once login answers: 1 means follow when the label reads
				// "关注", anything else sets 2 for cancel.
				if("关注".equals(iv_attention.getText().toString())){
					temp =1 ;
				}else{
					temp =2;
				}

				// The follow or cancel request is not sent here; loginHandler sends it only after
				// a successful login.
				login();

				break;
			case R.id.item_hospImageViewOne:
				Intent intent = new Intent(this, ZoomImageActivity.class);
				Bundle bundle = new Bundle();
				// Either hospital image opens the zoom view with both URLs, so a slot whose image
				// hasn't loaded is passed as null.
				bundle.putStringArray("hospUrl", hospUrl);
				intent.putExtras(bundle);

				startActivity(intent);
				this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.item_hospImageViewTwo:
				Intent intent1 = new Intent(this, ZoomImageActivity.class);
				Bundle bundle1 = new Bundle();
				bundle1.putStringArray("hospUrl", hospUrl);
				intent1.putExtras(bundle1);

				startActivity(intent1);
				this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;

			case R.id.items_ordrsTextView:
				ViewAnimation.toVisibleAnim(items_ordrsTextView);

				Intent intent2 = new Intent(this, DoctorListActivity.class);
				// DoctorListActivity receives the chosen item only through these preference keys,
				// so they must be saved before it starts.
				mPreferenceUitl.saveString("itemId", new StringBuilder().append(itemBean.getId()).toString());
				mPreferenceUitl.saveString("hospitalId", new StringBuilder().append(itemBean.getHospitalId()).toString());
				mPreferenceUitl.saveString("item_name", itemBean.getTitle());
				mPreferenceUitl.saveString("hosptial_name", itemBean.getHospitalname());
				mPreferenceUitl.saveString("item_price", new StringBuilder().append(itemBean.getPreferPrice()).toString()); // 项目价格
				mPreferenceUitl.saveString("projectname", itemBean.getTitle());
				mPreferenceUitl.saveString("projectId", new StringBuilder().append(itemBean.getId()).toString());
				mPreferenceUitl.saveString("order_type", "item_type");

				startActivity(intent2);
				this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);


				break;


			default:
				break;
		}
	}



	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super finishes the page; the override then replaces the default exit animation with a
		// slide to the right.
		overridePendingTransition(0, R.anim.base_slide_right_out);

	}

	@Override
	public void widgetItemClick(AdapterView<?> parent, View view, int position,
								long id) {

	}

	/**
	 * 点击返回键，关闭当前页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes through toFragmentCamouflages, and the event is still passed on to
		// the superclass.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			toFragmentCamouflages();

		}
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * 关闭当前页面
	 */
	private void toFragmentCamouflage() {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		Const.setBoolean();
	}


	/**
	 * 医院信息
	 */
	OkHttpClientManager.ResultCallback<HospitalTwo> hospInfoBack = new OkHttpClientManager.ResultCallback<HospitalTwo>() {
		@Override
		public void onError(Request request, Exception e) {
			ToastUtil.makeText(SearchItemInfoActivity.this, request.toString());
		}

		@Override
		public void onResponse(HospitalTwo response) {
			hosp = response;
			// Hands the result to hospHandler, which was created with the activity and so updates
			// the views on the main thread.
			hospHandler.sendMessage(new Message());
		}
	};
	//项目信息
	OkHttpClientManager.ResultCallback<ItemBean> setMealBack = new OkHttpClientManager.ResultCallback<ItemBean>() {
		@Override
		public void onError(Request request, Exception e) {
			ToastUtil.makeText(SearchItemInfoActivity.this, request.toString());
		}

		@Override
		public void onResponse(ItemBean response) {
			// The server's introduction replaces the one taken from the intent, with no null or
			// empty check here.
			itemDescTextView.setText(response.getIntroduction());
			// Focus state 1 means the item is already followed, so the label offers cancel; any
			// other value offers follow.
			if(response.getFocusState()==1){
				iv_attention.setText(R.string.cancel_attention);
			}else{
				iv_attention.setText(R.string.attentions);
			}
		}
	};

	/**
	 * 医院图片
	 */
	OkHttpClientManager.ResultCallback<String> hospImageBack = new OkHttpClientManager.ResultCallback<String>() {
		@Override
		public void onError(Request request, Exception e) {
			ToastUtil.makeText(SearchItemInfoActivity.this, request.toString());
		}

		@Override
		public void onResponse(String response) {
			try {
				JSONObject obj = new JSONObject(response);
				JSONArray dataArr = obj.getJSONArray("data");

				// getJSONArray runs before the code is read, so a response without a data array
				// ends in the catch and is reported as code 1.
				int code = obj.getInt("code");
				Message message = hospImageViewHandler.obtainMessage();
				if (code == 0) {
					if (hospImageList.size() > 0) {
						hospImageList.clear();
					}

					for (int i = 0; i < dataArr.length(); i++) {
						JSONObject hospImgdata = dataArr.getJSONObject(i);
						hospImageList.add(hospImgdata.getString("path"));
					}
				}

				// The server code travels as msg.what; hospImageViewHandler acts only on 0.
				message.what = code;
				hospImageViewHandler.sendMessage(message);
			} catch (JSONException e) {
				e.printStackTrace();
				Message message = hospImageViewHandler.obtainMessage();
				// A parse failure is reported as code 1, which the handler treats as nothing to
				// show.
				message.what = 1;
				hospImageViewHandler.sendMessage(message);
			}
		}
	};
	/** 项目图片 */
	OkHttpClientManager.ResultCallback<String> itemImageBack = new OkHttpClientManager.ResultCallback<String>() {
		@Override
		public void onError(Request request, Exception e) {
			ToastUtil.makeText(SearchItemInfoActivity.this, request.toString());
		}

		@Override
		public void onResponse(String response) {
			try {
				JSONObject obj = new JSONObject(response);
				JSONArray dataArr = obj.getJSONArray("data");

				int code = obj.getInt("code");
				Message message = itemImageViewHandler.obtainMessage();
				if (code == 0) {
					// A fresh list is made on each successful response, so the clear below never
					// has entries to remove.
					itemImageList = new ArrayList<String>();
					if (itemImageList.size() > 0) {
						itemImageList.clear();
					}

					for (int i = 0; i < dataArr.length(); i++) {
						JSONObject itemData = dataArr.getJSONObject(i);
						itemImageList.add(itemData.getString("path"));
					}
				}

				message.what = code;
				itemImageViewHandler.sendMessage(message);
			} catch (JSONException e) {
				e.printStackTrace();
				Message message = itemImageViewHandler.obtainMessage();
				message.what = 1;
				itemImageViewHandler.sendMessage(message);
			}
		}
	};

	/**
	 * 显示医院信息
	 */
	private Handler hospHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each text below changes only when its value is non-empty and not the literal "null";
			// otherwise the earlier text stays.
			if (hosp != null) {
				if (!"".equals(hosp.getName()) && !"null".equals(hosp.getName()) && hosp.getName() != null) {
					hospAddressTextView.setText(hosp.getName());
				}
				if (!"".equals(hosp.getDescription()) && !"null".equals(hosp.getDescription()) && hosp.getDescription() != null) {
					hospDescTextView
							.setText("         " + hosp.getDescription());
				}
				if (!"".equals(hosp.getAddress()) && !"null".equals(hosp.getAddress()) && hosp.getAddress() != null) {
					hospNameTextView.setText(hosp.getAddress());
				}

				if (hosp.getLogo() != null && !"null".equals(hosp.getLogo())	&& !"".equals(hosp.getLogo())) {
					// An absolute http or https URL is used as it is; anything else is treated as
					// a path on the server's base address, e.g. "logo/a.png" becomes base plus
					// "logo/a.png". Every image below uses the same rule.
					if(hosp.getLogo().startsWith("https://")|| hosp.getLogo().startsWith("http://")){
						ImageLoader.getInstance().displayImage(hosp.getLogo(), hospImageViewOne,	MyApplication.options);
						hospUrl[0] = hosp.getLogo();
					}else{
						ImageLoader.getInstance().displayImage("http://api.medclinic.example/" + hosp.getLogo(), hospImageViewOne,	MyApplication.options);
						hospUrl[0] = "http://api.medclinic.example/" + hosp.getLogo();
					}
				} else {
					// With no logo, slot 0 of hospUrl stays as it was and a default background is
					// shown.
					hospImageViewOne.setBackgroundResource(R.drawable.default_img);
				}
			}
		}
	};

	/**
	 * 返回医院图片
	 */
	private Handler hospImageViewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			int code = msg.what;

			// Only the first hospital image is used; a non-zero code leaves the second hospital
			// view unchanged.
			if (code == 0) {
				if (hospImageList.size() > 0) {
					if (hospImageList.get(0) != null && !"null".equals(hospImageList.get(0)) && !"".equals(hospImageList.get(0))) {
						if(hospImageList.get(0).startsWith("https://")|| hospImageList.get(0).startsWith("http://")){
							hospUrl[1] = hospImageList.get(0);
							ImageLoader.getInstance().displayImage(hospImageList.get(0), hospImageViewTwo,	MyApplication.options);
						}else{
							hospUrl[1] = "http://api.medclinic.example/" + hospImageList.get(0);
							ImageLoader.getInstance().displayImage("http://api.medclinic.example/" + hospImageList.get(0), hospImageViewTwo, MyApplication.options);
						}
					} else {
						hospImageViewTwo.setBackgroundResource(R.drawable.default_img);
					}
				} else {
					hospImageViewTwo.setBackgroundResource(R.drawable.default_img);
				}
			}
		}
	};


	/**
	 * 返回项目图片
	 */
	private Handler itemImageViewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// The item's small image from the intent always goes into beforeImageView first; a
			// second server image may replace it below.
			if (itemBean.getSamllimg() != null && !"null".equals(itemBean.getSamllimg()) && !"".equals(itemBean.getSamllimg())) {

				if(itemBean.getSamllimg().startsWith("https://")|| itemBean.getSamllimg().startsWith("http://")){
					ImageLoader.getInstance().displayImage(itemBean.getSamllimg(), beforeImageView, MyApplication.options);
				}else{
					ImageLoader.getInstance().displayImage("http://api.medclinic.example/" + itemBean.getSamllimg(), beforeImageView, MyApplication.options);
				}
			} else {
				beforeImageView.setBackgroundResource(R.drawable.default_img);
			}

			// With code 0 the first server image goes to afterImageView and the second, if any,
			// replaces the small image in beforeImageView; any other code gives afterImageView the
			// default background.
			if (msg.what == 0) {
				if (itemImageList.size() > 0) {
					if (itemImageList.get(0) != null && !"null".equals(itemImageList.get(0)) && !"".equals(itemImageList.get(0))) {

						if(itemImageList.get(0).startsWith("https://")|| itemImageList.get(0).startsWith("http://")){
							ImageLoader.getInstance().displayImage(itemImageList.get(0), afterImageView, MyApplication.options);
						}else{
							ImageLoader.getInstance().displayImage("http://api.medclinic.example/" + itemImageList.get(0), afterImageView, MyApplication.options);
						}
						// 验证不是空图片的情况
						if (afterImageView.getDrawable() == null) {
							// Reached when the view has no drawable right after displayImage was
							// called, so the default background shows behind it.
							afterImageView.setBackgroundResource(R.drawable.default_img);
						}
					} else {
						afterImageView.setBackgroundResource(R.drawable.default_img);
					}
				}

				// A list with one entry leaves beforeImageView showing the small image from the
				// intent.
				if (itemImageList.size() > 1) {
					if (itemImageList.get(1) != null && !"null".equals(itemImageList.get(1)) && !"".equals(itemImageList.get(1))) {

						if(itemImageList.get(1).startsWith("https://")|| itemImageList.get(1).startsWith("http://")){
							ImageLoader.getInstance().displayImage(itemImageList.get(1), beforeImageView, MyApplication.options);
						}else{
							ImageLoader.getInstance().displayImage("http://api.medclinic.example/" + itemImageList.get(1), beforeImageView, MyApplication.options);
						}
						// 验证不是空图片的情况
						if (beforeImageView.getDrawable() == null) {
							beforeImageView.setBackgroundResource(R.drawable.default_img);
						}
					} else {
						beforeImageView.setBackgroundResource(R.drawable.default_img);
					}
				}
			} else {
				// Also covers a parse failure, which itemImageBack reports as code 1.
				afterImageView.setBackgroundResource(R.drawable.default_img);
			}
		}
	};
	public static int  index;
	//登录成功的用户
	public static Users  userlogin;
	/**滚动监听*/
	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y,int oldx, int oldy) {
		// Any downward offset shows the back-to-top button; offset 0 hides it.
		if (y > 0) {
			toTopBtn.setVisibility(View.VISIBLE);
		} else {
			toTopBtn.setVisibility(View.GONE);
		}
	}
	public static int  id=-1;

	/**刷新*/
	@Override
	public void onRefresh(NLPullRefreshView view) {
		// The one-second stop timer starts before any request is sent; the four requests are then
		// repeated under the same network checks as setHttpRequest.
		handler.sendEmptyMessageDelayed(1, 1000);

		// 在线前判断网络是否可用
		if (!Utility.isNetworkAvailable(this)) {
			ToastUtil.makeText(this, "您现在网络不佳，请确认是否联网!");
		} else {
			// 医院信息
			getHospInfo();
			// 套餐信息
			getItemInfo();
		}
		// 在线前判断网络是否可用
		if (!Utility.isNetworkAvailable(this)) {
			ToastUtil.makeText(this, "您现在网络不佳，请确认是否联网!");
		} else {
			hospImage();
		}
		// 在线前判断网络是否可用
		if (!Utility.isNetworkAvailable(this)) {
			ToastUtil.makeText(this, "您现在网络不佳，请确认是否联网!");
		} else {
			itemImage();

		}

	}
	private String  auto_login;
	private String pwd,phonenum;
	/** 登录结果 */
	OkHttpClientManager.ResultCallback<Users> userBack = new OkHttpClientManager.ResultCallback<Users>() {

		@Override
		public void onError(Request request, Exception e) {
			Toast.makeText(SearchItemInfoActivity.this,request.toString(), Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onResponse(Users response) {
			// Success is read from the shared OkHttpClientManager.code rather than from the
			// response; on 0 the user and its id are kept in static fields.
			if (OkHttpClientManager.code == 0) {
				userlogin = response;
				id=userlogin.getId();
			}
			// UserModel.handler forwards the code and message to loginHandler, which branches on
			// them.
			UserModel.handler(loginHandler, OkHttpClientManager.code,
					OkHttpClientManager.message);
		}
	};
	private Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int code = msg.what;
			// Code 0 saves the login and then sends the pending follow or cancel, code 1 shows the
			// login-failure dialog, and any other code only shows the message.
			String message = msg.obj.toString();
			if (code == 0) {
				UserModel.loginSuccess(mPreferenceUitl,
						SearchItemInfoActivity.this, pwd, userlogin);
				// temp 0, its starting value, sends neither request.
				if(temp==1){
					attentionPost(new StringBuilder().append(attentionId).toString());
				}else if(temp==2){
					cancelAttention(new StringBuilder().append(attentionId).toString());
				}
			} else if (code == 1) {
				UserModel.createLoginFailDialog(message,
						SearchItemInfoActivity.this, mPreferenceUitl);
			} else {
				ToastUtil.makeText(SearchItemInfoActivity.this, message);
			}
		}
	};
	/**
	 * Set in widgetClick before login: 1 follow, 2 cancel.
	 */
	private int temp =0 ;
	/**
	 * Passed to UserModel.login as the login flag value.
	 */
	private final Integer flag = 3;
	/**
	 * Reads the saved auto-login marker, password and phone number each time, so changes made on
	 * the login screen apply on the next tap.
	 */
	private void login(){
	auto_login=	mPreferenceUitl.getString("auto_login", "");
		pwd = mPreferenceUitl.getString("userpwd", "");
		phonenum = mPreferenceUitl.getString("username", "");
		// With auto-login saved, it logs in again using the stored credentials, and the result
		// goes to userBack.
		if(auto_login.equals("auto_login")){
			if (!Utility.isNetworkAvailable(this)) {
				ToastUtil.makeText(this, "您现在网络不佳，请确认是否联网!");
			}else {
				//直接执行登录
				UserModel.login(phonenum, pwd, flag, userBack);
			}
		}else{
			// 在线前判断网络是否可用
			if (!Utility.isNetworkAvailable(this)) {
				ToastUtil.makeText(this, "您现在网络不佳，请确认是否联网!");
			}else if(OkHttpClientManager.cookieHandler==null||"".equals(auto_login)){
				mPreferenceUitl.saveInt("state", 25);
				Intent intent=new Intent(this,MyActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		}
	}

	private void attentionPost(String doctorId) {
		Map<String, String> postMap = new HashMap<String, String>();
		// The id passed in is sent as "userId" with flag "3"; loginHandler passes attentionId
		// here.
		postMap.put("userId", doctorId);
		postMap.put("flag", "3");
		OkHttpClientManager.postAsync("https://api.medclinic.example/post/focus",
				attentionBack, postMap);
	}
	OkHttpClientManager.ResultCallback<String> attentionBack = new OkHttpClientManager.ResultCallback<String>() {

		@Override
		public void onResponse(String response) {
			// The label changes only on a shared code of 0, so a failed follow leaves it offering
			// follow.
			if (OkHttpClientManager.code == 0) {
				iv_attention.setText(R.string.cancel_attention);
			}

		}

		@Override
		public void onError(Request request, Exception e) {
			Toast.makeText(SearchItemInfoActivity.this,request.toString(), Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * Holds the item id used by both follow and cancel; set once in initData.
	 */
	private int attentionId;
	public void cancelAttention(String  doctorId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", doctorId);
		map.put("flag", "3");
		OkHttpClientManager.postAsync("https://api.medclinic.example/post/cacelFocus",
				cancelAttentionBack, map);
	}
	OkHttpClientManager.ResultCallback<String> cancelAttentionBack = new OkHttpClientManager.ResultCallback<String>() {

		@Override
		public void onResponse(String response) {
			// On success the label goes back to offering follow; otherwise it keeps offering
			// cancel.
			if (OkHttpClientManager.code == 0) {
				iv_attention.setText(R.string.attentions);
			}
		}

		@Override
		public void onError(Request request, Exception e) {
			Toast.makeText(SearchItemInfoActivity.this,request.toString(), Toast.LENGTH_SHORT).show();
		}
	};

}
