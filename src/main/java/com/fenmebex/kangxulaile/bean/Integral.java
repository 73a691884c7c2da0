/*
 * Carries two independent point counts, a total and an available amount, each with a plain getter
 * and setter; nothing here relates the two.
 */
package com.fenmebex.kangxulaile.bean;

public class Integral {
	private int totalPoint;
	private int availablePoint;

	public void setTotalPoint(int totalPoint) {
		this.totalPoint = totalPoint;
	}

	public int getTotalPoint() {
		return totalPoint;
	}

	public void setAvailablePoint(int availablePoint) {
		this.availablePoint = availablePoint;
	}

	public int getAvailablePoint() {
		return availablePoint;
	}
}
