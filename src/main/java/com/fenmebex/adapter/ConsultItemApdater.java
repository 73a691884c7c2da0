/*
 * Shows ProfessionBean names as a single-choice text list, using the profession adapter's list
 * logic with a different row layout.
 */
package com.fenmebex.adapter;

import android.content.Context;

import java.util.List;

import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.ProfessionBean;

/**
 * 咨询专业分类列表 Adapter
 */
public class ConsultItemApdater extends ProfessionItemApdater {

	public ConsultItemApdater(Context context, List<ProfessionBean> list) {
		super(context, list, R.layout.view_pop_item);
	}
}
