/*
 * Callback that receives a string payload plus an int action code.
 */
package com.fenmebex.util.https;

/**
 * 回调接口类，用于业务数据的回调
 */
public interface ObserverCallBack {

	public void back(String data, int actionCode);

}
