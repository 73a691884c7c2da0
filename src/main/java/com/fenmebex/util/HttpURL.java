/*
 * Holds a small set of endpoint addresses, each equal to the string of the HttpRequestURL constant
 * with the same name, so a changed address must be edited in both classes to stay consistent.
 */
package com.fenmebex.util;

public class HttpURL {
	// 全科项目页面 
	public static final String allCityURL = "https://api.clinic-app.example/queryallcitylist";  //获取指定城市
	/**
	 * Holds the same string as allCityURL above.
	 */
	public static final String sendCityURL = "https://api.clinic-app.example/queryallcitylist";
	public static final String allItemURL = "https://api.clinic-app.example/profession/queryallprofession"; // 获取分类
	public static final String getAllItemByHospURL = "https://api.clinic-app.example/product/queryhospitalproduct";// 根据医院查相应项目
	public static final String getAllSetMeal = "https://api.clinic-app.example/product/packagetype"; // 获取所有的套餐类型
	public static final String sendHomeBannerURL = "https://api.clinic-app.example/banner/query"; //获取轮播数据
	// 现场领取项目页面
	public static final String robItemDateURL = "https://api.clinic-app.example/discount/querydate";//获取项目天数
	public static final String schedulingDateURL = "https://api.clinic-app.example/schedule/querybydoctorid";//获取医生排班日期
	/**
	 * Matches getPhysicalDate in HttpRequestURL.
	 */
	public static final String getPhysicalDate = "https://api.clinic-app.example/schedule/querybyhospitalid";// 获取排班时间段
	
	
}
