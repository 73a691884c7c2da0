/*
 * Binds each Vouchers item to a list row by choosing a stamp image and an amount layout from the
 * item's state and from how its money compares with its flags. Every row gets its expiry text
 * first. State 2 clears the stamp, and states 1 and 3 draw their own stamps. Any other state
 * leaves the stamp and amount views as they were. Within each handled state, money below flags
 * shows the remaining balance beside a struck-through gray total, while equal values hide the
 * balance views and show the total alone.
 */
package com.fenmebex.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.Vouchers;
import com.fenmebex.kangxulaile.my.VouchersActivity;
import com.fenmebex.util.CommonAdapteres;
import com.fenmebex.util.ViewHolders;

import java.util.List;

public class VouchersAdapter extends CommonAdapteres<Vouchers> {

	public VouchersAdapter(Context context, List<Vouchers> datas,
			int layoutId) {
		super(context, datas, layoutId);
	}
	@Override
	public void convert(ViewHolders holder, Vouchers t) {
		// All six views are fetched up front because each branch rewrites the same set, and a
		// recycled row would otherwise keep the previous voucher's values.
		TextView balance_hit = holder.getView(R.id.tv_balance_hit);
		TextView balance_sign = holder.getView(R.id.tv_balance_sign);
		TextView balance = holder.getView(R.id.tv_balance);
		TextView money_sign = holder.getView(R.id.tv_money_sign);
		TextView totalMoney = holder.getView(R.id.tv_totalMoney);
		TextView past_date = holder.getView(R.id.tv_past_date);
		past_date.setText("有效期至"+t.getEndDate());
		// State 2 has no stamp, so the background is cleared with resource 0; without this, a row
		// reused from a used or expired voucher would keep that stamp.
		if (t.getState()==2) {//未过期未使用
			holder.getView(R.id.iv_vouchers_sign).setBackgroundResource(0);
			// Example: flags 100 and money 60 shows 60 as the balance and 100 struck through in
			// the total. The VouchersActivity gray color list is applied after the resource-id
			// colors, so gray is the color that stays.
			if(t.getMoney()<t.getFlags()){
				balance_hit.setVisibility(View.VISIBLE);
				balance_sign.setVisibility(View.VISIBLE);
				balance.setVisibility(View.VISIBLE);
				money_sign.setTextColor(R.color.qianghui);
				totalMoney.setTextColor(R.color.qianghui);
				totalMoney.setText(t.getFlags()+"");
				balance.setText(t.getMoney()+"");
				money_sign.setTextColor(VouchersActivity.csl_gray);
				totalMoney.setTextColor(VouchersActivity.csl_gray);
				// The strike-through is added to the paint's flags. The equal-amount branch writes
				// ANTI_ALIAS_FLAG alone, which clears a strike-through left on a recycled row.
				totalMoney.getPaint().setFlags(totalMoney.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}else if (t.getFlags() == t.getMoney()) {
				// Equal values, such as flags 50 and money 50, hide the balance views with
				// INVISIBLE so they keep their layout space, and show 50 in orange. If money
				// exceeds flags, neither branch runs and the amount views keep their earlier
				// content.
				balance_hit.setVisibility(View.INVISIBLE);
				balance_sign.setVisibility(View.INVISIBLE);
				balance.setVisibility(View.INVISIBLE);
				money_sign.setTextColor(VouchersActivity.csl_orage);
				totalMoney.setTextColor(VouchersActivity.csl_orage);
				totalMoney.setText(t.getFlags()+"");	
				totalMoney.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
			}
		}else if(t.getState()==1) {//已使用
			((ImageView)holder.getView(R.id.iv_vouchers_sign)).setBackgroundResource(R.drawable.already_use);
			// Used vouchers repeat the two amount cases of state 2 with the used stamp drawn; the
			// equal case here stays gray instead of orange.
			if(t.getMoney()<t.getFlags()){
				balance_hit.setVisibility(View.VISIBLE);
				balance_sign.setVisibility(View.VISIBLE);
				balance.setVisibility(View.VISIBLE);
				money_sign.setTextColor(R.color.qianghui);
				totalMoney.setTextColor(R.color.qianghui);
				totalMoney.setText(t.getFlags()+"");
				balance.setText(t.getMoney()+"");
				money_sign.setTextColor(VouchersActivity.csl_gray);
				totalMoney.setTextColor(VouchersActivity.csl_gray);
				totalMoney.getPaint().setFlags(totalMoney.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}else if (t.getFlags() == t.getMoney()) {
				balance_hit.setVisibility(View.INVISIBLE);
				balance_sign.setVisibility(View.INVISIBLE);
				balance.setVisibility(View.INVISIBLE);
				money_sign.setTextColor(VouchersActivity.csl_gray);
				totalMoney.setTextColor(VouchersActivity.csl_gray);
				totalMoney.setText(t.getFlags()+"");			
				totalMoney.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
			}
		}else if (t.getState()==3) {//已过期
			((ImageView)holder.getView(R.id.iv_vouchers_sign)).setBackgroundResource(R.drawable.already_past);
			// Expired vouchers lay out exactly like used ones and differ only in the stamp
			// drawable.
			if(t.getMoney()<t.getFlags()){
				balance_hit.setVisibility(View.VISIBLE);
				balance_sign.setVisibility(View.VISIBLE);
				balance.setVisibility(View.VISIBLE);
				money_sign.setTextColor(R.color.qianghui);
				totalMoney.setTextColor(R.color.qianghui);
				totalMoney.setText(t.getFlags()+"");
				balance.setText(t.getMoney()+"");
				money_sign.setTextColor(VouchersActivity.csl_gray);
				totalMoney.setTextColor(VouchersActivity.csl_gray);
				totalMoney.getPaint().setFlags(totalMoney.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}else if (t.getFlags() == t.getMoney()) {
				balance_hit.setVisibility(View.INVISIBLE);
				balance_sign.setVisibility(View.INVISIBLE);
				balance.setVisibility(View.INVISIBLE);
				money_sign.setTextColor(VouchersActivity.csl_gray);
				totalMoney.setTextColor(VouchersActivity.csl_gray);
				totalMoney.setText(t.getFlags()+"");
				totalMoney.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
			}
			
		}
	}

}
