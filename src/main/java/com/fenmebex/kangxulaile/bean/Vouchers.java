/*
 * Holds one voucher: an int state, an int money amount, int flags and an end date as text. Money
 * is a whole int, so no fractional amount fits here.
 */
package com.fenmebex.kangxulaile.bean;

public class Vouchers {
	private int state;
	private int money;
	private int flags;
	private String endDate;

	public void setState(int state) {
		this.state = state;
	}

	public int getState() {
		return state;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public int getMoney() {
		return money;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public int getFlags() {
		return flags;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getEndDate() {
		return endDate;
	}
}
