/*
 * Shows a list of city name strings as a single-choice text list, reusing the string-list adapter
 * with its own row layout.
 */
package com.fenmebex.adapter;

import android.content.Context;

import java.util.List;

import com.fenmebex.kangxulaile.R;

/**
 * 全部城市 Adapter
 */
public class AllCityAdapter extends AreasApdater {

	public AllCityAdapter(Context context, List<String> list) {
		super(context, list, R.layout.adapter_all_city);
	}

	/** 选中点击的城市 */
	public void clearSelection(int position) {
		// Only stores the index; the highlight appears when the list next redraws its rows.
		setSelectedPosition(position);
	}
}
