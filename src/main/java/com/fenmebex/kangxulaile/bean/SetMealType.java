/*
 * Holds one set-meal type as an int id and a type name, with a plain getter and setter each.
 */
package com.fenmebex.kangxulaile.bean;

public class SetMealType {
	private int id;
	private String typename;

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public String getTypename() {
		return typename;
	}
}
