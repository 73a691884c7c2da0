/*
 * Holds a user type code, a long creation time and text content. Its simple name matches
 * java.util.List, so a file that uses both must qualify one of them.
 */
package com.fenmebex.kangxulaile.bean;

public class List {
	private int usertype;
	private long createtime;
	private String content;

	public void setUsertype(int usertype) {
		this.usertype = usertype;
	}

	public int getUsertype() {
		return usertype;
	}

	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}

	public long getCreatetime() {
		return createtime;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
