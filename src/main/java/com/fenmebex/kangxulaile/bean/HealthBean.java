/*
 * Holds an id, title, picture string and creation time with plain getters and setters.
 */
package com.fenmebex.kangxulaile.bean;

public class HealthBean {
	private int id;
	private String title;
	private String picture;
	/**
	 * A boxed Long, so the time can be null when unset, unlike the primitive longs in FreeOrder.
	 */
	private Long createtime;

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getPicture() {
		return picture;
	}

	public void setCreatetime(Long createtime) {
		this.createtime = createtime;
	}

	public Long getCreatetime() {
		return createtime;
	}
}
