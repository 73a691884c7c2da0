/*
 * Shows the details of one clinic or physical-exam order and decides where the user goes on
 * leaving. onCreate looks up the views first, then init reads "order_type", "order_flag" and
 * "orderlist_flag" from PreferenceUitl to pick a source: flags 1 and 3 fill the views at once from
 * an OrderBean in the intent extras, while flag 2 posts the order id to the server. For flag 2 the
 * result reaches orderInfoBack, is kept in the shared orders field and is drawn later by
 * orderHandler. backPage reads the same preference values to either finish or open MainActivity,
 * and it clears some of them.
 */
package com.fenmebex.kangxulaile.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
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
import com.fenmebex.util.okhttp.OkHttpClientManager;

public class OrderInfoActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView tv_close;
	private TextView butback_img;
	private TextView butback_tv;
	private TextView item;
	private TextView organization;
	private TextView doctor;
	private TextView address;
	private TextView orderno;
	private TextView gotoTime;
	private TextView gotodoctorTime;
	private TextView price;
	private TextView sub_title;
	private TextView gotodpersonText;
	private TextView phoneText;
	private TextView createTime;
	private TextView giftMoney;
	private TextView onLinePay;
	private TextView hospPay;
	private TextView gotoPerson;
	/**
	 * Read from preference "order_flag" in init; 1, 2 and 3 each fill the views differently, any
	 * other value leaves the layout text as is, and 3 also makes backPage finish.
	 */
	private int order_flag;
	private OrderBean order;
	private int orderId;
	private PreferenceUitl mPreferenceUitl = null;
	private String orderType;
	private RelativeLayout docotrLayout;
	/**
	 * When this preference value is "ok", backPage finishes instead of opening MainActivity.
	 */
	private String orderList_flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this); 
		mPreferenceUitl = PreferenceUitl.getInstance(this);
		setContentView(R.layout.activity_order_info_two);
		// initWidget must run before init, because init writes into the views that initWidget
		// looks up.
		initWidget();
		init();
	}
	
	/**
	 * 初始化数据
	 */
	private void init() {
		//首先获得订单类型
		orderType = mPreferenceUitl.getString("order_type","");
		//判断订单类型，如果是体检订单，要隐藏赴诊信息模块
		if(orderType.equals("physical")){
			// For exam orders the doctor row is hidden and the time and person labels are
			// relabelled; other order types keep the layout labels.
			docotrLayout.setVisibility(View.GONE);
			gotoTime.setText("体检时间：");
			gotoPerson.setText("体\t检\t人：");
		}
		
		Intent intent = getIntent();
		sub_title.setText("订单详情");
		
		//按键监听
		butback_img.setOnClickListener(this);
		butback_tv.setOnClickListener(this);
		order_flag = mPreferenceUitl.getInt("order_flag", 0);
		orderList_flag = mPreferenceUitl.getString("orderlist_flag", "");
		if(order_flag ==1){
			/** 从正常下单进来之后走这里 */			
			order = (OrderBean) intent.getExtras().getSerializable("order");
			item.setText(order.getProductName());//产品名称
			orderno.setText(order.getOrderNo());//订单号
			organization.setText(order.getHospitalName());//机构
			address.setText(order.getHospitalAddr());//地址
			//有些订单型的没有选择医生信息，需要判断一下
			if(order.getDoctorName()!=null&&!"null".equals(order.getDoctorName())&&!"".equals(order.getDoctorName())){
				doctor.setText(order.getDoctorName());
			}else{
				doctor.setText("无");
			}
			gotodoctorTime.setText(Utility.getTimeByMsec(order.getTreatmenttime()));//就诊时间
			price.setText("¥"+order.getOriginalprice()+"元");//单价
			phoneText.setText(order.getHospitalTelephone());//机构电话
			gotodpersonText.setText(order.getPatient());//赴诊人 / 体检人
			//体检套餐的折后价格和优惠金额为0，要判断一下
			if(order.getGiftMoney()!=0.0&&order.getDiscountprice()!=0.0){
				giftMoney.setText("¥"+Utility.formatDecimal(order.getDiscountprice())+"元");//优惠金额
			}else{
				giftMoney.setText("¥"+Utility.formatDecimal(order.getOriginalprice())+"元");//优惠金额
			}
			//线上支付金额为负数时，全部由医院支付
			if(order.getDealMoney()<0.00){
				hospPay.setText(giftMoney.getText());//医院支付=优惠金额
				onLinePay.setText("¥0元");//线上支付=0
			}else{
				onLinePay.setText("¥"+Utility.formatDecimal(order.getDealMoney())+"元");//线上支付
				hospPay.setText("¥"+Utility.formatDecimal(order.getPayMoney())+"元");//医院支付
			}
			createTime.setText(Utility.getTimeByMsec(order.getCreatetime()));//下单时间
			tv_close.setOnClickListener(this);
		}else if(order_flag == 2){
			/** 从订单列表进来的 走这里 */
			orderId = intent.getIntExtra("orderId", 0);
			// Without a network only a toast appears, and the views keep their layout text.
			if(!Utility.isNetworkAvailable(OrderInfoActivity.this)){
				ToastUtil.makeText(OrderInfoActivity.this, "您现在网络不佳，请确认是否联网!");
			}else{
				//方法 请求网络，拿到订单详情信息
				getOrderInfo(orderId+"");
			}
			tv_close.setOnClickListener(this);
		}else if(order_flag ==3){
			order = (OrderBean) intent.getExtras().getSerializable("order");
			item.setText(order.getProductName());//产品名称
			orderno.setText(order.getOrderNo());//订单号
			organization.setText(order.getHospitalName());//机构
			address.setText(order.getHospitalAddr());//地址
			//有些订单型的没有选择医生信息，需要判断一下
			if(order.getDoctorName()!=null&&!"null".equals(order.getDoctorName())&&!"".equals(order.getDoctorName())){
				doctor.setText(order.getDoctorName());
			}else{
				doctor.setText("无");
			}
			gotodoctorTime.setText(Utility.getTimeByMsec(order.getTreatmenttime()));//就诊时间
			// This path writes zero into all four money fields, whatever amounts the OrderBean
			// holds.
			price.setText("¥0元");//单价
			giftMoney.setText("¥0元");//优惠金额
			hospPay.setText("¥0元");//医院支付
			onLinePay.setText("¥0元");//线上支付=0
			phoneText.setText(order.getHospitalTelephone());//机构电话
			gotodpersonText.setText(order.getPatient());//赴诊人 / 体检人
			createTime.setText(Utility.getTimeByMsec(order.getCreatetime()));//下单时间
			tv_close.setOnClickListener(this);
		}
	}

	/** 
	 * 方法说明：   按照订单id请求订单详情，拿到订单信息
	 * @param orderId
	 */
	public void getOrderInfo(String orderId) {
		// Adds the id to the map parameters and posts them asynchronously; the result arrives
		// later in orderInfoBack, not as a return value.
		map.put("id", orderId);
		OkHttpClientManager.postAsync("https://api.example/order/queryorderdetail", orderInfoBack,map);
		
	}
	OkHttpClientManager.ResultCallback<OrderBean> orderInfoBack = new OkHttpClientManager.ResultCallback<OrderBean>() {

		@Override
		public void onResponse(OrderBean response) {
			// The response is stored before the message is sent, because orderHandler reads orders
			// when it draws the views.
			orders = response;
			orderHandler.sendMessage(new Message());
		}

		@Override
		public void onError(Request request, Exception e) {
			// On failure only a toast with the request text appears, and the views are left
			// unchanged.
			Toast.makeText(OrderInfoActivity.this, request.toString(), Toast.LENGTH_SHORT).show();
		}
	};
	
	/**
	 * Created while the activity is constructed, so handleMessage runs on the main thread's
	 * looper, where the views may be updated.
	 */
	private Handler orderHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			item.setText(orders.getProductName());//产品名称
			orderno.setText(orders.getOrderNo());//订单号
			organization.setText(orders.getHospitalName());//机构
			address.setText(orders.getHospitalAddr());//地址
			// Unlike the extras paths, an empty doctor name is not replaced with "无" here.
			if(orders.getDoctorName()!=null&&!"null".equals(orders.getDoctorName())){
				doctor.setText(orders.getDoctorName());
			}else{
				doctor.setText("无");
			}
			gotodoctorTime.setText(Utility.getTimeByMsec(orders.getTreatmenttime()));//就诊时间
			price.setText("¥"+orders.getOriginalprice()+"元");//单价
			// This path shows the patient's phone on the order, while flags 1 and 3 show the
			// hospital phone in the same view.
			phoneText.setText(orders.getPatientTelephone());//订单上预留的电话
			gotodpersonText.setText(orders.getPatient());//赴诊人 / 体检人
			createTime.setText(Utility.getTimeByMsec(orders.getCreatetime()));//下单时间
			// Falls back to the original price when Utility.isStrNull accepts the string form of
			// the discount price.
			if(Utility.isStrNull(orders.getDiscountprice()+"")){
				giftMoney.setText("¥"+Utility.formatDecimal(orders.getOriginalprice())+"元");//优惠金额
			}else{
				giftMoney.setText("¥"+Utility.formatDecimal(orders.getDiscountprice())+"元");//优惠金额
			}
			// With a negative hospital payment, e.g. -10, the hospital shows "¥0元" and the online
			// field copies the giftMoney text set just above.
			if(orders.getPayMoney()<0.00){
				//医院支付金额为负数时，全部线上支付
				hospPay.setText("¥0元");
				onLinePay.setText(giftMoney.getText());
			}else{
				onLinePay.setText("¥"+Utility.formatDecimal(orders.getDealMoney())+"元");//线上支付
				hospPay.setText("¥"+Utility.formatDecimal(orders.getPayMoney())+"元");//医院支付
			}
			
		};
	};
	/**
	 * Starts as an empty OrderBean and is replaced on each successful response; it is declared
	 * after the callbacks but is read only when they run.
	 */
	private OrderBean orders = new OrderBean();

		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// backPage runs first, and the key event is still passed on to the default handling
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backPage();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void initWidget() {
		onLinePay = (TextView) findViewById(R.id.tv_online_pay);//线上支付
		hospPay = (TextView) findViewById(R.id.tv_hosp_pay);//医院支付
		giftMoney = (TextView) findViewById(R.id.tv_favorable_price);//优惠金额
		gotoTime = (TextView) findViewById(R.id.gotodoctorTimeTextView);//赴诊时间 / 体检时间
		gotoPerson = (TextView) findViewById(R.id.gotoDcotorPersonTextView);//赴诊人 / 体检人
		docotrLayout = (RelativeLayout) findViewById(R.id.docotrLayout);//放置医生的整行
		item = (TextView) findViewById(R.id.itemText);
		organization = (TextView) findViewById(R.id.organizationText);
		doctor  = (TextView) findViewById(R.id.doctorText);
		address = (TextView) findViewById(R.id.addressText);
		orderno = (TextView) findViewById(R.id.ordernoText);
		gotodoctorTime = (TextView) findViewById(R.id.godoctortimeText);
		price = (TextView) findViewById(R.id.priceText);
		sub_title = (TextView) findViewById(R.id.sub_title1);
		phoneText = (TextView) findViewById(R.id.hosptialphoneText);
		gotodpersonText = (TextView) findViewById(R.id.gotodcotropersonText);
		createTime = (TextView) findViewById(R.id.createTimeText);
		
		// Both back views are cast to Button, which is a TextView subclass, so the TextView fields
		// accept them.
		butback_img = (Button) findViewById(R.id.title_imgback);
		butback_tv = (Button) findViewById(R.id.sub_back);
		tv_close = (TextView) findViewById(R.id.tv_close);
	}

	@Override
	public void widgetClick(View src) {
		// The two back views and the close view all lead to the same backPage logic.
		switch (src.getId()) {
		case R.id.title_imgback: // 返回键
			backPage();
			break;
		case R.id.sub_back: // 返回
			backPage();
			break;
		case R.id.tv_close: // 关闭
			backPage();
			break;
		}
		
	}

	@Override
	public void widgetItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		
	}
	
	/** 
	 * 方法说明： 返回方法，判断是订单列表进入，还是订单详情进入
	 */
	private void backPage() {
		//如果是从订单列表进来的，只要finish() 即可
		if("ok".equals(orderList_flag) || order_flag == 3 ){
			// Resets both source flags so the next opening of this screen does not reuse the old
			// values.
			mPreferenceUitl.saveString("orderlist_flag", "");
			mPreferenceUitl.saveInt("order_flag", -1);
			finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			mPreferenceUitl.saveString("order_type","");
			Const.setBoolean();
		}else{
			//否则回到主页面
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			ViewAnimation.toVisibleAnim(tv_close);
			Const.setBoolean();
			mPreferenceUitl.saveString("order_type","");
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			mPreferenceUitl.saveString("orderlist_flag", "");
		}
	}

}
