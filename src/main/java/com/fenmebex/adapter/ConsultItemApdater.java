package com.fenmebex.adapter;

import android.content.Context;

import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.ProfessionBean;
import java.util.List;

/**
 * 咨询专业分类列表 Adapter
 */
public class ConsultItemApdater extends SelectAdapter {

	private List<ProfessionBean> mList;

	public ConsultItemApdater(Context context, List<ProfessionBean> list) {
		super(context, R.layout.view_pop_item);
		mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	String getText(int position) {
		return mList.get(position).getName();
	}
}
