package com.fenmebex.adapter;

import android.content.Context;

import com.fenmebex.kangxulaile.R;

/**
 * 专科列表 Adapter
 */
public class SpecialistAdapter extends SelectAdapter {

	private String[] mNames;

	public SpecialistAdapter(Context context, String[] names) {
		super(context, R.layout.menu_specialist_item_layout);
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
