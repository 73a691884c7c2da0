/*
 * Fills each patient review row by bolding the reviewer and score text. The content is indented
 * with tabs, or replaced by a no-review placeholder when missing. The row then gets the reviewer,
 * time and score with a 分 suffix.
 */
package com.fenmebex.adapter;

import android.content.Context;
import android.widget.TextView;

import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.CommentBean;
import com.fenmebex.util.CommonAdapter;
import com.fenmebex.util.ViewHolder;

import java.math.BigDecimal;
import java.util.List;

/**
 * 患者评价适配器
 */
public class CommentAdapter extends CommonAdapter<CommentBean> {

	private List<CommentBean> list;

	public CommentAdapter(Context context, List<CommentBean> datas,
			int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void bindData(List<CommentBean> list) {
		this.list = list;
	}

	@Override
	public void convert(ViewHolder holder, CommentBean t) {
		TextView textviews = holder
				.getViews(R.id.comment_personTextView);
		textviews.getPaint().setFakeBoldText(true);
		TextView textview = holder
				.getViews(R.id.comment_scoreTextView);
		textview.getPaint().setFakeBoldText(true);
		// Content counts as missing only when it is empty or the literal text "null".
		if((!"null".equals(t.getCommentContent()) && !"".equals(t.getCommentContent()))){

			holder.setText(R.id.comment_contentTextView,
					"\t\t\t\t" + t.getCommentContent());
		}else{
			holder.setText(R.id.comment_contentTextView,
					"\t"+"暂无评论信息");
		}

		// The shown score is the raw value, so a score of 4.5 appears as 4.5分.
		BigDecimal b = new BigDecimal(t.getCommentScore());
		b.setScale(0, BigDecimal.ROUND_HALF_UP); // 取 整 四舍五入
		holder.setText(R.id.comment_personTextView,t.getCommentPerson())
				.setText(R.id.comment_timeTextView, t.getCommentTime())
				.setText(R.id.comment_scoreTextView, t.getCommentScore() + "分");
	}

}
