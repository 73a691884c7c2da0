/*
 * Shows a doctor's reply to the user's question. The row holds the face image with a default
 * fallback, the doctor name, the time, the reply text and the original question. It adds an
 * underlined prompt to keep consulting. An empty reply or doctor name is replaced with fixed
 * placeholder texts.
 */
package com.fenmebex.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.DoctorMessageBean;
import com.fenmebex.util.CommonAdapter;
import com.fenmebex.util.Utility;
import com.fenmebex.util.ViewHolder;

import java.util.List;

public class DoctorReplyAdapter extends CommonAdapter<DoctorMessageBean> {

	private List<DoctorMessageBean> commentList;
	public static String replyMessge;

	public DoctorReplyAdapter(Context context, List<DoctorMessageBean> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void bindData(List<DoctorMessageBean> list) {
		this.commentList = list;
	}

	@Override
	public void convert(ViewHolder holder, DoctorMessageBean t) {
		ImageView iamgeView = (ImageView) holder.getViews(R.id.iv_comment_face);
		if(Utility.isStrNull(t.getFaceImage())) {
			holder.setImageResource(R.id.iv_comment_face, R.drawable.doctor);
		}else {
			// Any face starting with "http" is used as is; other paths get the fixed host
			// prepended.
			if(t.getFaceImage().startsWith("http")||t.getFaceImage().startsWith("https")){
				holder.setImageURI(R.id.iv_comment_face, t.getFaceImage());
			}else {
				holder.setImageURI(R.id.iv_comment_face, "http://api.host.example/"+t.getFaceImage());
			}
		}
		// Falls back to the doctor image if nothing was drawn.
		if(iamgeView.getDrawable()==null){
			holder.setImageResource(R.id.iv_comment_face, R.drawable.doctor);
		}

		String postInfo = t.getPostIntro();
		// Utility.isStrNull decides emptiness here, and a placeholder reply text fills in.
		if(Utility.isStrNull(postInfo)) {
			postInfo = "暂末回复我";
		}

		String doctor = t.getDoctorName();
		if(Utility.isStrNull(doctor)) {
			doctor = "游客";
		}

		// Each text gets a fixed label in front. The question text is shown without an empty
		// check.
		holder.setText(R.id.tv_nickName, "医生   "+doctor)
				.setText(R.id.tv_date, t.getMiddTimeStr())
				.setText(R.id.tv_content, "回复我:"+postInfo)
				.setText(R.id.tv_form_post, "针对问题:"+t.getPostContent());
		TextView detail = (TextView) holder.getViews(R.id.tv_detail);
        detail.setText("继续咨询医生");
        // ORs the underline flag into the paint's current flags, so other flags stay set.
        detail.getPaint().setFlags(detail.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
	}

}
