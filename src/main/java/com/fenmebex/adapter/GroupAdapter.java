/*
 * Shows a string array as a single-choice text list with its own group row layout.
 */
package com.fenmebex.adapter;

import android.content.Context;

import com.fenmebex.kangxulaile.R;

/**
 * 一级列表(城市) Adapter
 */
public class GroupAdapter extends YKSortAdapter {

	public GroupAdapter(Context context, String[] names) {
		super(context, names, R.layout.view_group_item_layout);
	}
}
