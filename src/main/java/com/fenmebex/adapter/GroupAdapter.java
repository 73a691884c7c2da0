package com.fenmebex.adapter;

import android.content.Context;

import com.fenmebex.kangxulaile.R;

/**
 * 一级列表(城市) Adapter
 */
public class GroupAdapter extends SelectAdapter {

	private String[] mNames;

	public GroupAdapter(Context context, String[] names) {
		super(context, R.layout.view_group_item_layout);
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
