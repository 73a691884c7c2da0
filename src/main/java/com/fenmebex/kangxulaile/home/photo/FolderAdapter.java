/*
 * Builds its data once in the constructor from a single media store query, so folders added later
 * appear only in a new adapter.
 */
package com.fenmebex.kangxulaile.home.photo;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.fenmebex.kangxulaile.R;
import com.fenmebex.util.CommonAdapter;
import com.fenmebex.util.ViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册文件夹: 设备上的图片按文件夹分组，每格显示第一张图、文件夹名和张数
 */
public class FolderAdapter extends CommonAdapter<ImageBucket> {

	public FolderAdapter(Context context) {
		super(context, getBuckets(context), R.layout.plugin_camera_select_folder);
	}

	private static List<ImageBucket> getBuckets(Context context) {
		// Insertion order is kept and rows come newest first, so the folder holding the newest
		// image leads and each bucket's first image is its newest.
		Map<String, ImageBucket> map = new LinkedHashMap<String, ImageBucket>();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
				null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves the list empty rather than failing.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Column indexes follow the projection order: 0 is _ID, 1 is DATA, 2 is the folder
				// name.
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
	public void convert(ViewHolder holder, ImageBucket bucket) {
		// get(0) is safe because a bucket is only created just before its first image is added.
		holder.setImageURI(R.id.file_image, "file://" + bucket.imageList.get(0).imagePath)
				.setText(R.id.name, bucket.bucketName)
				.setText(R.id.filenum, bucket.count + "");
	}
}
