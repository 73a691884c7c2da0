/*
 * Holds a hospital's name, address, description and logo as strings with plain getters and
 * setters; it has no id field.
 */
package com.fenmebex.kangxulaile.bean;

public class HospInfoBean {
	private String name;
	private String address;
	private String description;
	private String logo;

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
}
