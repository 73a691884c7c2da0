/*
 * String-array single-choice list using the sort adapter's default row layout.
 */
package com.fenmebex.adapter;

import android.content.Context;

/**
 * 适用人群列表 Adapter
 */
public class FilterAdapter extends YKSortAdapter {

	public FilterAdapter(Context context, String[] names) {
		super(context, names);
	}
}
