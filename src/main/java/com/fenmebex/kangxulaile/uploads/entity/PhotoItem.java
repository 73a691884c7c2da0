/*
 * Serializable record of one image: its media id and file path, both fixed at construction, plus a
 * mutable select flag that starts false.
 */
package com.fenmebex.kangxulaile.uploads.entity;

import java.io.Serializable;

/**
 * 相册中的一张图片
 */
public class PhotoItem implements Serializable {
	private int photoID;
	private String path;
	private boolean select;

	public PhotoItem(int photoID, String path) {
		this.photoID = photoID;
		this.path = path;
	}

	public int getPhotoID() {
		return photoID;
	}

	public String getPath() {
		return path;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
