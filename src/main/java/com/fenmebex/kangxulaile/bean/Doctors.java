/*
 * Holds one doctor's profile as a mutable, serializable bean: identity, title, score, hospital,
 * background text, image references, a sales count, a focus state and a list of ScheduleBean
 * entries. Callers either pass every field except focusState to the long constructor, or start
 * from the empty constructor and fill fields through setters. No getter or setter checks or
 * converts its value. toString renders every field except focusState into one line for logging.
 */
package com.fenmebex.kangxulaile.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes it, and bytes written with the old shape then fail to read back.
 */
public class Doctors implements Serializable {

    /**
     * Boxed, so it stays null until set, unlike sales and focusState, which start at 0. Code that
     * unboxes it before it is assigned throws NullPointerException.
     */
    private Integer id;
    private String professionTitle;
    /**
     * Kept as text, so any sorting or arithmetic on it needs parsing by the caller.
     */
    private String score;
    private String doctorRemark;
    private String hospitalname;
    private String hobby;
    private String face;
    private String doctorImage;
    private String workexperience;
    private int sales;
    private String hospitaladdress;
    private String education;
    private String educationName;
    private String doctorname;

    @Override
    public String toString() {
        return "Doctors [id=" + id + ", doctorname=" + doctorname
                + ", professionTitle=" + professionTitle + ", score=" + score
                + ", doctorRemark=" + doctorRemark + ", hospitalname="
                + hospitalname + ", hobby=" + hobby + ", face=" + face
                + ", doctorImage=" + doctorImage + ", workexperience="
                + workexperience + ", sales=" + sales + ", hospitaladdress="
                + hospitaladdress + ", education=" + education
                + ", educationName=" + educationName + ", scheduleList="
                + scheduleList + "]";
    }

    /**
     * A plain int with no range check. It is 0 until set, and the long constructor never assigns
     * it.
     */
    private int focusState;//关注状态

    private List<ScheduleBean> scheduleList;

    public int getFocusState() {
        return focusState;
    }

    public void setFocusState(int focusState) {
        this.focusState = focusState;
    }

    public List<ScheduleBean> getScheduleList() {
        return scheduleList;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getScheduleList;
     * null is accepted. Serializing a Doctors succeeds only if this list and each of its elements
     * are serializable.
     */
    public void setScheduleList(List<ScheduleBean> scheduleList) {
        this.scheduleList = scheduleList;
    }

    public Doctors() {

    }

    /**
     * Arguments are positional and many share the String type, so swapping two of them compiles
     * silently and puts values in the wrong fields.
     */
    public Doctors(Integer id, String doctorname, String professionTitle,
                   String score, String doctorRemark, String hospitalname,
                   String hobby, String face, String doctorImage,
                   String workexperience, int sales, String hospitaladdress,
                   String education, String educationName,
                   List<ScheduleBean> scheduleList) {
        super();
        this.id = id;
        this.doctorname = doctorname;
        this.professionTitle = professionTitle;
        this.score = score;
        this.doctorRemark = doctorRemark;
        this.hospitalname = hospitalname;
        this.hobby = hobby;
        this.face = face;
        this.doctorImage = doctorImage;
        this.workexperience = workexperience;
        this.sales = sales;
        this.hospitaladdress = hospitaladdress;
        this.education = education;
        this.educationName = educationName;
        this.scheduleList = scheduleList;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getProfessionTitle() {
        return professionTitle;
    }

    public void setProfessionTitle(String professionTitle) {
        this.professionTitle = professionTitle;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getDoctorRemark() {
        return doctorRemark;
    }

    public void setDoctorRemark(String doctorRemark) {
        this.doctorRemark = doctorRemark;
    }

    public String getHospitalname() {
        return hospitalname;
    }

    public void setHospitalname(String hospitalname) {
        this.hospitalname = hospitalname;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getDoctorImage() {
        return doctorImage;
    }

    public void setDoctorImage(String doctorImage) {
        this.doctorImage = doctorImage;
    }

    public String getWorkexperience() {
        return workexperience;
    }

    public void setWorkexperience(String workexperience) {
        this.workexperience = workexperience;
    }

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public String getHospitaladdress() {
        return hospitaladdress;
    }

    public void setHospitaladdress(String hospitaladdress) {
        this.hospitaladdress = hospitaladdress;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getEducationName() {
        return educationName;
    }

    public void setEducationName(String educationName) {
        this.educationName = educationName;
    }

    public String getDoctorname() {
        return doctorname;
    }

    public void setDoctorname(String doctorname) {
        this.doctorname = doctorname;
    }


}
