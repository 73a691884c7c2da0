package com.fenmebex.adapter;

import android.content.Context;

import com.fenmebex.kangxulaile.R;

/**
 * 适用人群列表 Adapter
 */
public class FilterAdapter extends SelectAdapter {

	private String[] mNames;

	public FilterAdapter(Context context, String[] names) {
		super(context, R.layout.view_pop_item);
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
