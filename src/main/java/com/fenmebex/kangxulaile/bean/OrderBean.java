/*
 * Carries one order's details as plain fields: ids for hospital, doctor and product, a numeric
 * status and a separate status string, the order number and names, hospital and patient contact
 * text, two long timestamps, five money amounts and an attached Permission. It implements
 * Serializable so a whole order can travel in an Intent extra or Bundle; Java serialization then
 * also writes the Permission object, which must itself be serializable whenever it is not null.
 * Every accessor only stores or returns its field, so no value is checked or derived here.
 */
package com.fenmebex.kangxulaile.bean;

import java.io.Serializable;

public class OrderBean implements Serializable {
	private int id;
	private int hospitalId;
	private int doctorId;
	private int productId;
	/**
	 * The numeric status and orderStats are kept separately; setting one never updates the other.
	 */
	private int status;
	private String orderStats;
	private String typeKey;
	private String orderNo;
	private String productName;
	private String hospitalName;
	private String hospitalAddr;
	private String hospitalTelephone;
	private String patient;
	private String patientTelephone;
	private String doctorName;
	/**
	 * Both timestamps are raw longs; this class applies no unit or time zone, so callers decide
	 * how to read and format them.
	 */
	private long treatmenttime;
	private long createtime;
	/**
	 * The five amounts are independent doubles: none is computed from the others here, and as
	 * binary floating point they may not hold decimal cents exactly, so sums built from them can
	 * carry tiny rounding differences.
	 */
	private double dealMoney;
	private double originalprice;
	private double payMoney;
	private double giftMoney;
	private double discountprice;
	/**
	 * Serialized along with the rest of the order; null is allowed and is written as null.
	 */
	private Permission permission;

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setHospitalId(int hospitalId) {
		this.hospitalId = hospitalId;
	}

	public int getHospitalId() {
		return hospitalId;
	}

	public void setDoctorId(int doctorId) {
		this.doctorId = doctorId;
	}

	public int getDoctorId() {
		return doctorId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public int getProductId() {
		return productId;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	public void setOrderStats(String orderStats) {
		this.orderStats = orderStats;
	}

	public String getOrderStats() {
		return orderStats;
	}

	public void setTypeKey(String typeKey) {
		this.typeKey = typeKey;
	}

	public String getTypeKey() {
		return typeKey;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductName() {
		return productName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalAddr(String hospitalAddr) {
		this.hospitalAddr = hospitalAddr;
	}

	public String getHospitalAddr() {
		return hospitalAddr;
	}

	public void setHospitalTelephone(String hospitalTelephone) {
		this.hospitalTelephone = hospitalTelephone;
	}

	public String getHospitalTelephone() {
		return hospitalTelephone;
	}

	public void setPatient(String patient) {
		this.patient = patient;
	}

	public String getPatient() {
		return patient;
	}

	public void setPatientTelephone(String patientTelephone) {
		this.patientTelephone = patientTelephone;
	}

	public String getPatientTelephone() {
		return patientTelephone;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setTreatmenttime(long treatmenttime) {
		this.treatmenttime = treatmenttime;
	}

	public long getTreatmenttime() {
		return treatmenttime;
	}

	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}

	public long getCreatetime() {
		return createtime;
	}

	public void setDealMoney(double dealMoney) {
		this.dealMoney = dealMoney;
	}

	public double getDealMoney() {
		return dealMoney;
	}

	public void setOriginalprice(double originalprice) {
		this.originalprice = originalprice;
	}

	public double getOriginalprice() {
		return originalprice;
	}

	public void setPayMoney(double payMoney) {
		this.payMoney = payMoney;
	}

	public double getPayMoney() {
		return payMoney;
	}

	public void setGiftMoney(double giftMoney) {
		this.giftMoney = giftMoney;
	}

	public double getGiftMoney() {
		return giftMoney;
	}

	public void setDiscountprice(double discountprice) {
		this.discountprice = discountprice;
	}

	public double getDiscountprice() {
		return discountprice;
	}

	public void setPermission(Permission permission) {
		this.permission = permission;
	}

	public Permission getPermission() {
		return permission;
	}
}
