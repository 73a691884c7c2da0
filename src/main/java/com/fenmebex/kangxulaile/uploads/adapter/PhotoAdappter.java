/*
 * Grid adapter over PhotoItems that shows each image with a selection checkbox. With a null list
 * it shows the album's items and the checkboxes; when a list is given it shows that list and hides
 * the checkboxes.
 */
package com.fenmebex.kangxulaile.uploads.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.uploads.entity.PhotoAibum;
import com.fenmebex.kangxulaile.uploads.entity.PhotoItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 图片网格: list 为空时显示相册中的全部图片
 */
public class PhotoAdappter extends BaseAdapter {
	private Context context;
	private PhotoAibum aibum;
	private List<PhotoItem> list;

	public PhotoAdappter(Context context, PhotoAibum aibum, List<PhotoItem> list) {
		this.context = context;
		this.aibum = aibum;
		this.list = list;
	}

	/**
	 * Each call reads the chosen list afresh, so items added to the album's list are counted the
	 * next time the grid asks for getCount.
	 */
	private List<PhotoItem> items() {
		return list != null ? list : aibum.getBitList();
	}

	@Override
	public int getCount() {
		return items().size();
	}

	@Override
	public PhotoItem getItem(int position) {
		return items().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused, so the image, checked state and checkbox visibility are set
		// again each time and nothing carries over from the previous item.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_photoalbum_gridview_item, parent, false);
		}
		PhotoItem item = getItem(position);
		ImageLoader.getInstance().displayImage("file://" + item.getPath(), (ImageView) convertView.findViewById(R.id.photo_img_view));
		CheckBox select = (CheckBox) convertView.findViewById(R.id.photo_select);
		// The checked state comes from the item's select flag; this adapter only displays it and
		// never changes it.
		select.setChecked(item.isSelect());
		select.setVisibility(list == null ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
