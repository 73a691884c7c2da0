// Paths of the free-code grab and the search (search/search) on StubServer's state.
package stubserver;

import static stubserver.StubServer.*;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class GrabRoutes {
	static final List<String> EDUCATION = Arrays.asList("本科", "硕士", "博士");

	static void register() {
		// free items of a day: the product with its hospital, the codes left (num) and the discount's code
		on("discount/queryDiscount", r -> {
			String date = r.has("dayDate") ? r.p("dayDate") : day(0);
			List<Object> out = new ArrayList<Object>();
			for (Object o : list("discounts")) {
				JSONObject d = (JSONObject) o, p = byId("products", d.get("productId"));
				if (p == null || !date.equals(d.getString("date")) || r.has("typekey") && !r.p("typekey").equals(d.getString("typekey"))
						|| !Routes.matches(p, r))
					continue;
				JSONObject c = Routes.item(p);
				c.put("num", d.getIntValue("num"));
				c.put("code", "FD" + d.get("id"));
				c.put("discountId", d.get("id"));
				out.add(c);
			}
			return page(out, r);
		});
		// one code per user, item and day; data null when none are left
		on("discount/opGetDiscount", r -> {
			JSONObject u = r.user(), d = null;
			for (Object o : list("discounts"))
				if (r.p("productId").equals(((JSONObject) o).getString("productId")) && r.p("dayDate").equals(((JSONObject) o).getString("date"))
						&& r.p("code").equals("FD" + ((JSONObject) o).get("id")))
					d = (JSONObject) o;
			if (d == null || d.getString("date").compareTo(day(0)) < 0)
				throw new Fail("该项目当天没有免费赠送");
			if (u.getString("realname") == null || u.getString("realname").isEmpty() || u.getIntValue("age") == 0
					|| u.getString("sex") == null || u.getString("sex").isEmpty())
				throw new Fail("请先完善个人信息");
			for (Object o : ProfileRoutes.mine("grabs", u))
				if (d.getString("productId").equals(((JSONObject) o).getString("productId")) && d.getString("date").equals(((JSONObject) o).getString("date")))
					throw new Fail("您已经抢过了");
			if (d.getIntValue("num") < 1)
				return null;
			d.put("num", d.getIntValue("num") - 1);
			JSONObject g = new JSONObject(true);
			g.put("id", nextId("grabs"));
			g.put("userId", u.get("id"));
			g.put("productId", d.get("productId"));
			g.put("date", d.getString("date"));
			g.put("giftCode", code(8));
			g.put("createtime", System.currentTimeMillis());
			g.put("status", 0);
			list("grabs").add(g);
			return g.getString("giftCode");
		});

		// searchType product, doctor or hospital; searchKey in names; city, area, professionId, itemId; orderby
		on("search/search", r -> {
			String key = r.p("searchKey"), type = r.has("searchType") ? r.p("searchType") : "product";
			List<JSONObject> out = new ArrayList<JSONObject>();
			if (type.equals("doctor")) {
				for (Object o : list("doctors")) {
					JSONObject c = DoctorsRoutes.doctor((JSONObject) o, r);
					if (DoctorsRoutes.matches((JSONObject) o, r) && has(key, c, "doctorname", "hospitalname", "hobby"))
						out.add(c);
				}
				if (r.p("orderby").startsWith("education"))
					out.sort(Comparator.comparingInt((JSONObject c) -> -EDUCATION.indexOf(c.getString("education"))));
				else
					HospitalsRoutes.sort(out, r.p("orderby"), "");
			} else if (type.equals("hospital")) {
				for (JSONObject h : HospitalsRoutes.hospitals(r, r.p("orderby")))
					if (has(key, h, "name", "address"))
						out.add(h);
			} else {
				for (Object o : list("products")) {
					JSONObject c = Routes.item((JSONObject) o);
					if (Routes.matches((JSONObject) o, r) && has(key, c, "title", "hospitalname"))
						out.add(c);
				}
				HospitalsRoutes.sort(out, r.p("orderby"), "");
			}
			JSONObject d = new JSONObject(true);
			d.put(type, page(out, r));
			return d;
		});
	}

	/** True when key is empty or one of the fields contains it. */
	static boolean has(String key, JSONObject o, String... fields) {
		for (String f : fields)
			if (o.getString(f) != null && o.getString(f).contains(key))
				return true;
		return key.isEmpty();
	}
}
