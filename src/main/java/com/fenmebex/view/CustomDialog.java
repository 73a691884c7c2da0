/*
 * Builds simple dialogs in code as a white vertical panel with an optional title, an optional
 * message and up to two buttons. The static content method is shared by the other dialog builders
 * in this package, which pass their own button texts and listeners; this class's own Builder shows
 * a title and message with no buttons. A null title, message or button text leaves that part out,
 * and the button row is added only when it holds at least one button.
 */
package com.fenmebex.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmebex.kangxulaile.R;

/**
 * @ClassName: CustomDialog
 * @Description: 标题加内容的提示框
 */
public class CustomDialog extends Dialog {

	private CustomDialog(Context context) {
		super(context, R.style.DialogTheme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public CustomDialog create() {
			CustomDialog dialog = new CustomDialog(context);
			dialog.setContentView(content(dialog, title, message, null, null, null, null));
			return dialog;
		}
	}

	/**
	 * 本包各对话框共用的界面：标题、内容，按钮左取消右确定；没有监听的按钮点击后关闭对话框
	 */
	static LinearLayout content(Dialog dialog, String title, String message,
			String positive, DialogInterface.OnClickListener positiveListener,
			String negative, DialogInterface.OnClickListener negativeListener) {
		Context context = dialog.getContext();
		// 16 dp converted to pixels. The panel is at least 18 times that wide, for example 288 px
		// on a density-1 screen.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.setMinimumWidth(pad * 18);
		if (title != null) {
			TextView titleView = new TextView(context);
			titleView.setText(title);
			titleView.setTextSize(18);
			titleView.setTextColor(Color.BLACK);
			titleView.setGravity(Gravity.CENTER);
			titleView.setPadding(pad, pad, pad, 0);
			root.addView(titleView);
		}
		if (message != null) {
			TextView messageView = new TextView(context);
			messageView.setText(message);
			messageView.setTextSize(15);
			messageView.setTextColor(Color.DKGRAY);
			messageView.setPadding(pad, pad, pad, pad);
			root.addView(messageView);
		}
		LinearLayout buttons = new LinearLayout(context);
		// The negative button is added first so it sits on the left. Each button gets weight 1, so
		// two buttons split the row evenly.
		addButton(dialog, buttons, negative, negativeListener, DialogInterface.BUTTON_NEGATIVE);
		addButton(dialog, buttons, positive, positiveListener, DialogInterface.BUTTON_POSITIVE);
		if (buttons.getChildCount() > 0) {
			root.addView(buttons);
		}
		return root;
	}

	private static void addButton(final Dialog dialog, LinearLayout buttons, String text,
			final DialogInterface.OnClickListener listener, final int which) {
		if (text == null) {
			return;
		}
		Button button = new Button(dialog.getContext());
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A listener takes over the click entirely, including any dismissing; without a
				// listener, the click just dismisses the dialog.
				if (listener != null) {
					listener.onClick(dialog, which);
				} else {
					dialog.dismiss();
				}
			}
		});
		buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
	}
}
