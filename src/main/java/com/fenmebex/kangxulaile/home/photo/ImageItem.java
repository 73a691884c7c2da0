/*
 * Plain holder pairing a media store id with a file path.
 */
package com.fenmebex.kangxulaile.home.photo;

/**
 * 设备上的一张图片
 */
public class ImageItem {
	public String imageId;
	public String imagePath;
}
