/*
 * Holds one record's values as plain private fields, each reached only through its own getter and
 * setter, with no logic joining them. Raw values such as createTime, stick, flag and delState sit
 * beside separate text fields such as createTimeStr, stickStr, flagStr and delStateStr. No method
 * derives one from the other, so a caller that changes a raw value must also set its text field.
 * The class is Serializable with a fixed serialVersionUID, so instances can be written out and
 * read back as Java objects.
 */
package com.fenmebex.kangxulaile.bean;

import java.io.Serializable;
import java.util.List;

public class InteractionBean implements Serializable {
    private int id;
    private String postIntro;
    private String postName;
    private String postContent;
    /**
     * createTime is a long here, while InteractionInfoBean keeps an int of the same name. Copying
     * this value there needs a cast that keeps only the low 32 bits, so 3,000,000,000 becomes
     * -1,294,967,296.
     */
    private long createTime;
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
    /**
     * visitNum is held as text, while manNum, praiseNum and commentNum are ints. Any arithmetic on
     * it needs a parse first, and that parse fails on null or non-numeric text.
     */
    private String visitNum;
    /**
     * flag and userId are ints here but Strings in InteractionInfoBean, so moving a record between
     * the two beans needs an explicit conversion in each direction.
     */
    private int flag;
    private int stick;
    private int userId;
    private String faceImage;
    private int commentNum;
    private String sex;

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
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

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCreateTime() {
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

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

    public void setStick(int stick) {
        this.stick = stick;
    }

    public int getStick() {
        return stick;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    public void setFaceImage(String faceImage) {
        this.faceImage = faceImage;
    }

    public String getFaceImage() {
        return faceImage;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    /**
     * These text fields are separate from the raw fields above. Setting createTime, stick, flag or
     * delState leaves them unchanged, and each starts as null.
     */
    private String createTimeStr;
    private String stickStr;
    private String flagStr;
    private String middTimeStr;
    private String delStateStr;

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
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

    /**
     * Fixing the version at 1 lets serialized instances load after compatible field changes.
     * Without it, the JVM computes a value that shifts whenever fields are added or removed.
     */
    private static final long serialVersionUID = 1L;
    /**
     * list1 and list2 start as null. The setters keep the caller's own list object, so later
     * changes to that list show through the getter. Serializing this bean also needs the list's
     * class to be Serializable; otherwise writing throws NotSerializableException.
     */
    private List<String> list1;

    public List<String> getList1() {
        return list1;
    }

    public void setList1(List<String> list1) {
        this.list1 = list1;
    }

    private List<String> list2;

    public List<String> getList2() {
        return list2;
    }

    public void setList2(List<String> list2) {
        this.list2 = list2;
    }
}
