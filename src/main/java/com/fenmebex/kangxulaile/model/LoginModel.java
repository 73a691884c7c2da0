/*
 * Turns a login response into one Users object. It reads the "data" object and requires id,
 * loginname and phone. Each optional field is copied only when isNull reports it present and
 * non-null. Any parse error is printed and swallowed, so callers always get a Users back, possibly
 * only partly filled.
 */
package com.fenmebex.kangxulaile.model;

import com.fenmebex.kangxulaile.bean.Users;

import org.json.JSONObject;

public class LoginModel {

	public static Users getUserList(String json) {
		Users userlogin  = new Users();
		try {
			JSONObject obj = new JSONObject(json);
			JSONObject dataobj = obj.getJSONObject("data");
			int id = dataobj.getInt("id");
			String loginname = dataobj.getString("loginname");
			if (!dataobj.isNull("nickname")) {
				String nickname = dataobj.getString("nickname");
				userlogin.setNickname(nickname);
			}
			if (!dataobj.isNull("nums")) {
				String nums = dataobj.getString("nums");
				userlogin.setNums(nums);
			}
			if (!dataobj.isNull("age")) {
				int age = dataobj.getInt("age");
				userlogin.setAge(age);
			}
			if (!dataobj.isNull("sex")) {
				String sex = dataobj.getString("sex");
				userlogin.setSex(sex);
			}
			if (!dataobj.isNull("realname")) {
				String realname = dataobj.getString("realname");
				userlogin.setRealname(realname);
			}
			if (!dataobj.isNull("email")) {
				
				String email = dataobj.getString("email");
				userlogin.setEmail(email);
			}
			if (!dataobj.isNull("birthdate")) {
				String birthdate = dataobj.getString("birthdate");
				userlogin.setBirthdate(birthdate);
			}
			if (!dataobj.isNull("phoneWithMask")) {
				String phoneWithMask = dataobj.getString("phoneWithMask");
				userlogin.setPhoneWithMask(phoneWithMask);
			}
			// Phone is required like id and loginname. If it is missing, the exception skips the
			// setters below, so optional fields may be set while id, loginname and phone are not.
			String phone = dataobj.getString("phone");
			
			if (!dataobj.isNull("face")) {
				String faceimg = "";
				String fack = dataobj.getString("face");
				// relative face paths are resolved against the image host
				if (fack.startsWith("http") || fack.startsWith("https")) {
					faceimg = fack;
				} else {
					faceimg = "http://media.example/"
							+ dataobj.getString("face");
				}
				
				userlogin.setFace(faceimg);
			}
			
				userlogin.setId(id);
				userlogin.setLoginname(loginname);
				userlogin.setPhone(phone);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return userlogin;
	}

}
