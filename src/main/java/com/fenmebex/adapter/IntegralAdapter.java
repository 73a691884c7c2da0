/*
 * Fills one row from an IntegralDetail with four texts. These are the source, the creation time
 * formatted by Utility.getTimeByTime, the change value and the remain value.
 */
package com.fenmebex.adapter;

import android.content.Context;

import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.IntegralDetail;
import com.fenmebex.util.CommonAdapter;
import com.fenmebex.util.Utility;
import com.fenmebex.util.ViewHolder;

import java.util.List;

public class IntegralAdapter extends CommonAdapter<IntegralDetail>{
	private List<IntegralDetail> list;
	public IntegralAdapter(Context context, List<IntegralDetail> lists, int layoutId) {
		super(context, lists, layoutId);
	}
	@Override
	public void bindData(List<IntegralDetail> lists) {
		this.list = lists;
    }

	@Override
	public void convert(ViewHolder holder, IntegralDetail t) {
		// The change and remain values become text through StringBuilder.append, which produces
		// the same text as String.valueOf; the chained setText calls all work on the same holder.
		holder.setText(R.id.integraltitleTextView, t.getSource())
			.setText(R.id.integraltimeTextView,Utility.getTimeByTime(t.getCreatetime()))
			.setText(R.id.totalIntegralTextView, new StringBuilder().append(t.getChangeValue()).toString())
			.setText(R.id.integralusableTextView, new StringBuilder().append(t.getRemain()).toString());
	}

}
