/*
 * Describes one hospital product as a serializable bean, with pricing, sales, coupon and
 * follow-state data. Only Java's implicit no-arg constructor exists, so instances begin with
 * numbers at 0 and references at null. They are filled field by field through setters that store
 * values unchanged. The embedded Hospital object and the separate hospitalId and hospitalname
 * fields are set independently, so callers must keep them consistent.
 */
package com.fenmebex.kangxulaile.bean;

import java.io.Serializable;

/**
 * No equals, hashCode or toString is overridden, so identity decides equality, and instances print
 * as class name plus hash code.
 */
public class HospItem implements Serializable {
    private int focusState;//关注状态
    /**
     * Set independently of discountId. No code here checks that this face value matches the coupon
     * the id refers to.
     */
    private int money;//优惠券面值
    private int num;//预约人数
    private String code;
    private int discountId;//优惠券ID
    private int id;//产品id
    private String title;//产品名
    private String specialty;//产品特点
    /**
     * Prices are doubles, so a value like 0.1 is a binary approximation, and summing or comparing
     * prices exactly can be off in the last digits.
     */
    private double standPrice;//市列价
    private double preferPrice;//现价
    /**
     * A long, so a millisecond timestamp fits. No unit is fixed by this code.
     */
    private long createtime;//创建时间
    private int type;//产品类型
    /**
     * An int rather than a boolean, so any value is accepted, and callers decide which values
     * count as recommended.
     */
    private int recommend;//是否推荐
    private int professionId;//所属科室id
    private int status;
    private int hospitalId;//所属医院id
    private int sequence;//排序
    private String pricetype;//金额类型
    private String priceunit;//计价单位
    private int sales;//销量
    /**
     * Primitive double, so an unrated item reads as 0.0, which cannot be told apart from a real
     * zero score.
     */
    private double score;//评分

    private String hospitalname;//所属医院

    private String introduction;//产品介绍

    private String notice;//产品须知

    private String applyPerson;//使用范围

    /**
     * Stored as one int. This class does no bit or flag decoding of it.
     */
    private int productFlags;//服务串
    private String samllimg;
    /**
     * Serializing an instance with a non-null hospital requires Hospital to be serializable, since
     * the reference is written along with the item.
     */
    private Hospital hospital;

    public int getFocusState() {
        return focusState;
    }

    public void setFocusState(int focusState) {
        this.focusState = focusState;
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

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getDiscountId() {
        return discountId;
    }

    public void setDiscountId(int discountId) {
        this.discountId = discountId;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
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

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }

    public String getSpecialty() {
        return specialty;
    }

    public void setStandPrice(double standPrice) {
        this.standPrice = standPrice;
    }

    public double getStandPrice() {
        return standPrice;
    }

    public void setPreferPrice(double preferPrice) {
        this.preferPrice = preferPrice;
    }

    public double getPreferPrice() {
        return preferPrice;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setProfessionId(int professionId) {
        this.professionId = professionId;
    }

    public int getProfessionId() {
        return professionId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
    }

    public int getHospitalId() {
        return hospitalId;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getSequence() {
        return sequence;
    }

    public void setPricetype(String pricetype) {
        this.pricetype = pricetype;
    }

    public String getPricetype() {
        return pricetype;
    }

    public void setPriceunit(String priceunit) {
        this.priceunit = priceunit;
    }

    public String getPriceunit() {
        return priceunit;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public int getSales() {
        return sales;
    }

    public void setSamllimg(String samllimg) {
        this.samllimg = samllimg;
    }

    public String getSamllimg() {
        return samllimg;
    }

    public void setProductFlags(int productFlags) {
        this.productFlags = productFlags;
    }

    public int getProductFlags() {
        return productFlags;
    }

    public void setHospitalname(String hospitalname) {
        this.hospitalname = hospitalname;
    }

    public String getHospitalname() {
        return hospitalname;
    }

    public void setApplyPerson(String applyPerson) {
        this.applyPerson = applyPerson;
    }

    public String getApplyPerson() {
        return applyPerson;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getNotice() {
        return notice;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setHospital(Hospital hospital) {
        this.hospital = hospital;
    }

    public Hospital getHospital() {
        return hospital;
    }
}
