/*
 * Fills a doctor row from a Doctors bean, with fallback texts and a default image for empty
 * fields. The title comes from the profession title field. The skill text is filtered and shown at
 * full length, with no cut based on screen width.
 */
package com.fenmebex.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.Doctors;
import com.fenmebex.util.CommonAdapter;
import com.fenmebex.util.TextSetType;
import com.fenmebex.util.ViewHolder;

import java.util.List;

public class DoctorAdpaters extends CommonAdapter<Doctors>{
	private List<Doctors> list;
	public DoctorAdpaters(Context context, List<Doctors> datas, int layoutId) {
		super(context, datas, layoutId);
	}
	@Override
	public void bindData(List<Doctors> list){
		this.list=list;
	}
	@Override
	public void convert(ViewHolder holder,
			Doctors t) {
		// A literal "null", an empty string and null all fall back to the attending physician
		// title.
		if("null".equals(t.getProfessionTitle()) ||"".equals(t.getProfessionTitle()) || t.getProfessionTitle()==null){
			holder.setText(R.id.d_postionText,"主治医师");
		}else{
			holder.setText(R.id.d_postionText,t.getProfessionTitle());
		}
		if(t.getScore()==null){
			holder.setText(R.id.d_gradeText, "暂无评分");
		}else{
			holder.setText(R.id.d_gradeText,  t.getScore() + "分");
		}
		// 销售量
		if( t.getSales()==0){
			// A sales count of 0 leaves the field blank.
			holder.setText(R.id.salesTextView,"");
		}else{
			holder.setText(R.id.salesTextView,  t.getSales() + "人下单");
		}
		
		// Relative paths get the host prefixed. Full http and https URLs pass through
		// unchanged.
		if(t.getFace()!=null && !t.getFace().equals("null")){
			if((t.getFace()).startsWith("http://")||(t.getFace()).startsWith("https://")){
				holder.setImageURI(R.id.d_pictureImageView,  t.getFace());
			}else{
				holder.setImageURI(R.id.d_pictureImageView, "http://api.host.example/"+t.getFace());
			}
		}else{
			holder.setImageResource(R.id.d_pictureImageView, R.drawable.default_img);
		}

		// If the view still has no drawable after the URI or resource was set, the default image
		// is used.
		if(((ImageView)holder.getView(R.id.d_pictureImageView)).getDrawable()==null){
			holder.setImageResource(R.id.d_pictureImageView, R.drawable.default_img);
		}

		if(t.getHobby()!=null && !t.getHobby().equals("null")){
			// 个别手机
			String skilled= TextSetType.stringFilter(t.getHobby().toString().trim());
			// The hobby is trimmed and passed through stringFilter before display; null or the
			// literal "null" shows the no-information text instead.
			holder.setText(R.id.d_skilledText,skilled);

		}else{
			holder.setText(R.id.d_skilledText, "暂无信息");
		}
		// Name and hospital are set without null checks.
		holder.setText(R.id.d_nameText,t.getDoctorname())
		.setText(R.id.hospitalText,t.getHospitalname());
	}

}
