package com.fenmebex.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class FastJsonTools {

	public static <T> List<T> jsonToBeanList(String jsonString, Class<T> cls) {
		return JSON.parseArray(jsonString, cls);
	}

	public static <T> T jsonToBean(String jsonString, Class<T> cls) {
		return JSON.parseObject(jsonString, cls);
	}

	/** The JSON text of an entity (text is kept as it is). */
	public static String getJsonStringByEntity(Context context, Object entity) {
		if (entity instanceof String) {
			return (String) entity;
		}
		return JSON.toJSONString(entity);
	}
}
