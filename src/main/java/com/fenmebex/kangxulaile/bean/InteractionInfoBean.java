/*
 * Carries one record's fields through getters and setters only, with no validation or derived
 * values. It shares most field names with InteractionBean but not their types: createTime is an
 * int, flag, userId and commentNum are Strings, and focusState is a boxed Integer. Code mapping
 * one bean to the other must convert each of these by hand. It adds fields absent there, among
 * them stateName, age, a list of CommentList entries, and doctor and product ids and names. Unlike
 * InteractionBean, it is not Serializable.
 */
package com.fenmebex.kangxulaile.bean;

import java.util.List;

public class InteractionInfoBean {
    private int id;
    private String postIntro;
    private String postName;
    private String postContent;
    /**
     * createTime is an int, so it holds at most 2,147,483,647. A larger long from InteractionBean
     * must be cast to fit and loses its high bits.
     */
    private int createTime;
    private int manNum;
    private int state;
    private int praiseNum;
    private int hospitalId;
    private int delState;
    private String img1;
    private String img2;
    private String img3;
    private String p1;
    private String p2;
    private String p3;
    private String userName;
    private String hospitalName;
    private String visitNum;
    /**
     * flag is text here, so comparing it with an int flag needs a parse, and an unset value is
     * null rather than 0.
     */
    private String flag;
    private int stick;
    private String userId;
    private String faceImage;
    /**
     * commentNum is text here, so an unset count reads as null, not the 0 that InteractionBean's
     * int field gives.
     */
    private String commentNum;


    /**
     * These text forms are stored apart from stick, flag, createTime and delState, and no setter
     * updates one when the other changes.
     */
    private String stickStr;
    private String flagStr;
    private String createTimeStr;
    private String middTimeStr;
    private String delStateStr;

    /**
     * stateName is kept apart from state. setState leaves it as it was, so both must be set
     * together to stay consistent.
     */
    private String stateName;
    private List<String> list1;
    private List<String> list2;
    private String sex;
    private String age;
    /**
     * commentList starts as null, and the setter keeps the caller's list. Code iterating it must
     * handle null and will see any later changes made to that list.
     */
    private List<CommentList> commentList;
    /**
     * doctorId and productId are text, unlike the int id and hospitalId, so they read as null when
     * unset.
     */
    private String doctorId;
    private String productId;
    private String doctorName;
    private String productName;

    /**
     * focusState is a boxed Integer that starts as null. Unboxing it into an int, as in int s =
     * getFocusState(), throws NullPointerException until setFocusState has been called with a
     * non-null value.
     */
    private Integer focusState;

    private int type;


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setPostIntro(String postIntro) {
        this.postIntro = postIntro;
    }

    public String getPostIntro() {
        return postIntro;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostContent(String postContent) {
        this.postContent = postContent;
    }

    public String getPostContent() {
        return postContent;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setManNum(int manNum) {
        this.manNum = manNum;
    }

    public int getManNum() {
        return manNum;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getStateName() {
        return stateName;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
    }

    public int getHospitalId() {
        return hospitalId;
    }

    public void setDelState(int delState) {
        this.delState = delState;
    }

    public int getDelState() {
        return delState;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public String getImg1() {
        return img1;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }

    public String getImg2() {
        return img2;
    }

    public void setImg3(String img3) {
        this.img3 = img3;
    }

    public String getImg3() {
        return img3;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String getP1() {
        return p1;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    public String getP2() {
        return p2;
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }

    public String getP3() {
        return p3;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setVisitNum(String visitNum) {
        this.visitNum = visitNum;
    }

    public String getVisitNum() {
        return visitNum;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getFlag() {
        return flag;
    }

    public void setStick(int stick) {
        this.stick = stick;
    }

    public int getStick() {
        return stick;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setFaceImage(String faceImage) {
        this.faceImage = faceImage;
    }

    public String getFaceImage() {
        return faceImage;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    /**
     * list1 and list2, like commentList, start as null and keep the caller's own list object.
     */
    public void setList1(List<String> list1) {
        this.list1 = list1;
    }

    public List<String> getList1() {
        return list1;
    }

    public void setList2(List<String> list2) {
        this.list2 = list2;
    }

    public List<String> getList2() {
        return list2;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSex() {
        return sex;
    }

    /**
     * age is held as text, so no range is enforced, and any string, including an empty one, is
     * kept as given.
     */
    public void setAge(String age) {
        this.age = age;
    }

    public String getAge() {
        return age;
    }

    public void setCommentList(List<CommentList> commentList) {
        this.commentList = commentList;
    }

    public List<CommentList> getCommentList() {
        return commentList;
    }

    /**
     * Accepts null, which restores the unset state that getFocusState reports as null.
     */
    public void setFocusState(Integer focusState) {
        this.focusState = focusState;
    }

    public Integer getFocusState() {
        return focusState;
    }

    public void setStickStr(String stickStr) {
        this.stickStr = stickStr;
    }

    public String getStickStr() {
        return stickStr;
    }

    public void setFlagStr(String flagStr) {
        this.flagStr = flagStr;
    }

    public String getFlagStr() {
        return flagStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setMiddTimeStr(String middTimeStr) {
        this.middTimeStr = middTimeStr;
    }

    public String getMiddTimeStr() {
        return middTimeStr;
    }

    public void setDelStateStr(String delStateStr) {
        this.delStateStr = delStateStr;
    }

    public String getDelStateStr() {
        return delStateStr;
    }
}
