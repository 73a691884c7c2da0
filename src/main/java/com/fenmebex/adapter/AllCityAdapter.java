package com.fenmebex.adapter;

import android.content.Context;

import com.fenmebex.kangxulaile.R;

import java.util.List;

/**
 * 全部城市 Adapter
 */
public class AllCityAdapter extends SelectAdapter {

	private List<String> mList;

	public AllCityAdapter(Context context, List<String> list) {
		super(context, R.layout.adapter_all_city);
		mList = list;
	}

	/** 选中点击的城市 */
	public void clearSelection(int position) {
		setSelectedPosition(position);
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
