/*
 * Fills a hospital item row: title, hospital name, and a price with the yuan sign, struck through.
 * It also shows an image with a default fallback. getNum picks which of two layouts is visible.
 */
package com.fenmebex.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.HospItem;
import com.fenmebex.util.CommonAdapteres;
import com.fenmebex.util.ViewHolders;

import java.util.List;

public class FreeAdapter extends CommonAdapteres<HospItem>{
	private List<HospItem> list;
	public FreeAdapter(Context context, List<HospItem> datas, int layoutId) {
		super(context, datas, layoutId);
	}
	public void bindData(List<HospItem> list){
		this.list=list;
	}
	@Override
	public void convert(ViewHolders holder,
			HospItem t) {
		holder.setText(R.id.free_hospNameTextView,t.getTitle())
		.setText(R.id.free_hospAddressTextView,t.getHospitalname())
		.setText(R.id.free_hospTimeTextView,"¥"+t.getStandPrice());
		ImageView iamgeView=(ImageView) holder.getViews(R.id.freeImageView);
			// A literal "null" and an empty string count as no image. Any value starting with
			// "http" is used as is; anything else gets the fixed host.
			if(t.getSamllimg()!=null&&!"null".equals(t.getSamllimg())&&!"".equals(t.getSamllimg())){
				if((t.getSamllimg()).startsWith("http")||(t.getSamllimg()).startsWith("https")){
					holder.setImageURI(R.id.freeImageView, t.getSamllimg());
				}else{
					holder.setImageURI(R.id.freeImageView, "http://api.host.example/"+t.getSamllimg());
				}
			}else{
				holder.setImageResource(R.id.freeImageView, R.drawable.default_img);
			}
		// If no drawable is in place after that, the default image is used.
		if(iamgeView.getDrawable()==null){
			holder.setImageResource(R.id.freeImageView, R.drawable.default_img);
		}
		RelativeLayout free_item_checkLayout = ( RelativeLayout) holder.getView(R.id.free_item_checkLayout);
		RelativeLayout free_item_uncheckLayout = ( RelativeLayout) holder.getView(R.id.free_item_uncheckLayout);
		// A num above zero shows the check layout and hides the other, and zero or less does the
		// reverse. Both visibilities are set on each call, so nothing depends on what the row
		// showed before.
		if(t.getNum()>0){
			free_item_checkLayout.setVisibility(View.VISIBLE);
			free_item_uncheckLayout.setVisibility(View.GONE);
		}else{
			free_item_checkLayout.setVisibility(View.GONE);
			free_item_uncheckLayout.setVisibility(View.VISIBLE);
		}
		// 设置中划线
		TextView hospTime = (TextView) holder.getViews(R.id.free_hospTimeTextView);
		// ORs the strike-through flag into the price paint so other flags stay set.
		hospTime.getPaint().setFlags(hospTime.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
	}
}
