package com.fenmebex.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.HealthBean;
import com.fenmebex.util.CommonAdapter;
import com.fenmebex.util.Utility;
import com.fenmebex.util.ViewHolder;

import java.util.List;

public class HealthAdapter extends CommonAdapter<HealthBean> {
	private List<HealthBean> lists;
	public HealthAdapter(Context context, List<HealthBean> consultList, int layoutId) {
		super(context, consultList, layoutId);
	}


	@Override
	public void bindData(List<HealthBean> list){
		this.lists=list;
	}


	@Override
	public void convert(ViewHolder holder, HealthBean t) {
		// The title is set without a null check.
		holder.setText(R.id.health_title, t.getTitle());
				// 加载图片
				if (t.getPicture() != null && !"null".equals(t.getPicture()) && !"".equals(t.getPicture())) {
					if (t.getPicture().startsWith("http://") || t.getPicture().startsWith("https://")) {
						holder.setImageURI(R.id.healthImageView, t.getPicture());
					} else {
						holder.setImageURI(R.id.healthImageView, "http://api.host.example/" + t.getPicture());
					}
				} else {
					holder.setImageResource(R.id.healthImageView, R.drawable.default_img);
				}


				// If no drawable is in place after that, the default image is used.
				if(((ImageView)holder.getView(R.id.healthImageView)).getDrawable()==null){
					holder.setImageResource(R.id.healthImageView, R.drawable.default_img);
				}
		// A null createtime clears dateTextView.
		if (t.getCreatetime() != null) {
			// The stored creation time is formatted by Utility.getTimeByDate before display.
			holder.setText(R.id.dateTextView, Utility.getTimeByDate(t.getCreatetime()));
		} else {
			holder.setText(R.id.dateTextView, "");
		}
	}
}
