/*
 * Holds a doctor's profile text, a sales count, a follow state and that doctor's schedule entries
 * as ScheduleBean objects. It is Serializable, so serializing an instance with a non-empty
 * schedule list requires the ScheduleBean elements to be serializable too.
 */
package com.fenmebex.kangxulaile.bean;

import java.io.Serializable;
import java.util.List;

public class Doctor implements Serializable {
	/**
	 * id is a boxed Integer, so it can be null; unboxing the result of getId into an int then
	 * throws NullPointerException.
	 */
	private Integer id;
	private String doctorName,doctorPosition,doctorGrade,doctorRemark,hospital,skilled,doctorPicture,doctorImage,workexperience;
	private int sales,focusState;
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
	 * The list is kept by reference, so later changes the caller makes to it show through
	 * getScheduleList.
	 */
	public void setScheduleList(List<ScheduleBean> scheduleList) {
		this.scheduleList = scheduleList;
	}

	public Doctor(){
	}
	/**
	 * Fills only the id and the six text fields named here; picture, image, work experience,
	 * sales, focus state and schedule list stay null or 0 until set separately.
	 */
	public Doctor(Integer id, String doctorName, String doctorPosition,
			String doctorGrade, String doctorRemark, String hospital,
			String skilled) {
		super();
		this.id = id;
		this.doctorName = doctorName;
		this.doctorPosition = doctorPosition;
		this.doctorGrade = doctorGrade;
		this.doctorRemark = doctorRemark;
		this.hospital = hospital;
		this.skilled = skilled;
	}

	public int getSales() {
		return sales;
	}

	public void setSales(int sales) {
		this.sales = sales;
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
	public String getDoctorPosition() {
		return doctorPosition;
	}
	public void setDoctorPosition(String doctorPosition) {
		this.doctorPosition = doctorPosition;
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
	public String getHospital() {
		return hospital;
	}
	public void setHospital(String hospital) {
		this.hospital = hospital;
	}
	public String getSkilled() {
		return skilled;
	}
	public void setSkilled(String skilled) {
		this.skilled = skilled;
	}

	public String getDoctorPicture() {
		return doctorPicture;
	}

	public void setDoctorPicture(String doctorPicture) {
		this.doctorPicture = doctorPicture;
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
}
