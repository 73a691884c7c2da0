/*
 * Holds one item with an int orderseq, a name and a module string. It is Serializable, so a list
 * of these can be passed between screens in an Intent.
 */
package com.fenmebex.kangxulaile.bean;

import java.io.Serializable;

public class TijianItemlist implements Serializable {
	private int orderseq;
	private String name;
	private String module;

	public void setOrderseq(int orderseq) {
		this.orderseq = orderseq;
	}

	public int getOrderseq() {
		return orderseq;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getModule() {
		return module;
	}
}
