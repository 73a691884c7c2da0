/*
 * Pairs an int schedule id with a start time kept as text; Serializable so it can be passed in an
 * Intent or Bundle.
 */
package com.fenmebex.kangxulaile.bean;

import java.io.Serializable;

public class TimeBean implements Serializable {
	private int scheduleid;
	private String starttime;

	public void setScheduleid(int scheduleid) {
		this.scheduleid = scheduleid;
	}

	public int getScheduleid() {
		return scheduleid;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getStarttime() {
		return starttime;
	}
}
