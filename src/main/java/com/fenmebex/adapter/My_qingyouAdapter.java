/*
 * Fills each row of a list of Users with the applicant's real name and phone. It also hides the
 * row's image when the locally stored "qy_state" preference equals "order". That preference is
 * read again on every bind, so a change to it shows on rows bound afterwards.
 */
package com.fenmebex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.util.CommonAdapter;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.ViewHolder;

import java.util.List;

public class My_qingyouAdapter extends CommonAdapter<Users> {

	private PreferenceUitl mPreferenceUitl = null;//获取本地偏好设置文件
	
	public My_qingyouAdapter(Context context, List<Users> mDatas, int layoutId) {
		super(context, mDatas, layoutId);
		
		mPreferenceUitl = PreferenceUitl.getInstance(context);
		
	}

	@Override
	public void convert(ViewHolder holder, Users t) {
		// Defaults to the empty string, so an unset preference never matches "order" and the image
		// is not hidden.
		String qyflag = mPreferenceUitl.getString("qy_state", "");
		if ("null".equals(t.getRealname()) || t.getRealname()==null ||"".equals(t.getRealname())) {
			holder.setText(R.id.tvqingyou, t.getRealname());//申请人;
		}else{
			holder.setText(R.id.tvqingyou, t.getRealname());//申请人

		}
		holder.setText(R.id.qy_phoneTextView, t.getPhone());//申请人电话
		if (qyflag.equals("order")) {
			
			ImageView qyImageView = (ImageView) holder.getView(R.id.qyImageView);
			
			qyImageView.setVisibility(View.GONE);
		}
	}
	

}
