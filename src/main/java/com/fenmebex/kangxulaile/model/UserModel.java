/*
 * Groups the login-related calls behind a stateless singleton, and most of them are static
 * helpers. checkCode posts a sale code with xUtils and relays the server's code and message to a
 * Handler, or -1 and an error text on failure. login hashes the password and posts asynchronously
 * through OkHttpClientManager, and the caller's callback receives the Users result. loginSuccess
 * and createLoginFailDialog then update the stored preferences, and unLogin redirects to
 * MyActivity when no session is present.
 */
package com.fenmebex.kangxulaile.model;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.app.MyApplication;
import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.kangxulaile.my.MyActivity;
import com.fenmebex.kangxulaile.service.TimerService;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.https.SHAUtil;
import com.fenmebex.util.okhttp.OkHttpClientManager;
import com.fenmebex.view.CustomDialog_three;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserModel {
	private static UserModel userModel;

	private UserModel(Activity activity) {
		super();
	}

	/**
	 * The Activity argument is not stored, so the instance carries no state.
	 */
	public static UserModel getInstance(Activity activity) {
		if (userModel == null) {
			userModel = new UserModel(activity);
		}
		return userModel;
	}

	/**
	 * 校验优惠码，结果的 code 和 message 通过 handler 发送
	 */
	public void checkCode(final String saleCode, final String professionId,
			final Handler handler) {
		// A new HttpUtils is made on each call. The form body sends saleCode as "code" and
		// professionId as "productId".
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requsetParams = new RequestParams();
		requsetParams.addBodyParameter("code", saleCode);
		requsetParams.addBodyParameter("productId", professionId);

		httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.healthapp.example/grabOrderCode/checkCode",
				requsetParams, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						String content = responseInfo.result;
						try {
							JSONObject obj = new JSONObject(content);

							// The server's integer code becomes message.what and its text becomes
							// message.obj, so the handler switches directly on the server code.
							Message message = handler.obtainMessage();
							message.obj = obj.getString("message");
							message.what = obj.getInt("code");

							handler.sendMessage(message);
						} catch (Exception e) {
							e.printStackTrace();
							// A reply that is not JSON, or that lacks code or message, is reported
							// as what = -1 with the exception text, the same way as a network
							// failure.
							UserModel.handler(handler, -1, e.getMessage());
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						UserModel.handler(handler, -1, msg);
					}
				});
	}

	public static void login(final String phonenum, final String pwd,
			final int flag, OkHttpClientManager.ResultCallback<Users> userBack) {

		// The password is salted with the phone number before hashing: pw "abc" and phone "123"
		// give "abc{123}", and only the hash is sent.
		String loginUser = pwd + "{" + phonenum + "}";
		String newPwd = SHAUtil.shaEncode(loginUser);
		Map<String, String> userMap = new HashMap<String, String>();
		userMap.put("password", newPwd);
		userMap.put("username", phonenum);
		// usertype is sent as the decimal string of flag, for example 2 becomes "2".
		userMap.put("usertype", flag + "");

		OkHttpClientManager.postAsync("https://api.healthapp.example/appLogin", userBack, userMap);
	}

	public static void createLoginFailDialog(String message,
			final Context context, final PreferenceUitl mPreferenceUtil) {
		// Only messages containing 不存在 ("does not exist") or 不正确 ("incorrect") open a dialog; any
		// other message does nothing.
		if (message.contains("不存在") || message.contains("不正确")) {
			CustomDialog_three.Builder customBuilder = new CustomDialog_three.Builder(context);
			customBuilder.setMessage(message);
			customBuilder.setNegativeButton(
					"确  定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Confirming clears the stored username and opens MyActivity. context
							// must be an Activity because of the transition cast.
							mPreferenceUtil.saveString("username", "");
							Intent intent = new Intent(MyApplication
									.getAppContext(), MyActivity.class);
							Bundle bundle = new Bundle();
							intent.putExtras(bundle);
							context.startActivity(intent);
							((Activity) context).overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
						}
					});
			CustomDialog_three dialog = customBuilder.create();
			dialog.show();
			dialog.setCanceledOnTouchOutside(true);
			// auto_login is cleared as soon as the dialog is shown, not when the user confirms it.
			mPreferenceUtil.saveString("auto_login", "");// 登录信息失效
		}
	}

	public static void loginSuccess(PreferenceUitl mPreferenceUtil,
			Context context, String pwd, Users userlogin) {
		Intent i = new Intent(context, TimerService.class);
		context.startService(i);
		mPreferenceUtil.saveString("userpwd", pwd);
		mPreferenceUtil.saveString("userface", userlogin.getFace());
		mPreferenceUtil.saveString("nickname", userlogin.getNickname());
		mPreferenceUtil.saveString("login_name", userlogin.getLoginname());
		mPreferenceUtil.saveString("login_real_name", userlogin.getRealname());
		mPreferenceUtil.saveInt("userId", userlogin.getId());
		// free_login_flag becomes "error" when the real name or sex is null, "", or the text
		// "null", or when age is 0; otherwise it becomes "success".
		if ("null".equals(userlogin.getRealname())
				|| userlogin.getRealname() == null
				|| "".equals(userlogin.getRealname())
				|| "null".equals(userlogin.getAge()) || userlogin.getAge() == 0
				|| "".equals(userlogin.getAge())
				|| "null".equals(userlogin.getSex())
				|| userlogin.getSex() == null
				|| "".equals(userlogin.getSex())) {
			mPreferenceUtil.saveString("free_login_flag", "error");
		} else {
			mPreferenceUtil.saveString("free_login_flag", "success");
		}
		mPreferenceUtil.saveString("number_flag", "");
	}

	/**
	 * Wraps a code and payload into a Message from this handler's pool and sends it; checkCode
	 * uses it with code -1 for failures.
	 */
	public static void handler(Handler handler, int code, Object msg) {
		Message message = handler.obtainMessage();
		message.what = code;
		message.obj = msg;
		handler.sendMessage(message);
	}

	/**
	 * 判断是否登录，未登录时跳转到 MyActivity
	 * 
	 * @param auto_login
	 * @param key
	 *            传给 MyActivity 的参数名
	 * @param value
	 *            传给 MyActivity 的参数值
	 * @param context
	 * @param flag
	 *            跳转前是否 finish 当前页面
	 */
	public static void unLogin(String auto_login, String key, int value,
			Context context, boolean flag) {

		// The user counts as logged out when no cookie handler is set or auto_login is empty;
		// logged-in callers see no effect. When flag is true the current Activity is finished
		// before MyActivity starts with key=value as an int extra, and context must be an Activity
		// for the casts.
		if (OkHttpClientManager.cookieHandler == null
				|| "".equals(auto_login)) {
			Intent intent = new Intent(context, MyActivity.class);
			intent.putExtra(key, value);
			if (flag) {
				((Activity) context).finish();
			}
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(
					R.anim.push_left_in, R.anim.push_left_out);
		}
	}
}
