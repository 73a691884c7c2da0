package com.fenmebex.kangxulaile.home.photo;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmebex.kangxulaile.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册文件夹: 设备上的图片按文件夹分组，每格显示第一张图、文件夹名和张数
 */
public class FolderAdapter extends BaseAdapter {
	private Context mContext;
	private List<ImageBucket> bucketList;

	public FolderAdapter(Context context) {
		mContext = context;
		bucketList = getBuckets();
	}

	private List<ImageBucket> getBuckets() {
		Map<String, ImageBucket> map = new LinkedHashMap<String, ImageBucket>();
		Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
				null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String name = cursor.getString(2);
				ImageBucket bucket = map.get(name);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = name;
					bucket.imageList = new ArrayList<ImageItem>();
					map.put(name, bucket);
				}
				ImageItem item = new ImageItem();
				item.imageId = cursor.getString(0);
				item.imagePath = cursor.getString(1);
				bucket.imageList.add(item);
				bucket.count++;
			}
			cursor.close();
		}
		return new ArrayList<ImageBucket>(map.values());
	}

	@Override
	public int getCount() {
		return bucketList.size();
	}

	@Override
	public Object getItem(int position) {
		return bucketList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.plugin_camera_select_folder, parent, false);
		}
		ImageBucket bucket = bucketList.get(position);
		ImageLoader.getInstance().displayImage("file://" + bucket.imageList.get(0).imagePath, (ImageView) convertView.findViewById(R.id.file_image));
		((TextView) convertView.findViewById(R.id.name)).setText(bucket.bucketName);
		((TextView) convertView.findViewById(R.id.filenum)).setText(bucket.count + "");
		return convertView;
	}
}
