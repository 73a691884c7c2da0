/*
 * Logs in again in the background with the username and password stored in preferences. Each Timer
 * run posts message 1 to a Handler. The Handler reads the credentials fresh, so later changes are
 * picked up, and calls login. login hashes the credentials with SHAUtil and posts them with user
 * type 3. A successful reply is ignored, and a failure shows the request as a toast.
 */
package com.fenmebex.kangxulaile.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.fenmebex.kangxulaile.app.MyApplication;
import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.https.SHAUtil;
import com.fenmebex.util.okhttp.OkHttpClientManager;

import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

public class TimeTask extends TimerTask {

	private PreferenceUitl mPreferenceUitl = null;
	private String phonenum;
	private String pwd;
    private final Integer flag = 3;
	public TimeTask(Context mContext) {
		mPreferenceUitl=PreferenceUitl.getInstance(mContext);
	}

	/**
	 * Runs on the Timer's thread. Sending to handler moves the work to the Looper thread that
	 * built this task, so the task must be built on a thread that has a Looper.
	 */
	public void run() {
		Message message = new Message();
		message.what = 1;
		handler.sendMessage(message);
	}

	Handler handler = new Handler() {
		// Overriding dispatchMessage instead of handleMessage means any Message callback is
		// bypassed; only what == 1 triggers a login.
		public void dispatchMessage(Message msg) {
			if (msg.what == 1) {
			    pwd = mPreferenceUitl
						.getString("userpwd", "");
				phonenum = mPreferenceUitl
						.getString("username", "");
				login(pwd,phonenum);
			}
		};

	};

/**
 * 登录
 */
private void login(String pwd,String phonenum){
	Map<String, String> map = new HashMap<String, String>();
	// For example, pwd "abc" and phonenum "123" give "abc{123}", and that string is hashed; the
	// raw password is never sent.
	String loginUser = pwd + "{" + phonenum + "}";
	String newPwd = SHAUtil.shaEncode(loginUser);
	map.put("password", newPwd);
	map.put("username", phonenum);
	map.put("usertype",flag +"");
	OkHttpClientManager.postAsync("https://api.example/appLogin", userBack, map);
}

OkHttpClientManager.ResultCallback<Users> userBack = new OkHttpClientManager.ResultCallback<Users>() {

	@Override
	public void onResponse(Users response) {
	}

	@Override
	public void onError(Request request, Exception e) {
		Toast.makeText(MyApplication.getAppContext(), request.toString(),
				Toast.LENGTH_SHORT).show();
	}
};

}
