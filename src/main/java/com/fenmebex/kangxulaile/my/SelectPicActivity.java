/*
 * Lets the user take a photo or choose one from the gallery, and returns its file path in the
 * photo_path extra with RESULT_OK. The camera path is chosen before launch and kept in picPath,
 * while the gallery path is resolved from the returned Uri. If no path is found, the activity
 * stays open for another choice; cancel finishes without a result.
 */
package com.fenmebex.kangxulaile.my;

import java.io.File;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.fenmebex.kangxulaile.R;

/**
 * 选择头像：拍照或从相册选择，返回图片路径 photo_path
 */
public class SelectPicActivity extends Activity implements View.OnClickListener {

	public static final String KEY_PHOTO_PATH = "photo_path";
	private static final int SELECT_PIC_BY_TACK_PHOTO = 1;
	private static final int SELECT_PIC_BY_PICK_PHOTO = 2;
	/**
	 * Set before the camera starts, because the camera result is matched to this path rather than
	 * read from the returned data; reset for gallery results.
	 */
	private String picPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alert_dialog);
		findViewById(R.id.item_popupwindows_camera).setOnClickListener(this);
		findViewById(R.id.item_popupwindows_Photo).setOnClickListener(this);
		findViewById(R.id.item_popupwindows_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_popupwindows_camera:
			// Photos go to a folder under external storage, and each shot gets a new name from the
			// current time in milliseconds.
			File dir = new File(Environment.getExternalStorageDirectory(), "uk");
			dir.mkdirs();
			picPath = new File(dir, System.currentTimeMillis() + ".jpg").getAbsolutePath();
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(picPath)));
			startActivityForResult(camera, SELECT_PIC_BY_TACK_PHOTO);
			break;
		case R.id.item_popupwindows_Photo:
			Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(pick, SELECT_PIC_BY_PICK_PHOTO);
			break;
		// Cancel, or any other clicked view, closes the activity with no result set.
		default:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == SELECT_PIC_BY_PICK_PHOTO) {
				picPath = null;
				Uri uri = data == null ? null : data.getData();
				// A file Uri already carries the path; any other Uri is queried for the DATA
				// column of its first row.
				if (uri != null && "file".equals(uri.getScheme())) {
					picPath = uri.getPath();
				} else if (uri != null) {
					String[] column = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(uri, column, null, null, null);
					if (cursor != null) {
						if (cursor.moveToFirst())
							picPath = cursor.getString(0);
						cursor.close();
					}
				}
			}
			// For the camera request, picPath still holds the path set before launch; if no path
			// was found, the call falls through to super and the screen stays open.
			if (picPath != null) {
				Intent intent = new Intent();
				intent.putExtra(KEY_PHOTO_PATH, picPath);
				setResult(RESULT_OK, intent);
				finish();
				return;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
