/*
 * Holds an image path and an integer flag with plain getters and setters and no validation.
 */
package com.fenmebex.kangxulaile.bean;

public class Banner {
	private String path;
	private int flag;

	public void setPath(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getFlag() {
		return flag;
	}
}
