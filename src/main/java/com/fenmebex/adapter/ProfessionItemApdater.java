/*
 * Shows a list of ProfessionBean items as single-choice text rows, and each row shows the item's
 * name. The package-private constructor lets subclasses such as the consult list choose another
 * row layout.
 */
package com.fenmebex.adapter;

import android.content.Context;

import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.ProfessionBean;
import java.util.List;

/**
 * 赠送类型列表 Adapter
 */
public class ProfessionItemApdater extends SelectAdapter {

	private List<ProfessionBean> mList;

	public ProfessionItemApdater(Context context, List<ProfessionBean> list) {
		this(context, list, R.layout.view_consult_item);
	}

	ProfessionItemApdater(Context context, List<ProfessionBean> list, int layoutId) {
		super(context, layoutId);
		mList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return mList == null ? 0 : mList.size();
	}

	@Override
	String getText(int position) {
		return mList.get(position).getName();
	}
}
