/*
 * Binds a Hospital to a list row: convert writes the name and address, then the logo, then the
 * score. Relative logo paths get the media host in front, and a missing logo falls back to the
 * default image.
 */
package com.fenmebex.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.Hospital;
import com.fenmebex.util.CommonAdapter;
import com.fenmebex.util.ViewHolder;

import java.util.List;

public class InstitutionAdapter extends CommonAdapter<Hospital> {
	private List<Hospital> lists;

	public InstitutionAdapter(Context context, List<Hospital> lists, int layoutId) {
		super(context, lists, layoutId);
	}
	@Override
	public void bindData(List<Hospital> lists) {
		this.lists = lists;
    }
	
	@Override
	public void convert(ViewHolder holder, Hospital t) {
		  holder.setText(R.id.tvname, t.getName())
          .setText(R.id.tvaddress, t.getAddress());
		  // A logo that is null, "null" or empty uses the default image; a full http or https URL
		  // is passed unchanged.
		  if(t.getLogo() != null && !"null".equals(t.getLogo()) && !"".equals(t.getLogo())){
			  if(t.getLogo().startsWith("http://") || t.getLogo().startsWith("https://")){
				  holder.setImageURI(R.id.ivimg, t.getLogo());
			  }else{
				  holder.setImageURI(R.id.ivimg, "http://media.clinic.example/"+t.getLogo());
			  }
		  }else{
			  holder.setImageResource(R.id.ivimg,R.drawable.default_img);
		  }
		  ImageView imgItem = (ImageView)holder.getView(R.id.ivimg);
		  	if(imgItem.getDrawable() == null){					//图片未加载时显示默认图
		  		holder.setImageResource(R.id.ivimg,R.drawable.default_img); 
			}
		  // A null or "null" score clears the view; otherwise the score gets the 分 suffix, e.g.
		  // 4.5 shows "4.5分".
		  if( !"null".equals(t.getScore()) && t.getScore() != null){
			  holder.setText(R.id.scoreTextView, String.valueOf(t.getScore()+"分"));
		   }else{
			  holder.setText(R.id.scoreTextView, "");
		   }
	}
	

}
