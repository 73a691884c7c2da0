/*
 * Holds a person's id, age, real name, sex as text and phone number, and implements Serializable
 * so the record can be passed whole in an Intent extra or Bundle.
 */
package com.fenmebex.kangxulaile.bean;

import java.io.Serializable;

public class Relative implements Serializable {
	private int id;
	/**
	 * Age is stored directly as an int, not derived from any date, and stays 0 until set.
	 */
	private int age;
	private String realname;
	private String sex;
	private String phone;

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

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getRealname() {
		return realname;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSex() {
		return sex;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone() {
		return phone;
	}
}
