// Paths of the backend stand-in (stubs/server): each on(path, r -> data) does the work on StubServer's in-memory state.
package stubserver;

import static stubserver.StubServer.*;

import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Routes {
	/** SMS codes by "reg:phone" / "find:phone"; phones whose find-password code was checked. */
	static final Map<String, String> SMS = new HashMap<String, String>();
	static final Set<String> VERIFIED = new HashSet<String>();

	static void register() {
		on("stubserver/ping", r -> "StubServer");

		// ---- start and home ----
		on("queryallcitylist", r -> list("cities"));
		on("profession/queryallprofession", r -> {
			JSONObject d = new JSONObject();
			d.put("childlist", list("professions"));
			return d;
		});
		on("banner/query", r -> {
			List<Object> out = new ArrayList<Object>();
			for (Object o : list("banners"))
				if (!r.has("type") || r.p("type").equals(((JSONObject) o).getString("type")))
					out.add(o);
			return out;
		});
		on("discount/querydate", r -> list("freeDates"));
		on("product/queryrecommend", r -> {
			List<Object> out = new ArrayList<Object>();
			for (Object o : list("products"))
				if (((JSONObject) o).getIntValue("recommend") == 1 && matches((JSONObject) o, r))
					out.add(item((JSONObject) o));
			return page(out, r);
		});

		// ---- account ----
		on("appLogin", r -> {
			JSONObject u = userByPhone(r.need("username", "请输入手机号"));
			if (u == null)
				throw new Fail("该用户不存在");
			if (!r.p("password").equalsIgnoreCase(u.getString("password")))
				throw new Fail("密码不正确");
			r.newSession().userId = u.getInteger("id");
			return copy(u, "password");
		});
		on("applogout", r -> {
			if (r.session != null)
				SESSIONS.remove(r.session.id);
			return null;
		});
		on("register/getregistercode", r -> {
			String phone = phone(r);
			if (userByPhone(phone) != null)
				throw new Fail("该手机号已注册");
			return sms("reg:", phone);
		});
		on("appRegister", r -> {
			String phone = phone(r);
			if (userByPhone(phone) != null)
				throw new Fail("该手机号已注册");
			checkSms("reg:", phone, r.p("phoneverifycode"));
			JSONObject u = new JSONObject(true);
			u.put("id", nextId("users"));
			u.put("loginname", phone);
			u.put("phone", phone);
			u.put("phoneWithMask", phone.substring(0, 3) + "****" + phone.substring(7));
			u.put("password", r.need("password", "请输入密码"));
			u.put("sex", "");
			u.put("age", 0);
			u.put("face", "");
			u.put("referralCode", "R" + code(5));
			u.put("channelId", r.p("channelId"));
			u.put("createtime", System.currentTimeMillis());
			list("users").add(u);
			return null;
		});
		on("findpwd/getfindpwdimagecode", r -> {
			String c = code(4);
			r.session().captcha = c;
			System.out.println("[captcha] session " + r.session.id + " -> " + c);
			return png(new Color(0xE8F0F8), c);
		});
		on("findpwd/checkfindpwdimagecode", r -> {
			if (r.session == null || r.session.captcha == null || !r.session.captcha.equals(r.p("imagecode")))
				throw new Fail("图片验证码错误");
			return null;
		});
		on("findpwd/getfindpwdphonecode", r -> {
			String phone = phone(r);
			if (userByPhone(phone) == null)
				throw new Fail("该手机号未注册");
			return sms("find:", phone);
		});
		on("findpwd/checkfindpwdphonecode", r -> {
			String phone = phone(r);
			checkSms("find:", phone, r.p("phoneverifycode"));
			VERIFIED.add(phone);
			return null;
		});
		on("findpwd/changepwd", r -> {
			String phone = phone(r);
			JSONObject u = userByPhone(phone);
			if (u == null || !VERIFIED.remove(phone))
				throw new Fail("请先验证手机号");
			u.put("password", r.need("newpassword", "请输入新密码"));
			return null;
		});
		on("changepwd/change", r -> {
			JSONObject u = r.user();
			if (!r.p("oldpassword").equalsIgnoreCase(u.getString("password")))
				throw new Fail("原密码错误");
			u.put("password", r.need("newpassword", "请输入新密码"));
			return null;
		});
		on("focus/focusManCount", r -> {
			Object id = r.user().get("id");
			int fans = 0, focus = 0;
			for (Object o : list("focus")) {
				JSONObject f = (JSONObject) o;
				if (f.getIntValue("flag") != 1)
					continue;
				if (String.valueOf(id).equals(f.getString("uid")))
					focus++;
				if (String.valueOf(id).equals(f.getString("userId")))
					fans++;
			}
			JSONObject d = new JSONObject(true);
			d.put("countFansMan", fans);
			d.put("countFocusMan", focus);
			return d;
		});

		// ---- settings ----
		on("version/querynewestversion", r -> data.getJSONObject("version"));
		on("inf/advice/add", r -> {
			JSONObject a = new JSONObject(true);
			a.put("id", nextId("advices"));
			a.put("userId", r.session == null ? null : r.session.userId);
			a.put("type", r.p("type"));
			a.put("advice", r.need("advice", "请填写反馈内容"));
			a.put("contact", r.p("contact"));
			a.put("createtime", System.currentTimeMillis());
			list("advices").add(a);
			return null;
		});
		HospitalsRoutes.register();
		DoctorsRoutes.register();
		ProfileRoutes.register();
		ForumRoutes.register();
		OrdersRoutes.register();
		GrabRoutes.register();
		HomeRoutes.register();
	}

	// ---- helpers for the paths ----

	static JSONObject userByPhone(String phone) {
		for (Object o : list("users"))
			if (phone.equals(((JSONObject) o).getString("phone")) || phone.equals(((JSONObject) o).getString("loginname")))
				return (JSONObject) o;
		return null;
	}

	static String phone(Req r) {
		if (!r.p("phone").matches("1\\d{10}"))
			throw new Fail("请输入正确的手机号");
		return r.p("phone");
	}

	/** Makes a 6-digit code and "sends" it: the console stands in for the phone. */
	static Object sms(String kind, String phone) {
		String c = code(6);
		SMS.put(kind + phone, c);
		System.out.println("[sms] " + phone + " -> " + c);
		return null;
	}

	static void checkSms(String kind, String phone, String code) {
		if (code.isEmpty() || !code.equals(SMS.get(kind + phone)))
			throw new Fail("验证码错误");
		SMS.remove(kind + phone);
	}

	/** A product with its hospital joined in (hospitalname, hospital). */
	static JSONObject item(JSONObject p) {
		JSONObject c = copy(p);
		JSONObject h = byId("hospitals", p.get("hospitalId"));
		if (h != null) {
			c.put("hospitalname", h.getString("name"));
			c.put("hospital", h);
		}
		return c;
	}

	/** Filters a product by the usual params: city (a prefix such as 深圳), area (name), professionId, itemId. */
	static boolean matches(JSONObject p, Req r) {
		JSONObject h = byId("hospitals", p.get("hospitalId"));
		String city = h == null ? "" : h.getString("city"), area = h == null ? "" : h.getString("area");
		return (!r.has("city") || city.startsWith(r.p("city")))
				&& (!r.has("area") || r.p("area").equals(area))
				&& (!r.has("professionId") || r.p("professionId").equals(p.getString("professionId")))
				&& (!r.has("itemId") || r.p("itemId").equals(p.getString("itemId")));
	}
}
