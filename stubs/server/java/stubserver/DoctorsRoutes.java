// Paths of the doctors area (doctor lists and detail, schedules, reviews, follows, consulting a doctor) on StubServer's state.
package stubserver;

import static stubserver.StubServer.*;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class DoctorsRoutes {
	static final List<String> TITLES = Arrays.asList("住院医师", "主治医师", "副主任医师", "主任医师");
	/** A consultation asked straight to a doctor has no order; its thread key (orderId) is this plus its id. */
	static final int CONSULT_KEY = 100000;

	static void register() {
		on("doctor/querydoctorbycityandprofession", r -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (Object o : list("doctors"))
				if (matches((JSONObject) o, r))
					out.add(doctor((JSONObject) o, r));
			if (r.p("orderby").startsWith("score"))
				out.sort(Comparator.comparingDouble((JSONObject d) -> -d.getDoubleValue("score")));
			else if (r.p("orderby").startsWith("profession_title"))
				out.sort(Comparator.comparingInt((JSONObject d) -> -TITLES.indexOf(d.getString("professionTitle"))));
			return page(out, r);
		});
		on("doctor/querydetailinfo", r -> {
			JSONObject d = byId("doctors", r.need("id", "请选择医生"));
			if (d == null)
				throw new Fail("医生不存在");
			JSONObject c = doctor(d, r);
			if (!"false".equals(r.p("needPackageInfo"))) {
				JSONArray items = new JSONArray();
				for (Object id : d.getJSONArray("productIds"))
					if (byId("products", id) != null)
						items.add(Routes.item(byId("products", id)));
				c.put("dentallist", items);
			}
			return c;
		});
		on("doctor/querydoctorbyselectproduct", r -> {
			List<Object> out = new ArrayList<Object>();
			for (Object o : list("doctors"))
				if (((JSONObject) o).getJSONArray("productIds").contains(r.i("productId", -1)))
					out.add(doctor((JSONObject) o, r));
			return out;
		});
		on("schedule/querybydoctorid", r -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (Object o : list("schedules")) {
				JSONObject s = (JSONObject) o;
				if (r.p("doctorId").equals(s.getString("doctorId")) && s.getString("date").compareTo(day(0)) >= 0)
					out.add(s);
			}
			out.sort(Comparator.comparing((JSONObject s) -> s.getString("date")));
			return out.subList(0, Math.min(15, out.size()));
		});
		on("review/showdoctorreview", r -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (Object o : list("reviews"))
				if (r.p("id").equals(((JSONObject) o).getString("doctorId")))
					out.add((JSONObject) o);
			out.sort(Comparator.comparingLong((JSONObject v) -> -v.getLongValue("createtime")));
			return page(out, r);
		});

		// follows of users (flag 1), doctors (2) and items (3): userId is the followed one
		on("post/focus", r -> {
			Object me = r.user().get("id");
			String target = r.need("userId", "参数错误"), flag = r.need("flag", "参数错误");
			if (focus(me, target, flag) == null) {
				JSONObject f = new JSONObject(true);
				f.put("id", nextId("focus"));
				f.put("uid", me);
				f.put("userId", target);
				f.put("flag", Integer.valueOf(flag));
				f.put("createtime", System.currentTimeMillis());
				list("focus").add(f);
			}
			return null;
		});
		on("post/cacelFocus", r -> {
			JSONObject f = focus(r.user().get("id"), r.need("userId", "参数错误"), r.need("flag", "参数错误"));
			if (f == null)
				throw new Fail("尚未关注");
			list("focus").remove(f);
			return null;
		});

		// a message of a consultation: of an order (orderId) or asked straight to a doctor (doctorId, title)
		on("userconsult/add", r -> {
			JSONObject u = r.user();
			String content = r.need("content", "内容不能为空");
			JSONObject c = r.has("orderId") ? consultOfOrder(u, r.p("orderId")) : consultOfDoctor(u, r);
			JSONObject m = new JSONObject(true);
			m.put("id", nextId("consultMessages"));
			m.put("orderId", c.get("orderId"));
			m.put("userId", u.get("id"));
			m.put("usertype", 4);
			m.put("pid", r.p("pid"));
			m.put("content", content);
			m.put("createtime", System.currentTimeMillis());
			list("consultMessages").add(m);
			c.put("ongoing", 1);
			return null;
		});
	}

	/** A doctor with its hospital joined in and whether the caller follows it. */
	static JSONObject doctor(JSONObject d, Req r) {
		JSONObject c = copy(d, "productIds", "hospitalId");
		JSONObject h = byId("hospitals", d.get("hospitalId"));
		if (h != null) {
			c.put("hospitalid", h.get("id"));
			c.put("hospitalname", h.getString("name"));
			c.put("hospitaladdress", h.getString("address"));
		}
		Integer me = r.session == null ? null : r.session.userId;
		c.put("focusState", me != null && focus(me, d.getString("id"), "2") != null ? 1 : 0);
		return c;
	}

	/** city (a prefix such as 深圳), area (name), professionId, itemid (a specialty or one of its items). */
	static boolean matches(JSONObject d, Req r) {
		JSONObject h = byId("hospitals", d.get("hospitalId"));
		String city = h == null ? "" : h.getString("city"), area = h == null ? "" : h.getString("area");
		if (r.has("city") && !city.startsWith(r.p("city")) || r.has("area") && !r.p("area").equals(area)
				|| r.has("professionId") && !r.p("professionId").equals(d.getString("professionId")))
			return false;
		if (!r.has("itemid") || r.p("itemid").equals(d.getString("professionId")))
			return true;
		for (Object id : d.getJSONArray("productIds")) {
			JSONObject p = byId("products", id);
			if (p != null && r.p("itemid").equals(p.getString("itemId")))
				return true;
		}
		return false;
	}

	static JSONObject focus(Object uid, String target, String flag) {
		for (Object o : list("focus")) {
			JSONObject f = (JSONObject) o;
			if (String.valueOf(uid).equals(f.getString("uid")) && target.equals(f.getString("userId")) && flag.equals(f.getString("flag")))
				return f;
		}
		return null;
	}

	static JSONObject consultOfOrder(JSONObject u, String orderId) {
		for (Object o : list("consults"))
			if (orderId.equals(((JSONObject) o).getString("orderId")) && u.getString("id").equals(((JSONObject) o).getString("userId")))
				return (JSONObject) o;
		JSONObject order = byId("orders", orderId);
		if (order == null || !u.getString("id").equals(order.getString("userId")))
			throw new Fail("咨询不存在");
		JSONObject c = newConsult(u, Integer.valueOf(orderId), order.get("doctorId"), order.get("hospitalId"));
		c.put("productId", order.get("productId"));
		c.put("productname", order.getString("productName"));
		return c;
	}

	/** Without a title (继续咨询) the user's latest consultation of that doctor goes on; else a new one. */
	static JSONObject consultOfDoctor(JSONObject u, Req r) {
		JSONObject d = byId("doctors", r.need("doctorId", "请选择医生"));
		if (d == null)
			throw new Fail("医生不存在");
		JSONObject last = null;
		for (Object o : list("consults"))
			if (d.getString("id").equals(((JSONObject) o).getString("doctorId")) && u.getString("id").equals(((JSONObject) o).getString("userId")))
				last = (JSONObject) o;
		if (!r.has("title") && last != null)
			return last;
		JSONObject c = newConsult(u, CONSULT_KEY + nextId("consults"), d.get("id"), d.get("hospitalId"));
		c.put("productId", 0);
		c.put("productname", r.has("title") ? r.p("title") : "咨询" + d.getString("doctorname"));
		return c;
	}

	static JSONObject newConsult(JSONObject u, int orderId, Object doctorId, Object hospitalId) {
		JSONObject c = new JSONObject(true);
		JSONObject d = byId("doctors", doctorId), h = byId("hospitals", hospitalId);
		c.put("id", nextId("consults"));
		c.put("userId", u.get("id"));
		c.put("orderId", orderId);
		c.put("doctorId", doctorId);
		c.put("doctorname", d == null ? "" : d.getString("doctorname"));
		c.put("hospitalId", hospitalId);
		c.put("hospitalname", h == null ? "" : h.getString("name"));
		c.put("professionId", h == null ? null : h.get("professionId"));
		c.put("createtime", System.currentTimeMillis());
		list("consults").add(c);
		return c;
	}
}
