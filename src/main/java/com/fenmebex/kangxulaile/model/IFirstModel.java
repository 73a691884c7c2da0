/*
 * Declares the splash operations: welcome animation, screen metrics, city list, and home and
 * health banner requests.
 */
package com.fenmebex.kangxulaile.model;

/**
 * 首页模块的Model接口类
 */
public interface IFirstModel {

    public void loadWelcome();

    public void getDisplayMetrics();
    
    public void sendCityRequest();//请求全国所有城市

	public void sendHomeURLRequest(String homeType);
	
	public void sendHealthURLRequest(String healthType);

}
