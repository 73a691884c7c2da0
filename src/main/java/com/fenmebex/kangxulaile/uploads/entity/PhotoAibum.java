/*
 * Serializable album holding a name and a mutable list of PhotoItems; callers add images through
 * the list returned by getBitList, which is the album's own list.
 */
package com.fenmebex.kangxulaile.uploads.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册: 名称和其中的图片
 */
public class PhotoAibum implements Serializable {
	private String name;
	private List<PhotoItem> bitList = new ArrayList<PhotoItem>();

	public PhotoAibum(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<PhotoItem> getBitList() {
		return bitList;
	}
}
