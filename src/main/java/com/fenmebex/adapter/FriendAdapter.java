/*
 * Fills a relative row with the real name and phone. It hides the qyImageView icon when the stored
 * "qy_state" preference equals "order".
 */
package com.fenmebex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.Relative;
import com.fenmebex.util.CommonAdapter;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.ViewHolder;

import java.util.List;

public class FriendAdapter extends CommonAdapter<Relative> {
	private PreferenceUitl mPreferenceUitl=null;
	public FriendAdapter(Context context, List<Relative> list, int layoutId) {
		super(context, list, layoutId);
		// The preference helper is fetched once from the context given here.
		mPreferenceUitl=PreferenceUitl.getInstance(context);
	}
	@Override
	public void convert(ViewHolder holder, Relative t) {
		// Read on every row. A missing key gives "", which shows qyImageView.
		String qyflag=mPreferenceUitl.getString("qy_state", "");
		if("null".equals(t.getRealname())||t.getRealname()==null||"".equals(t.getRealname())){
			holder.setText(R.id.tvqingyou,t.getRealname());
		}else{
			holder.setText(R.id.tvqingyou,t.getRealname());
		}
		// The phone is set as it comes, with no empty check.
		holder.setText(R.id.qy_phoneTextView,t.getPhone());
		if(qyflag.equals("order")){
			((ImageView) holder.getView(R.id.qyImageView)).setVisibility(View.GONE);
		}else{
			holder.getView(R.id.qyImageView).setVisibility(View.VISIBLE);
		}
	}
}
