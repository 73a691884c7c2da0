/*
 * Fills one list row from a HospInfoListBean. It chooses the image source, builds the shown price
 * from money or the preferred price, and adds the unit and price-type letter. It shows score and
 * sales, strikes through the standard price and shortens the hospital name according to
 * Utility.sWidth. All values are read from the item inside convert, using the ViewHolder it is
 * given.
 */
package com.fenmebex.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.HospInfoListBean;
import com.fenmebex.util.CommonAdapter;
import com.fenmebex.util.TextSetType;
import com.fenmebex.util.Utility;
import com.fenmebex.util.ViewHolder;

import java.util.List;

public class InstitutionInfoAdapters extends CommonAdapter<HospInfoListBean> {

	private List<HospInfoListBean> list;
	public InstitutionInfoAdapters(Context context, List<HospInfoListBean> lists, int layoutId) {
		super(context, lists, layoutId);
	}
	@Override
	public void bindData(List<HospInfoListBean> lists) {
		this.list = lists;
    }
	
	@Override
	public void convert(ViewHolder holder,HospInfoListBean t) {
		String newprice;
		String newpricenuit;
		holder.setText(R.id.item_newpricetypeText, "");
		holder.setText(R.id.item_unitText, "");
		// Null, "null" and empty mean no image. Full http or https URLs are used as they are, and
		// any other path gets the media host prefix.
		if(t.getSamllimg() != null && !"null".equals(t.getSamllimg())  && !"".equals(t.getSamllimg())){
			if(t.getSamllimg().startsWith("http://") || t.getSamllimg().startsWith("https://")){
				holder.setImageURI(R.id.item_imageView, t.getSamllimg());
			}else{
				holder.setImageURI(R.id.item_imageView, "http://media.clinic.example/"+ t.getSamllimg());
			}
		}else{
			holder.setImageResource(R.id.item_imageView, R.drawable.default_img);
		}
		// If the view still has no drawable after the calls above, the default image is set.
		ImageView ItemImageView = (ImageView)holder.getView(R.id.item_imageView);
		if (ItemImageView.getDrawable() == null) {
			holder.setImageResource(R.id.item_imageView, R.drawable.default_img);
		}
		
		// A score equal to "null" leaves the grade text untouched, so the view keeps its earlier
		// text.
		if(!"null".equals(t.getScore())){
			holder.setText(R.id.item_gradeText, t.getScore()+"分");
		}
		
		// A nonzero money value is shown, with a ¥ prefix unless its text already starts with ¥.
		// Example: money 99 gives "¥99"; with money 0, the preferred price is used instead.
		if(t.getMoney() != 0 && !"null".equals(t.getMoney()) ){
			if(new StringBuilder().append(t.getMoney()).toString().startsWith("¥")){
				newprice = new StringBuilder().append(t.getMoney()).toString();
			}else{
				newprice = "¥" +t.getMoney();
			}
		}else{
			if(("" + t.getStandPrice()).startsWith("¥")){
				newprice = "" + t.getPreferPrice();
			}else{
				newprice = "¥" +t.getPreferPrice();
			}
		}
		
		// Null, "null" or an empty unit clears the view; otherwise "/" plus the unit is shown,
		// e.g. "/次".
		if(!"null".equals(t.getPriceunit()) && !("".equals(t.getPriceunit())) && t.getPriceunit() != null){
			if (t.getPriceunit().trim().length() > 2) {
				holder.setText(R.id.item_unitText, "/" + t.getPriceunit());
			}else{
				holder.setText(R.id.item_unitText, "/"+ t.getPriceunit());
			}
		}else{
			holder.setText(R.id.item_unitText,"");
		}
		// Both price-type views get the second character of the price type when its trimmed text
		// is longer than one character, e.g. "ab" gives "b"; otherwise both are cleared.
		if(!"null".equals(t.getPricetype()) && !("".equals(t.getPricetype())) && t.getPricetype() != null){
			if(t.getPricetype().trim().length() > 1){
				newpricenuit = t.getPricetype().substring(1, 2);
				holder.setText(R.id.item_pricetypeText, newpricenuit);
				holder.setText(R.id.item_newpricetypeText,newpricenuit);
			}else{
				holder.setText(R.id.item_pricetypeText,"");
				holder.setText(R.id.item_newpricetypeText,"");
			}
		}else{
			holder.setText(R.id.item_pricetypeText,"");
			holder.setText(R.id.item_newpricetypeText,"");
		}
		// Zero sales clear the text; otherwise the count gets the 人下单 suffix, e.g. 25 shows
		// "25人下单".
		if( "null".equals(t.getSales()) || t.getSales() == 0 || "".equals(t.getSales())){
			holder.setText(R.id.item_salesText, "");
		}else{
			holder.setText(R.id.item_salesText, String.valueOf(t.getSales()) + "人下单");
		}
		// The standard price always gets the ¥ prefix here, with no suffix that depends on the
		// item's type.
		holder.setText(R.id.item_oldPriceText, "¥" + t.getStandPrice());
		
		TextView priceTextView = (TextView) holder.getViews(R.id.item_oldPriceText);
		priceTextView.getPaint().setFlags(priceTextView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);      //删除线
				
		holder.setText(R.id.item_newpirceText, newprice);
		holder.setText(R.id.item_title_TextView, TextSetType.stringFilter(t.getTitle()));
		String hospnames;
		// The cut length depends on Utility.sWidth: below 720 the limit is 13 characters (cut to
		// 12), from 720 to 1080 it is 19 (cut to 18), and above 1080 it is 22 (cut to 20), with
		// "…" added. Length is measured on the filtered name, but the cut is taken from the raw
		// name. Example: a 25-character name at width 1200 becomes its first 20 characters plus
		// "…".
		if(!"null".equals(t.getHospitalname()) && !"".equals(t.getHospitalname()) && t.getHospitalname() != null){
			hospnames = TextSetType.stringFilter(t.getHospitalname());
			if(Utility.sWidth < 720){
				if (TextSetType.stringFilter(t.getHospitalname()).toString().length() > 13) {
					hospnames = t.getHospitalname().substring(0, 12) + "…";
				}
			}
			if(Utility.sWidth>=720  && Utility.sWidth<=1080){
				if (TextSetType.stringFilter(t.getHospitalname()).toString().length() > 19) {
					hospnames = t.getHospitalname().substring(0, 18) + "…";
				}
			}
			if(Utility.sWidth>1080){
				if (TextSetType.stringFilter(t.getHospitalname()).toString().length() > 22) {
					hospnames = t.getHospitalname().substring(0, 20) + "…";
				}
			}
			holder.setText(R.id.item_hospText,TextSetType.stringFilter(hospnames));
		}else{
			holder.setText(R.id.item_hospText,"");
		}
	}

}
