/*
 * Shows a web registration page for a lottery draw in a JavaScript-enabled WebView, with a
 * progress layout covering it while each page loads. Page script can close the screen or open a
 * ShareSDK one-key share sheet through the bridge object "jsInterface". Opening the share sheet
 * sets flag2 to 2 and saves "share_flag" = "ok" in preferences. The share outcome goes to a
 * Handler as message code 0 (complete), 1 (error) or 2 (cancel), and failure or cancel clears the
 * saved flag. When the activity next starts with flag2 still at 2, it calls the page's openJS(1)
 * once.
 */
package com.fenmebex.kangxulaile.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.fenmebex.kangxulaile.R;
import com.fenmebex.util.AppLog;
import com.fenmebex.util.PreferenceUitl;

import java.util.HashMap;

@SuppressLint("JavascriptInterface")
public class LotteryRegisterActivity extends Activity {
	public static final int SHAREFARIL = 0;
	public static final int SHARESUCESS = 1;
	public static final int SHARECANNEL = 2;
	
	/**
	 * Set to 2 by openShare and consumed by dy; volatile because bridge methods run on the
	 * WebView's JavaScript thread while onStart reads it on the UI thread.
	 */
	public volatile int flag2 = 0;

	WebView webView ;
	private Message shareMessage;
	
	private PreferenceUitl mPreferenceUitl = PreferenceUitl.getInstance(this);

	LinearLayout pbWebview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery_register);
		init();
		showView();
	}

	public void init() {
		webView = (WebView) findViewById(R.id.webView);
		pbWebview = (LinearLayout) findViewById(R.id.pbWebview);	}

	public void showView() {
		webView.getSettings().setJavaScriptEnabled(true);// 启用JavaScript
		webView.loadUrl("https://www.health-app.example/mobile/htmls/index.html#/draw/register?type=android");
		// Page script reaches the JSInterface methods below as jsInterface.goBackHome() and
		// jsInterface.openShare(title, desc, url, imgUrl).
		webView.addJavascriptInterface(new JSInterface(this), "jsInterface");
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				System.out.println("开始加载网页");
				// Hides the page and shows the progress layout for each load; onPageFinished swaps
				// them back.
				webView.setVisibility(View.INVISIBLE);
				pbWebview.setVisibility(View.VISIBLE);
			}

			// 结束加载页面
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				System.out.println("网页加载结束");
				pbWebview.setVisibility(View.INVISIBLE);
				webView.setVisibility(View.VISIBLE);
			}
		});
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on the first launch too, but dy does nothing then because flag2 starts at 0.
		dy();
	}

	public void  dy(){
		// Example: the page calls openShare, flag2 becomes 2, the share sheet covers the activity;
		// when it comes back to the front, onStart calls openJS(1) in the page and resets flag2 so
		// a later restart does not call it again.
		if (flag2==2) {
			webView.loadUrl("javascript:openJS(1)");
			flag2 = 0;
		}
	}
	
	// 注入js函数监听
	class JSInterface {

		private Context context;

		public JSInterface(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void goBackHome() {
			LotteryRegisterActivity.this.finish();
		}

		@JavascriptInterface
		public void openShare(String title,String desc, String url, String imgUrl) {
			flag2 = 2;
			// The saved "ok" marks a share in progress; the handler removes it on error or cancel
			// and keeps it on success.
			mPreferenceUitl.saveString("share_flag", "ok");
			// 初始化ShareSDK并配置一键分享
			ShareSDK.initSDK(context);
			OnekeyShare oks = new OnekeyShare();
			oks.disableSSOWhenAuthorize();
			// 标题
			oks.setTitle(title);
			// 标题链接
			oks.setTitleUrl(url);
			// 分享文本
			oks.setText(desc);
			// 网络图片url
			oks.setImageUrl(imgUrl);
			// 分享链接
			oks.setUrl(url);
			// 评论
			oks.setComment("抢购中");
			// 分享内容的网站名称
			oks.setSite(title);
			// 分享内容的网站地址
			oks.setSiteUrl(url);
			// Each callback only reports through the handler, using what 0 for complete, 1 for
			// error and 2 for cancel.
			oks.setCallback(new PlatformActionListener() {

				@Override
				public void onError(Platform arg0, int arg1, Throwable arg2) {

					AppLog.state("xkw", "失败");
					System.out.println("失败");
					shareMessage = handler.obtainMessage();
					shareMessage.what = 1;
					handler.sendMessage(shareMessage);
				}

				@Override
				public void onComplete(Platform arg0, int arg1,
						HashMap<String, Object> arg2) {
					AppLog.state("xkw", "成功");
					System.out.println("成功");
					shareMessage = handler.obtainMessage();
					shareMessage.what = 0;
					handler.sendMessage(shareMessage);
				}

				@Override
				public void onCancel(Platform arg0, int arg1) {

					// Cleared before finishing so that no openJS(1) call is made for a cancelled
					// share.
					flag2 = 0;
					LotteryRegisterActivity.this.finish();
					
					AppLog.state("xkw", "取消");
					System.out.println("取消");
					shareMessage = handler.obtainMessage();
					shareMessage.what = 2;
					handler.sendMessage(shareMessage);

				}
			});
			// 启动分享GUI
			oks.show(context);
		}

		/**
		 * Built when showView constructs JSInterface on the UI thread, so it is bound to the main
		 * looper; dispatchMessage is overridden, so these branches run for every message it
		 * receives.
		 */
		Handler handler = new Handler() {
			public void dispatchMessage(Message msg) {
				if (msg.what == 0) {
					
				} else if (msg.what == 1) {
					// An error drops the saved flag but leaves flag2 at 2, so openJS(1) still runs
					// on the next onStart.
					mPreferenceUitl.remove("share_flag");
				} else if (msg.what == 2) {
					flag2 = 0;
					mPreferenceUitl.remove("share_flag");
				}
				final String flag=	mPreferenceUitl.getString("share_flag", "");
				if("ok".equals(flag)){
					Handler ab = new Handler();
					ab.postDelayed(new Runnable() {
						@Override
						public void run() {
							Handler ac = new Handler();
							ac.postDelayed(new Runnable() {
								@Override
								public void run() {

								}
							}, 3000);
						}
					}, 500);

				}
			};
		};

	}

}
