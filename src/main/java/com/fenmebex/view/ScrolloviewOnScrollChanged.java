/*
 * Each method prints a fixed message to standard output when called.
 */
package com.fenmebex.view;

public class ScrolloviewOnScrollChanged {

	public void up(){
		System.out.println("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
	}
	
	public void down(){
		System.out.println("\ufffd\ufffd\ufffd\u05f2\ufffd");
	}
	
}
