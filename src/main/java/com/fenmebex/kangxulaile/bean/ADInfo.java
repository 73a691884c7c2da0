/*
 * Holds an image URL and an id string; the id defaults to empty rather than null.
 */
package com.fenmebex.kangxulaile.bean;

public class ADInfo {
	private String url;
	private String id = "";

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
