/*
 * Declares lookups for all cities, the areas of an item by id, and the configuration item list.
 */
package com.fenmebex.kangxulaile.model;

import com.fenmebex.kangxulaile.bean.HospInfoListBean;

import java.util.List;

public interface ISubjectModel {
	
	/**
	 * 查询出所有的城市
	 */
	String getAllCity();

	/**
	 * 根据专业项目ID查询出全城区
	 */
	String getAllItem(int id);
	
	/**
	 * 配置界面中项目的数据
	 */
	List<HospInfoListBean> getItemList();
}
