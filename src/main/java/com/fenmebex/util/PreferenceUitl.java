/*
 * Wraps one private SharedPreferences file for strings and ints, and stores Serializable objects
 * in it as Base64 text. A single instance is kept, built from the application context so no
 * Activity is held by it. Every write commits synchronously, so the value is on disk when the call
 * returns.
 */
package com.fenmebex.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class PreferenceUitl {

	private static final String NAME = "kangxulaile";
	private static PreferenceUitl mInstance;
	private final SharedPreferences sp;

	private PreferenceUitl(Context context) {
		sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static synchronized PreferenceUitl getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new PreferenceUitl(context.getApplicationContext());
		}
		return mInstance;
	}

	public void saveString(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void saveInt(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}

	public int getInt(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public void remove(String key) {
		sp.edit().remove(key).commit();
	}

	/** Stores a Serializable as Base64 of its ObjectOutputStream form. */
	public static void saveObject(Context context, String key, Object object) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// An object that is not Serializable throws here. The error is only printed and the
			// stored value under key stays as it was.
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(object);
			oos.close();
			// Base64 turns the binary stream into text for a string preference. The line breaks
			// that Base64.DEFAULT inserts are accepted again by the decode in readObject.
			getInstance(context).saveString(key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Object readObject(Context context, String key) {
		String text = getInstance(context).getString(key, "");
		// An absent key reads as the empty default and gives null without any decoding.
		if (text.length() == 0) {
			return null;
		}
		try {
			// Bad Base64, a class that no longer matches the stored form, or any other failure is
			// printed and gives null.
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
			Object object = ois.readObject();
			ois.close();
			return object;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
