/*
 * Groups five text values for sharing, a title, content, an image, a link and a comment, with
 * plain accessors. Common.showShare takes the same five kinds of values as separate arguments;
 * nothing here calls it.
 */
package com.fenmebex.kangxulaile.bean;

public class Share {
	private String title;
	private String content;
	private String image;
	private String url;
	private String comment;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getImage() {
		return image;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getComment() {
		return comment;
	}
}
