package com.fenmebex.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 整理封装参数的类
 */
public class HttpRequestParams {
	/**
	 * Holds the map from the most recent call. Every builder assigns a fresh HashMap, so maps
	 * returned earlier are not changed by later calls.
	 */
	private static Map<String, String> map;
	public static Map<String, String> getHomeItemMap(String current_city,
			String areas, String professionId, String itemId, int pageSize,
			int currentPage) {
		// Null arguments are stored as null values, since HashMap accepts them. The builders that
		// test Utility.isStrNull leave those keys out instead.
		map = new HashMap<String, String>();
		map.put("city", current_city);
		map.put("area", areas);
		map.put("professionId", professionId);
		map.put("itemId", itemId);
		// Numbers are sent as decimal strings; for example, pageSize 20 becomes "20".
		map.put("pageRows", pageSize + "");
		map.put("currentPage", currentPage + "");
		return map;
	}
	
	 /**
	 * 方法： 整理查看订单的参数
	 * @return 参数
	 */
	public static Map<String, String> getOrderList(String ordertype,String status,
			 int pageSize, int currentPage) {
		 // ordertype and status are always put, even when null.
		 map = new HashMap<String, String>();
		 map.put("ordertype", ordertype);
		 map.put("status", status);
		 map.put("pageRows", pageSize + "");
		 map.put("currentPage", currentPage + "");
		 return map;
	 }
	 
	
	/**
	 * 方法： 整理全科项目的参数
	 * @param city
	 * @param area
	 * @param professionId
	 * @param itemId
	 * @param order
	 * @param pageSize
	 * @param location (baidujingwei)
	 * @param currentPage
	 * @return 参数
	 */
	public static Map<String, String> getAllItemMap(String city, String area,
			String professionId, String itemId, String order,String location,
			int pageSize, int currentPage) {
		map = new HashMap<String, String>();
		map.put("city", city);
		map.put("area", area);
		map.put("professionId", professionId);
		map.put("itemId", itemId);
		map.put("order", order);
		// The page size sent here is always "10".
		map.put("pageRows", "10");
		map.put("location", location);
		map.put("currentPage", currentPage + "");
		return map;
	}
	/**
	 * 方法： 整理现场领取项目的参数
	 * @param dayDate 	(获取时间)
	 * @param typekey  	(传入免费项目的状态 0:未领取     1:已领取)
	 * @param city
	 * @param area
	 * @param location
	 * @param currentPage 
	 * @param pageSize 
	 * @return 参数
	 */
	public static Map<String, String> getFreeItemMap(String dayDate, String typekey,
			String city, String area, String location, int pageSize,
			int currentPage) {
		map = new HashMap<String, String>();
		// Each optional key is added only when Utility.isStrNull returns false for it. pageRows
		// and currentPage are always sent.
		if(!Utility.isStrNull(dayDate)) {
			map.put("dayDate", dayDate);
		}
		if(!Utility.isStrNull(typekey)) {
			map.put("typekey", typekey);
		}
		if(!Utility.isStrNull(city)) {
			map.put("city", city);
		}
		if(!Utility.isStrNull(area)) {
			map.put("area", area);
		}
		if(!Utility.isStrNull(location)) {
			map.put("location", location);
		}
		
		// pageRows follows pageSize here, while getAllItemMap sends a fixed "10".
		map.put("pageRows", pageSize + "");
		map.put("currentPage", currentPage + "");

		return map;
	}
	/**
	 * 方法： 整理洁牙疗程项目的参数
	 * @param city
	 * @param area
	 * @param location 
	 * @return 参数
	 */
	public static Map<String, String> getToothwashItemMap(String city, String area,
			String location, int pageSize, int currentPage) {
		map = new HashMap<String, String>();
		if(!Utility.isStrNull(city)) {
			map.put("city", city);
		}
		if(!Utility.isStrNull(area)) {
			map.put("area", area);
		}
		if(!Utility.isStrNull(location)) {
			map.put("location", location);
		}
		
		map.put("pageRows", pageSize + "");
		map.put("currentPage", currentPage + "");
		return map;
	}
	/**
	 * 方法： 整理套餐的参数
	 * @param city
	 * @param area
	 * @param professionId
	 * @param itemId
	 * @param order
	 * @param pageSize
	 * @param currentPage
	 * @param specialty 
	 * @return 参数
	 */
	public static Map<String, String> getSetMealMap(String city, String area,
			String professionId, String itemId, String order,String specialty,
			int pageSize, int currentPage) {
		map = new HashMap<String, String>();
		map.put("city", city);
		map.put("area", area);
		map.put("professionId", professionId);
		map.put("itemId", itemId);
		map.put("order", order);
		// Fixed at "10", like the other builders that send a literal page size.
		map.put("pageRows", "10");
		map.put("specialty", specialty);
		map.put("currentPage", currentPage + "");
		return map;
	}

