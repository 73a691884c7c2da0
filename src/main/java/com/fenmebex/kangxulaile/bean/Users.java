/*
 * Holds one user's profile: numeric id and age plus text fields for sex, names, login name, face,
 * phone, birth date, email and referral code. BegBeautyFragment's login callback keeps the whole
 * object in LookToothFragment.userlogin and copies getId() into its own static id, where any value
 * above zero stops further auto-logins there. Serializable, so the object can travel in an Intent
 * or Bundle.
 */
package com.fenmebex.kangxulaile.bean;

import java.io.Serializable;

public class Users implements Serializable {
	private int id;
	private int age;
	private String sex;
	private String realname;
	private String nickname;
	private String loginname;
	private String face;
	private String phone;
	/**
	 * Birth date is text and age is a separate int; nothing here derives one from the other.
	 */
	private String birthdate;
	private String email;
	private String referralCode;
	private String phoneWithMask;
	private String nums;

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getAge() {
		return age;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSex() {
		return sex;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getRealname() {
		return realname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getNickname() {
		return nickname;
	}

	public void setLoginname(String loginname) {
		this.loginname = loginname;
	}

	public String getLoginname() {
		return loginname;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getFace() {
		return face;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone() {
		return phone;
	}

	public void setBirthdate(String birthdate) {
		this.birthdate = birthdate;
	}

	public String getBirthdate() {
		return birthdate;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEmail() {
		return email;
	}

	public void setReferralCode(String referralCode) {
		this.referralCode = referralCode;
	}

	public String getReferralCode() {
		return referralCode;
	}

	public void setPhoneWithMask(String phoneWithMask) {
		this.phoneWithMask = phoneWithMask;
	}

	public void setNums(String nums) {
		this.nums = nums;
	}
}
