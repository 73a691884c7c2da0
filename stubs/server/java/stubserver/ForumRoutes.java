// Forum paths of the backend stand-in: posts, comments and replies, likes, my posts/replies/messages and follow lists (post/focus and post/cacelFocus are in DoctorsRoutes).
package stubserver;

import static stubserver.StubServer.*;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ForumRoutes {
	static final String[] FLAGS = { "", "看牙", "术美", "孕生" };
	static final String IMG = "http://biz.clinic-app.example/upload/post/";

	static void register() {
		on("post/postList", r -> {
			List<Object> out = new ArrayList<Object>();
			for (Object o : newest(list("posts")))
				if (!r.has("flag") || r.p("flag").equals(((JSONObject) o).getString("flag")))
					out.add(post((JSONObject) o));
			return page(out, r);
		});
		on("post/myPost", r -> {
			String me = r.user().getString("id");
			List<Object> out = new ArrayList<Object>();
			for (Object o : newest(list("posts")))
				if (me.equals(((JSONObject) o).getString("userId")))
					out.add(post((JSONObject) o));
			return page(out, r);
		});
		on("post/postDetail", r -> {
			JSONObject p = postOf(r.need("id", "参数错误"));
			p.put("visitNum", p.getIntValue("visitNum") + 1);
			JSONObject c = post(p);
			c.remove("createTime");
			JSONObject h = byId("hospitals", p.get("hospitalId")), d = byId("doctors", p.get("doctorId")),
					pr = byId("products", p.get("productId"));
			c.put("hospitalName", h == null ? "" : h.getString("name"));
			c.put("doctorName", d == null ? "" : d.getString("doctorname"));
			c.put("doctorId", d == null ? "" : d.getString("id"));
			c.put("productName", pr == null ? "" : pr.getString("title"));
			c.put("productId", pr == null ? "" : pr.getString("id"));
			boolean logged = r.session != null && r.session.userId != null;
			c.put("focusState", logged && DoctorsRoutes.focus(r.session.userId, p.getString("userId"), "1") != null ? 1 : 0);
			return c;
		});
		on("post/deletePost", r -> {
			JSONObject p = own(postOf(r.need("postId", "参数错误")), r);
			list("posts").remove(p);
			list("postComments").removeIf(o -> p.getString("id").equals(((JSONObject) o).getString("postId")));
			list("postReplies").removeIf(o -> p.getString("id").equals(((JSONObject) o).getString("postId")));
			return null;
		});
		on("post/addPost", r -> addPost(r, true));
		on("post/addPostSay", r -> addPost(r, false));
		on("post/addPostSay1", r -> addPost(r, false));

		// comments of a post, each with its replies; floors count from the oldest
		on("post/postMessage", r -> {
			String id = postOf(r.need("id", "参数错误")).getString("id");
			List<Object> out = new ArrayList<Object>();
			for (Object o : list("postComments"))
				if (id.equals(((JSONObject) o).getString("postId")))
					out.add(comment((JSONObject) o));
			JSONObject d = new JSONObject(true);
			d.put("commentList", page(out, r));
			return d;
		});
		// flag 0 likes a post, flag 1 a comment (its id in postId); answers the new count
		on("post/thumbUp", r -> {
			String me = r.user().getString("id"), id = r.need("postId", "参数错误"), flag = r.p("flag").equals("1") ? "1" : "0";
			if (byId(flag.equals("1") ? "postComments" : "posts", id) == null)
				throw new Fail(flag.equals("1") ? "评论不存在" : "帖子不存在");
			for (Object o : list("postPraises"))
				if (me.equals(((JSONObject) o).getString("uid")) && id.equals(((JSONObject) o).getString("targetId"))
						&& flag.equals(((JSONObject) o).getString("flag")))
					throw new Fail("您已经赞过了");
			JSONObject l = new JSONObject(true);
			l.put("uid", Integer.valueOf(me));
			l.put("targetId", Integer.valueOf(id));
			l.put("flag", Integer.valueOf(flag));
			list("postPraises").add(l);
			return praises(id, flag);
		});
		// replyState 0 comments on the post; 1 replies under comment messageId (to its reply replyId, if given)
		on("repliesMessage/addRepliesMessage", r -> {
			JSONObject u = r.user();
			String postId = postOf(r.need("postId", "参数错误")).getString("id");
			String content = r.need("content", "请输入回复内容！");
			JSONObject m = new JSONObject(true);
			if ("1".equals(r.p("replyState"))) {
				JSONObject c = byId("postComments", r.need("messageId", "参数错误"));
				if (c == null || !postId.equals(c.getString("postId")))
					throw new Fail("评论不存在");
				m.put("id", nextId("postReplies"));
				m.put("messageId", c.get("id"));
				m.put("replyId", r.i("replyId", 0));
				list("postReplies").add(m);
			} else {
				m.put("id", nextId("postComments"));
				list("postComments").add(m);
			}
			m.put("postId", Integer.valueOf(postId));
			m.put("userId", u.get("id"));
			m.put("content", content);
			m.put("createDate", System.currentTimeMillis());
			return null;
		});
		on("repliesMessage/deleteReplies", r -> {
			JSONObject m = byId("postReplies", r.need("repliesId", "参数错误"));
			if (m == null)
				throw new Fail("回复不存在");
			list("postReplies").remove(own(m, r));
			return null;
		});
		// my comments and replies, newest first
		on("repliesMessage/myReply", r -> {
			String me = r.user().getString("id");
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (String name : new String[] { "postComments", "postReplies" })
				for (Object o : list(name))
					if (me.equals(((JSONObject) o).getString("userId")))
						out.add(mine((JSONObject) o));
			return page(byDate(out), r);
		});
		// others' comments on my posts, replies under my comments and replies to my replies
		on("repliesMessage/myMessage", r -> {
			String me = r.user().getString("id");
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (Object o : list("postComments")) {
				JSONObject c = (JSONObject) o, p = byId("posts", c.get("postId"));
				if (!me.equals(c.getString("userId")) && p != null && me.equals(p.getString("userId")))
					out.add(mine(c));
			}
			for (Object o : list("postReplies")) {
				JSONObject m = (JSONObject) o, c = byId("postComments", m.get("messageId")), to = byId("postReplies", m.get("replyId"));
				if (me.equals(m.getString("userId")))
					continue;
				if (to != null ? me.equals(to.getString("userId")) : c != null && me.equals(c.getString("userId")))
					out.add(mine(m));
			}
			return page(byDate(out), r);
		});
		// doctors' answers in my consultations (DoctorsRoutes' consults; usertype 4 is the user's side)
		on("post/doctorMessage", r -> {
			String me = r.user().getString("id");
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (Object o : list("consults")) {
				JSONObject c = (JSONObject) o;
				if (!me.equals(c.getString("userId")))
					continue;
				JSONObject ask = null, answer = null;
				for (Object x : list("consultMessages")) {
					JSONObject m = (JSONObject) x;
					if (!c.getString("orderId").equals(m.getString("orderId")))
						continue;
					if (m.getIntValue("usertype") != 4)
						answer = m;
					else if (ask == null)
						ask = m;
				}
				if (answer == null)
					continue;
				JSONObject d = byId("doctors", c.get("doctorId")), b = new JSONObject(true);
				b.put("doctorId", c.getString("doctorId"));
				b.put("doctorName", d == null ? c.getString("doctorname") : d.getString("doctorname"));
				b.put("faceImage", d == null ? "" : d.getString("face"));
				b.put("postContent", ask == null ? c.getString("productname") : ask.getString("content"));
				b.put("postIntro", answer.getString("content"));
				b.put("middTimeStr", when(answer.getLongValue("createtime")));
				b.put("createDate", answer.getLongValue("createtime"));
				out.add(b);
			}
			return page(byDate(out), r);
		});

		// follow lists: flag 1 users, 2 doctors, 3 items (the "focus" entries of post/focus)
		on("focus/focusUserMan", r -> followed(r, "1", "users"));
		on("focus/focusDoctorMan", r -> followed(r, "2", "doctors"));
		on("focus/focusProductMan", r -> followed(r, "3", "products"));
	}

	static Object addPost(Req r, boolean diary) {
		JSONObject u = r.user();
		String flag = r.p("flag");
		if (!flag.matches("[123]"))
			throw new Fail("请选择分类");
		JSONObject p = new JSONObject(true);
		p.put("id", nextId("posts"));
		p.put("userId", u.get("id"));
		p.put("postName", r.need("postName", "请输入标题"));
		p.put("postContent", r.need("postContent", "请输入内容"));
		p.put("flag", Integer.valueOf(flag));
		p.put("postFlags", r.i("postFlags", diary ? 1 : 2));
		p.put("hospitalId", r.i("hospitalId", 0));
		p.put("doctorId", r.i("doctorId", 0));
		p.put("productId", r.i("productId", 0));
		p.put("type", r.i("type", 0));
		p.put("visitNum", 0);
		p.put("createTime", System.currentTimeMillis());
		JSONArray before = new JSONArray(), after = new JSONArray();
		// files come as "name (size)"; the app fills photo slots left empty with its default.jpg
		for (Map.Entry<String, String> f : r.files.entrySet()) {
			String name = f.getValue().substring(0, f.getValue().lastIndexOf(" ("));
			if (!name.equals("default.jpg") && f.getKey().matches("(img|p)[1-3]"))
				(f.getKey().startsWith("p") ? after : before).add(IMG + p.get("id") + "/" + f.getKey() + "_" + name);
		}
		p.put("list1", before);
		p.put("list2", after);
		list("posts").add(p);
		return p.get("id");
	}

	static Object followed(Req r, String flag, String what) {
		String me = r.user().getString("id");
		List<Object> out = new ArrayList<Object>();
		for (Object o : list("focus")) {
			JSONObject f = (JSONObject) o, t = byId(what, f.get("userId"));
			if (t == null || !me.equals(f.getString("uid")) || !flag.equals(f.getString("flag")))
				continue;
			if (flag.equals("2")) {
				out.add(DoctorsRoutes.doctor(t, r));
				continue;
			}
			// the beans read createtime as an int
			JSONObject c = copy(t, "password", "createtime");
			JSONObject h = byId("hospitals", t.get("hospitalId"));
			if (h != null)
				c.put("hospitalName", h.getString("name"));
			out.add(c);
		}
		return page(out, r);
	}

	static JSONObject postOf(String id) {
		JSONObject p = byId("posts", id);
		if (p == null)
			throw new Fail("帖子不存在");
		return p;
	}

	/** The entry if the caller wrote it, else Fail. */
	static JSONObject own(JSONObject o, Req r) {
		if (!r.user().getString("id").equals(o.getString("userId")))
			throw new Fail("只能删除自己的内容");
		return o;
	}

	static List<Object> newest(JSONArray a) {
		List<Object> out = new ArrayList<Object>(a);
		Collections.reverse(out);
		return out;
	}

	static List<Object> byDate(List<JSONObject> a) {
		a.sort((x, y) -> Long.compare(y.getLongValue("createDate"), x.getLongValue("createDate")));
		return new ArrayList<Object>(a);
	}

	/** A post as the lists read it (InteractionBean), with its writer and counts. */
	static JSONObject post(JSONObject p) {
		JSONObject c = copy(p);
		writer(c, p.get("userId"), "faceImage");
		int comments = 0;
		for (Object o : list("postComments"))
			if (p.getString("id").equals(((JSONObject) o).getString("postId")))
				comments++;
		c.put("commentNum", comments);
		c.put("praiseNum", praises(p.getString("id"), "0"));
		c.put("visitNum", p.getIntValue("visitNum") + "");
		c.put("flagStr", FLAGS[p.getIntValue("flag")]);
		c.put("middTimeStr", when(p.getLongValue("createTime")));
		return c;
	}

	static JSONObject comment(JSONObject m) {
		JSONObject c = copy(m);
		writer(c, m.get("userId"), "userImage");
		c.put("praiseNum", praises(m.getString("id"), "1"));
		List<Object> replies = new ArrayList<Object>();
		for (Object o : list("postReplies"))
			if (m.getString("id").equals(((JSONObject) o).getString("messageId"))) {
				JSONObject rep = copy((JSONObject) o);
				writer(rep, rep.get("userId"), "userImage");
				replies.add(rep);
			}
		c.put("repliesMessageList", replies);
		return c;
	}

	/** A comment or reply as the "my" lists read it (CommentList), with its post's name. */
	static JSONObject mine(JSONObject m) {
		JSONObject c = copy(m);
		writer(c, m.get("userId"), "userImage");
		JSONObject p = byId("posts", m.get("postId"));
		c.put("postName", p == null ? "" : p.getString("postName"));
		return c;
	}

	static void writer(JSONObject c, Object userId, String faceKey) {
		JSONObject u = byId("users", userId);
		String name = u == null ? "" : u.getString("nickname");
		c.put("userName", name == null || name.isEmpty() ? (u == null ? "游客" : u.getString("phoneWithMask")) : name);
		c.put("sex", u == null ? "" : u.getString("sex"));
		c.put(faceKey, u == null ? "" : u.getString("face"));
	}

	static int praises(String id, String flag) {
		int n = 0;
		for (Object o : list("postPraises"))
			if (id.equals(((JSONObject) o).getString("targetId")) && flag.equals(((JSONObject) o).getString("flag")))
				n++;
		return n;
	}

	static String when(long t) {
		long m = (System.currentTimeMillis() - t) / 60000;
		if (m < 1)
			return "刚刚";
		if (m < 60)
			return m + "分钟前";
		if (m < 24 * 60)
			return m / 60 + "小时前";
		if (m < 30 * 24 * 60)
			return m / 60 / 24 + "天前";
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(t));
	}
}
