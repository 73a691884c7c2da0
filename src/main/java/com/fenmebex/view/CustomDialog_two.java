/*
 * Confirmation dialog with cancel and confirm buttons, built on the shared CustomDialog layout.
 * The builder setters only store values and nothing is laid out until create, so a setter called
 * after create does not affect that dialog.
 */
package com.fenmebex.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.fenmebex.kangxulaile.R;

/**
 * @ClassName: CustomDialog_two
 * @Description: 确认提示框（取消、确定两个按钮）
 */
public class CustomDialog_two extends Dialog {

	private CustomDialog_two(Context context) {
		super(context, R.style.DialogTheme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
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

		public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public CustomDialog_two create() {
			CustomDialog_two dialog = new CustomDialog_two(context);
			// The negative text ends up on the left and the positive text on the right. Either
			// button is left out when its text is null, and a button without a listener dismisses
			// the dialog on click.
			dialog.setContentView(CustomDialog.content(dialog, title, message, positiveButtonText,
					positiveButtonClickListener, negativeButtonText, negativeButtonClickListener));
			return dialog;
		}
	}
}
