/*
 * Builds one banner ImageView per picture address. Each call gets an image loader from BitmapHelp,
 * configures placeholders, decoding and caching, inflates the banner layout and starts loading the
 * picture into it.
 */
package com.fenmebex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.app.MyApplication;
import com.fenmebex.kangxulaile.tabes.BitmapHelp;

/**
 * 
 * @ClassName: ViewFactory 
 * @Description: 显示Banner条的图片
 */
public class ViewFactory {
	/**
	 * Overwritten on every getImageView call, so it holds the loader set up by the most recent
	 * call.
	 */
	public static BitmapUtils bitmapUtils;

	/**
	 * 
	 * 方法： 获取imageView视图的静态工厂
	 * @param context
	 * @param pic
	 * @return imageView
	 */
	public static ImageView getImageView(Context context, String pic) {
		bitmapUtils = BitmapHelp
				.getBitmapUtils(MyApplication.getAppContext()
						.getApplicationContext());
		bitmapUtils.configDefaultLoadingImage(R.drawable.banner_default);
		// 加载失败之后显示的图片
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.banner_default);
		// 使用RGB_565解码图片
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		// 设置是否使用硬盘缓存
		bitmapUtils.configDiskCacheEnabled(true);
		// 不使用内存缓存
		bitmapUtils.configMemoryCacheEnabled(false);
		// 图片最大尺寸为屏幕尺寸
		bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils
				.getScreenSize(MyApplication.getAppContext()));

		// Inflated with no parent, so layout parameters on the layout's root are dropped; that
		// root must be an ImageView, otherwise the cast throws.
		ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(
				R.layout.view_banner, null);
		// Loads in the background; the banner default drawable shows while loading and after a
		// failure.
		bitmapUtils.display(imageView, pic);
		return imageView;
	}
}
