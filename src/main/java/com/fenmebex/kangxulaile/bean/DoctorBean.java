/*
 * Carries one doctor's full listing record: identity and contact details, education and title
 * codes with their display names, hospital link and name, ratings, ordering, sales and the package
 * and schedule flags. Every field is reached through a plain setter and getter with no checks or
 * cross-field rules, so names such as professionTitleName are never derived from professionTitle
 * here and the caller must fill both. It is Serializable and holds only String and primitive
 * fields, so serializing it needs no further Serializable types.
 */
package com.fenmebex.kangxulaile.bean;

import java.io.Serializable;

public class DoctorBean implements Serializable {
	/**
	 * id is a primitive int, unlike Doctor and Doctores where it is a nullable Integer.
	 */
	private int id;
	/**
	 * userid is text here, while AttentionBean.userid is an int, so passing ids between the two
	 * needs a conversion.
	 */
	private String userid,doctorname,sex,age;
	private int state;
	private String sid,cid,did,phone,hobby,face ,workexperience,education,professionTitle,professionTitleName,educationName;
	/**
	 * createtime is a long, so epoch milliseconds fit; comhospitaltime further down is plain text.
	 */
	private long createtime;
	/**
	 * hospitalid defaults to 0 when unset, which a caller cannot tell apart from an explicit 0.
	 */
	private int hospitalid;
	/**
	 * commentnum is kept apart from the score strings; nothing recomputes either when the other
	 * changes.
	 */
	private int commentnum;
	/**
	 * The overall score and the four sub-scores below are Strings, so sorting or averaging them
	 * needs parsing and handling of null or non-numeric text.
	 */
	private String score;//综合评分
	private String fixlinephone;
	private String comhospitaltime;
	/**
	 * sequence is an int with no bound, and equal values in different instances are not prevented
	 * here.
	 */
	private int sequence;//排序
	private int sales;
	private String scoreeffect;//疗效
	private String scoreattitude;//态度
	private String scoreenvironment;//环境
	private String scoreleechcraft;//技术
	private String college;//所属学院
	private String position;
	private int focusState;
	/**
	 * hasSchedule and nextScheduleTime are set independently, so a false flag can sit beside a
	 * leftover time string; both flags read false on a fresh instance.
	 */
	private boolean hasPackage,hasSchedule;
	/**
	 * hospitalname and hospitaladdress sit beside hospitalid with no link; nothing keeps them in
	 * step if hospitalid changes.
	 */
	private String nextScheduleTime,hospitalname,hospitaladdress;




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
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getUserid() {
		return userid;
	}
	public void setDoctorname(String doctorname) {
		this.doctorname = doctorname;
	}
	public String getDoctorname() {
		return doctorname;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getSex() {
		return sex;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public String getAge() {
		return age;
	}
	public void setState(int state) {
		this.state = state;
	}
	public int getState() {
		return state;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public String getSid() {
		return sid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public String getCid() {
		return cid;
	}
	public void setDid(String did) {
		this.did = did;
	}
	public String getDid() {
		return did;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getPhone() {
		return phone;
	}
	public void setHobby(String hobby) {
		this.hobby = hobby;
	}
	public String getHobby() {
		return hobby;
	}
	public void setFace(String face) {
		this.face = face;
	}
	public String getFace() {
		return face;
	}
	public void setWorkexperience(String workexperience) {
		this.workexperience = workexperience;
	}
	public String getWorkexperience() {
		return workexperience;
	}
	public void setEducation(String education) {
		this.education = education;
	}
	public String getEducation() {
		return education;
	}
	public void setProfessionTitle(String professionTitle) {
		this.professionTitle = professionTitle;
	}
	public String getProfessionTitle() {
		return professionTitle;
	}
	public void setComhospitaltime(String comhospitaltime) {
		this.comhospitaltime = comhospitaltime;
	}
	public String getComhospitaltime() {
		return comhospitaltime;
	}
	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}
	public long getCreatetime() {
		return createtime;
	}
	public void setHospitalid(int hospitalid) {
		this.hospitalid = hospitalid;
	}
	public int getHospitalid() {
		return hospitalid;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getScore() {
		return score;
	}
	public void setCommentnum(int commentnum) {
		this.commentnum = commentnum;
	}
	public int getCommentnum() {
		return commentnum;
	}
	public void setFixlinephone(String fixlinephone) {
		this.fixlinephone = fixlinephone;
	}
	public String getFixlinephone() {
		return fixlinephone;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public String getPosition() {
		return position;
	}
	public void setCollege(String college) {
		this.college = college;
	}
	public String getCollege() {
		return college;
	}
	public void setScoreeffect(String scoreeffect) {
		this.scoreeffect = scoreeffect;
	}
	public String getScoreeffect() {
		return scoreeffect;
	}
	public void setScoreattitude(String scoreattitude) {
		this.scoreattitude = scoreattitude;
	}
	public String getScoreattitude() {
		return scoreattitude;
	}
	public void setScoreenvironment(String scoreenvironment) {
		this.scoreenvironment = scoreenvironment;
	}
	public String getScoreenvironment() {
		return scoreenvironment;
	}
	public void setScoreleechcraft(String scoreleechcraft) {
		this.scoreleechcraft = scoreleechcraft;
	}
	public String getScoreleechcraft() {
		return scoreleechcraft;
	}
	public void setSales(int sales) {
		this.sales = sales;
	}
	public int getSales() {
		return sales;
	}
	public void setSequence(int sequence) {
		this.sequence = sequence;
	}
	public int getSequence() {
		return sequence;
	}

	public void setNextScheduleTime(String nextScheduleTime) {
		this.nextScheduleTime = nextScheduleTime;
	}
	public String getNextScheduleTime() {
		return nextScheduleTime;
	}

	public void setHospitalname(String hospitalname) {
		this.hospitalname = hospitalname;
	}
	public String getHospitalname() {
		return hospitalname;
	}
	public void setHospitaladdress(String hospitaladdress) {
		this.hospitaladdress = hospitaladdress;
	}
	public String getHospitaladdress() {
		return hospitaladdress;
	}
	public void setHasPackage(boolean hasPackage) {
		this.hasPackage = hasPackage;
	}
	public boolean getHasPackage() {
		return hasPackage;
	}
	public void setHasSchedule(boolean hasSchedule) {
		this.hasSchedule = hasSchedule;
	}
	public boolean getHasSchedule() {
		return hasSchedule;
	}
	public void setProfessionTitleName(String professionTitleName) {
		this.professionTitleName = professionTitleName;
	}
	public String getProfessionTitleName() {
		return professionTitleName;
	}
	public void setEducationName(String educationName) {
		this.educationName = educationName;
	}
	public String getEducationName() {
		return educationName;
	}
}
