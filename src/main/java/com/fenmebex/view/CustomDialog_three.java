/*
 * Single-button notice dialog. Its builder collects a title, a message and one button, and create
 * passes them to the shared CustomDialog layout with the positive slot left null, so only the
 * left-hand button can appear.
 */
package com.fenmebex.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.fenmebex.kangxulaile.R;

/**
 * @ClassName: CustomDialog_three
 * @Description: 单按钮提示框
 */
public class CustomDialog_three extends Dialog {

	private CustomDialog_three(Context context) {
		super(context, R.style.DialogTheme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String negativeButtonText;
		private DialogInterface.OnClickListener negativeButtonClickListener;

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

		public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public CustomDialog_three create() {
			CustomDialog_three dialog = new CustomDialog_three(context);
			// A null button text gives a dialog with no buttons at all, and a null listener makes
			// the button simply dismiss.
			dialog.setContentView(CustomDialog.content(dialog, title, message, null, null,
					negativeButtonText, negativeButtonClickListener));
			return dialog;
		}
	}
}
