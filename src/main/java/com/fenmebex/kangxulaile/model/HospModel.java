/*
 * Parses a hospital list response's "data" array into Hospital objects, built through a singleton
 * that stores the first activity passed in. id, name, address and telephone are required, and a
 * missing one stops parsing and returns the hospitals read so far. score, description and logo are
 * optional.
 */
package com.fenmebex.kangxulaile.model;

import android.app.Activity;

import com.fenmebex.kangxulaile.bean.Hospital;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HospModel {
	
	public static HospModel hospModel;
	private static Activity activity;
	
	private HospModel(Activity activity) {
		HospModel.activity = activity;
	}

	/**
	 * Later calls with a different activity return the existing instance and do not change the
	 * stored activity.
	 */
	public static HospModel getInstance(Activity activity) {
		if (hospModel == null) {
			hospModel = new HospModel(activity);
		}
		return hospModel;
	}
	
	public List<Hospital> getHospList(String json) {
		
		List<Hospital> hosptialList = new ArrayList<Hospital>();
		try {
			JSONObject jsonObj = new JSONObject(json);
			JSONArray dataArr = jsonObj.getJSONArray("data");
			
			if(hosptialList.size()>0){
				hosptialList.clear();
			}
			for(int i=0;i<dataArr.length();i++){
				JSONObject dataobj = dataArr.getJSONObject(i);
				Hospital hospital = new Hospital();
				hospital.setId(dataobj.getInt("id"));
				hospital.setName(dataobj.getString("name"));
				hospital.setAddress(dataobj.getString("address"));
				// An absent or JSON-null field leaves the Hospital default.
				if(!dataobj.isNull("score")){
					hospital.setScore(dataobj.getString("score"));
				}
				
				hospital.setTelephone(dataobj.getString("telephone"));
				if(!dataobj.isNull("description")){
					hospital.setDescription(dataobj.getString("description"));
				}
				if(!dataobj.isNull("logo")){
					hospital.setLogo(dataobj.getString("logo"));
				}
				
				hosptialList.add(hospital);
			}
			return hosptialList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hosptialList;
	}

}
