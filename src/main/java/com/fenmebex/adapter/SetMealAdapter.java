/*
 * Binds each set-meal package to a row: sales count, suitable group, hospital, current and
 * original price, title with specialty, and price type. The original price is shown struck
 * through.
 */
package com.fenmebex.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.widget.TextView;

import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.SetMealBean;
import com.fenmebex.util.CommonAdapter;
import com.fenmebex.util.ViewHolder;

import java.util.List;

/**
 * item
 */
public class SetMealAdapter extends CommonAdapter<SetMealBean> {

	private List<SetMealBean> list;

	public SetMealAdapter(Context context, List<SetMealBean> mDatas, int layoutId) {
		super(context, mDatas, layoutId);
	}


	@Override
	public void bindData(List<SetMealBean> data) {
		this.list = data;
	}

	@Override
	public void convert(ViewHolder holder, SetMealBean t) {
		// 设置数据
		if (t.getSales() == 0) {
			holder.setText(R.id.set_meal_salesText, "");//售出个数
		}else{
			holder.setText(R.id.set_meal_salesText, t.getSales()+"人下单");//售出个数
		}

		//适宜人群
				if ((t.getApplyPerson()!=null)&&!("null".equals(t.getApplyPerson()))&&(!"".equals(t.getApplyPerson())) ) {
					holder.setText(R.id.adapt_personTextView, t.getApplyPerson());//适宜人群
				}else{
					holder.setText(R.id.adapt_personTextView, "");//适宜人群
				}
		
		
		// Title and specialty are joined with no separator between them.
		holder.setText(R.id.set_meal_hospText, t.getHospitalname())//医院名字
		.setText(R.id.set_meal_newpirceText, t.getPreferPrice()+"")//现价
		//设置划线价格
		.setText(R.id.set_meal_oldPriceText, "¥"+t.getStandPrice())//原价
		.setText(R.id.set_meal_title_TextView,t.getTitle()+t.getSpecialty())
		.setText(R.id.set_meal_pricetypeText, t.getPricetype());//收费模式 男／女／儿童

		TextView tv=(TextView) holder.getView(R.id.set_meal_oldPriceText);
		//中划线
		tv.getPaint().setFlags(tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

	}

	
}
