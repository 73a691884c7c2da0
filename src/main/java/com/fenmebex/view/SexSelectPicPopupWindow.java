/*
 * Bottom popup offering female, male and cancel options. Both option taps go to the caller's
 * listener, which decides what happens next, including whether to dismiss. Cancel, or a touch
 * released above the inner content, dismisses it.
 */
package com.fenmebex.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenmebex.kangxulaile.R;

public class SexSelectPicPopupWindow extends PopupWindow {

	private View mMenuView;
	private TextView femaleTextView;
	private TextView cancelTextView;
	private TextView maleTextView;

	public SexSelectPicPopupWindow(Activity context, View.OnClickListener itemsClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		
		// Inflated with a null parent, so the popup's own width and height set below decide its
		// size.
		mMenuView = inflater.inflate(R.layout.view_sex_alert_dialog, null);
		femaleTextView = (TextView) mMenuView.findViewById(R.id.femaleTextView);
		cancelTextView = (TextView) mMenuView.findViewById(R.id.cancelTextView);
		maleTextView = (TextView) mMenuView.findViewById(R.id.maleTextView);
		cancelTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		femaleTextView.setOnClickListener(itemsClick);
		maleTextView.setOnClickListener(itemsClick);
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		// Semi-transparent black, with alpha 0xb0 (about 69% opaque), fills the area around the
		// content.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		// Dismiss when the touch is released above the popup content
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Compares the release point with pop_layout's top; for example, with the top at
				// 400, a release at y 250 dismisses and one at 500 does not.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Consumes every touch on the root, so a release at or below the top does nothing
				// here.
				return true;
			}
		});
	}
}
