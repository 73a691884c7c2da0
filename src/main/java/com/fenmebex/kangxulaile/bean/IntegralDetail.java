/*
 * Records one points transaction for a user: the amount changed, the times, the type, the source
 * and a remaining figure. All values are stored and returned unchanged through plain setters and
 * getters.
 */
package com.fenmebex.kangxulaile.bean;

/**
 * Unlike the other beans alongside it, it does not implement Serializable, so Java serialization
 * of an instance throws NotSerializableException.
 */
public class IntegralDetail {
	private int id; // 交易流水
	private int changeValue; // 交易积分
	private int userId; // 用户ID
	private long createtime; // 交易时间
	private String type; // 操作类型
	private long deadtime; // 失效时间
	/**
	 * Like changeValue, it is an unchecked int, so negative values are stored as given.
	 */
	private int remain;
	private String source; // 积分来源
	
	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return this.id;
	}

	public void setChangeValue(int changeValue) {
		this.changeValue = changeValue;
	}

	public int getChangeValue() {
		return this.changeValue;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getUserId() {
		return this.userId;
	}

	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}

	public long getCreatetime() {
		return this.createtime;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return this.type;
	}

	public void setDeadtime(long deadtime) {
		this.deadtime = deadtime;
	}

	public long getDeadtime() {
		return this.deadtime;
	}

	public void setRemain(int remain) {
		this.remain = remain;
	}

	public int getRemain() {
		return this.remain;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSource() {
		return this.source;
	}
}
