/*
 * Application subclass that starts crash reporting when the application is created, using the
 * fixed app ID with debug off.
 */
package com.fenmebex.util.https;

import android.app.Application;

import com.tencent.bugly.crashreport.CrashReport;

public class BuglyApplication extends Application {

	private final static String APPID = "YOUR_BUGLY_APP_ID";
	public static long createTime;
	
    @Override
    public void onCreate() {
        super.onCreate();
        CrashReport.initCrashReport(this, APPID, false);
    }

}
