/*
 * Carries one account's profile, status, counters and payment text as a plain mutable holder: each
 * private field is reached only through its own setter and getter, with no validation, conversion
 * or derived values. No field is linked to another, so id and userid, or phone and phoneWithMask,
 * can disagree unless the caller sets both. Unset int fields read as 0 and unset String fields as
 * null, so a caller cannot tell "never set" from a stored 0. Unlike Consult and the doctor classes
 * it does not implement Serializable.
 */
package com.fenmebex.kangxulaile.bean;

public class AttentionBean {
	private int id;
	private String loginname;
	private int roleId;
	/**
	 * state and integral share one declaration; both are plain ints with no range check, so
	 * negative values are stored as given.
	 */
	private int state,integral;
	private String nickname;
	private String remark;
	/**
	 * Both times are int, not long as in Consult.createtime; an epoch count in milliseconds
	 * exceeds the int range, so only values the caller has already scaled to fit can be held.
	 * isblacklist is an int rather than a boolean, so any int, not just 0 or 1, is accepted.
	 */
	private int createtime,isblacklist,registertype,lastlogintime;
	/**
	 * Values such as age, birthdate and sex are kept as raw text; nothing here parses them, so a
	 * malformed age or date only surfaces wherever it is read back and interpreted.
	 */
	private String phone,nums,numstype,face ,sex,age,realname,email,homeaddress,sid,cid,did,birthdate,grabcode,doctor,type,phoneWithMask;
	/**
	 * giftCode is an int while grabcode above is text; failedcount and breakcount are counters
	 * that nothing here increments, so callers must read, add and set them.
	 */
	private int failedcount,userid,breakcount,giftCode,channelId;
	/**
	 * money is a String, so any arithmetic needs parsing first, and groupUserList holds a single
	 * string rather than a collection.
	 */
	private String alipay,wxpay,money,roles,verifycode,groupUserList;

	public void setId(int id) {
		this.id = id;
	}
	public int getId() {
		return id;
	}
	public void setLoginname(String loginname) {
		this.loginname = loginname;
	}
	public String getLoginname() {
		return loginname;
	}
	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}
	public int getRoleId() {
		return roleId;
	}
	public void setState(int state) {
		this.state = state;
	}
	public int getState() {
		return state;
	}
	public void setIntegral(int integral) {
		this.integral = integral;
	}
	public int getIntegral() {
		return integral;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getNickname() {
		return nickname;
	}
	public void setCreatetime(int createtime) {
		this.createtime = createtime;
	}
	public int getCreatetime() {
		return createtime;
	}
	public void setIsblacklist(int isblacklist) {
		this.isblacklist = isblacklist;
	}
	public int getIsblacklist() {
		return isblacklist;
	}
	public void setRegistertype(int registertype) {
		this.registertype = registertype;
	}
	public int getRegistertype() {
		return registertype;
	}
	public void setLastlogintime(int lastlogintime) {
		this.lastlogintime = lastlogintime;
	}
	public int getLastlogintime() {
		return lastlogintime;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getRemark() {
		return remark;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getPhone() {
		return phone;
	}
	public void setNums(String nums) {
		this.nums = nums;
	}
	public String getNums() {
		return nums;
	}
	public void setNumstype(String numstype) {
		this.numstype = numstype;
	}
	public String getNumstype() {
		return numstype;
	}
	public void setFace(String face) {
		this.face = face;
	}
	public String getFace() {
		return face;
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
	public void setRealname(String realname) {
		this.realname = realname;
	}
	public String getRealname() {
		return realname;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getEmail() {
		return email;
	}
	public void setHomeaddress(String homeaddress) {
		this.homeaddress = homeaddress;
	}
	public String getHomeaddress() {
		return homeaddress;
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
	public void setBirthdate(String birthdate) {
		this.birthdate = birthdate;
	}
	public String getBirthdate() {
		return birthdate;
	}
	public void setFailedcount(int failedcount) {
		this.failedcount = failedcount;
	}
	public int getFailedcount() {
		return failedcount;
	}
	public void setUserid(int userid) {
		this.userid = userid;
	}
	public int getUserid() {
		return userid;
	}
	public void setBreakcount(int breakcount) {
		this.breakcount = breakcount;
	}
	public int getBreakcount() {
		return breakcount;
	}
	
	public void setGiftCode(int giftCode) {
		this.giftCode = giftCode;
	}
	public int getGiftCode() {
		return giftCode;
	}
	public void setGrabcode(String grabcode) {
		this.grabcode = grabcode;
	}
	public String getGrabcode() {
		return grabcode;
	}
	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}
	public int getChannelId() {
		return channelId;
	}
	public void setAlipay(String alipay) {
		this.alipay = alipay;
	}
	public String getAlipay() {
		return alipay;
	}
	public void setWxpay(String wxpay) {
		this.wxpay = wxpay;
	}
	public String getWxpay() {
		return wxpay;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getMoney() {
		return money;
	}
	public void setRoles(String roles) {
		this.roles = roles;
	}
	public String getRoles() {
		return roles;
	}
	public void setVerifycode(String verifycode) {
		this.verifycode = verifycode;
	}
	public String getVerifycode() {
		return verifycode;
	}
	public void setGroupUserList(String groupUserList) {
		this.groupUserList = groupUserList;
	}
	public String getGroupUserList() {
		return groupUserList;
	}
	public void setDoctor(String doctor) {
		this.doctor = doctor;
	}
	public String getDoctor() {
		return doctor;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getType() {
		return type;
	}
	public void setPhoneWithMask(String phoneWithMask) {
		this.phoneWithMask = phoneWithMask;
	}
	public String getPhoneWithMask() {
		return phoneWithMask;
	}
}
