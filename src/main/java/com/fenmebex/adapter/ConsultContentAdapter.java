/*
 * Renders a consultation conversation: each message row shows a sender label, the formatted create
 * time and the message text.
 */
package com.fenmebex.adapter;

import android.content.Context;

import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.List;
import com.fenmebex.util.CommonAdapter;
import com.fenmebex.util.Utility;
import com.fenmebex.util.ViewHolder;

public class ConsultContentAdapter extends CommonAdapter<List> {
	/**
	 * The imported bean List shadows java.util.List, so the data list type is written fully
	 * qualified.
	 */
	private java.util.List<List> consultList;
	public ConsultContentAdapter(Context context, java.util.List<List> consultList,
			int layoutId) {
		super(context, consultList, layoutId);
	}

	@Override
	public void bindData(java.util.List<List> list) {
		this.consultList = list;
	}

	@Override
	public void convert(ViewHolder holder, List t) {
		// A usertype of 4 is labelled 我 and every other value 医生, each followed by a colon.
		if(t.getUsertype()==4){	
			holder.setText(R.id.senderTextView, "我"+":");
		}else{
			holder.setText(R.id.senderTextView, "医生"+":");
		}
		holder.setText(R.id.senderTimeTextView, Utility.getTimeByTime(t.getCreatetime()));
		holder.setText(R.id.sendContentTextView, t.getContent());
	}

}
