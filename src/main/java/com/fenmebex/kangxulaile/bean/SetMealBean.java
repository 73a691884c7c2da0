/*
 * Holds one record of twelve fields: two whole-number prices, a double discount and descriptive
 * Strings. It is set either by the twelve-argument constructor or through setters. The class keeps
 * no rule between its fields. discount is stored as given and is never computed from standPrice
 * and preferPrice, and neither price is checked to be positive or ordered. Unset ints read 0,
 * discount reads 0.0 and Strings read null.
 */
package com.fenmebex.kangxulaile.bean;

import java.io.Serializable;

public class SetMealBean implements Serializable {
    private int id;
    private String title;
    /**
     * standPrice and preferPrice are ints, so they hold whole units only. A price with a
     * fractional part must be rounded or scaled before it is stored here.
     */
    private int standPrice;
    private int preferPrice;
    private String introduction;
    private String pricetype;
    /**
     * A double, so a value like 0.85 is held only approximately, and an exact equality test on it
     * can fail.
     */
    private double discount;
    private String hospitalname;
    private String applyPerson;
    private int sales;
    private String specialty;
    private String notice;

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

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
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

    public SetMealBean() {
    }

    /**
     * Arguments are taken by position. standPrice and preferPrice are adjacent ints, so passing
     * them in swapped order compiles and stores each price in the other's field.
     */
    public SetMealBean(int id, String title, int standPrice, int preferPrice, String introduction,
                       String pricetype, double discount, String hospitalname, String applyPerson, int sales,
                       String specialty, String notice) {
        this.id = id;
        this.title = title;
        this.standPrice = standPrice;
        this.preferPrice = preferPrice;
        this.introduction = introduction;
        this.pricetype = pricetype;
        this.discount = discount;
        this.hospitalname = hospitalname;
        this.applyPerson = applyPerson;
        this.sales = sales;
        this.specialty = specialty;
        this.notice = notice;
    }
}
