/*
 * Shows one local image file full screen, taking its path from the intent's "path" extra, and
 * closes the screen when the image is tapped.
 */
package com.fenmebex.kangxulaile.uploads;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fenmebex.kangxulaile.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 查看大图, 点击关闭
 */
public class ShowBigPic extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_big_pic);
		ImageView image = (ImageView) findViewById(R.id.big_pic);
		ImageLoader.getInstance().displayImage("file://" + getIntent().getStringExtra("path"), image);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
