/*
 * Holds a consultation entry's id, title, hospital, time, doctor name and order id. Only setters
 * exist, so this class lets values be written but not read.
 */
package com.fenmebex.kangxulaile.bean;

public class ConsultBean {
	private int id;
	private String title;
	private String hosptial;
	private String time;
	private String doctorName;
	private int orderId;

	public void setId(int id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setHosptial(String hosptial) {
		this.hosptial = hosptial;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
}
