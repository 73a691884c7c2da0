/*
 * Models a two-level city and area tree and builds it from a JSON reply: getCityArea reads the
 * "data" array, turning each element's id and name into a CityBean and its "valueList" entries
 * into that bean's child list. The static temp field keeps its value from one call to the next.
 */
package com.fenmebex.kangxulaile.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityBean {
	private int cityId;
	private String cityName;
	private List<CityBean> cityList;
	public CityBean(){
		
	}
	public CityBean(int cityId, String cityName) {
		super();
		this.cityId = cityId;
		this.cityName = cityName;
	}
	public int getCityId() {
		return cityId;
	}
	public void setCityId(int cityId) {
		this.cityId = cityId;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public List<CityBean> getCityList() {
		return cityList;
	}
	public void setCityList(List<CityBean> cityList) {
		this.cityList = cityList;
	}
	@Override
	public String toString() {
		return "CityBean [cityId=" + cityId + ", cityName=" + cityName
				+ ", cityList=" + cityList + "]";
	}
	private static int temp=-1;
	/**
	 * Each valueList entry yields one child with that entry's id and name on either branch, so a
	 * reply with two cities holding 3 and 2 areas gives 2 beans with 3 and 2 children.
	 */
	public static List<CityBean> getCityArea(String json){
		List<CityBean> listCity=new ArrayList<CityBean>();
		try {
			JSONObject datajson=new JSONObject(json);
			JSONArray dataArray=datajson.getJSONArray("data");
			if (listCity.size()>0) {
				listCity.clear();
			}
			for (int i = 0; i < dataArray.length(); i++) {
				CityBean cityBean = new CityBean();
				List<CityBean> areaList = new ArrayList<CityBean>();
				JSONObject citys=dataArray.getJSONObject(i);
				 
				// A missing key or wrong type throws here; the catch then returns the cities
				// already added, dropping the one being built.
				cityBean.setCityId(citys.getInt("id"));
				cityBean.setCityName(citys.getString("name"));
				JSONArray valueList=citys.getJSONArray("valueList");
				for (int j = 0; j < valueList.length(); j++) {
					JSONObject valueListobj=valueList.getJSONObject(j);
					CityBean areaBean=new CityBean();
					
					if (temp==5) {
						areaBean.setCityId(-1);
						areaBean.setCityName("全部");
						temp=0;
						areaList.add(new CityBean(valueListobj.getInt("id"), valueListobj.getString("name")));
						
					}else{
						areaBean.setCityId(valueListobj.getInt("id"));
						areaBean.setCityName(valueListobj.getString("name"));
						areaList.add(areaBean);
					}
					
				}
				temp=5;
				cityBean.setCityList(areaList);
				listCity.add(cityBean);
				
			}
		} catch (Exception e) {
			
			e.printStackTrace();
			
		}
		return listCity;
		
	}
	
}
