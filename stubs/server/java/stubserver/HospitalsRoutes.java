// Paths of the hospital and check-up screens (hospital lists, institution detail, packages, package detail) for the backend stand-in.
package stubserver;

import static stubserver.StubServer.*;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class HospitalsRoutes {

	static void register() {
		on("hospital/queryhospitalbycityandprofession", r -> page(hospitals(r, r.p("orderby")), r));
		on("product/queryhospital", r -> page(hospitals(r, r.p("order")), r));
		on("hospital/querybyid", r -> hospital(r.p("id")));
		on("hospital/queryhospitalimage", r -> {
			List<Object> out = new ArrayList<Object>();
			JSONArray images = hospital(r.p("hospitalId")).getJSONArray("images");
			for (int i = 0; images != null && i < images.size(); i++) {
				JSONObject o = new JSONObject(true);
				o.put("path", images.get(i));
				out.add(o);
			}
			return out;
		});
		on("product/queryhospitalproduct", r -> {
			String id = String.valueOf(hospital(r.p("hospitalId")).get("id"));
			List<Object> out = new ArrayList<Object>();
			for (Object o : list("products")) {
				JSONObject p = (JSONObject) o;
				if (id.equals(p.getString("hospitalId")) && (!r.has("itemId") || r.p("itemId").equals(p.getString("itemId"))))
					out.add(Routes.item(p));
			}
			return out;
		});
		on("product/packagetype", r -> {
			List<Object> out = new ArrayList<Object>();
			for (Object o : list("professions"))
				if ("EXAMINATION".equals(((JSONObject) o).getString("typekey")))
					for (Object c : ((JSONObject) o).getJSONArray("childlist"))
						out.add(copy((JSONObject) c, "status"));
			return out;
		});
		on("product/query", r -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (Object o : list("products")) {
				JSONObject p = (JSONObject) o;
				if (Routes.matches(p, r) && (!r.has("specialty") || r.p("specialty").equals(p.getString("specialty"))))
					out.add(Routes.item(p));
			}
			sort(out, r.p("order"), r.p("location"));
			return page(out, r);
		});
		on("product/packagedetal", r -> {
			JSONObject p = byId("products", r.need("packageid", "缺少套餐"));
			if (p == null)
				throw new Fail("套餐不存在");
			JSONObject d = Routes.item(p);
			d.put("focusState", r.session != null && r.session.userId != null && DoctorsRoutes.focus(r.session.userId, String.valueOf(p.get("id")), "3") != null ? 1 : 0);
			if (d.get("itemslist") == null)
				d.put("itemslist", new JSONArray());
			return d;
		});
		on("schedule/querybyhospitalid", r -> {
			String id = String.valueOf(hospital(r.p("hospitalId")).get("id"));
			List<Object> out = new ArrayList<Object>();
			for (Object o : list("schedules")) {
				JSONObject s = (JSONObject) o;
				if (id.equals(s.getString("hospitalId")) && s.get("doctorId") == null && s.getString("date").compareTo(day(0)) >= 0)
					out.add(copy(s, "id", "hospitalId"));
			}
			return out;
		});
		on("doctor/querydoctorbyhospitialid", r -> {
			String id = String.valueOf(hospital(r.p("hospitalId")).get("id"));
			List<Object> out = new ArrayList<Object>();
			for (Object o : list("doctors"))
				if (id.equals(((JSONObject) o).getString("hospitalId")))
					out.add(o);
			return out;
		});
	}

	static JSONObject hospital(String id) {
		JSONObject h = byId("hospitals", id);
		if (h == null)
			throw new Fail("医院不存在");
		return h;
	}

	/** Hospitals by city (prefix), area, professionId and itemid (a product of the hospital; the specialty's own id means all of it). */
	static List<JSONObject> hospitals(Req r, String order) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (Object o : list("hospitals")) {
			JSONObject h = (JSONObject) o;
			if ((r.has("city") && !h.getString("city").startsWith(r.p("city"))) || (r.has("area") && !r.p("area").equals(h.getString("area")))
					|| (r.has("professionId") && !r.p("professionId").equals(h.getString("professionId"))))
				continue;
			boolean itemMatches = !r.has("itemid") || r.p("itemid").equals(r.p("professionId"));
			for (Object p : list("products"))
				itemMatches |= r.p("itemid").equals(((JSONObject) p).getString("itemId")) && h.get("id").equals(((JSONObject) p).get("hospitalId"));
			if (itemMatches)
				out.add(copy(h, "images", "location"));
		}
		sort(out, order, r.p("location"));
		return out;
	}

	/** Orders rows by a clause like "prefer_price asc" / "hospital_score desc", or by distance from location "lng,lat". */
	static void sort(List<JSONObject> rows, String order, String location) {
		if (!location.isEmpty()) {
			final double[] at = lngLat(location);
			rows.sort(Comparator.comparingDouble(o -> distance(at, o)));
			return;
		}
		String[] parts = order.trim().split("\\s+");
		if (parts[0].isEmpty())
			return;
		StringBuilder key = new StringBuilder();
		for (String w : parts[0].split("_"))
			key.append(key.length() == 0 ? w : Character.toUpperCase(w.charAt(0)) + w.substring(1));
		final String k = key.toString();
		Comparator<JSONObject> c = Comparator.comparingDouble(o -> number(o, k));
		rows.sort(parts.length > 1 && parts[1].equalsIgnoreCase("desc") ? c.reversed() : c);
	}

	static double number(JSONObject o, String key) {
		Object v = o.get(key);
		if (v == null && key.startsWith("hospital") && o.get("hospital") instanceof JSONObject)
			v = ((JSONObject) o.get("hospital")).get(Character.toLowerCase(key.charAt(8)) + key.substring(9));
		try {
			return Double.parseDouble(String.valueOf(v));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static double distance(double[] at, JSONObject o) {
		JSONObject h = o.get("hospital") instanceof JSONObject ? (JSONObject) o.get("hospital") : byId("hospitals", o.get("id"));
		if (h == null || h.getString("location") == null)
			return Double.MAX_VALUE;
		double[] p = lngLat(h.getString("location"));
		return Math.hypot((p[0] - at[0]) * Math.cos(Math.toRadians(at[1])), p[1] - at[1]);
	}

	static double[] lngLat(String s) {
		String[] a = s.split(",");
		return new double[] { Double.parseDouble(a[0].trim()), Double.parseDouble(a[1].trim()) };
	}
}
