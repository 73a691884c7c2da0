/*
 * Shows each Consult as a list row with its product name, hospital name and formatted create time,
 * filled through the CommonAdapter ViewHolder.
 */
package com.fenmebex.adapter;

import android.content.Context;

import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.Consult;
import com.fenmebex.util.CommonAdapter;
import com.fenmebex.util.Utility;
import com.fenmebex.util.ViewHolder;

import java.util.List;

public class ConsultApdater extends CommonAdapter<Consult> {
	private List<Consult> list;
	public ConsultApdater(Context context, List<Consult> list, int layoutId) {
		super(context, list, layoutId);
	}

	@Override
	public void bindData(List<Consult> list) {
		// Only keeps the list handed in; convert works from the single item it receives.
		this.list = list;
	}

	@Override
	public void convert(ViewHolder holder, Consult t) {
		holder.setText(R.id.consult_title_textView,t.getProductname())
			.setText(R.id.consult_hosptial_textView, t.getHospitalname());
			// A create time of 0 clears the time view, so a recycled row does not keep
			// an earlier row's time.
			if (t.getCreatetime() != 0){
			   holder.setText(R.id.consult_time_textView,Utility.getTimeByTime(t.getCreatetime()));
			} else {
			   holder.setText(R.id.consult_time_textView, "");
			}
	}

}
