/*
 * Stores the application context in a static field on creation and sets up the global image loader
 * with shared display options: a default placeholder while loading and on failure, plus memory and
 * disk caching. getAppContext returns null before onCreate runs.
 */
package com.fenmebex.kangxulaile.app;

import android.app.Application;
import android.content.Context;

import com.fenmebex.kangxulaile.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：保存全局Context并初始化图片加载
 */
public class MyApplication extends Application {
	private static Context context;
	public static DisplayImageOptions options;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		initImageLoader(context);
	}

	public static Context getAppContext() {
		return context;
	}

	public static void initImageLoader(Context context) {
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_img)
				.showImageOnFail(R.drawable.default_img)
				.cacheInMemory(true).cacheOnDisk(true).build();
		// The options are rebuilt on every call, but the loader is configured only once; later
		// calls change only the static options field.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context)
					.defaultDisplayImageOptions(options).build());
		}
	}
}
