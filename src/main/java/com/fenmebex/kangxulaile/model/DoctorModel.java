/*
 * Parses a schedule response into ScheduleBean objects, one for each entry of the data array, each
 * holding TimeBeans built from that entry's timeList.
 */
package com.fenmebex.kangxulaile.model;

import com.fenmebex.kangxulaile.bean.ScheduleBean;
import com.fenmebex.kangxulaile.bean.TimeBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 医生模块的Model
 */
public class DoctorModel {

	/**
	 * 解析医生排班: data[].date, data[].timeList[].starttime, scheduleid
	 */
	public static List<ScheduleBean> getDoctorTimeList(String result) {
		List<ScheduleBean> scheduleList = new ArrayList<ScheduleBean>();
		// A missing key or bad JSON stops parsing, but entries added before the failure are kept,
		// so the returned list may be partial and is never null.
		try {
			JSONObject jsonObj = new JSONObject(result);
			JSONArray dataArray = jsonObj.getJSONArray("data");
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject dateObj = dataArray.getJSONObject(i);
				ScheduleBean scheduleBean = new ScheduleBean();
				scheduleBean.setDate(dateObj.getString("date"));
				List<TimeBean> timeList = new ArrayList<TimeBean>();
				JSONArray timeArray = dateObj.getJSONArray("timeList");
				for (int j = 0; j < timeArray.length(); j++) {
					JSONObject timeObj = timeArray.getJSONObject(j);
					TimeBean timeBean = new TimeBean();
					// scheduleid must be an int or a numeric string; otherwise getInt throws and
					// parsing ends.
					timeBean.setScheduleid(timeObj.getInt("scheduleid"));
					timeBean.setStarttime(timeObj.getString("starttime"));
					timeList.add(timeBean);
				}
				scheduleBean.setTimeList(timeList);
				scheduleList.add(scheduleBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return scheduleList;
	}
}
