/*
 * Holds a doctor summary close to Doctor, with a sales count, follow state and ScheduleBean list.
 * Its field set differs: it has professionTitle, hospitalname, hobby and face, and lacks
 * doctorPosition, hospital, skilled and doctorPicture. The full constructor fills every field
 * except focusState, and toString renders the scalar fields as one line of text.
 */
package com.fenmebex.kangxulaile.bean;

import java.io.Serializable;
import java.util.List;

public class Doctores implements Serializable {
	/**
	 * Boxed Integer, so a null id prints as "null" in toString and throws NullPointerException
	 * when the result of getId is unboxed to int.
	 */
	private Integer id;
	private String doctorName,professionTitle,doctorGrade,doctorRemark,hospitalname,hobby,face	,doctorImage,workexperience;
	private int sales,focusState;
	/**
	 * Kept by reference through both the constructor and the setter.
	 */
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

	public void setScheduleList(List<ScheduleBean> scheduleList) {
		this.scheduleList = scheduleList;
	}

	public Doctores(){
		
	}
	/**
	 * Sets all fields except focusState, which stays 0; scheduleList is stored as passed, not
	 * copied, so a null list stays null.
	 */
	public Doctores(Integer id, String doctorName, String professionTitle,
			String doctorGrade, String doctorRemark, String hospitalname,
			String hobby, String face, String doctorImage,
			String workexperience, int sales,
			List<ScheduleBean> scheduleList) {
		super();
		this.id = id;
		this.doctorName = doctorName;
		this.professionTitle = professionTitle;
		this.doctorGrade = doctorGrade;
		this.doctorRemark = doctorRemark;
		this.hospitalname = hospitalname;
		this.hobby = hobby;
		this.face = face;
		this.doctorImage = doctorImage;
		this.workexperience = workexperience;
		this.sales = sales;
		this.scheduleList = scheduleList;
	}
	/**
	 * The text begins "Doctor [" rather than the class name and labels professionTitle as
	 * position; focusState and scheduleList are left out, so two instances differing only there
	 * print the same.
	 */
	@Override
	public String toString() {
		return "Doctor [id=" + id + ", doctorName=" + doctorName
				+ ", position=" + professionTitle + ", doctorGrade=" + doctorGrade
				+ ", doctorRemark=" + doctorRemark + ", hospitalname="
				+ hospitalname + ", hobby=" + hobby + ", face=" + face
				+ ", doctorImage=" + doctorImage + ", workexperience="
				+ workexperience + ", sales=" + sales + "]";
	}

	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getDoctorName() {
		return doctorName;
	}
	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public String getDoctorGrade() {
		return doctorGrade;
	}
	public void setDoctorGrade(String doctorGrade) {
		this.doctorGrade = doctorGrade;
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

	public String getProfessionTitle() {
		return professionTitle;
	}

	public void setProfessionTitle(String professionTitle) {
		this.professionTitle = professionTitle;
	}
}
