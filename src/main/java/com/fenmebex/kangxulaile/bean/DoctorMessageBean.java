/*
 * Holds a doctor's post entry as strings: face image, post intro and content, a time string, and
 * the doctor's name and id. Each field has a plain getter and setter.
 */
package com.fenmebex.kangxulaile.bean;

public class DoctorMessageBean {
	private String faceImage;
	private String postIntro;
	private String postContent;
	private String middTimeStr;
	private String doctorName;
	/**
	 * The doctor id is a string here, while the other beans keep ids as int.
	 */
	private String doctorId;

	public void setFaceImage(String faceImage) {
		this.faceImage = faceImage;
	}

	public String getFaceImage() {
		return faceImage;
	}

	public void setPostIntro(String postIntro) {
		this.postIntro = postIntro;
	}

	public String getPostIntro() {
		return postIntro;
	}

	public void setPostContent(String postContent) {
		this.postContent = postContent;
	}

	public String getPostContent() {
		return postContent;
	}

	public void setMiddTimeStr(String middTimeStr) {
		this.middTimeStr = middTimeStr;
	}

	public String getMiddTimeStr() {
		return middTimeStr;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public String getDoctorId() {
		return doctorId;
	}
}
