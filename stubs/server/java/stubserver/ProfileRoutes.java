// Paths of the backend stand-in for the profile area: profile edits, relatives, points, vouchers, balance and invites.
package stubserver;

import static stubserver.StubServer.*;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ProfileRoutes {

	static void register() {
		// ---- profile ----
		on("changeuserinfo", r -> {
			JSONObject u = r.user();
			for (String k : new String[] { "nickname", "realname", "email", "phone", "sex" })
				if (r.has(k))
					u.put(k, r.p(k));
			if (r.i("age", 0) > 0)
				u.put("age", r.i("age", 0));
			if (r.files.containsKey("facefile"))
				u.put("face", "upload/face/" + u.get("id") + "_" + System.currentTimeMillis() + ".jpg");
			return copy(u, "password");
		});
		on("withdraw/findAccount", r -> {
			JSONObject u = r.user(), d = new JSONObject(true);
			d.put("alipay", u.getString("alipay"));
			d.put("wxpay", u.getString("wxpay"));
			return d;
		});
		on("withdraw/bound", r -> {
			JSONObject u = r.user();
			String key = account(r.p("flag"));
			String account = r.need("account", "请输入帐号");
			boolean bound = u.getString(key) != null && !u.getString(key).isEmpty();
			if ("2".equals(r.p("state")) && bound)
				throw new Fail("该帐号已绑定");
			if ("1".equals(r.p("state")) && !bound)
				throw new Fail("请先绑定帐号");
			u.put(key, account);
			return null;
		});

		// ---- relatives ----
		on("getFamilyUsersByLoginName", r -> {
			JSONObject u = r.user();
			if (r.has("loginname") && !r.p("loginname").equals(u.getString("loginname")))
				throw new Fail("用户不存在");
			return mine("relatives", u);
		});
		on("addFamilyUser", r -> {
			JSONObject u = r.user(), f = new JSONObject(true);
			f.put("id", nextId("relatives"));
			f.put("userId", u.get("id"));
			f.put("realname", r.need("realname", "请输入姓名"));
			f.put("phone", r.need("phone", "请输入手机号码"));
			f.put("sex", r.p("sex"));
			f.put("age", r.i("age", 0));
			list("relatives").add(f);
			return f;
		});
		on("changefamilyinfo", r -> {
			relative(r).put("phone", r.need("phone", "请输入手机号码"));
			return null;
		});
		on("user/deleteuser", r -> {
			list("relatives").remove(relative(r));
			return null;
		});

		// ---- points ----
		on("inf/point/querybrief", r -> {
			int total = 0, available = 0;
			for (Object o : mine("points", r.user())) {
				int v = ((JSONObject) o).getIntValue("changeValue");
				total += Math.max(v, 0);
				available += v;
			}
			JSONObject d = new JSONObject(true);
			d.put("totalPoint", total);
			d.put("availablePoint", available);
			return d;
		});
		on("inf/point/queryrecord", r -> {
			List<Object> all = mine("points", r.user());
			Collections.reverse(all);
			return page(all, r);
		});

		// ---- vouchers: state 1 used, 2 valid; past the end date they are answered as 3 ----
		on("grabOrderCode/findAllVouchers", r -> vouchers(r.user(), false));
		on("grabOrderCode/overdue", r -> vouchers(r.user(), true));
		on("grabOrderCode/activate", r -> {
			JSONObject u = r.user(), v = null;
			for (Object o : list("vouchers"))
				if (r.p("code").equalsIgnoreCase(((JSONObject) o).getString("code")))
					v = (JSONObject) o;
			if (v == null)
				throw new Fail("代金券编码不存在");
			if (v.get("userId") != null)
				throw new Fail("该代金券已被激活");
			if (v.getString("endDate").compareTo(day(0)) < 0)
				throw new Fail("该代金券已过期");
			v.put("userId", u.get("id"));
			List<Object> out = new ArrayList<Object>();
			out.add(copy(v, "code", "userId"));
			return out;
		});

		// ---- balance and withdraw ----
		on("withdraw/myMoney", r -> {
			JSONObject u = r.user(), d = new JSONObject(true);
			d.put("balance", u.getIntValue("balance"));
			d.put("dealMoney", u.getIntValue("dealMoney"));
			return d;
		});
		on("withdraw/apply", r -> {
			JSONObject u = r.user();
			String key = account(r.p("flag"));
			if (u.getString(key) == null || u.getString(key).isEmpty())
				throw new Fail("alipay".equals(key) ? "请先绑定支付宝帐号" : "请先绑定微信帐号");
			int money = u.getIntValue("balance");
			if (money <= 0)
				throw new Fail("余额不足");
			u.put("balance", 0);
			u.put("dealMoney", u.getIntValue("dealMoney") + money);
			JSONObject w = new JSONObject(true);
			w.put("id", nextId("withdraws"));
			w.put("userId", u.get("id"));
			w.put("money", money);
			w.put("account", u.getString(key));
			list("withdraws").add(w);
			return null;
		});

		// ---- invites ----
		on("createReferralCode", r -> {
			JSONObject u = r.user();
			if (u.getString("referralCode") == null || u.getString("referralCode").isEmpty())
				u.put("referralCode", "R" + code(5));
			return copy(u, "password");
		});
		on("share/queryById", r -> {
			JSONObject s = byId("shares", r.p("id"));
			if (s == null)
				throw new Fail("分享内容不存在");
			return s;
		});
		on("withdraw/myBound", r -> {
			String code = r.user().getString("referralCode");
			List<Object> out = new ArrayList<Object>();
			for (Object o : list("users")) {
				JSONObject f = (JSONObject) o;
				if (code == null || !code.equals(f.getString("channelId")))
					continue;
				JSONObject rec = new JSONObject(true);
				rec.put("userName", f.getString("realname") != null ? f.getString("realname") : f.getString("loginname"));
				rec.put("phone", f.getString("phoneWithMask"));
				rec.put("createTimeStr", f.containsKey("createtime") ? new SimpleDateFormat("yyyy-MM-dd").format(new Date(f.getLongValue("createtime"))) : "");
				out.add(rec);
			}
			return page(out, r);
		});
	}

	/** The user's own rows of a list (by userId). */
	static List<Object> mine(String name, JSONObject u) {
		List<Object> out = new ArrayList<Object>();
		for (Object o : list(name))
			if (String.valueOf(u.get("id")).equals(((JSONObject) o).getString("userId")))
				out.add(o);
		return out;
	}

	static JSONObject relative(Req r) {
		for (Object o : mine("relatives", r.user()))
			if (r.p("id").equals(((JSONObject) o).getString("id")))
				return (JSONObject) o;
		throw new Fail("亲友不存在");
	}

	/** flag 1 Alipay, 2 WeChat: the user's field that holds that payout account. */
	static String account(String flag) {
		if ("1".equals(flag))
			return "alipay";
		if ("2".equals(flag))
			return "wxpay";
		throw new Fail("提现方式错误");
	}

	static List<Object> vouchers(JSONObject u, boolean past) {
		List<Object> out = new ArrayList<Object>();
		for (Object o : mine("vouchers", u)) {
			JSONObject v = copy((JSONObject) o, "code", "userId");
			if (v.getString("endDate").compareTo(day(0)) < 0 != past)
				continue;
			if (past)
				v.put("state", 3);
			out.add(v);
		}
		return out;
	}
}
