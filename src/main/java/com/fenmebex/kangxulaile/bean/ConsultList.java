/*
 * Wraps one list whose elements are this package's own List type, stored and returned as given.
 */
package com.fenmebex.kangxulaile.bean;

public class ConsultList {
	private java.util.List<List> consultList;

	public void setList(java.util.List<List> list){
		this.consultList=list;
	}
	public java.util.List<List> getList(){
		return consultList;
	}

}
