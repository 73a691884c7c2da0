package com.fenmebex.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.Hospital;
import com.fenmebex.util.CommonAdapter;
import com.fenmebex.util.ViewHolder;

import java.util.List;

/**
 * item
 */
public class TiJianAdapter extends CommonAdapter<Hospital> {

	private List<Hospital> list;

	public TiJianAdapter(Context context, List<Hospital> mDatas, int layoutId) {
		super(context, mDatas, layoutId);
	}


	@Override
	public void bindData(List<Hospital> data) {
		this.list = data;
	}

	@Override
	public void convert(ViewHolder holder, Hospital t) {
		// 设置数据

		holder.setText(R.id.tvname, t.getName());
		holder.setText(R.id.tvaddress, t.getAddress());//地址
		// The score and its "分" suffix appear only for a real value; otherwise the view is
		// cleared.
		if (!("null".equals(t.getScore())) && t.getScore()!=null ) {
		holder.setText(R.id.scoreTextView, t.getScore()+"分");
		} else {
		holder.setText(R.id.scoreTextView, "");
		}
		if ((t.getLogo()==null)||("null".equals(t.getLogo()))||(("").equals((t.getLogo())))) {
			holder.setImageResource(R.id.ivimg, R.drawable.default_img);
		}else{
			// Logos without http:// or https:// are treated as relative paths, e.g. "img/1.png" gets
			// the prefix added.
			if (t.getLogo().startsWith("http://") || t.getLogo().startsWith("https://")) {
				holder.setImageURI(R.id.ivimg, t.getLogo());//图标
			}else{
				holder.setImageURI(R.id.ivimg, "http://api.clinic.example/"+t.getLogo());

			}

		}

		// If loading the URI left no drawable, the default image is shown instead.
		if (((ImageView)holder.getView(R.id.ivimg)).getDrawable()==null) {
			holder.setImageResource(R.id.ivimg, R.drawable.default_img);
		}

	}


}
