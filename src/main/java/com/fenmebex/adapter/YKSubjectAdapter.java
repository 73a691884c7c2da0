/*
 * String-array single-choice list using the sort adapter's default row layout.
 */
package com.fenmebex.adapter;

import android.content.Context;

/**
 * 项目分类列表 Adapter
 */
public class YKSubjectAdapter extends YKSortAdapter {

	public YKSubjectAdapter(Context context, String[] names) {
		super(context, names);
	}
}
