/*
 * Stores one item's fields behind getters and setters, with no validation, no derived values and
 * no defaults beyond Java's zero and null. It matches ItemAttentionBean in most fields but keeps
 * discount and focusState as ints and createtime as a long, names the hospital field hospitalname,
 * and lacks flags, so moving data between the two needs per-field conversion. It implements
 * Serializable without declaring a serialVersionUID. The JVM therefore computes one from the class
 * structure, and adding, removing or retyping a field or a non-private method changes it, after
 * which earlier serialized instances fail to load with InvalidClassException.
 */
package com.fenmebex.kangxulaile.bean;

import java.io.Serializable;

public class ItemBean implements Serializable {
    private int hospitalId;
    private String docid;
    private String doctorname;
    private String professionname;
    private String hospitaltelephone;
    private String subtypename;
    /**
     * hospitalname in lower case produces the property hospitalname, not hospitalName as in
     * ItemAttentionBean, so name-based copying does not pair them.
     */
    private String hospitalname;
    /**
     * Coordinates and distance are Strings. They need parsing before any calculation and may be
     * null when unset.
     */
    private String hospitallatitude;
    private String hospitallongitude;
    private String hospitaldistance;
    private String applyPerson;

    private String introduction;
    private String notice;

    private int id;
    private String title;
    private String specialty;
    /**
     * Prices are ints, with no check on their sign or on preferPrice against standPrice.
     */
    private int standPrice;
    private int preferPrice;
    /**
     * discount is an int here, so a text discount such as "8.5" from ItemAttentionBean can't be
     * stored without rounding or some other conversion.
     */
    private int discount;
    /**
     * createtime is a long, wide enough to take any int createtime from ItemAttentionBean without
     * loss, though the reverse copy needs a narrowing cast.
     */
    private long createtime;
    private String modifytime;
    private int type;
    private int professionId;
    private String operatorid;
    private int status;

    private int sequence;
    private String pricetype;
    private String priceunit;
    private String gratis;
    /**
     * sales defaults to 0, and setSales stores any int, including negative values.
     */
    private int sales;
    private String samllimg;
    private String imgurl;
    private String belongs;
    private int productFlags;


    /**
     * focusState is a primitive int, so an unset value reads as 0 and can't be told apart from an
     * explicit 0. This differs from the null that an unset Integer gives in InteractionInfoBean.
     */
    private int focusState;

    public int getFocusState() {
        return focusState;
    }

    public void setFocusState(int focusState) {
        this.focusState = focusState;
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

    public void setStandPrice(int standPrice) {
        this.standPrice = standPrice;
    }

    public int getStandPrice() {
        return standPrice;
    }

    public void setPreferPrice(int preferPrice) {
        this.preferPrice = preferPrice;
    }

    public int getPreferPrice() {
        return preferPrice;
    }

    /**
     * Accepts any int without a range check, including negatives.
     */
    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public int getDiscount() {
        return discount;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

    public String getModifytime() {
        return modifytime;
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

    public void setOperatorid(String operatorid) {
        this.operatorid = operatorid;
    }

    public String getOperatorid() {
        return operatorid;
    }

    /**
     * status is stored as given, and nothing here ties it to type or productFlags.
     */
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

    public void setGratis(String gratis) {
        this.gratis = gratis;
    }

    public String getGratis() {
        return gratis;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public int getSales() {
        return sales;
    }

    /**
     * samllimg is kept as passed, independently of imgurl.
     */
    public void setSamllimg(String samllimg) {
        this.samllimg = samllimg;
    }

    public String getSamllimg() {
        return samllimg;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setBelongs(String belongs) {
        this.belongs = belongs;
    }

    public String getBelongs() {
        return belongs;
    }

    public void setProductFlags(int productFlags) {
        this.productFlags = productFlags;
    }

    public int getProductFlags() {
        return productFlags;
    }

    public void setDoctorname(String doctorname) {
        this.doctorname = doctorname;
    }

    public String getDoctorname() {
        return doctorname;
    }

    /**
     * docid is a String id, while hospitalId and id are ints, so an unset docid reads as null
     * rather than 0.
     */
    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getDocid() {
        return docid;
    }

    public void setProfessionname(String professionname) {
        this.professionname = professionname;
    }

    public String getProfessionname() {
        return professionname;
    }

    public void setHospitaltelephone(String hospitaltelephone) {
        this.hospitaltelephone = hospitaltelephone;
    }

    public String getHospitaltelephone() {
        return hospitaltelephone;
    }

    public void setSubtypename(String subtypename) {
        this.subtypename = subtypename;
    }

    public String getSubtypename() {
        return subtypename;
    }

    public void setHospitalname(String hospitalname) {
        this.hospitalname = hospitalname;
    }

    public String getHospitalname() {
        return hospitalname;
    }

    public void setHospitallatitude(String hospitallatitude) {
        this.hospitallatitude = hospitallatitude;
    }

    public String getHospitallatitude() {
        return hospitallatitude;
    }

    public void setHospitallongitude(String hospitallongitude) {
        this.hospitallongitude = hospitallongitude;
    }

    public String getHospitallongitude() {
        return hospitallongitude;
    }

    public void setHospitaldistance(String hospitaldistance) {
        this.hospitaldistance = hospitaldistance;
    }

    public String getHospitaldistance() {
        return hospitaldistance;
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

    /**
     * notice and introduction are separate texts, and each setter stores only its own value as
     * given.
     */
    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getNotice() {
        return notice;
    }
}
