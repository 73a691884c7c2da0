/*
 * Binds comments that reply to the user: avatar, nickname, date, reply text prefixed "回复我:", post
 * name prefixed "针对贴子:", and an underlined detail label.
 */
package com.fenmebex.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.CommentList;
import com.fenmebex.util.CommonAdapter;
import com.fenmebex.util.Utility;
import com.fenmebex.util.ViewHolder;

import java.util.List;

public class MyCommentListAdapter extends CommonAdapter<CommentList> {
	private List<CommentList> commentList;
	public static int id = -1;
	public static String replyMessge;

	public MyCommentListAdapter(Context context, List<CommentList> datas,
			int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void bindData(List<CommentList> list) {
		this.commentList = list;
	}

	@Override
	public void convert(ViewHolder holder, CommentList t) {
		ImageView iamgeView = (ImageView) holder.getViews(R.id.iv_comment_face);

		// With no image URL, "女" gives female and any other sex, empty included, gives male.
		if (Utility.isStrNull(t.getUserImage())) {
			if (!Utility.isStrNull(t.getSex())) {
				if ("男".equals(t.getSex())) {
					holder.setImageResource(R.id.iv_comment_face, R.drawable.male);
				} else if ("女".equals(t.getSex())) {
					holder.setImageResource(R.id.iv_comment_face,
							R.drawable.female);
				} else {
					holder.setImageResource(R.id.iv_comment_face, R.drawable.male);
				}
			} else {
				holder.setImageResource(R.id.iv_comment_face, R.drawable.male);
			}
		} else {
			// Relative image paths get the server host prefixed. Values starting with "http" load
			// as they are.
			if (!t.getUserImage().startsWith("http")
					&& !t.getUserImage().startsWith("https")) {
				holder.setImageURI(R.id.iv_comment_face, "http://biz.clinic-app.example/"
						+ t.getUserImage());
			} else {
				holder.setImageURI(R.id.iv_comment_face, t.getUserImage());
			}
		}

		// A view that is still empty after that falls back to the male image.
		if (iamgeView.getDrawable() == null) {
			holder.setImageResource(R.id.iv_comment_face, R.drawable.male);

		}
		String content = t.getContent();
		// Empty content is replaced with the placeholder before the prefix is added, so the row
		// never shows a bare prefix.
		if (Utility.isStrNull(content)) {
			content = "暂末回复";
		}
		// The date is formatted by Utility.getTimeByMonth from the raw creation date. The nickname
		// is shown as given, with no guest fallback.
		holder.setText(R.id.tv_nickName, t.getUserName())
				.setText(R.id.tv_date,
						Utility.getTimeByMonth(t.getCreateDate()))
				.setText(R.id.tv_content, "回复我:" + content)
				.setText(R.id.tv_form_post, "针对贴子:" + t.getPostName());

		TextView detail = (TextView) holder.getViews(R.id.tv_detail);
		// Adds the underline flag to the existing paint flags.
		detail.getPaint().setFlags(detail.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

	}
}
