/*
 * Backs a single-choice text list with a list of strings, and each row shows its string unchanged.
 */
package com.fenmebex.adapter;

import android.content.Context;

import com.fenmebex.kangxulaile.R;

import java.util.List;

/**
 * 行政区列表 Adapter
 */
public class AreasApdater extends SelectAdapter {

	private List<String> mList;

	public AreasApdater(Context context, List<String> list) {
		this(context, list, R.layout.view_consult_item);
	}

	/**
	 * Package-private constructor lets subclasses such as the city list supply a different row
	 * layout.
	 */
	AreasApdater(Context context, List<String> list, int layoutId) {
		super(context, layoutId);
		mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	String getText(int position) {
		return mList.get(position);
	}
}
