/*
 * Lists TimeDate items as single-choice text rows, and each row shows that item's date string.
 */
package com.fenmebex.adapter;

import android.content.Context;

import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.TimeDate;
import java.util.List;

/**
 * 日期(或项目)选择列表 Adapter
 */
public class DateItemApdater extends SelectAdapter {

	private List<TimeDate> mList;

	public DateItemApdater(Context context, List<TimeDate> list) {
		super(context, R.layout.adapter_date_item);
		mList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no row is ever requested.
		return mList == null ? 0 : mList.size();
	}

	@Override
	String getText(int position) {
		return mList.get(position).getDate();
	}
}
