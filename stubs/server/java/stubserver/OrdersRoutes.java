// Paths of the backend stand-in for orders: amounts and vouchers, makeOrder, payment, the order lists and detail, cancel, reviews, medical reports, and the user's consultations.
package stubserver;

import static stubserver.StubServer.*;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class OrdersRoutes {
	/** Order status: 0 待付款, 2 待就医 (paid), 4 待评价 (treatment time passed), 5 已评价, 6 退款中 (a paid order cancelled). */
	static final String[] STATS = { "待付款", "待确认", "待就医", "就医中", "待评价", "已评价", "退款中", "退款完成" };

	static void register() {
		// [dealMoney online prepayment, payMoney at the hospital after the voucher, realMoney price after the voucher, giftMoney voucher deduction, balance voucher id]
		on("grabOrderCode/checkCodeMoney", r -> {
			Object[] m = amounts(r.user(), product(r.p("productId")), r.p("code"));
			JSONArray d = new JSONArray();
			Collections.addAll(d, m);
			return d;
		});
		on("makeOrder", r -> {
			JSONObject u = r.user(), p = product(r.p("productId"));
			JSONObject s = null, slot = null;
			for (Object o : list("schedules"))
				for (Object t : ((JSONObject) o).getJSONArray("timeList"))
					if (r.p("scheduleId").equals(((JSONObject) t).getString("scheduleid"))) {
						s = (JSONObject) o;
						slot = (JSONObject) t;
					}
			if (s == null || !s.getString("hospitalId").equals(p.getString("hospitalId")))
				throw new Fail("请选择就医时间");
			if (s.getString("date").compareTo(day(0)) < 0)
				throw new Fail("该时间已过期，请重新选择");
			if (!r.p("patientTelephone").matches("1\\d{10}"))
				throw new Fail("请输入正确的手机号");
			String patient = null;
			if (r.p("vistorId").equals(u.getString("id")))
				patient = u.getString("realname");
			for (Object o : ProfileRoutes.mine("relatives", u))
				if (r.p("vistorId").equals(((JSONObject) o).getString("id")))
					patient = ((JSONObject) o).getString("realname");
			if (patient == null || patient.isEmpty())
				throw new Fail("请选择就医人");
			Object[] m = amounts(u, p, r.p("code"));
			boolean voucher = "1".equals(r.p("flag")) && !"".equals(m[4]);
			if ("1".equals(r.p("flag")) && !voucher)
				throw new Fail("代金券不可用");
			double gift = voucher ? (Double) m[3] : 0;
			JSONObject h = byId("hospitals", p.get("hospitalId")), d = byId("doctors", s.get("doctorId"));
			JSONObject o = new JSONObject(true);
			o.put("id", nextId("orders"));
			o.put("orderNo", "KX" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", o.getIntValue("id")));
			o.put("userId", u.get("id"));
			o.put("status", 0);
			o.put("typeKey", typeKey(p));
			o.put("productId", p.get("id"));
			o.put("productName", p.getString("title"));
			o.put("hospitalId", h.get("id"));
			o.put("hospitalName", h.getString("name"));
			o.put("hospitalAddr", h.getString("address"));
			o.put("hospitalTelephone", h.getString("telephone"));
			o.put("doctorId", d == null ? null : d.get("id"));
			o.put("doctorName", d == null ? null : d.getString("doctorname"));
			o.put("scheduleId", slot.get("scheduleid"));
			o.put("treatmenttime", new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(s.getString("date") + " " + slot.getString("starttime")).getTime());
			o.put("createtime", System.currentTimeMillis());
			o.put("vistorId", r.i("vistorId", 0));
			o.put("patient", patient);
			o.put("patientTelephone", r.p("patientTelephone"));
			o.put("originalprice", (Double) m[0] + (Double) m[1] + (Double) m[3]);
			o.put("dealMoney", m[0]);
			o.put("payMoney", (Double) m[1] + (Double) m[3] - gift);
			o.put("giftMoney", gift);
			o.put("discountprice", gift);
			o.put("orderSource", r.p("orderSource"));
			if (voucher) {
				JSONObject v = byId("vouchers", m[4]);
				v.put("money", v.getIntValue("money") - (int) gift);
				if (v.getIntValue("money") <= 0)
					v.put("state", 1);
				o.put("voucherId", v.get("id"));
			}
			list("orders").add(o);
			return view(o);
		});

		// ---- payment: the app gets a signed order; the provider's notice (notify) marks it paid ----
		on("alipay", r -> {
			JSONObject o = unpaid(r);
			String info = "partner=\"stand-in\"&out_trade_no=\"" + o.getString("orderNo") + "\"&subject=\"" + o.getString("productName")
					+ "\"&total_fee=\"" + o.getString("dealMoney") + "\"&notify_url=\"https://" + r.host + "/alipay/notify\"&service=\"mobile.securitypay.pay\"";
			return info + "&sign=\"" + sign(info) + "\"&sign_type=\"RSA\"";
		});
		on("weixin", r -> {
			JSONObject o = unpaid(r);
			o.put("prepayId", "wx" + code(16));
			JSONObject d = new JSONObject(true);
			d.put("appId", "YOUR_WX_APP_ID");
			d.put("partnerId", "stand-in");
			d.put("prepayId", o.getString("prepayId"));
			d.put("nonceStr", code(16));
			d.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
			d.put("sign", sign(d.toJSONString()));
			return d;
		});
		on("alipay/notify", r -> paid(r.p("out_trade_no"), "orderNo", "TRADE_SUCCESS".equals(r.p("trade_status")), "alipay"));
		on("weixin/notify", r -> paid(r.p("prepay_id"), "prepayId", "SUCCESS".equals(r.p("result_code")), "weixin"));

		// ---- my orders ----
		on("queryorder", r -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (Object x : ProfileRoutes.mine("orders", r.user())) {
				JSONObject o = advance((JSONObject) x);
				if (!o.getBooleanValue("cancelled") && (!r.has("status") || r.p("status").equals(o.getString("status")))
						&& (!r.has("ordertype") || r.p("ordertype").equals(o.getString("typeKey"))))
					out.add(view(o));
			}
			out.sort(Comparator.comparingLong((JSONObject o) -> -o.getLongValue("createtime")));
			return page(out, r);
		});
		on("order/queryorderdetail", r -> view(advance(order(r, r.p("id")))));
		on("order/cancel", r -> {
			JSONObject o = advance(order(r, r.p("id")));
			if (o.getIntValue("status") == 0) {
				o.put("cancelled", true);
				JSONObject v = byId("vouchers", o.get("voucherId"));
				if (v != null) {
					v.put("money", v.getIntValue("money") + o.getIntValue("giftMoney"));
					v.put("state", 2);
				}
			} else if (o.getIntValue("status") == 2)
				o.put("status", 6);
			else
				throw new Fail("该订单不能取消");
			return null;
		});
		on("discount/queryusergiftcode", r -> {
			JSONObject u = r.user();
			List<Object> out = new ArrayList<Object>();
			for (Object x : ProfileRoutes.mine("grabs", u)) {
				JSONObject g = (JSONObject) x, p = product(g.getString("productId")), h = byId("hospitals", p.get("hospitalId"));
				JSONObject f = new JSONObject(true);
				f.put("id", g.get("id"));
				f.put("username", u.getString("realname"));
				f.put("daydate", new SimpleDateFormat("yyyy-MM-dd").parse(g.getString("date")).getTime());
				f.put("productName", p.getString("title"));
				f.put("hospitalName", h.getString("name"));
				f.put("hospitalAddress", h.getString("address"));
				f.put("giftCode", g.getString("giftCode"));
				f.put("createtime", g.get("createtime"));
				f.put("mobile", h.getString("telephone"));
				f.put("status", g.getIntValue("status") == 0 && g.getString("date").compareTo(day(0)) < 0 ? 2 : g.getIntValue("status"));
				out.add(f);
			}
			Collections.reverse(out);
			return out;
		});

		// ---- reviews (sent without the session: the order stands for its user) ----
		on("review/reviewdoctor", r -> review(r, true, r.p("effect"), r.p("attitude"), r.p("environment"), r.p("leechcraft")));
		on("review/reviewhospital", r -> review(r, false, r.p("facility"), r.p("attitude"), r.p("environment")));

		on("order/uploadmedicalreport", r -> {
			JSONObject o = advance(order(r, r.p("orderId")));
			if (o.getIntValue("status") != 4 && o.getIntValue("status") != 5)
				throw new Fail("就医后才能上传报告");
			if (!r.files.containsKey("reportfile"))
				throw new Fail("请选择就医报告");
			if (!r.p("totalCost").matches("\\d+(\\.\\d{1,2})?"))
				throw new Fail("请输入费用单总金额");
			o.put("totalCost", Double.valueOf(r.p("totalCost")));
			o.put("report", r.files.get("reportfile"));
			return null;
		});

		// ---- my consultations (userconsult/add is in DoctorsRoutes) ----
		on("consult/queryuserlist", r -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (Object x : ProfileRoutes.mine("consults", r.user())) {
				JSONObject c = (JSONObject) x;
				if ((!r.has("professionId") || r.p("professionId").equals(c.getString("professionId")))
						&& (!r.has("ongoing") || r.p("ongoing").equals(c.getString("ongoing"))))
					out.add(c);
			}
			out.sort(Comparator.comparingLong((JSONObject c) -> -c.getLongValue("createtime")));
			return page(out, r);
		});
		on("userconsult/querydetaillist", r -> {
			JSONObject u = r.user(), o = byId("orders", r.p("orderId"));
			boolean mine = o != null && u.getString("id").equals(o.getString("userId"));
			for (Object c : ProfileRoutes.mine("consults", u))
				mine |= r.p("orderId").equals(((JSONObject) c).getString("orderId"));
			if (!mine)
				throw new Fail("咨询不存在");
			List<JSONObject> msgs = new ArrayList<JSONObject>();
			for (Object m : list("consultMessages"))
				if (r.p("orderId").equals(((JSONObject) m).getString("orderId")))
					msgs.add((JSONObject) m);
			msgs.sort(Comparator.comparingLong((JSONObject m) -> -m.getLongValue("createtime")));
			JSONObject d = new JSONObject(true);
			d.put("list", page(msgs, r));
			return d;
		});
	}

	static JSONObject product(String id) {
		JSONObject p = byId("products", id);
		if (p == null)
			throw new Fail("项目不存在");
		return p;
	}

	/** The price split: a tenth (whole yuan, up) is paid online, the rest at the hospital, less the user's best valid voucher; no voucher with a sale code. */
	static Object[] amounts(JSONObject u, JSONObject p, String saleCode) {
		double price = p.getDoubleValue("preferPrice"), online = Math.ceil(price / 10), gift = 0;
		JSONObject best = null;
		if (saleCode.isEmpty())
			for (Object o : ProfileRoutes.mine("vouchers", u)) {
				JSONObject v = (JSONObject) o;
				if (v.getIntValue("state") == 2 && v.getString("endDate").compareTo(day(0)) >= 0 && v.getIntValue("money") > 0
						&& (best == null || v.getIntValue("money") > best.getIntValue("money")))
					best = v;
			}
		if (best != null)
			gift = Math.min(best.getIntValue("money"), Math.max(0, price - online - 1));
		return new Object[] { online, price - online - gift, price - gift, gift, gift > 0 ? best.getString("id") : "" };
	}

	static String typeKey(JSONObject p) {
		JSONObject pro = null;
		for (Object o : list("professions"))
			if (p.getString("professionId").equals(((JSONObject) o).getString("id")))
				pro = (JSONObject) o;
		return pro == null ? null : pro.getString("typekey");
	}

	static JSONObject order(Req r, String id) {
		JSONObject o = byId("orders", id);
		if (o == null || o.getBooleanValue("cancelled") || !r.user().getString("id").equals(o.getString("userId")))
			throw new Fail("订单不存在");
		return o;
	}

	static JSONObject unpaid(Req r) {
		JSONObject o = advance(order(r, r.p("orderId")));
		if (o.getIntValue("status") != 0)
			throw new Fail("该订单不是待付款订单");
		return o;
	}

	/** The provider's notice of a payment: the order named by key goes from 待付款 to 待就医. */
	static Object paid(String value, String key, boolean success, String payType) {
		for (Object x : list("orders")) {
			JSONObject o = (JSONObject) x;
			if (!value.isEmpty() && value.equals(o.getString(key)) && o.getIntValue("status") == 0 && !o.getBooleanValue("cancelled")) {
				if (success) {
					o.put("status", 2);
					o.put("payType", payType);
					o.put("paytime", System.currentTimeMillis());
				}
				return null;
			}
		}
		throw new Fail("订单不存在");
	}

	/** A paid order whose treatment time has passed waits for its review. */
	static JSONObject advance(JSONObject o) {
		if (o.getIntValue("status") == 2 && o.getLongValue("treatmenttime") < System.currentTimeMillis())
			o.put("status", 4);
		return o;
	}

	/** What the app reads of an order: its fields, the status label and what the user may do now. */
	static JSONObject view(JSONObject o) {
		JSONObject v = copy(o, "cancelled", "prepayId", "voucherId", "report");
		int s = o.getIntValue("status");
		boolean doctor = o.get("doctorId") != null;
		JSONObject p = new JSONObject(true);
		p.put("cancel", s == 0 || s == 2);
		p.put("ask", s <= 5);
		p.put("reviewDoctor", s == 4 && doctor);
		p.put("reviewHospital", s == 4 && !doctor);
		p.put("reviewDoctorComplete", s == 5 && doctor);
		p.put("reviewHospitalComplete", s == 5 && !doctor);
		p.put("uploadReport", (s == 4 || s == 5) && o.get("report") == null);
		v.put("orderStats", STATS[s]);
		v.put("permission", p);
		return v;
	}

	/** Scores arrive as twice the stars (at most 10); the review's totalscore is on the five-star scale. */
	static Object review(Req r, boolean doctor, String... scores) {
		JSONObject o = byId("orders", r.p("orderId"));
		if (o == null || o.getBooleanValue("cancelled"))
			throw new Fail("订单不存在");
		advance(o);
		if (o.getIntValue("status") != 4 || doctor != (o.get("doctorId") != null))
			throw new Fail("该订单不能评价");
		double sum = 0;
		for (String s : scores) {
			if (!s.matches("\\d+(\\.\\d+)?") || Double.parseDouble(s) > 10)
				throw new Fail("评分错误");
			sum += Double.parseDouble(s);
		}
		String name = byId("users", o.get("userId")).getString("realname");
		JSONObject v = new JSONObject(true);
		v.put("id", nextId("reviews"));
		v.put("orderId", o.get("id"));
		v.put("doctorId", o.get("doctorId"));
		v.put("hospitalId", o.get("hospitalId"));
		v.put("user_realname", name == null || name.isEmpty() ? "匿名" : name.charAt(0) + "*");
		v.put("appraise", r.need("appraise", "评论内容不能为空"));
		v.put("totalscore", String.format("%.1f", sum / scores.length / 2));
		v.put("createtime", System.currentTimeMillis());
		list("reviews").add(v);
		o.put("status", 5);
		return null;
	}

	/** The stand-in's signature of what it hands the payment SDK. */
	static String sign(String content) throws Exception {
		byte[] h = MessageDigest.getInstance("SHA-256").digest(content.getBytes(StandardCharsets.UTF_8));
		return String.format("%064x", new BigInteger(1, h));
	}
}
