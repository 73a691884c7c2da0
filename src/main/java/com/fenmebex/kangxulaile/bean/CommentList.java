/*
 * Holds one comment record: int ids for itself and its post, a praise count, the commenter's
 * image, sex and name, the text, post name and creation date as strings, and a nested list of
 * RepliesMessageList entries. Every field has a plain getter and setter with no checks.
 */
package com.fenmebex.kangxulaile.bean;

import java.util.List;

public class CommentList {
	private int id;
	private int postId;
	private int praiseNum;
	private String userImage;
	private String sex;
	private String userName;
	private String content;
	private String postName;
	private String createDate;
	/**
	 * Stays null until set, so callers must check it before iterating.
	 */
	private List<RepliesMessageList> repliesMessageList;

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setPostId(int postId) {
		this.postId = postId;
	}

	public int getPostId() {
		return postId;
	}

	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}

	public int getPraiseNum() {
		return praiseNum;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public String getUserImage() {
		return userImage;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSex() {
		return sex;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setPostName(String postName) {
		this.postName = postName;
	}

	public String getPostName() {
		return postName;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setRepliesMessageList(List<RepliesMessageList> repliesMessageList) {
		this.repliesMessageList = repliesMessageList;
	}

	public List<RepliesMessageList> getRepliesMessageList() {
		return repliesMessageList;
	}
}
