/*
 * Shows a list of image URLs as image rows, each one loaded through the shared Universal Image
 * Loader instance into an ImageView inflated from the adapter's layout. A null URL list counts as
 * empty.
 */
package com.fenmebex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenmebex.kangxulaile.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 帖子图片九宫格 Adapter
 */
public class ImageAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mUrls;

	public ImageAdapter(Context context, List<String> urls) {
		mContext = context;
		mUrls = urls;
	}

	@Override
	public int getCount() {
		return mUrls == null ? 0 : mUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return mUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The layout root must be an ImageView, since both inflated and recycled views are cast
		// directly.
		ImageView iv = (ImageView) (convertView != null ? convertView
				: LayoutInflater.from(mContext).inflate(R.layout.adapter_image, parent, false));
		// Uses the global loader set up in MyApplication; a recycled ImageView is given the URL
		// for the new position.
		ImageLoader.getInstance().displayImage(mUrls.get(position), iv);
		return iv;
	}
}
