/*
 * Dialog that asks for a code in a single-line text field, built on the shared CustomDialog layout
 * with no message. Each create replaces the static field with a fresh text box, so button
 * listeners read the box of the most recently created dialog.
 */
package com.fenmebex.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fenmebex.kangxulaile.R;

/**
 * @ClassName: FreeCodeDialog
 * @Description: 输入惠赠码的对话框，输入框为静态的Builder.contentEdit
 */
public class FreeCodeDialog extends Dialog {

	private FreeCodeDialog(Context context) {
		super(context, R.style.DialogTheme);
	}

	public static class Builder {
		/**
		 * Static so that button listeners can reach it. It keeps referring to the last created
		 * field until the next create.
		 */
		public static EditText contentEdit;
		private Context context;
		private String title;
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

		public FreeCodeDialog create() {
			FreeCodeDialog dialog = new FreeCodeDialog(context);
			LinearLayout root = CustomDialog.content(dialog, title, null, positiveButtonText,
					positiveButtonClickListener, negativeButtonText, negativeButtonClickListener);
			contentEdit = new EditText(dialog.getContext());
			contentEdit.setHint("请输入惠赠码");
			contentEdit.setSingleLine(true);
			// Inserted just below the title, or at the top when there is no title, so it always
			// sits above the button row.
			root.addView(contentEdit, title == null ? 0 : 1);
			dialog.setContentView(root);
			return dialog;
		}
	}
}
