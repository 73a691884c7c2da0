/*
 * Parses the "data" array of a response into Users holding id, phone, sex, age and realname. All
 * five fields are required in each entry. The first entry that lacks one ends the loop, and the
 * list built so far is returned, so an unreadable response yields an empty list.
 */
package com.fenmebex.kangxulaile.model;

import com.fenmebex.kangxulaile.bean.Users;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyAndFriendsModel {

	public static List<Users> getUsersList(String jsoncontent) {
		List<Users> usersList = new ArrayList<Users>();
		try {
			JSONObject obj = new JSONObject(jsoncontent);
			JSONArray dataArray = obj.getJSONArray("data");
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject dataobj = dataArray.getJSONObject(i);
				Users login = new Users();
				int id = dataobj.getInt("id");
				String phone = dataobj.getString("phone");
				String sex = dataobj.getString("sex");
				int age = dataobj.getInt("age");
				String realname = dataobj.getString("realname");
				login.setId(id);
				login.setSex(sex);
				login.setRealname(realname);
				login.setPhone(phone);
				login.setAge(age);
				usersList.add(login);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return usersList;
	}
}
