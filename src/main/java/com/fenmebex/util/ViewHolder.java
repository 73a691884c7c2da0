/*
 * Inflates a row layout once, tags the row view with its holder, and caches views found by id so
 * later lookups on a recycled row skip findViewById. get either builds a holder for a new row or
 * takes the one from the recycled view's tag, then records the row position. The setters return
 * the holder so calls can be chained.
 */
package com.fenmebex.util;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 通用 ViewHolder: 缓存一行中找到的控件, 位置在每次取用时更新.
 */
public class ViewHolder {

	private final SparseArray<View> mViews = new SparseArray<View>();
	private View mConvertView;
	public int mPosition;

	ViewHolder(Context context, ViewGroup parent, int layoutId) {
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// The tag is how get finds this holder again when the list hands the row back as
		// convertView.
		mConvertView.setTag(this);
	}

	static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		// A recycled convertView must carry a holder of this type in its tag, or the cast fails.
		ViewHolder holder = convertView == null ? new ViewHolder(context, parent, layoutId)
				: (ViewHolder) convertView.getTag();
		holder.mPosition = position;
		return holder;
	}

	public View getConvertView() {
		return mConvertView;
	}

	public int getIndex() {
		return mPosition;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		// The cast is unchecked. If the caller's target type does not match the found view, the
		// ClassCastException appears where the result is assigned.
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public <T extends View> T getViews(int viewId) {
		return getView(viewId);
	}

	public ViewHolder setText(int viewId, String text) {
		TextView tv = getView(viewId);
		tv.setText(text);
		return this;
	}

	public ViewHolder setImageResource(int viewId, int resId) {
		ImageView iv = getView(viewId);
		iv.setImageResource(resId);
		return this;
	}

	/** 异步加载网络图片 */
	public ViewHolder setImageURI(int viewId, String url) {
		ImageView iv = getView(viewId);
		ImageLoader.getInstance().displayImage(url, iv);
		return this;
	}
}
