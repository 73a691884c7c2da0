/*
 * Holds one item's listing data as a serializable bean. It is built either empty and filled
 * through setters, or all at once through the sixteen-argument constructor. Getters return exactly
 * what was stored, with no parsing of the text fields or checking of the numbers.
 */
package com.fenmebex.kangxulaile.bean;

import java.io.Serializable;

/**
 * 项目的实体类
 *
 */
public class FreeItemBean implements Serializable {

	/**
	 * Primitive int, so an unset id reads as 0.
	 */
	private int id;
	private String title;
	private int standPrice;
	private int preferPrice;
	private String introduction;
	private String pricetype;
	/**
	 * A double, while standPrice and preferPrice are ints. Nothing here ties the three together,
	 * so the discount is not recomputed when either price changes.
	 */
	private double discount;
	private String hospitalname;
	private String applyPerson;
	private String specialty;
	private String notice;
	/**
	 * Text rather than a number, so comparing or sorting by it needs parsing by the caller.
	 */
	private String createtime;
	private int hospitalId;
	private String samllimg;
	private int num;//预约人数
	private String code;
	/**
	 * Leaves every int and double at 0 and every String at null until setters run.
	 */
	public FreeItemBean()
	{

	}

	/**
	 * Arguments are positional and ten of them are Strings, so swapping two compiles silently.
	 * Each goes straight into the field of the same name, with no validation or defaulting.
	 */
	public FreeItemBean(int id, String title, int standPrice, int preferPrice, String introduction, String pricetype, double discount, String hospitalname, String applyPerson, String specialty, String notice, String createtime, int hospitalId, String samllimg, int num, String code) {
		this.id = id;
		this.title = title;
		this.standPrice = standPrice;
		this.preferPrice = preferPrice;
		this.introduction = introduction;
		this.pricetype = pricetype;
		this.discount = discount;
		this.hospitalname = hospitalname;
		this.applyPerson = applyPerson;
		this.specialty = specialty;
		this.notice = notice;
		this.createtime = createtime;
		this.hospitalId = hospitalId;
		this.samllimg = samllimg;
		this.num = num;
		this.code = code;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getStandPrice() {
		return standPrice;
	}

	public void setStandPrice(int standPrice) {
		this.standPrice = standPrice;
	}

	public int getPreferPrice() {
		return preferPrice;
	}

	public void setPreferPrice(int preferPrice) {
		this.preferPrice = preferPrice;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getPricetype() {
		return pricetype;
	}

	public void setPricetype(String pricetype) {
		this.pricetype = pricetype;
	}

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public String getHospitalname() {
		return hospitalname;
	}

	public void setHospitalname(String hospitalname) {
		this.hospitalname = hospitalname;
	}

	public String getApplyPerson() {
		return applyPerson;
	}

	public void setApplyPerson(String applyPerson) {
		this.applyPerson = applyPerson;
	}

	public String getSpecialty() {
		return specialty;
	}

	public void setSpecialty(String specialty) {
		this.specialty = specialty;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public int getHospitalId() {
		return hospitalId;
	}

	public void setHospitalId(int hospitalId) {
		this.hospitalId = hospitalId;
	}

	public String getSamllimg() {
		return samllimg;
	}

	public void setSamllimg(String samllimg) {
		this.samllimg = samllimg;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
