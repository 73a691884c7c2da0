/*
 * Fills one list row from a HospItem: it picks an image source, builds the shown price, unit and
 * price-type letter, shows score and sales, strikes through the standard price and shortens the
 * hospital name according to Utility.sWidth. All of this happens in convert, which gets the row's
 * ViewHolder and the item and reads every shown value from the item. The class keeps no state of
 * its own that convert uses.
 */
package com.fenmebex.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.HospItem;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.util.CommonAdapter;
import com.fenmebex.util.TextSetType;
import com.fenmebex.util.Utility;
import com.fenmebex.util.ViewHolder;

import java.util.List;

public class HospItemAdapter extends CommonAdapter<HospItem> {

    private List<HospItem> list;

    public HospItemAdapter(Context context, List<HospItem> list, int layoutId) {
        super(context, list, layoutId);
    }
    @Override
    public void convert(ViewHolder holder, HospItem t) {
        String newprice;
        String newpricenuit;
        holder.setText(R.id.item_newpricetypeText, "");
        holder.setText(R.id.item_unitText, "");
        // null, "null" and "" count as no image. Relative paths get the media host prefixed, while
        // full http or https URLs are used as given.
        if(t.getSamllimg() != null && !"null".equals(t.getSamllimg())  && !"".equals(t.getSamllimg())){
            if(t.getSamllimg().startsWith("http://") || t.getSamllimg().startsWith("https://")){
                holder.setImageURI(R.id.item_imageView, t.getSamllimg());
            }else{
                holder.setImageURI(R.id.item_imageView, "http://media.clinic.example/"+ t.getSamllimg());
            }
        }else{
            holder.setImageResource(R.id.item_imageView, R.drawable.default_img);
        }
        // If the image view still has no drawable after the calls above, the default image is set
        // so the picture area is not left empty.
        ImageView ItemImageView = (ImageView) holder.getView(R.id.item_imageView);
        if (ItemImageView.getDrawable() == null) {
            holder.setImageResource(R.id.item_imageView, R.drawable.default_img);
        }
        // When getScore equals "null", the grade text is not written at all, so the view keeps
        // whatever text it already held.
        if(!"null".equals(t.getScore())){
            holder.setText(R.id.item_gradeText,String.valueOf(t.getScore())+"分");
        }
        // A nonzero money value is used before the preferred price, and the leading ¥ test stops a
        // second sign from being added. Example: money 99 gives "¥99"; money 0 with preferPrice
        // 120 gives "¥120".
        if(t.getMoney() != 0 && !"null".equals(t.getMoney()) ){
            if(new StringBuilder().append(t.getMoney()).toString().startsWith("¥")){
                newprice = new StringBuilder().append(t.getMoney()).toString();
            }else{
                newprice = "¥" +t.getMoney();
            }
        }else{
            if(new StringBuilder().append(t.getPreferPrice()).toString().startsWith("¥")){
                newprice = new StringBuilder().append(t.getPreferPrice()).toString();
            }else{
                newprice = "¥" +t.getPreferPrice();
            }
        }
        // Null, "null" or an empty unit clears the view; otherwise both branches write "/" plus
        // the unit, e.g. unit "次" shows "/次".
        if(!"null".equals(t.getPriceunit()) && !("".equals(t.getPriceunit())) && t.getPriceunit() != null){
            if (t.getPriceunit().trim().length() > 2) {
                holder.setText(R.id.item_unitText, "/" + t.getPriceunit());
            }else{
                holder.setText(R.id.item_unitText, "/"+ t.getPriceunit());
            }
        }else{
            holder.setText(R.id.item_unitText,"");
        }
        // Both price-type views show only the second character of the price type, and only when
        // the trimmed text is longer than one character. Example: "ab" shows "b"; "a", blank, null
        // or "null" clears both views.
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
        // Only items whose type equals Const.TCM_PHYSIOTHERAPY_FLAG get "/次" after the standard
        // price.
        if(t.getType() == Const.TCM_PHYSIOTHERAPY_FLAG){
            holder.setText(R.id.item_oldPriceText, "¥" + t.getStandPrice()+"/次");
        }else{
            holder.setText(R.id.item_oldPriceText, "¥" + t.getStandPrice());
        }

        TextView priceTextView = (TextView) holder.getViews(R.id.item_oldPriceText);
        // OR-ing in STRIKE_THRU_TEXT_FLAG keeps the paint's other flags while drawing the standard
        // price struck through.
        priceTextView.getPaint().setFlags(priceTextView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        holder.setText(R.id.item_newpirceText, newprice);
        holder.setText(R.id.item_title_TextView, TextSetType.stringFilter(t.getTitle()));
        String hospnames;
        // The cut length depends on Utility.sWidth: below 720, names over 13 characters keep 12;
        // from 720 to 1080, over 19 keep 18; above 1080, over 22 keep 20; each cut name ends with
        // "…". Length is tested on the filtered name, but the cut is taken from the raw name and
        // filtered again. Example: a 15-character name at width 600 becomes its first 12
        // characters plus "…".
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
            holder.setText(R.id.item_hospText, "");
        }

    }

}