	/**
	 * 方法： 整理合作医院的参数
	 * @param city
	 * @param area
	 * @param professionId
	 * @param order
	 * @param pageSize
	 * @param currentPage
	 * @return 参数
	 */
	public static Map<String, String> getHospMap(String city, String area,
			String professionId, String order, int pageSize, int currentPage) {
		map = new HashMap<String, String>();
		map.put("city", city);
		map.put("area", area);
		map.put("professionId", professionId);
		map.put("order", order);
		map.put("pageRows", "10");
		map.put("currentPage", currentPage + "");
		return map;
	}

	/**
	 * 方法： 整理项目搜查时候的参数
	 * @param city
	 * @param area
	 * @param professionId 
	 * @param orderby 
	 * @param pageSize 
	 * @param currentPage 
	 * @param itemId 
	 * @param searchType 
	 * @param searchKey 
	 * @return 参数
	 */
	public static Map<String, String> getSearchItemMap(String city,String area,String professionId,
			String orderby, int pageSize, int currentPage,String itemId, String searchKey, String searchType) {
		map = new HashMap<String, String>();
		// searchKey and searchType are the last two parameters, after itemId, so callers must keep
		// this argument order.
		map.put("searchKey", searchKey);
		map.put("searchType", searchType);
		map.put("city", city);
		map.put("area", area);
		map.put("orderby", orderby);
		map.put("itemId", itemId);
		map.put("professionId", professionId);
		map.put("pageRows", "10");
		map.put("currentPage", currentPage + "");
		return map;
	}

	

	/**
	 * 方法： 整理项目搜查医生的参数
	 * @param city
	 * @param area
	 * @param professionId
	 * @param orderby
	 * @param pageSize
	 * @param currentPage
	 * @return 参数
	 */
	public static Map<String, String> getFindDoctorListMap(String city, String area,String itemId, String professionId,
			String orderby,  int pageSize, int currentPage) {
		map = new HashMap<String, String>();
		map.put("city", city);
		map.put("area", area);
		map.put("orderby", orderby);
		// The key here is lowercase "itemid", not the "itemId" used by the product builders.
		map.put("itemid", itemId);
		map.put("professionId", professionId);
		map.put("pageRows", "10");
		map.put("currentPage", currentPage + "");
		return map;
	}

	/**
	 * 方法： 整理项目搜查医院的参数
	 * @param city
	 * @param area
	 * @param orderby
	 * @param pageSize
	 * @param currentPage
	 * @return 参数
	 */
	public static Map<String, String> getFindHospListMap(String city, String area,String itemId,
			String orderby, int pageSize, int currentPage, String professionId) {
		// professionId is the last parameter here but comes before orderby in
		// getFindDoctorListMap. Match the order when calling.
		map = new HashMap<String, String>();
		map.put("city", city);
		map.put("area", area);
		map.put("orderby", orderby);
		map.put("professionId", professionId);
		map.put("itemid", itemId);
		map.put("pageRows", "10");
		map.put("currentPage", currentPage + "");
		return map;
	}

	/**
	 * 方法： 整理现场领取项目的参数
	 * @param dayDate 	(获取时间)
	 * @param typekey  	(传入免费项目的状态 0:未领取     1:已领取)
	 * @param city
	 * @param area
	 * @param location
	 * @return 参数
	 */
	public static Map<String, String> getFreeItemListMap(String dayDate, String typekey,
			String city, String area, String location) {
		map = new HashMap<String, String>();
		// A key is left out when its value is null or empty. Unlike getFreeItemMap, this builder
		// adds no paging keys.
		if(dayDate!=null&&!"".equals(dayDate)){
			map.put("dayDate", dayDate);
		}
		if(typekey!=null&&!"".equals(typekey)){
		map.put("typekey", typekey);
		}
		if(city!=null&&!"".equals(city)){
		map.put("city", city);
		}
		if(area!=null&&!"".equals(area)){
		map.put("area", area);
		}
		if(location!=null&&!"".equals(location)){
		map.put("location", location);
		}
		return map;
	}
	/**
	 * 
	 * 方法： 整理健康信息列表的参数
	 * @param type
	 * @param pageSize
	 * @param currentPage
	 * @return 参数
	 */
	public static Map<String, String> getHealthItemMap(String type,int pageSize, int currentPage) {
		map = new HashMap<String, String>();
		map.put("type", type);
		map.put("pageRows", pageSize + "");
		map.put("currentPage", currentPage + "");
		return map;
	}
}
