/*
 * Holds one invite entry as three strings: a user name, a phone number and a creation time kept as
 * text rather than a number, so any formatting happens before it is set.
 */
package com.fenmebex.kangxulaile.bean;

public class InviteRecord {
	private String userName;
	private String phone;
	private String createTimeStr;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone() {
		return phone;
	}

	public void setCreateTimeStr(String createTimeStr) {
		this.createTimeStr = createTimeStr;
	}

	public String getCreateTimeStr() {
		return createTimeStr;
	}
}
