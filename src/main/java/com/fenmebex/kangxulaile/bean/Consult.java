/*
 * Holds one consultation record linking a user, an order, a hospital and a product, with display
 * names kept beside the ids; it is a Serializable holder with no logic, and unset ids read as 0.
 */
package com.fenmebex.kangxulaile.bean;

import java.io.Serializable;

public class Consult implements Serializable {
	private int userId,orderId,hospitalId,productId;
	/**
	 * createtime is a long here, wide enough for an epoch count in milliseconds, whereas
	 * AttentionBean keeps its times as int.
	 */
	private long createtime;
	private String doctorname,productname,hospitalname;

	public String getDoctorname() {
		return doctorname;
	}

	public void setDoctorname(String doctorname) {
		this.doctorname = doctorname;
	}

	public long getCreatetime() {
		return createtime;
	}

	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
	public int getUserId() {
		return userId;
	}
	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
	public int getOrderId() {
		return orderId;
	}
	public void setHospitalId(int hospitalId) {
		this.hospitalId = hospitalId;
	}
	public int getHospitalId() {
		return hospitalId;
	}
	public void setProductId(int productId) {
		this.productId = productId;
	}
	public int getProductId() {
		return productId;
	}

	public void setHospitalname(String hospitalname) {
		this.hospitalname = hospitalname;
	}
	public String getHospitalname() {
		return hospitalname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}
	public String getProductname() {
		return productname;
	}
}
