/*
 * Dialog whose content is the given layout resource, shown with the given style resource.
 */
package com.fenmebex.view;

import android.app.Dialog;
import android.content.Context;

/**
 * @ClassName: MyDialog
 * @Description: 加载中对话框
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context, int layout, int style) {
		super(context, style);
		setContentView(layout);
	}
}
