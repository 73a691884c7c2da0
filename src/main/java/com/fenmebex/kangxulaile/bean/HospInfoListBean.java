/*
 * Carries one product listing, including a nested list of TijianItemlist entries, as a
 * serializable bean. It is built either through the empty constructor and setters, or through the
 * 24-argument constructor, which assigns each field once. No accessor validates or converts.
 * Prices, score and discount are boxed Doubles, while money, sales and the ids are primitive ints,
 * so the two groups behave differently when left unset.
 */
package com.fenmebex.kangxulaile.bean;

import java.io.Serializable;
import java.util.List;

public class HospInfoListBean implements Serializable {

	/**
	 * The listing's own id. itemId, hospitalId and professionId are separate fields, and no link
	 * between them is enforced here.
	 */
	private int id;
	private String title;
	/**
	 * Boxed Double fields start null. Code that unboxes standPrice, preferPrice, score or discount
	 * into a double before they are set throws NullPointerException.
	 */
	private Double standPrice;
	private Double preferPrice;
	private Double score;
	private Double discount;
	private String hospitalname;
	private int hospitalId;
	private int itemId;
	private int professionId;
	private String introduction;
	private String priceunit;
	private String pricetype;
	private String samllimg;
	private String imgurl;
	private int gratis;
	private int type;
	private String specialty;
	private String notice;
	private int productFlags;
	private int sales;
	/**
	 * Primitive, so an unset value reads as 0 and cannot be told apart from an explicit 0.
	 */
	private int money;
	private int discountId;
	/**
	 * Held by reference: setItemslist and the constructor keep the caller's list, and getItemslist
	 * hands back that same object, so changes made through either side are shared. Serializing
	 * requires the list and its TijianItemlist elements to be serializable.
	 */
	private List<TijianItemlist> itemslist;

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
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

	public Double getStandPrice() {
		return standPrice;
	}

	public void setStandPrice(Double standPrice) {
		this.standPrice = standPrice;
	}

	public Double getPreferPrice() {
		return preferPrice;
	}

	public void setPreferPrice(Double preferPrice) {
		this.preferPrice = preferPrice;
	}

	public Double getScore() {
		return score;
	}

	public void setScore(Double score) {
		this.score = score;
	}

	public Double getDiscount() {
		return discount;
	}

	public void setDiscount(Double discount) {
		this.discount = discount;
	}

	public String getHospitalname() {
		return hospitalname;
	}

	public void setHospitalname(String hospitalname) {
		this.hospitalname = hospitalname;
	}

	public int getHospitalId() {
		return hospitalId;
	}

	public void setHospitalId(int hospitalId) {
		this.hospitalId = hospitalId;
	}

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public int getProfessionId() {
		return professionId;
	}

	public void setProfessionId(int professionId) {
		this.professionId = professionId;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getPriceunit() {
		return priceunit;
	}

	public void setPriceunit(String priceunit) {
		this.priceunit = priceunit;
	}

	public String getPricetype() {
		return pricetype;
	}

	public void setPricetype(String pricetype) {
		this.pricetype = pricetype;
	}

	public String getSamllimg() {
		return samllimg;
	}

	public void setSamllimg(String samllimg) {
		this.samllimg = samllimg;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public int getGratis() {
		return gratis;
	}

	public void setGratis(int gratis) {
		this.gratis = gratis;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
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

	public int getProductFlags() {
		return productFlags;
	}

	public void setProductFlags(int productFlags) {
		this.productFlags = productFlags;
	}

	public int getSales() {
		return sales;
	}

	public void setSales(int sales) {
		this.sales = sales;
	}

	public List<TijianItemlist> getItemslist() {
		return itemslist;
	}

	public void setItemslist(List<TijianItemlist> itemslist) {
		this.itemslist = itemslist;
	}

	public int getDiscountId() {
		return discountId;
	}

	public void setDiscountId(int discountId) {
		this.discountId = discountId;
	}

	/**
	 * Positional arguments with several adjacent Strings and Doubles, so swapping neighbours such
	 * as standPrice and preferPrice compiles silently and stores wrong values. Any Double argument
	 * may be null.
	 */
	public HospInfoListBean(int id, String title, Double standPrice, Double preferPrice, Double score, Double discount, String hospitalname, int hospitalId, int itemId, int professionId, String introduction, String priceunit, String pricetype, String samllimg, String imgurl, int gratis, int type, String specialty, String notice, int productFlags, int sales, int money, int discountId, List<TijianItemlist> itemslist) {
		this.id = id;
		this.title = title;
		this.standPrice = standPrice;
		this.preferPrice = preferPrice;
		this.score = score;
		this.discount = discount;
		this.hospitalname = hospitalname;
		this.hospitalId = hospitalId;
		this.itemId = itemId;
		this.professionId = professionId;
		this.introduction = introduction;
		this.priceunit = priceunit;
		this.pricetype = pricetype;
		this.samllimg = samllimg;
		this.imgurl = imgurl;
		this.gratis = gratis;
		this.type = type;
		this.specialty = specialty;
		this.notice = notice;
		this.productFlags = productFlags;
		this.sales = sales;
		this.money = money;
		this.discountId = discountId;
		this.itemslist = itemslist;
	}

	/**
	 * Leaves every reference field null and every int at 0.
	 */
	public HospInfoListBean() {
	}
}
