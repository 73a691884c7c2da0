/*
 * Holds one profession entry: an int id, a display name and a type key string, each with a plain
 * getter and setter.
 */
package com.fenmebex.kangxulaile.bean;

public class ProfessionBean {
	private int id;
	private String name;
	private String typekey;

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setTypekey(String typekey) {
		this.typekey = typekey;
	}

	public String getTypekey() {
		return typekey;
	}
}
