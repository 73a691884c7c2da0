/*
 * Bottom popup with one text field and a confirm button for writing a reply; the caller's listener
 * handles the confirm click and can read the public input_reply_message field. The hint comes from
 * the static CommentListAdapter.replyMessge when it is non-empty; otherwise the layout's own hint
 * stays.
 */
package com.fenmebex.kangxulaile.interaction;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.fenmebex.adapter.CommentListAdapter;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.util.Utility;

public class ReplyMessagePopupWindows extends PopupWindow {

	private View mMenuView;
	public EditText input_reply_message;
	private Button bt_confirm;

	public ReplyMessagePopupWindows(Activity context, View.OnClickListener itemsClick) {
		super(context);
		mMenuView = LayoutInflater.from(context).inflate(R.layout.popup_post_message, null);
		input_reply_message = (EditText) mMenuView.findViewById(R.id.input_reply_message);
		bt_confirm = (Button) mMenuView.findViewById(R.id.bt_confirm);
		if (!Utility.isStrNull(CommentListAdapter.replyMessge)) {
			input_reply_message.setHint(CommentListAdapter.replyMessge);
		}
		bt_confirm.setOnClickListener(itemsClick);
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable so the EditText can take keyboard input; ADJUST_RESIZE resizes the window when
		// the soft keyboard opens.
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		// Fills the popup background with a translucent dark color.
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}
}
