/*
 * Lists a package's items, each prefixed by a one-based number.
 */
package com.fenmebex.adapter;

import android.content.Context;

import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.SetMealItemslistBean;
import com.fenmebex.util.CommonAdapter;
import com.fenmebex.util.ViewHolder;

import java.util.List;

/**
 * item
 */
public class SetMealItemsAdapter extends CommonAdapter<SetMealItemslistBean> {



	public SetMealItemsAdapter(Context context, List<SetMealItemslistBean> mDatas, int layoutId) {
		super(context, mDatas, layoutId);
	}


	/**
	 * holder.mPosition is zero-based, so the first row reads "1", then three spaces, then the
	 * name.
	 */
	@Override
	public void convert(ViewHolder holder, SetMealItemslistBean t) {
		// 设置数据

		holder.setText(R.id.set_meal_item_nameTextView,(holder.mPosition+1)+"   "+t.getName());

	}


}
