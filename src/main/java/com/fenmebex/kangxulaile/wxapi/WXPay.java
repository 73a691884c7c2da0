/*
 * Starts a WeChat payment for one order. startWXPay stores the order id, creates and registers an
 * SDK handle, and calls wxPaySend. wxPaySend checks the installed client's supported API level,
 * then posts the order id to the server asynchronously. wxPayBack parses the reply into a PayReq
 * and passes the reply's code to wxPayHandler, which sends the request to the client only when the
 * code is 0. Each exit path re-enables OrderPayActivity.rl_wechatPay: version failure, network
 * error, and the handler for both success and error.
 */
package com.fenmebex.kangxulaile.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.fenmebex.kangxulaile.app.MyApplication;
import com.fenmebex.kangxulaile.home.OrderPayActivity;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.okhttp.OkHttpClientManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付SDK
 */
public class WXPay {

    private Context mContext;
    private PayReq req;
    private IWXAPI api;
    private String orderId;
    private static WXPay wxPay;

    public WXPay(Context context) {
        this.mContext = context;
    }

    /**
     * 支付代理类，单例模式
     * @param activity
     * @return
     */
    public static WXPay getInstance(Activity activity) {
        if (wxPay == null) {
            wxPay = new WXPay(activity);
        }
        // The context is rebound on every call, so toasts and the next SDK handle use the latest
        // Activity even when the shared instance already existed.
        wxPay.mContext = activity;
        return wxPay;
    }

    public void startWXPay(String orderId) {
        this.orderId = orderId;
        // This must run before wxPaySend, because checkWXVersion reads api.
        api = WXAPIFactory.createWXAPI(mContext,null);
        api.registerApp(WXConst.APP_ID);
        wxPaySend(orderId);
    }

    /**
     * 微信支付
     */
    private void wxPaySend(String orderId) {
        Map<String,String> map  = new HashMap<String,String>();
        map.put("orderId", orderId);
        map.put("payType","APP");
        // If the client's API level is below the pay-supported constant, nothing is posted and the
        // button is re-enabled so the user can retry.
        if (checkWXVersion()){
            OkHttpClientManager.postAsync("https://api.example/weixin", wxPayBack, map);
        }else{
            ToastUtil.makeText(mContext, "检查微信版本是否支持微信");
            OrderPayActivity.rl_wechatPay.setEnabled(true);
        }


    }

    OkHttpClientManager.ResultCallback<String> wxPayBack = new OkHttpClientManager.ResultCallback<String>(){
        @Override
        public void onResponse(String response) {
            try {
                JSONObject obj = new JSONObject(response);
                JSONObject dataArr = obj.getJSONObject("data");

                // req is kept in a field so the handler can send it after the message arrives;
                // packageValue is a fixed literal, not taken from the reply.
                req = new PayReq();
                req.appId = dataArr.getString("appId");
                req.partnerId = dataArr.getString("partnerId");
                req.prepayId = dataArr.getString("prepayId");
                req.nonceStr = dataArr.getString("nonceStr");
                req.timeStamp = dataArr.getString("timeStamp");
                req.packageValue = "Sign=WXPay";
                req.sign = dataArr.getString("sign");

                Message mseg = wxPayHandler.obtainMessage();
                // The server's code becomes the message's what. A reply missing "data" or a field
                // throws before this point and falls through to the catch, which sends 1 and so
                // shows the error toast.
                mseg.what = obj.getInt("code");
                wxPayHandler.sendMessage(mseg);


            } catch (JSONException e) {
                e.printStackTrace();
                wxPayHandler.sendEmptyMessage(1);
            }
        }

        @Override
        public void onError(Request request, Exception e) {
            Toast.makeText(MyApplication.getAppContext(), request.toString(), Toast.LENGTH_SHORT).show();
            OrderPayActivity.rl_wechatPay.setEnabled(true);
        }
    };
    /**
     * The no-argument Handler binds to the looper of the thread that constructs WXPay, so
     * handleMessage runs on that thread.
     */
    private Handler wxPayHandler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0){
                api.sendReq(req);
            }else{
                Toast.makeText(mContext, "系统错误，请稍后重试！", Toast.LENGTH_SHORT).show();
            }
            OrderPayActivity.rl_wechatPay.setEnabled(true);
        };
    };

    /**
     * 检查微信版本是否支持微信支付
     * @return
     */
    public boolean checkWXVersion(){
        int wxSdkVersion = api.getWXAppSupportAPI();
        if (wxSdkVersion >= com.tencent.mm.sdk.openapi.Build.PAY_SUPPORTED_SDK_INT) {
            return true;
        }else{
            return false;
        }
    }
}
