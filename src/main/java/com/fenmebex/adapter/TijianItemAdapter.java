/*
 * Binds each check-up item to a row with its sequence number, name and module.
 */
package com.fenmebex.adapter;

import android.content.Context;

import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.TijianItemlist;
import com.fenmebex.util.CommonAdapter;
import com.fenmebex.util.ViewHolder;

import java.util.List;

/**
 * item
 */
public class TijianItemAdapter extends CommonAdapter<TijianItemlist> {



	public TijianItemAdapter(Context context, List<TijianItemlist> mDatas, int layoutId) {
		super(context, mDatas, layoutId);
	}


	/**
	 * The sequence number is turned into text by appending an empty string before it is set.
	 */
	@Override
	public void convert(ViewHolder holder, TijianItemlist t) {
		// 设置数据

		holder.setText(R.id.tvordersqe, t.getOrderseq()+"").setText(R.id.tvname2, t.getName()).setText(R.id.tvmodle, t.getModule());

	}


}
