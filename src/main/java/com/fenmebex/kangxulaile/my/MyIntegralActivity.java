/*
 * Shows the user's total and available points and opens the points detail screen. init requests a
 * brief points summary. integralBack stores the result and posts a message to handler, which
 * writes the two totals into the text views or shows the server message. The back controls finish
 * the screen through toFragmentCamouflage. The detail row opens IntegralDetailActivity only while
 * isOK is true.
 */
package com.fenmebex.kangxulaile.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.fenmebex.kangxulaile.BaseActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.app.MyApplication;
import com.fenmebex.kangxulaile.bean.Integral;
import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.SysApplication;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.ViewAnimation;
import com.fenmebex.util.okhttp.OkHttpClientManager;

import java.util.List;

import org.apache.http.NameValuePair;

public class MyIntegralActivity extends BaseActivity {

	private Button butback;

	private TextView sub_back;
	private TextView sub_title;
	/**
	 * Three tappable rows: the detail row opens the detail screen, the explanation row only
	 * animates, and the record row is registered for clicks but has no case in widgetClick.
	 */
	private LinearLayout integralDetialLayout,integralRecordLayout,integralExplLayout;
	private LinearLayout integralexplainRlayout;
	private Button butback_img;
	private Button butback_tv;
	private TextView usableIntegral, integralStore,integralDetailTextView;
	List<NameValuePair> nameViewPairs;
	public static boolean isOK = true; // 防止用户重复点击跳转（每次只能点击一个跳转）
	private PreferenceUitl mPreferenceUitl = null;
	private Users user = new Users();
	/*积分信息*/
	private Integral integral;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myintegral);
		initWidget();
		init();
		setOnClick();
	}

	private void init() {
		SysApplication.getInstance().addActivity(this);
		TAG = MyIntegralActivity.class.getSimpleName();
		mPreferenceUitl = PreferenceUitl.getInstance(this);
		 	Intent intent=getIntent();
		     Bundle bundle = intent.getExtras();
		     // The user comes from the "user" extra; without extras, order_state is saved as "two"
		     // instead.
		     if (bundle != null) {
		    	 user = (Users) bundle.getSerializable("user"); 
			} else {
				mPreferenceUitl.saveString("order_state", "two");
			}
		{
			sub_title.setText("积分商城");
			butback_tv.setText("我的");
		}
		{
			if (Utility.isNetworkAvailable(this)) {
				getIntegeral();
			} else {
				ToastUtil.makeText(this, "您现在网络不佳，请确认是否联网!");
			}
		}

	}

	private void setOnClick(){
	// Registers this activity as the click listener for the three back controls and the integral
	// rows.
	findViewById(R.id.reltitle_back).setOnClickListener(this); 
	 butback_img.setOnClickListener(this); 
	 butback_tv.setOnClickListener(this);
	 integralExplLayout.setOnClickListener(this);
 
	 integralDetialLayout.setOnClickListener(this);
        
	 integralRecordLayout.setOnClickListener(this); 
	 
	 
	}
	/*获取积分信息*/
	public void getIntegeral(){
		// Posts the inherited map as request parameters; the result arrives in integralBack.
		OkHttpClientManager.postAsync("https://biz.app-service.example/inf/point/querybrief", integralBack, map);
	}
	
	/**
	 * Success stores the response and posts what 0. Failure posts what 1 with the server message
	 * in obj, which handleMessage shows to the user.
	 */
	OkHttpClientManager.ResultCallback<Integral> integralBack = new OkHttpClientManager.ResultCallback<Integral>() {
		@Override
		public void onResponse(Integral response) {
			Message message = handler.obtainMessage();
			if (OkHttpClientManager.code == 0) {
				message.what = 0;
				// The response is stored before sendMessage, so handleMessage for what 0 sees it.
				integral = response;
			} else {
				message.what = 1;
				message.obj = OkHttpClientManager.message;
			}
			handler.sendMessage(message);
		    
		}

		@Override
		public void onError(Request request, Exception e) {
			// Network failure shows the request's text and leaves the point fields unchanged.
			Toast.makeText(MyApplication.getAppContext(), request.toString(), Toast.LENGTH_SHORT).show();
		}
	};
	
	/**
	 * Built while the activity is constructed, so its messages run on the UI thread where the text
	 * views can be changed.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			if (msg.what == 0) {
			    integralStore.setText(integral.getTotalPoint()+"");
			    usableIntegral.setText(integral.getAvailablePoint()+"");
			} else if (msg.what == 1) {
			    ToastUtil.makeText(MyIntegralActivity.this, String.valueOf(msg.obj));
			}
		};
	};

	private void toFragmentCamouflage() {
		this.finish();
		mPreferenceUitl.saveString("one_login", "success");
		mPreferenceUitl.saveString("order_state", "two");
		mPreferenceUitl.saveString("back_home", "ok");
		this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		Const.setBoolean();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Super still runs after the screen is finished.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		         toFragmentCamouflage();
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void initWidget() {
		 // butback and butback_img are the same title_imgback view, and sub_back and butback_tv
		 // are the same sub_back view.
		 butback = (Button) findViewById(R.id.title_imgback);
		 sub_back = (TextView) findViewById(R.id.sub_back);
		 sub_title = (TextView) findViewById(R.id.sub_title1);
		 integralDetialLayout=(LinearLayout) findViewById(R.id.integraldetialRlayout);
		 integralRecordLayout=(LinearLayout) findViewById(R.id.socrerecordLinearLayout);
		 integralExplLayout=(LinearLayout) findViewById(R.id.integralexplainLayout);
		 integralexplainRlayout=(LinearLayout) findViewById(R.id.integralexplainRlayout);
		 butback_img=(Button)findViewById(R.id.title_imgback);
		 butback_tv=(Button)findViewById(R.id.sub_back);
		 usableIntegral=(TextView)findViewById(R.id.usableIntegralTextView);
		 integralStore=(TextView)findViewById(R.id.integralStoreTextView);
		 integralDetailTextView=(TextView)findViewById(R.id.integralDetailTextView);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		/*返回*/
		case R.id.reltitle_back:
		// All three back ids share one exit through toFragmentCamouflage.
		case R.id.title_imgback:
		case R.id.sub_back:
			butback_img.setBackgroundResource(R.drawable.unback);
			toFragmentCamouflage();
			break;
		case R.id.integralexplainLayout:
			ViewAnimation.toVisibleAnim(integralExplLayout);
			break;
		case R.id.integraldetialRlayout:
			/* 积分明细 */
			if (isOK) {
				ViewAnimation.toVisibleAnim(integralDetialLayout);
				Intent intent = new Intent(MyIntegralActivity.this,IntegralDetailActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				// Cleared after opening the detail screen, so further taps on this row do nothing
				// while it stays false.
				isOK = false;
				 
			}
			break;
		}
	}

	@Override
	public void widgetItemClick(AdapterView<?> parent, View view,
			int position, long id) {

	}

}
