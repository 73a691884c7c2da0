/*
 * Fills a doctor row from a Doctors bean. Where a field is empty it puts in fallback texts or a
 * default image. The skill text is shortened to a length chosen from the screen width in
 * Utility.sWidth. Each field is checked on its own, and the name and hospital are set last without
 * checks.
 */
package com.fenmebex.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.Doctors;
import com.fenmebex.util.CommonAdapter;
import com.fenmebex.util.TextSetType;
import com.fenmebex.util.Utility;
import com.fenmebex.util.ViewHolder;

import java.util.List;

public class DoctorAdpater  extends CommonAdapter<Doctors>{
    public DoctorAdpater(Context context, List<Doctors> doctorlist, int layoutId) {
        super(context, doctorlist, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, Doctors t) {
        // A literal "null", an empty string and null all show the generic physician title. Putting
        // the literals first keeps equals from being called on null.
        if("null".equals(t.getEducationName()) ||"".equals(t.getEducationName()) || t.getEducationName()==null){
            holder.setText(R.id.d_postionText,"医师");
        }else{
            holder.setText(R.id.d_postionText,t.getEducationName());
        }

        if (t.getScore() == null) {
            holder.setText(R.id.d_gradeText, "暂无评分");
        }else{
            holder.setText(R.id.d_gradeText, t.getScore() + "分");
        }
        // 销售量
        if( t.getSales()==0){
            // A sales count of 0 clears the field instead of showing zero orders.
            holder.setText(R.id.salesTextView,"");
        }else{
            holder.setText(R.id.salesTextView,  t.getSales() + "人下单");
        }

        // Relative paths get the host prefixed. Full URLs, http or https, are used as they are.
        if(t.getFace()!=null && !t.getFace().equals("null")){
            if((t.getFace()).startsWith("http://")||(t.getFace()).startsWith("https://")){
                holder.setImageURI(R.id.d_pictureImageView, t.getFace());
            }else{
                holder.setImageURI(R.id.d_pictureImageView, "http://api.host.example/"+t.getFace());
            }
        }else{
            holder.setImageResource(R.id.d_pictureImageView, R.drawable.default_img);
        }

        // If the view still has no drawable after the URI or resource was set, the default image
        // is put in.
        if(((ImageView)holder.getView(R.id.d_pictureImageView)).getDrawable()==null){
            holder.setImageResource(R.id.d_pictureImageView, R.drawable.default_img);
        }
        if(t.getHobby()!=null && !t.getHobby().equals("null")){


                // 个别手机
                String skilled= TextSetType.stringFilter(t.getHobby().toString().trim());
                // Width thresholds pick the cut. Under 720 it keeps 12 characters, from 720 to
                // 1080 it keeps 16, and over 1080 it keeps 19, each followed by an ellipsis. The
                // cut happens only when the trimmed text is longer than 13, 17 or 20. For example,
                // at width 1080 a 20-character hobby becomes its first 16 characters plus "…". The
                // cut text comes from the raw hobby, so it replaces the filtered text.
                if(Utility.sWidth<720 && t.getHobby().toString().trim().length()>13){
                    skilled=t.getHobby().substring(0,12)+"…";
                }
                if(Utility.sWidth>=720 && Utility.sWidth<=1080 && t.getHobby().toString().trim().length()>17){
                    skilled=t.getHobby().substring(0,16)+"…";
                }
                if(Utility.sWidth>1080 && t.getHobby().toString().trim().length()>20){
                    skilled=t.getHobby().substring(0,19)+"…";
                }
                holder.setText(R.id.d_skilledText,skilled);

        }else{
            holder.setText(R.id.d_skilledText, "暂无信息");
        }
        // Name and hospital are set as they come, with no fallback for null.
        holder.setText(R.id.d_nameText, t.getDoctorname())
                .setText(R.id.hospitalText, t.getHospitalname());

    }
}
