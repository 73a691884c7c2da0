/*
 * Holds one order record: an int id and status; the user name, product, hospital name and address,
 * gift code and mobile as strings; and two long values for day date and creation time. Every field
 * has a plain getter and setter with no checks.
 */
package com.fenmebex.kangxulaile.bean;

public class FreeOrder {
	private int id;
	private String username;
	private String productName;
	private String hospitalAddress;
	private String hospitalName;
	private String giftCode;
	private String mobile;
	/**
	 * Both time fields are longs with no unit fixed here, so conversion is up to callers.
	 */
	private long daydate;
	private long createtime;
	private int status;

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductName() {
		return productName;
	}

	public void setHospitalAddress(String hospitalAddress) {
		this.hospitalAddress = hospitalAddress;
	}

	public String getHospitalAddress() {
		return hospitalAddress;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public void setGiftCode(String giftCode) {
		this.giftCode = giftCode;
	}

	public String getGiftCode() {
		return giftCode;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMobile() {
		return mobile;
	}

	public void setDaydate(long daydate) {
		this.daydate = daydate;
	}

	public long getDaydate() {
		return daydate;
	}

	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}

	public long getCreatetime() {
		return createtime;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}
}
