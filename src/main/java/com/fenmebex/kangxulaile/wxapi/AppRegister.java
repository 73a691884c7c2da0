/*
 * Registers this app's id with the WeChat SDK whenever this receiver gets a broadcast, creating a
 * fresh API handle on each call.
 */
package com.fenmebex.kangxulaile.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The handle is created without an app id, so registration happens only through the
        // explicit registerApp call below.
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);

        // 将该app注册到微信
        msgApi.registerApp(WXConst.APP_ID);
    }
}
