/*
 * Backs a list view with a data list and one row layout. getView reuses or inflates the row
 * through ViewHolder, records its position, and passes the holder with the row's item to the
 * subclass's convert.
 */
package com.fenmebex.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用适配器: 子类只需在 convert 中绑定一行数据.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	protected Context mContext;
	private List<T> mDatas;
	private int mLayoutId;

	public CommonAdapter(Context context, List<T> datas, int layoutId) {
		mContext = context;
		mDatas = datas;
		mLayoutId = layoutId;
	}

	/**
	 * Only swaps the list reference. The caller must call notifyDataSetChanged for the view to
	 * show the new rows.
	 */
	public void bindData(List<T> list) {
		mDatas = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows rather than failing.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId, position);
		convert(holder, getItem(position));
		return holder.getConvertView();
	}

	public abstract void convert(ViewHolder holder, T t);
}
