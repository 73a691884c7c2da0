/*
 * Holds the app id that the receiver and payment code register with.
 */
package com.fenmebex.kangxulaile.wxapi;

public class WXConst {
    public static final String APP_ID = "YOUR_WX_APP_ID";
}
