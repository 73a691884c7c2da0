/*
 * Shows a replaceable string array as a single-choice text list; the count and row text are read
 * from whatever array was set last.
 */
package com.fenmebex.adapter;

import android.content.Context;

import com.fenmebex.kangxulaile.R;

/**
 * 二级列表(区域) Adapter
 */
public class ChildAdapter extends SelectAdapter {

	private String[] mChildArr;

	public ChildAdapter(Context context) {
		super(context, R.layout.menu_child_item_layout);
	}

	/**设置孩子数据*/
	public void setChildData(String[] childData) {
		// Only stores the array; rows change after the adapter is notified or the list redraws.
		this.mChildArr = childData;
	}

	@Override
	public int getCount() {
		return mChildArr == null ? 0 : mChildArr.length;
	}

	@Override
	String getText(int position) {
		return mChildArr[position];
	}
}
