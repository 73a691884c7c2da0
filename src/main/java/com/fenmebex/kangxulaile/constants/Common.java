/*
 * Static UI helpers: showing a popup with a slide-in, closing list refresh header and footer after
 * a load, a dial dialog for Const.CALL, sliding a tab underline, and opening the OnekeyShare
 * sheet. None keeps state.
 */
package com.fenmebex.kangxulaile.constants;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.fenmebex.view.xlistview.RefreshListView;

import java.util.List;

import cn.sharesdk.onekeyshare.OnekeyShare;

public class Common {

	/** Drops the popup below the anchor, its content sliding in. */
	public static void startAnimation(TranslateAnimation animation, PopupWindow popupWindow, View content, View anchor) {
		content.startAnimation(animation);
		popupWindow.showAsDropDown(anchor);
	}

	/** After a load: closes the pull header and the footer; a short page means no more pages. */
	public static void refreshHide(List<?> list, RefreshListView listView, String loadFlag, int pageRows) {
		// Only a pull-down refresh shows the header, so only "down" closes it; the footer closes
		// after every load.
		if ("down".equals(loadFlag)) {
			listView.hideHeaderView();
		}
		listView.hideFooterView();
		// With pageRows 10, a page of 7 items or a null list hides the footer views, since no
		// further page exists.
		if (list == null || list.size() < pageRows) {
			listView.hideFooterViews();
		}
	}

	/** Offers to call the hotline. */
	public static void createPhoneDialog(final Context context) {
		new AlertDialog.Builder(context).setTitle("拨打客服电话").setMessage(Const.CALL)
				.setNegativeButton("取消", null)
				.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// ACTION_DIAL only opens the dialer with the number filled in; the user
						// still presses call.
						context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Const.CALL)));
					}
				}).create().show();
	}

	/** Moves the tab underline from tab currIndex to tab index. */
	public static void tabLineLoaction(int index, ImageView imageView, int offset, int currIndex, int bmpW) {
		// Each tab spans the underline plus a margin on both sides: offset 20 and bmpW 60 give
		// tabWidth 100, so moving from tab 1 to tab 3 slides x from 100 to 300.
		int tabWidth = offset * 2 + bmpW;
		Animation animation = new TranslateAnimation(tabWidth * currIndex, tabWidth * index, 0, 0);
		animation.setFillAfter(true);
		animation.setDuration(300);
		imageView.startAnimation(animation);
	}

	public static void showShare(Context context, String title, String url, String text, String imageUrl, String comment) {
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle(title);
		oks.setTitleUrl(url);
		oks.setText(text);
		oks.setImageUrl(imageUrl);
		oks.setUrl(url);
		oks.setComment(comment);
		oks.show(context);
	}
}
