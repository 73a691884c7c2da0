/*
 * Shows the online amount due for an order and starts a WeChat or Alipay payment for it. init
 * copies the OrderBean from the intent extras into a static field, prints its deal money and
 * registers this activity as the click listener for the back views and both payment rows.
 * widgetClick then passes the order id, as a string, to the chosen payment helper. Leaving through
 * backPage finishes the activity and stores "orderPay" = "ok" in preferences.
 */
package com.fenmebex.kangxulaile.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmebex.kangxulaile.BaseActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.alipay.AliPay;
import com.fenmebex.kangxulaile.bean.OrderBean;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.wxapi.WXPay;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.SysApplication;
import com.fenmebex.util.Utility;

/***
 * 订单支付Activity
 *
 */
public class OrderPayActivity extends BaseActivity {
	/**
	 * Static, so these rows and the order belong to the class and can be reached without an
	 * instance of this activity.
	 */
	public static RelativeLayout reltitle_back,rl_wechatPay,rl_aiPay;
	private Button bt_return;
	public static OrderBean order;
	private TextView tv_title,tv_realMoney;
	private PreferenceUitl mPreferenceUitl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_order_pay);
		initWidget();
		init();
	}
	@Override
	public void initWidget() {
		tv_title = (TextView) findViewById(R.id.sub_title1);
		tv_realMoney = (TextView) findViewById(R.id.tv_realMoney);
		rl_wechatPay = (RelativeLayout) findViewById(R.id.rl_wechat_pay);
		rl_aiPay = (RelativeLayout) findViewById(R.id.rl_alipay);
		reltitle_back = (RelativeLayout) findViewById(R.id.reltitle_back);
		bt_return = (Button) findViewById(R.id.title_imgback);
	}
	
	private void init() {
		mPreferenceUitl = PreferenceUitl.getInstance(this);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Without extras, order keeps any earlier static value; if it was never set, the
		// getDealMoney call below throws a NullPointerException.
		if(bundle != null){
			order = (OrderBean)bundle.getSerializable("order");
		}
		tv_title.setText("订单支付");
		
		tv_realMoney.setText("¥"+Utility.formatDecimal(order.getDealMoney())+"");
		
		//按键监听
		reltitle_back.setOnClickListener(this);
		rl_wechatPay.setOnClickListener(this);
		rl_aiPay.setOnClickListener(this);
		bt_return.setOnClickListener(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backPage();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void widgetClick(View src) {
		switch (src.getId()) {
		case R.id.reltitle_back: //返回
			backPage();
		break;
		case R.id.title_imgback: //返回
			backPage();
		break;
		case R.id.rl_wechat_pay://微信支付
			// The row is disabled before the payment starts, so a second tap cannot start another
			// one; nothing in this class enables it again.
			rl_wechatPay.setEnabled(false);
			WXPay wxPay = WXPay.getInstance(this);
			wxPay.startWXPay(order.getId()+"");
			Const.setBoolean();
			break;
		case R.id.rl_alipay://支付宝支付
			rl_aiPay.setEnabled(false);
			AliPay apiPay = AliPay.getInstance(this);
			apiPay.startAlipayThread(order.getId()+"");
			Const.setBoolean();
			break;
		default:
			break;
		}
	}
	@Override
	public void widgetItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		
	}
	/** finish当前activity */
	private void backPage(){
		finish();
		overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
		Const.setBoolean();
		// finish only schedules the close, so the preference write after it still runs.
		mPreferenceUitl.saveString("orderPay", "ok");
	}

}
