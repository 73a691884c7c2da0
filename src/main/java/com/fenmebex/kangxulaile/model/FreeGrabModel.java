/*
 * Parses a free-grab response's "data" array into FreeItemBean objects. id, title, standPrice and
 * preferPrice are required; a missing one ends parsing and returns the items read before it. num,
 * code, hospitalname and samllimg are set only when present and not JSON null.
 */
package com.fenmebex.kangxulaile.model;

import com.fenmebex.kangxulaile.bean.FreeItemBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FreeGrabModel {
	
	public static List<FreeItemBean> getFreeCodeList(String json){
		List<FreeItemBean> itemList = new ArrayList<FreeItemBean>();
		
		try {
			JSONObject jsonObj = new JSONObject(json);
			JSONArray dataArray = jsonObj.getJSONArray("data");
			
			if(itemList.size()>0){
				itemList.clear();
			}
			for(int i=0; i<dataArray.length(); i++){
				JSONObject dataobj = dataArray.getJSONObject(i);
				FreeItemBean itemBean = new FreeItemBean();
				itemBean.setId(dataobj.getInt("id"));
				itemBean.setTitle(dataobj.getString("title"));
				itemBean.setStandPrice(dataobj.getInt("standPrice"));
				itemBean.setPreferPrice(dataobj.getInt("preferPrice"));
				// isNull is true for both an absent key and an explicit null, so either one leaves
				// the bean's default.
				if(!dataobj.isNull("num")){
					itemBean.setNum(dataobj.getInt("num"));
				}
				if(!dataobj.isNull("code")){
					itemBean.setCode(dataobj.getString("code"));
				}
				if(!dataobj.isNull("hospitalname")){
					itemBean.setHospitalname(dataobj.getString("hospitalname"));
				}
				if(!dataobj.isNull("samllimg")){
					itemBean.setSamllimg(dataobj.getString("samllimg"));
				}
				itemList.add(itemBean);
			}
			return itemList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return itemList;
		
	}

}
