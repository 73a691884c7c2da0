/*
 * Backs a single-choice text list with a string array and a default row layout; subclasses may
 * pass another layout through the package-private constructor. A null array counts as empty.
 */
package com.fenmebex.adapter;

import android.content.Context;

import com.fenmebex.kangxulaile.R;

/**
 * 排序列表 Adapter
 */
public class YKSortAdapter extends SelectAdapter {

	private String[] mNames;

	public YKSortAdapter(Context context, String[] names) {
		this(context, names, R.layout.view_pop_item);
	}

	YKSortAdapter(Context context, String[] names, int layoutId) {
		super(context, layoutId);
		mNames = names;
	}

	@Override
	public int getCount() {
		return mNames == null ? 0 : mNames.length;
	}

	@Override
	String getText(int position) {
		return mNames[position];
	}
}
