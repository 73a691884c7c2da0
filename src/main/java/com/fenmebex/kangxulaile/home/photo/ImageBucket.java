/*
 * Plain holder for a named group of ImageItem entries and their count.
 */
package com.fenmebex.kangxulaile.home.photo;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
