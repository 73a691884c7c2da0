/*
 * Shows a string array as a single-choice text list with its own specialist row layout.
 */
package com.fenmebex.adapter;

import android.content.Context;

import com.fenmebex.kangxulaile.R;

/**
 * 专科列表 Adapter
 */
public class SpecialistAdapter extends YKSortAdapter {

	public SpecialistAdapter(Context context, String[] names) {
		super(context, names, R.layout.menu_specialist_item_layout);
	}
}
