/*
 * Binds a HospInfoListBean to a row and wires the row's order button. The row shows the title, the
 * preferred price, the struck-through standard price, the unit, the price-type letter and the
 * discount. A click saves the item's title, ids and price through PreferenceUitl, passes the whole
 * bean to DoctorItemActivity and then sets the static isOK to false. While isOK is false, clicks
 * on any row do nothing. The constructor's context is used both to start the activity and, cast to
 * Activity, to set the transition.
 */
package com.fenmebex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.HospInfoListBean;
import com.fenmebex.kangxulaile.finddoctor.DoctorItemActivity;
import com.fenmebex.util.CommonAdapter;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.Utility;
import com.fenmebex.util.ViewAnimation;
import com.fenmebex.util.ViewHolder;

import java.util.List;

public class InstitutionInfoAdapter extends CommonAdapter<HospInfoListBean> {
    /**
     * Shared by every instance and read by each click handler; this class only ever sets it to
     * false, after an accepted click.
     */
    public static boolean isOK = true;
    private Context context;
    private List<HospInfoListBean> list;
    private PreferenceUitl mPreferenceUitl = null;

    public InstitutionInfoAdapter(Context context, List<HospInfoListBean> list, int layoutId) {
        super(context, list, layoutId);
        mPreferenceUitl = PreferenceUitl.getInstance(context);
        this.context = context;
    }

    @Override
    public void bindData(List<HospInfoListBean> list) {
        this.list = list;
    }

    @Override
    public void convert(final ViewHolder holder, final HospInfoListBean t) {
        TextView tv_vip = (TextView) holder.getViews(R.id.tv_vip);
        TextView oldPriceTextView = (TextView) holder.getViews(R.id.oldPriceText);
        oldPriceTextView.getPaint().setFlags(oldPriceTextView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);      //删除线

        if (!"null".equals(t.getPriceunit()) && t.getPriceunit() != null && !"".equals(t.getPriceunit())) {
            holder.setText(R.id.unitTextView, "/" + t.getPriceunit());
        } else {
            holder.setText(R.id.unitTextView, "");
        }
        if (!"null".equals(t.getPricetype()) && !"".equals(t.getPricetype()) && t.getPricetype() != null) {
            // Shows the second character of the price type when its trimmed text is longer than
            // one character, e.g. "ab" gives "b"; anything shorter clears the view.
            if (t.getPricetype().trim().length() > 1) {
                String newpricenuit = t.getPricetype().substring(1, 2);
                holder.setText(R.id.priceTypeTextView, newpricenuit);
            } else {
                holder.setText(R.id.priceTypeTextView, "");
            }
        } else {
            holder.setText(R.id.priceTypeTextView, "");
        }
        Button orders = (Button) holder.getViews(R.id.orders);
        orders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only clicks made while isOK is true do anything. The cast to Activity below
                // needs the constructor's context to be an Activity, or it throws
                // ClassCastException.
                if (isOK) {
                    Intent intent = new Intent(context,
                            DoctorItemActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("doctorItem", t);
                    // The title is stored under both item_name and projectname, and the profession
                    // id under both itemId and zkid. Numbers become text by appending "".
                    mPreferenceUitl.saveString("item_name", t.getTitle());
                    mPreferenceUitl.saveString("projectname", t.getTitle());
                    mPreferenceUitl.saveString("itemId", t.getProfessionId() + "");
                    mPreferenceUitl.saveString("item_price", t.getPreferPrice() + "");
                    mPreferenceUitl.saveString("projectId", t.getId() + "");
                    mPreferenceUitl.saveString("zkid", t.getProfessionId() + "");
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    ((Activity)context).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_in);
                    ViewAnimation.toVisibleAnim(((Button) holder.getViews(R.id.orders)));
                    isOK = false;
                }
            }
        });
        // Both prices always get a ¥ prefix here, with no check for a sign already present, e.g.
        // preferPrice 88 shows "¥88".
        holder.setText(R.id.tvname, t.getTitle())
                .setText(R.id.shiprice, "¥" + t.getPreferPrice())
                .setText(R.id.oldPriceText, "¥" + t.getStandPrice());
        // Without a discount the vip label gets a top margin of 14 instead of 2, and the discount
        // text is cleared.
        if ("null".equals(t.getDiscount()) || t.getDiscount() == null) {
            Utility.setMargins(tv_vip, 16, 14, 0, 0);
            holder.setText(R.id.discountText, "");
        } else {
            // With a discount, the value gets the 折 suffix, e.g. 8.5 shows "8.5折".
            Utility.setMargins(tv_vip, 16, 2, 0, 0);
            holder.setText(R.id.discountText, t.getDiscount() + "折");
        }
    }
}
