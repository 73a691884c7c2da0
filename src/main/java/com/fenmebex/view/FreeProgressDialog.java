/*
 * Waiting dialog built in code: a dark translucent panel showing a platform sync icon that plays
 * the given animation resource, with a line of text below it.
 */
package com.fenmebex.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmebex.kangxulaile.R;

/**
 * @ClassName: FreeProgressDialog
 * @Description: 抢购中的等待框，图标播放传入的动画
 */
public class FreeProgressDialog extends Dialog {

	public FreeProgressDialog(Context context, int anim) {
		// Uses the built-in waiting text when no text is given.
		this(context, "抢购中...", anim);
	}

	public FreeProgressDialog(Context context, String content, int anim) {
		super(context, R.style.DialogTheme);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		root.setPadding(pad, pad, pad, pad);
		// The alpha byte 0xcc makes the black background about 80 percent opaque.
		root.setBackgroundColor(0xcc000000);
		ImageView image = new ImageView(context);
		image.setImageResource(android.R.drawable.ic_popup_sync);
		// The animation starts when the dialog is constructed, not when it is shown. anim must be
		// an animation resource id.
		image.startAnimation(AnimationUtils.loadAnimation(context, anim));
		root.addView(image);
		TextView text = new TextView(context);
		text.setText(content);
		text.setTextColor(Color.WHITE);
		text.setPadding(0, pad / 2, 0, 0);
		root.addView(text);
		setContentView(root);
	}
}
