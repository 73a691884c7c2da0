/*
 * Queries the device's images newest first, groups them into albums by folder name, and lists each
 * album with its image count and first image as the cover. Tapping an album passes that
 * Serializable PhotoAibum to PhotoActivity, and a click on either back view closes the screen. The
 * aibums list is filled once in initWidget, and the item click uses it by row position.
 */
package com.fenmebex.kangxulaile.uploads;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmebex.kangxulaile.BaseActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.uploads.entity.PhotoAibum;
import com.fenmebex.kangxulaile.uploads.entity.PhotoItem;
import com.fenmebex.util.CommonAdapter;
import com.fenmebex.util.SysApplication;
import com.fenmebex.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册选择: 选中一个相册后进入PhotoActivity选图上传就医报告
 */
public class PhotoAlbumActivity extends BaseActivity {
	/**
	 * ListView row positions index this list directly in widgetItemClick.
	 */
	private List<PhotoAibum> aibums = new ArrayList<PhotoAibum>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photoalbum);
		SysApplication.getInstance().addActivity(this);
		initWidget();
	}

	@Override
	public void initWidget() {
		((TextView) findViewById(R.id.sub_title1)).setText("相册");
		findViewById(R.id.title_imgback).setOnClickListener(this);
		findViewById(R.id.sub_back).setOnClickListener(this);
		aibums.addAll(loadAibums());
		ListView listView = (ListView) findViewById(R.id.album_listview);
		// When there are no images, the empty view is shown in place of the list.
		listView.setEmptyView(findViewById(R.id.album_empty));
		listView.setAdapter(new CommonAdapter<PhotoAibum>(this, aibums, R.layout.adapter_photoalbum_item) {
			@Override
			public void convert(ViewHolder holder, PhotoAibum t) {
				holder.setText(R.id.album_name, t.getName() + "(" + t.getBitList().size() + ")");
				// Every album has at least one item, because an album is created only when its
				// first image is added, so get(0) is that folder's newest image.
				ImageLoader.getInstance().displayImage("file://" + t.getBitList().get(0).getPath(), (ImageView) holder.getView(R.id.album_img));
			}
		});
		listView.setOnItemClickListener(this);
	}

	/** 按文件夹把设备上的图片分成相册 */
	private List<PhotoAibum> loadAibums() {
		// LinkedHashMap keeps albums in the order their first image appears, so the folder holding
		// the newest image comes first.
		Map<String, PhotoAibum> map = new LinkedHashMap<String, PhotoAibum>();
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
				null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String name = cursor.getString(2);
				// Images with no folder name are gathered into one fallback album.
				if (name == null) {
					name = "全部图片";
				}
				if (!map.containsKey(name)) {
					map.put(name, new PhotoAibum(name));
				}
				// Columns follow the projection order: 0 is _ID, 1 is DATA (the file path) and 2
				// is the bucket name.
				map.get(name).getBitList().add(new PhotoItem(cursor.getInt(0), cursor.getString(1)));
			}
			cursor.close();
		}
		return new ArrayList<PhotoAibum>(map.values());
	}

	/**
	 * Both back views share this handler, so any click here closes the screen with the exit
	 * animation.
	 */
	@Override
	public void widgetClick(View v) {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	public void widgetItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, PhotoActivity.class);
		intent.putExtra("aibum", aibums.get(position));
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
