/*
 * Carries one bookable product as a serializable bean: prices, counts, category and hospital ids,
 * display text and an attached Hospital object. No constructor is declared, so only Java's
 * implicit no-arg one exists. Instances start with every int at 0 and every reference at null, and
 * are filled through setters, none of which validate.
 */
package com.fenmebex.kangxulaile.bean;

import java.io.Serializable;

/**
 * No equals, hashCode or toString is overridden, so two instances with the same id compare unequal
 * and print as class name plus hash code.
 */
public class FreeItem implements Serializable {
    private String code;
    private String samllimg;
    private int num;//预约人数
    private String applyPerson;//适用人群
    /**
     * Primitive, so an unset id reads as 0 rather than null, and cannot be told apart from an id
     * that really is 0.
     */
    private int id;//产品id
    private String title;//产品名
    private String specialty;//产品特点
    /**
     * Prices are whole ints, so a fractional amount must be scaled or rounded by the caller before
     * it is stored.
     */
    private int standPrice;//市列价
    private int preferPrice;//现价
    /**
     * Held as an int, which caps it at 2147483647, so only values within that range can be stored
     * here.
     */
    private int createtime;//创建时间
    private int type;//产品类型
    private int professionId;//所属科室id
    private int status;
    private int hospitalId;//所属医院id
    private int sequence;//排序
    private String pricetype;//金额类型
    private String priceunit;//计价单位
    private int sales;//销量
    private String hospitalname;//所属医院
    private int discountId;
    /**
     * Stored independently of hospitalId and hospitalname, and setting one does not update the
     * others, so callers must keep them consistent. Serializing an instance with a non-null
     * hospital requires Hospital to be serializable.
     */
    private Hospital hospital;//所属医院
    public void setCode(String code) {
        this.code = code;
    }
    public String getCode() {
        return code;
    }

    public void setDiscountId(int discountId) {
        this.discountId = discountId;
    }
    public int getDiscountId() {
        return discountId;
    }

    public void setHospital(Hospital hospital) {
        this.hospital = hospital;
    }
    public Hospital getHospital() {
        return hospital;
    }


    public void setNum(int num) {
        this.num = num;
    }
    public int getNum() {
        return num;
    }


    public void setApplyPerson(String applyPerson) {
        this.applyPerson = applyPerson;
    }
    public String getApplyPerson() {
        return applyPerson;
    }


    public void setHospitalname(String hospitalname) {
        this.hospitalname = hospitalname;
    }
    public String getHospitalname() {
        return hospitalname;
    }


    public void setSamllimg(String samllimg) {
        this.samllimg = samllimg;
    }
    public String getSamllimg() {
        return samllimg;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }
    public int getSales() {
        return sales;
    }

    public void setPriceunit(String priceunit) {
        this.priceunit = priceunit;
    }
    public String getPriceunit() {
        return priceunit;
    }


    public void setPricetype(String pricetype) {
        this.pricetype = pricetype;
    }
    public String getPricetype() {
        return pricetype;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
    public int getSequence() {
        return sequence;
    }

    public void setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
    }
    public int getHospitalId() {
        return hospitalId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
    public int getStatus() {
        return status;
    }

    public void setProfessionId(int professionId) {
        this.professionId = professionId;
    }
    public int getProfessionId() {
        return professionId;
    }

    public void setType(int type) {
        this.type = type;
    }
    public int getType() {
        return type;
    }

    public void setCreatetime(int createtime) {
        this.createtime = createtime;
    }
    public int getCreatetime() {
        return createtime;
    }

    public void setPreferPrice(int preferPrice) {
        this.preferPrice = preferPrice;
    }
    public int getPreferPrice() {
        return preferPrice;
    }

    public void setStandPrice(int standPrice) {
        this.standPrice = standPrice;
    }
    public int getStandPrice() {
        return standPrice;
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }
    public String getSpecialty() {
        return specialty;
    }


    public void setId(int id) {
        this.id = id;
    }
    public int getId() {
        return id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public String getTitle() {
        return title;
    }
}
