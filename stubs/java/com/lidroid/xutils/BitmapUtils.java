// Stand-in for the xUtils 2 bitmap loader: display() hands the image to Universal Image Loader with the options set by the config methods.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class BitmapUtils {

	private int loadingImage, loadFailedImage;
	private Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
	private boolean diskCacheEnabled = true, memoryCacheEnabled = true;
	private ImageSize maxSize;

	public BitmapUtils(Context context) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	public void configDefaultLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void configDefaultLoadFailedImage(int resId) {
		loadFailedImage = resId;
	}

	public void configDefaultBitmapConfig(Bitmap.Config config) {
		bitmapConfig = config;
	}

	public void configDiskCacheEnabled(boolean enabled) {
		diskCacheEnabled = enabled;
	}

	public void configMemoryCacheEnabled(boolean enabled) {
		memoryCacheEnabled = enabled;
	}

	public void configDefaultBitmapMaxSize(ImageSize size) {
		maxSize = size;
	}

	/**
	 * Unlike xUtils 2, which loads through its own bitmap cache and task queue, this stub hands
	 * every request to the one shared Universal Image Loader instance.
	 */
	public void display(ImageView imageView, String uri) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(loadingImage).showImageForEmptyUri(loadFailedImage)
				.showImageOnFail(loadFailedImage).bitmapConfig(bitmapConfig)
				.cacheOnDisk(diskCacheEnabled).cacheInMemory(memoryCacheEnabled).build();
		ImageLoader.getInstance().displayImage(uri, new ImageViewAware(imageView), options, maxSize, null, null);
	}
}
