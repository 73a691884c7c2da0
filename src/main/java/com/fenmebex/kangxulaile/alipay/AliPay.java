/*
 * Runs an Alipay payment in two stages. startAlipayThread posts the order id to the server, and
 * the JSON "data" field of the reply becomes the order string. If the manager's result code is 0,
 * alipayHandler calls pay(), which runs the Alipay SDK on a new thread. The SDK result comes back
 * through mHandler, which shows the outcome, opens OrderInfoActivity on success and re-enables
 * OrderPayActivity's pay button. One shared instance is kept, and its activity is replaced on
 * every getInstance call.
 */
package com.fenmebex.kangxulaile.alipay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.squareup.okhttp.Request;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.home.OrderInfoActivity;
import com.fenmebex.kangxulaile.home.OrderPayActivity;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.okhttp.OkHttpClientManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付宝支付
 */
public class  AliPay  {
	// 商户PID
	public static final String PARTNER = "";
	// 商户收款账号
	public static final String SELLER = "";
	// 商户私钥，pkcs8格式
	public static final String RSA_PRIVATE = "";
	// 支付宝公钥
	public static final String RSA_PUBLIC = "";

	/**
	 * what value that marks SDK pay results inside mHandler.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	/**
	 * Shared instance. It keeps pointing at whichever activity was passed last.
	 */
	private static AliPay alipay ;
	private Activity activity;
	private String orderId;
	private String orderInfo;//订单
	/**
	 * Static, and reset on every getInstance call, so it is ready before startAlipayThread reads
	 * it.
	 */
	private static PreferenceUitl mPreferenceUitl;
	private String orderPay;

	public AliPay(Activity activity) {
		super();
		this.activity = activity;
	}
	public static AliPay getInstance(Activity activity) {
		mPreferenceUitl = PreferenceUitl.getInstance(activity);
		if (alipay == null) {
			alipay = new AliPay(activity);
		}
		// Moves the shared instance onto the current activity, so toasts and navigation target the
		// screen that is showing.
		alipay.activity = activity;
		return alipay;
	}
	
	// 支付回调
	OkHttpClientManager.ResultCallback<String> aliPayBack = new OkHttpClientManager.ResultCallback<String>()
	{
		@Override
		public void onResponse(String response)
		{		
			try
			{
				JSONObject obj = new JSONObject(response);
				// The "data" string is kept for pay(), and the message code is
				// OkHttpClientManager's static code. A JSON error sends 1 instead, which
				// alipayHandler reports as a failure.
				orderInfo = obj.getString("data");
				Message message = alipayHandler.obtainMessage();
				message.what = OkHttpClientManager.code;
				alipayHandler.sendMessage(message);
				
			} catch (JSONException e)
			{
				e.printStackTrace();
				alipayHandler.sendEmptyMessage(1);
			}
		}
		
		@Override
		public void onError(Request request, Exception e)
		{
                // On a network error the request text is shown and the pay button is enabled again
                // so the user can retry.
                Toast.makeText(activity, request.toString(), Toast.LENGTH_SHORT).show();
                OrderPayActivity.rl_aiPay.setEnabled(true);
		}
	};
	/*支付宝支付接口请求*/
	private void aliPaySend(String orderId){
        Map<String, String> map = new HashMap<>();
    	map.put("orderId", orderId);
        OkHttpClientManager.postAsync("https://biz.health.example/alipay", aliPayBack,map);
   	}
	/**
	 * Entry point: records the order and starts the server request. The SDK call only happens
	 * later, from alipayHandler.
	 */
	public void startAlipayThread(String orderId) {
		this.orderId=orderId;
		orderPay=mPreferenceUitl.getString("orderPay", "");
		aliPaySend(orderId);
	}
	/**
	 * call alipay sdk pay. 调用SDK支付
	 * 
	 */
	public void pay() {
		// PayTask.pay blocks while it waits for the payment result, so it runs off the calling
		// thread.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(activity);
				// 调用支付接口
				String result = alipay.pay(orderInfo, true);
				// The raw result string travels in msg.obj, so that mHandler can update the UI on
				// its own thread.
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * 显示支付宝SDK版本号
	 * 
	 */
	public void getSDKVersion() {
		PayTask payTask = new PayTask(activity);
		String version = payTask.getVersion();
		Toast.makeText(activity, version, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Code 0 moves on to the SDK payment. Any other code, including the 1 sent after a parse
	 * error, shows 支付失败 and re-enables the button.
	 */
	private Handler alipayHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 0:
				pay();
				break;
			default:
				ToastUtil.makeText(activity, "支付失败");
				OrderPayActivity.rl_aiPay.setEnabled(true);
				break;

			}
		}
	};
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// PayResult parses the raw SDK string. Only status "9000" counts as success, and
				// "8000" means the result is still being confirmed.
				PayResult payResult = new PayResult((String) msg.obj);
				
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					ToastUtil.makeText(activity, "支付成功!");
					Intent intent = new Intent(activity,OrderInfoActivity.class);
		    		Bundle bundle = new Bundle();
		    		bundle.putSerializable("order", OrderPayActivity.order);    		
		    		// order_flag is set to 1 before OrderInfoActivity opens with the order taken
		    		// from OrderPayActivity's static field.
		    		mPreferenceUitl.saveInt("order_flag", 1);
		    		intent.putExtras(bundle);
		    		activity.startActivity(intent);
		    		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);//transition
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						ToastUtil.makeText(activity,"支付结果确认中");

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						ToastUtil.makeText(activity, "支付失败");

					}
				}
				// Runs for every status, so the pay button always becomes usable again.
				OrderPayActivity.rl_aiPay.setEnabled(true);
				break;
			}

			}
		};
	};
}
