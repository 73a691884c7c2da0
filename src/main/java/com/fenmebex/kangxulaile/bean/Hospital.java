/*
 * Serializable hospital record with id, name, address, score, telephone, description, logo and
 * code. Being Serializable lets it be put into a Bundle or Intent extras. Score is kept as a
 * string, so callers parse it for any numeric use.
 */
package com.fenmebex.kangxulaile.bean;

import java.io.Serializable;

public class Hospital implements Serializable {
	private int id;
	private String name;
	private String address;
	private String score;
	private String telephone;
	private String description;
	private String logo;
	private String code;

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

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getScore() {
		return score;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getLogo() {
		return logo;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
