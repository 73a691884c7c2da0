/*
 * Base for the single-choice text lists: subclasses supply getCount and getText, and this class
 * builds each row as a TextView from the given layout and colors the selected row. The index
 * starts at -1, so no row is highlighted at first.
 */
package com.fenmebex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenmebex.kangxulaile.R;

/**
 * 单选文字列表: 每行一个 TextView, 选中行高亮.
 */
public abstract class SelectAdapter extends BaseAdapter {

	private Context mContext;
	private int mLayoutId;
	private int selectedPosition = -1;

	SelectAdapter(Context context, int layoutId) {
		mContext = context;
		mLayoutId = layoutId;
	}

	/** 设置选中的条目 */
	public void setSelectedPosition(int position) {
		// Only stores the index; rows pick up the highlight when the list next redraws them, for
		// example after notifyDataSetChanged.
		selectedPosition = position;
	}

	abstract String getText(int position);

	@Override
	public Object getItem(int position) {
		return getText(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The layout root must be a TextView, since the view is cast directly.
		TextView tv = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
		tv.setText(getText(position));
		boolean selected = position == selectedPosition;
		tv.setTextColor(mContext.getResources().getColor(
				selected ? R.color.set_selected_color : R.color.set_unselect_color));
		// Unselected rows get a transparent background, which resets a recycled view that was
		// highlighted.
		tv.setBackgroundColor(selected ? mContext.getResources().getColor(R.color.item_selected) : Color.TRANSPARENT);
		return tv;
	}
}
