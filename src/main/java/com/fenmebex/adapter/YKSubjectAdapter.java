package com.fenmebex.adapter;

import android.content.Context;

import com.fenmebex.kangxulaile.R;

/**
 * 项目分类列表 Adapter
 */
public class YKSubjectAdapter extends SelectAdapter {

	private String[] mNames;

	public YKSubjectAdapter(Context context, String[] names) {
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
