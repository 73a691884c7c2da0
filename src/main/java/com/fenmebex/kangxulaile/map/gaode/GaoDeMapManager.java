/*
 * Fills the static location, city and newcityName fields from the newest last-known fix among the
 * enabled providers, once per init() call. The fields keep their current values when no fix
 * exists, and the city names change only when the Geocoder returns a locality.
 */
package com.fenmebex.kangxulaile.map.gaode;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;
import java.util.Locale;

/** The device location: the last known fix of the platform LocationManager, its city by Geocoder. */
public class GaoDeMapManager {

	/**
	 * Default city until init() finds a locality; city and newcityName are always updated
	 * together.
	 */
	public static String city = "深圳市";
	public static String newcityName = "深圳市";
	/** "lng,lat" of the last fix, "" when unknown. */
	public static String location = "";

	private final Activity activity;

	public GaoDeMapManager(Activity activity) {
		this.activity = activity;
	}

	public void init() {
		try {
			LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
			if (lm == null) {
				return;
			}
			Location best = null;
			// Keeps the fix with the largest getTime among enabled providers and skips providers
			// that return null.
			for (String provider : lm.getProviders(true)) {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			}
			if (best == null) {
				return;
			}
			// Longitude comes first, for example "114.05,22.54".
			location = best.getLongitude() + "," + best.getLatitude();
			if (!Geocoder.isPresent()) {
				return;
			}
			List<Address> list = new Geocoder(activity, Locale.CHINA).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
			if (list != null && !list.isEmpty() && list.get(0).getLocality() != null) {
				city = list.get(0).getLocality();
				newcityName = city;
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
