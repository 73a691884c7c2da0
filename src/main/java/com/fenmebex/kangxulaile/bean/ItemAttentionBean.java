/*
 * Holds one item's fields, including hospital, doctor and location values stored as text, through
 * getters and setters only, with no checks or derived values. It mirrors ItemBean field by field
 * but differs in types and names. Here discount and focusState are Strings and createtime is an
 * int. This bean also adds flags, spells the field hospitalName, and is not Serializable. Code
 * copying between the two beans therefore cannot rely on matching property names or types and must
 * convert those fields itself.
 */
package com.fenmebex.kangxulaile.bean;

public class ItemAttentionBean {
    private int hospitalId;
    private String docid;
    private String doctorname;
    private String professionname;
    private String hospitaltelephone;
    private String subtypename;
    /**
     * Latitude, longitude and distance are kept as text. Any numeric use needs a parse, and
     * Double.parseDouble throws on null or non-numeric text.
     */
    private String hospitallatitude;
    private String hospitallongitude;
    private String hospitaldistance;
    private String applyPerson;

    private String introduction;
    private String notice;
    /**
     * hospitalName here gives the bean property hospitalName, while ItemBean's hospitalname gives
     * hospitalname, so copying by property name does not match this field.
     */
    private String hospitalName;
    private int id;
    private String title;
    private String specialty;
    /**
     * standPrice and preferPrice are plain ints, with no check that one is below the other or that
     * either is non-negative.
     */
    private int standPrice;
    private int preferPrice;
    /**
     * discount is text here but an int in ItemBean. A value like "8.5" fits this field, yet
     * Integer.parseInt throws on it when it is moved across.
     */
    private String discount;
    /**
     * createtime is an int, while ItemBean uses a long. A long above 2,147,483,647 cast to fit
     * here keeps only its low 32 bits.
     */
    private int createtime;
    /**
     * modifytime is text, unlike createtime, so the two times can't be compared without parsing
     * modifytime first.
     */
    private String modifytime;
    private int type;
    private int professionId;
    private String operatorid;
    /**
     * status and type are ints that default to 0 when unset, and the class gives no meaning to any
     * value.
     */
    private int status;

    private int sequence;
    private String pricetype;
    private String priceunit;
    private String gratis;
    private int sales;
    /**
     * samllimg and imgurl are separate fields. Setting one leaves the other unchanged, and both
     * start as null.
     */
    private String samllimg;
    private String imgurl;
    private String belongs;
    /**
     * productFlags is an int while flags is a String. The class keeps no link between them, so
     * each is set on its own.
     */
    private int productFlags;
    private String flags;

    /**
     * focusState is text here, an int in ItemBean and an Integer in InteractionInfoBean. An unset
     * value reads as null, and comparing it with a number needs a parse.
     */
    private String focusState;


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

    public String getSpecialty() {
        return specialty;
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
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

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public int getCreatetime() {
        return createtime;
    }

    public void setCreatetime(int createtime) {
        this.createtime = createtime;
    }

    public String getModifytime() {
        return modifytime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getProfessionId() {
        return professionId;
    }

    public void setProfessionId(int professionId) {
        this.professionId = professionId;
    }

    public String getOperatorid() {
        return operatorid;
    }

    public void setOperatorid(String operatorid) {
        this.operatorid = operatorid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getPricetype() {
        return pricetype;
    }

    public void setPricetype(String pricetype) {
        this.pricetype = pricetype;
    }

    public String getPriceunit() {
        return priceunit;
    }

    public void setPriceunit(String priceunit) {
        this.priceunit = priceunit;
    }

    public String getGratis() {
        return gratis;
    }

    public void setGratis(String gratis) {
        this.gratis = gratis;
    }

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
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

    public String getBelongs() {
        return belongs;
    }

    public void setBelongs(String belongs) {
        this.belongs = belongs;
    }

    public int getProductFlags() {
        return productFlags;
    }

    public void setProductFlags(int productFlags) {
        this.productFlags = productFlags;
    }

    public String getFlags() {
        return flags;
    }

    public void setFlags(String flags) {
        this.flags = flags;
    }

    public String getFocusState() {
        return focusState;
    }

    public void setFocusState(String focusState) {
        this.focusState = focusState;
    }

    public String getDoctorname() {
        return doctorname;
    }

    public void setDoctorname(String doctorname) {
        this.doctorname = doctorname;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getProfessionname() {
        return professionname;
    }

    public void setProfessionname(String professionname) {
        this.professionname = professionname;
    }

    public String getHospitaltelephone() {
        return hospitaltelephone;
    }

    public void setHospitaltelephone(String hospitaltelephone) {
        this.hospitaltelephone = hospitaltelephone;
    }

    public String getSubtypename() {
        return subtypename;
    }

    public void setSubtypename(String subtypename) {
        this.subtypename = subtypename;
    }

    public String getHospitallatitude() {
        return hospitallatitude;
    }

    public void setHospitallatitude(String hospitallatitude) {
        this.hospitallatitude = hospitallatitude;
    }

    public String getHospitallongitude() {
        return hospitallongitude;
    }

    public void setHospitallongitude(String hospitallongitude) {
        this.hospitallongitude = hospitallongitude;
    }

    public String getHospitaldistance() {
        return hospitaldistance;
    }

    public void setHospitaldistance(String hospitaldistance) {
        this.hospitaldistance = hospitaldistance;
    }

    public String getApplyPerson() {
        return applyPerson;
    }

    public void setApplyPerson(String applyPerson) {
        this.applyPerson = applyPerson;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    /**
     * Stores the name as given rather than looking it up from hospitalId, so the two can disagree
     * unless they are set together.
     */
    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }
}
