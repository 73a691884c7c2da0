/*
 * Supplies icon-and-title rows for a horizontal list, one per title, and shows the selected index
 * in a different text color. Icons pair with titles by position, and a title with no icon hides
 * the image. The change from setSelectIndex shows only when the rows are rebuilt.
 */
package com.fenmebex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmebex.kangxulaile.R;

/**
 * 横向项目列表 Adapter: 图标 + 名称, 选中项高亮.
 */
public class HorizontalListViewAdapter extends BaseAdapter {

	private Context mContext;
	private String[] mTitles;
	private int[] mIconIDs;
	/**
	 * -1 matches no position, so no row is highlighted until an index is set.
	 */
	private int selectIndex = -1;

	public HorizontalListViewAdapter(Context context, String[] titles, int[] ids) {
		mContext = context;
		mTitles = titles;
		mIconIDs = ids;
	}

	public void setSelectIndex(int i) {
		selectIndex = i;
	}

	@Override
	public int getCount() {
		// The row count follows the titles only, so the icon array may be shorter.
		return mTitles == null ? 0 : mTitles.length;
	}

	@Override
	public Object getItem(int position) {
		return mTitles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against the parent but not attached, because the list adds the view itself.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.horizontal_list_item, parent, false);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.img_list_item);
		TextView title = (TextView) convertView.findViewById(R.id.text_list_item);
		// 图标数组可能为空或短于名称数组
		if (mIconIDs != null && position < mIconIDs.length) {
			img.setImageResource(mIconIDs[position]);
			img.setVisibility(View.VISIBLE);
		} else {
			img.setVisibility(View.GONE);
		}
		title.setText(mTitles[position]);
		title.setTextColor(mContext.getResources().getColor(
				position == selectIndex ? R.color.set_selected_color : R.color.set_unselect_color));
		return convertView;
	}
}
