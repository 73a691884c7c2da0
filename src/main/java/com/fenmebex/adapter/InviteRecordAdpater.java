/*
 * Shows one invite record per row: convert writes the invited user's name, phone number and
 * creation time into three TextViews, and binData does nothing.
 */
package com.fenmebex.adapter;

import android.content.Context;

import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.InviteRecord;
import com.fenmebex.util.CommonAdapter;
import com.fenmebex.util.ViewHolder;

import java.util.List;

public class InviteRecordAdpater  extends CommonAdapter<InviteRecord> {

	public InviteRecordAdpater(Context context, List<InviteRecord> list,
			int layoutId) {
		super(context, list, layoutId);
	}

	public void binData() {

	}

	@Override
	public void convert(ViewHolder holder, InviteRecord t) {
		// 用户名
		holder.setText(R.id.tv_adapter_inivte_username, t.getUserName())
		// 电话号码
		.setText(R.id.tv_adapter_inivte_phone, t.getPhone())
				// 时间
				.setText(R.id.tv_adapter_inivte_date, t.getCreateTimeStr());
	}

}
