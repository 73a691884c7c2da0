/*
 * Shows a paid order's details and receives the payment result from the WeChat SDK. onCreate binds
 * views in initWidget, fills them in init from saved preferences, then hands the launching intent
 * to the SDK, which reports the result through onResp. onNewIntent does the same for later
 * intents. init reads "order_type" and "order_flag", and reads the saved "order" object only when
 * order_flag is 1. backPage clears saved order state and opens MainActivity. The back key, the
 * close control and the back buttons all lead there.
 */
package com.fenmebex.kangxulaile.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.fenmebex.kangxulaile.BaseActivity;
import com.fenmebex.kangxulaile.MainActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.OrderBean;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.SysApplication;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.ViewAnimation;

/**
 * 微信支付结果回调类
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler{

	
	private IWXAPI api;
	private PreferenceUitl mPreferenceUitl = null;
	private OrderBean order;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPreferenceUitl = PreferenceUitl.getInstance(this);
		setContentView(R.layout.activity_order_info_two);
		SysApplication.getInstance().addActivity(this);
		// initWidget must come before init, because init writes into the views that initWidget
		// looks up.
		initWidget();
		init();
    	api = WXAPIFactory.createWXAPI(this, WXConst.APP_ID);
        // handleIntent reads the SDK result carried by the intent and calls back this activity's
        // onReq or onResp.
        api.handleIntent(getIntent(), this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls return this newer one rather
		// than the launch intent.
		setIntent(intent);
        api.handleIntent(intent, this);
	}


	private RelativeLayout docotrLayout;//不是体检订单是启用
	private TextView giftMoney;
	private TextView onLinePay;
	private TextView hospPay;
	private String orderType;
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: 微信支付结果
		if (resp.getType() == 5) {
			// errCode 0 is success, -1 is failure and -2 is cancelled by the user. Only success
			// clears the saved orderPay. Any other code shows no message.
			if(resp.errCode == 0){
				ToastUtil.makeText(this, "支付成功!");
				mPreferenceUitl.saveString("orderPay", "");
			}else if (resp.errCode == -1) {
				ToastUtil.makeText(this, "支付失败!");
			}else if (resp.errCode == -2) {
				ToastUtil.makeText(this, "支付已取消!");
			}
		}
	}

	private TextView phoneText, price, doctor, address, orderno, organization,
			item, gotodoctorTime, gotodpersonText, createTime;
	@Override
	public void initWidget() {
		// Each id here must exist in activity_order_info_two; gotoTime and gotoPerson are declared
		// at the end of the class.
		onLinePay = (TextView) findViewById(R.id.tv_online_pay);
		hospPay = (TextView) findViewById(R.id.tv_hosp_pay);
		giftMoney = (TextView) findViewById(R.id.tv_favorable_price);
		gotoTime = (TextView) findViewById(R.id.gotodoctorTimeTextView);
		gotoPerson = (TextView) findViewById(R.id.gotoDcotorPersonTextView);

		docotrLayout = (RelativeLayout) findViewById(R.id.docotrLayout);
		item = (TextView) findViewById(R.id.itemText);
		organization = (TextView) findViewById(R.id.organizationText);
		doctor = (TextView) findViewById(R.id.doctorText);
		address = (TextView) findViewById(R.id.addressText);
		orderno = (TextView) findViewById(R.id.ordernoText);
		gotodoctorTime = (TextView) findViewById(R.id.godoctortimeText);
		price = (TextView) findViewById(R.id.priceText);
		sub_title = (TextView) findViewById(R.id.sub_title1);
		phoneText = (TextView) findViewById(R.id.hosptialphoneText);
		gotodpersonText = (TextView) findViewById(R.id.gotodcotropersonText);
		createTime = (TextView) findViewById(R.id.createTimeText);

		// Both buttons are held in TextView fields, which works because Button extends TextView.
		butback_img = (Button) findViewById(R.id.title_imgback);
		butback_tv = (Button) findViewById(R.id.sub_back);

		tv_close = (TextView) findViewById(R.id.tv_close);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// backPage runs first, and the event is then still passed to the base class, so default
		// back handling also takes place.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backPage();
		}
		return super.onKeyDown(keyCode, event);
	}

	private TextView sub_title;
	private TextView butback_tv, butback_img;
	private TextView tv_close;
	private int order_flag;

	private void init() {
		orderType = mPreferenceUitl.getString("order_type", "");
        // For example, an order_type of "physical" hides the doctor row and relabels the time and
        // person captions for a checkup. Any other value, including the empty default, keeps the
        // layout's own labels.
        if(orderType.equals("physical")){
    		docotrLayout.setVisibility(View.GONE);
    		gotoTime.setText("体检时间：");
    		gotoPerson.setText("体	检	人：");
        }
		sub_title.setText("订单详情");
		butback_img.setOnClickListener(this);
		butback_tv.setOnClickListener(this);

		order_flag = mPreferenceUitl.getInt("order_flag", 0);
		// With the default 0 or any value other than 1, the detail fields keep their layout text
		// and tv_close gets no click listener.
		if (order_flag == 1) {
			OrderBean order = (OrderBean) mPreferenceUitl.readObject(
					WXPayEntryActivity.this, "order");
			item.setText(order.getProductName());
			orderno.setText(order.getOrderNo());
			organization.setText(order.getHospitalName());
			address.setText(order.getHospitalAddr());
			// A null doctor name, the literal text "null" and an empty string all display "无".
			if(order.getDoctorName() != null && !"null".equals(order.getDoctorName()) && !"".equals(order.getDoctorName()) ){
				doctor.setText(order.getDoctorName());
			}else{
				doctor.setText("无");
			}
			gotodoctorTime.setText(Utility.getTimeByTime(order.getTreatmenttime()));
			// For example, a deal money of 128 shows as "¥128元".
			price.setText("¥"+order.getDealMoney()+"元");
			phoneText.setText(order.getPatientTelephone());
			gotodpersonText.setText(order.getPatient());
			createTime.setText(Utility.getTimeByTime(order.getCreatetime()));
			tv_close.setOnClickListener(this);
			// A gift money of zero shows the no-voucher text instead of an amount.
			if(!"null".equals(order.getGiftMoney()) && order.getGiftMoney() != 0){
				giftMoney.setText("¥"+order.getGiftMoney()+"元");
			}else{
				giftMoney.setText("无代金券可用");
			}
			
			// The online-pay figure shows the deal money, the same value as price, while the
			// hospital-pay figure shows payMoney.
			onLinePay.setText("¥"+order.getDealMoney()+"元");
			hospPay.setText("¥"+order.getPayMoney()+"元");
		}
	}

	@Override
	public void widgetClick(View v) {
		// All four ids lead to backPage, and any other view is ignored.
		switch (v.getId()) {
		case R.id.reltitle_back:
		case R.id.title_imgback:
		case R.id.sub_back:
		case R.id.tv_close:// 关闭
			backPage();
			break;
		default:
			break;
		}
	}

	private void backPage(){
		// The saved order, order_type and orderlist_flag are all cleared, so the next visit to
		// this screen does not reuse a physical-checkup layout or stale details.
		PreferenceUitl.saveObject(WXPayEntryActivity.this, "order", "");
		// 返回主页
		Intent goback = new Intent(WXPayEntryActivity.this, MainActivity.class);
		startActivity(goback);
		ViewAnimation.toVisibleAnim(tv_close);
		Const.setBoolean();
		mPreferenceUitl.saveString("order_type", "");
		// This sets the push-left animation for the startActivity transition just requested, so it
		// has to follow that call.
		super.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
		mPreferenceUitl.saveString("orderlist_flag", "");
	}
	/**
	 * Left empty because this screen shows no list items.
	 */
	@Override
	public void widgetItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	private TextView gotoPerson, gotoTime;
}
