/*
 * Holds a comment's text, author, time and score, all as strings, with plain getters and setters.
 * Because score and time are kept as text, callers do any numeric or date handling.
 */
package com.fenmebex.kangxulaile.bean;

public class CommentBean {
	private String commentContent;
	private String commentPerson;
	private String commentTime;
	private String commentScore;

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentPerson(String commentPerson) {
		this.commentPerson = commentPerson;
	}

	public String getCommentPerson() {
		return commentPerson;
	}

	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}

	public String getCommentTime() {
		return commentTime;
	}

	public void setCommentScore(String commentScore) {
		this.commentScore = commentScore;
	}

	public String getCommentScore() {
		return commentScore;
	}
}
