// Stand-in for ShareSDK's OnekeyShare: show() opens a plain dialog with what would be shared; 分享 reports onComplete, 取消 or back reports onCancel.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class OnekeyShare {

	private static final int ACTION_SHARE = 9;

	private String title, text, url;
	private PlatformActionListener callback;

	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * This setter and the other empty ones drop their value, while ShareSDK's OnekeyShare keeps
	 * such values among its share parameters; this dialog shows only the title, text and url.
	 */
	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(final Context context) {
		Runnable showDialog = new Runnable() {
			@Override
			public void run() {
				final Platform platform = new Platform();
				new AlertDialog.Builder(context)
						.setTitle(title)
						.setMessage((text == null ? "" : text) + "\n" + (url == null ? "" : url))
						.setPositiveButton("分享", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface d, int which) {
								if (callback != null) {
									callback.onComplete(platform, ACTION_SHARE, new HashMap<String, Object>());
								}
							}
						})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface d, int which) {
								if (callback != null) {
									callback.onCancel(platform, ACTION_SHARE);
								}
							}
						})
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface d) {
								if (callback != null) {
									callback.onCancel(platform, ACTION_SHARE);
								}
							}
						})
						.show();
			}
		};
		// LotteryRegisterActivity calls show() from its WebView's JavaScript thread.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			showDialog.run();
		} else {
			new Handler(Looper.getMainLooper()).post(showDialog);
		}
	}
}
