// Stand-in for the app's backend: a small HTTP (80) and HTTPS (443) server with in-memory state seeded from stubs/server/seed.json; its paths are in Routes.java.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
	public static final String SEED = "stubs/server/seed.json";
	public static final String KEYSTORE = "target/stub-certs/server.p12";
	public static final char[] PASSWORD = "changeit".toCharArray();

	/** A path's work: returns the answer's data (a byte[] is sent as a PNG image). */
	public interface Handler {
		Object handle(Req r) throws Exception;
	}

	/** Thrown by a handler: the answer gets code 1 and this message. */
	public static class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;

		public Fail(String message) {
			super(message);
		}
	}

	public static class Session {
		public final String id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		public Integer userId;
		public String captcha;
	}

	public static class Req {
		public final String method, host, path;
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		public final Map<String, String> files = new LinkedHashMap<String, String>();
		Session session;
		boolean newSession;

		Req(String method, String host, String path) {
			this.method = method;
			this.host = host;
			this.path = path;
		}

		/** The parameter's value, "" when absent. */
		public String p(String name) {
			String v = params.get(name);
			return v == null ? "" : v.trim();
		}

		/** True when the parameter holds a real filter value (not "", "-1", "null" or "全部"). */
		public boolean has(String name) {
			String v = p(name);
			return !(v.isEmpty() || v.equals("-1") || v.equals("null") || v.equals("全部"));
		}

		public int i(String name, int def) {
			try {
				return Integer.parseInt(p(name));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		public String need(String name, String message) {
			if (p(name).isEmpty())
				throw new Fail(message);
			return p(name);
		}

		public Session session() {
			if (session == null) {
				session = new Session();
				newSession = true;
				SESSIONS.put(session.id, session);
			}
			return session;
		}

		/** Starts a fresh session (login), dropping the old one. */
		public Session newSession() {
			if (session != null)
				SESSIONS.remove(session.id);
			session = null;
			return session();
		}

		/** The logged-in user, or Fail("请先登录"). */
		public JSONObject user() {
			JSONObject u = session == null || session.userId == null ? null : byId("users", session.userId);
			if (u == null)
				throw new Fail("请先登录");
			return u;
		}
	}

	static final Map<String, Handler> PATHS = new LinkedHashMap<String, Handler>();
	static final Map<String, Session> SESSIONS = new ConcurrentHashMap<String, Session>();
	static final Random RANDOM = new Random();
	static JSONObject data;
	static HttpServer http;
	static HttpsServer https;
	static boolean started;

	/** Adds a path, e.g. on("banner/query", r -> list("banners")). */
	public static void on(String path, Handler h) {
		PATHS.put(path, h);
	}

	public static synchronized void start() {
		if (started)
			return;
		started = true;
		try {
			System.setProperty("java.awt.headless", "true");
			data = load(SEED);
			Routes.register();
			HttpServer h;
			HttpsServer s;
			try {
				h = HttpServer.create(new InetSocketAddress(80), 0);
			} catch (BindException e) {
				if (ping()) {
					System.out.println("StubServer already running on 80/443");
					return;
				}
				throw e;
			}
			try {
				s = HttpsServer.create(new InetSocketAddress(443), 0);
			} catch (BindException e) {
				h.stop(0);
				throw e;
			}
			KeyStore ks = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(KEYSTORE)) {
				ks.load(in, PASSWORD);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, PASSWORD);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			s.setHttpsConfigurator(new HttpsConfigurator(ssl));
			for (HttpServer server : new HttpServer[] { h, s }) {
				server.createContext("/", StubServer::exchange);
				server.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "stubserver");
					t.setDaemon(true);
					return t;
				}));
				server.start();
			}
			http = h;
			https = s;
			System.out.println("StubServer listening on 80/443");
		} catch (Exception e) {
			started = false;
			throw new RuntimeException("StubServer could not start (run stubs/server/mkcert.sh first?)", e);
		}
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		if (http != null)
			Thread.currentThread().join();
	}

	static boolean ping() {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1/stubserver/ping").openConnection();
			c.setConnectTimeout(2000);
			c.setReadTimeout(2000);
			return new String(read(c.getInputStream()), StandardCharsets.UTF_8).contains("StubServer");
		} catch (Exception e) {
			return false;
		}
	}

	/** Reads the seed; strings "$today" or "$today+N" become the date N days from now (yyyy-MM-dd). */
	static JSONObject load(String file) throws Exception {
		String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
		return (JSONObject) dates(JSON.parseObject(text, Feature.OrderedField));
	}

	static Object dates(Object o) {
		if (o instanceof JSONObject)
			for (Map.Entry<String, Object> e : ((JSONObject) o).entrySet())
				e.setValue(dates(e.getValue()));
		else if (o instanceof JSONArray)
			for (int i = 0; i < ((JSONArray) o).size(); i++)
				((JSONArray) o).set(i, dates(((JSONArray) o).get(i)));
		else if (o instanceof String && ((String) o).startsWith("$today")) {
			String n = ((String) o).substring(6);
			return day(n.isEmpty() ? 0 : Integer.parseInt(n.replace("+", "")));
		}
		return o;
	}

	public static String day(int offset) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * 86400000L));
	}

	// ---- data helpers ----

	/** The named list of the state (created empty when the seed has none). */
	public static JSONArray list(String name) {
		JSONArray a = data.getJSONArray(name);
		if (a == null)
			data.put(name, a = new JSONArray());
		return a;
	}

	public static JSONObject byId(String name, Object id) {
		for (Object o : list(name))
			if (String.valueOf(((JSONObject) o).get("id")).equals(String.valueOf(id)))
				return (JSONObject) o;
		return null;
	}

	public static int nextId(String name) {
		int max = 0;
		for (Object o : list(name))
			max = Math.max(max, ((JSONObject) o).getIntValue("id"));
		return max + 1;
	}

	/** A shallow copy without the given keys. */
	public static JSONObject copy(JSONObject o, String... drop) {
		JSONObject c = new JSONObject(new LinkedHashMap<String, Object>(o));
		for (String k : drop)
			c.remove(k);
		return c;
	}

	/** One page of the list by the params pageRows and currentPage (from 1); all when absent. */
	public static List<Object> page(List<?> all, Req r) {
		int rows = r.i("pageRows", all.size()), pageNo = Math.max(1, r.i("currentPage", 1));
		int from = Math.min(all.size(), (pageNo - 1) * rows);
		return new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + rows)));
	}

	public static String code(int digits) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < digits; i++)
			b.append(RANDOM.nextInt(10));
		return b.toString();
	}

	// ---- HTTP ----

	static void exchange(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().toString().replaceAll("[?#].*", "").replaceAll("^/|/$", "");
			Req r = new Req(ex.getRequestMethod(), ex.getRequestHeaders().getFirst("Host"), path);
			params(r, ex.getRequestURI().getRawQuery(), StandardCharsets.UTF_8);
			body(r, ex.getRequestHeaders().getFirst("Content-Type"), read(ex.getRequestBody()));
			String cookie = ex.getRequestHeaders().getFirst("Cookie");
			Matcher m = Pattern.compile("JSESSIONID=([^;\\s]+)").matcher(cookie == null ? "" : cookie);
			if (m.find())
				r.session = SESSIONS.get(m.group(1));
			System.out.println("[req] " + r.method + " " + r.host + "/" + path + " " + r.params + (r.files.isEmpty() ? "" : " files" + r.files));
			if (path.matches("(?i).*\\.(jpg|jpeg|png|gif)")) {
				send(ex, 200, "image/png", png(new Color(0xFF000000 | path.hashCode() & 0x7F7F7F | 0x808080), null));
				return;
			}
			Handler h = PATHS.get(path);
			if (h == null) {
				System.out.println("[404] no path " + path);
				send(ex, 404, "application/json;charset=UTF-8", answer(1, "接口不存在", null));
				return;
			}
			Object result;
			int code = 0;
			String message = "操作成功";
			try {
				synchronized (StubServer.class) {
					result = h.handle(r);
				}
			} catch (Fail f) {
				code = 1;
				message = f.getMessage();
				result = null;
			}
			if (r.newSession)
				ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + r.session.id + "; Path=/; HttpOnly");
			if (result instanceof byte[])
				send(ex, 200, "image/png", (byte[]) result);
			else
				send(ex, 200, "application/json;charset=UTF-8", answer(code, message, result));
			if (code != 0)
				System.out.println("[fail] " + path + ": " + message);
		} catch (Throwable e) {
			e.printStackTrace();
			try {
				send(ex, 500, "application/json;charset=UTF-8", answer(1, "服务器错误", null));
			} catch (Exception ignored) {
			}
		}
	}

	static byte[] read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	static byte[] answer(int code, String message, Object data) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("code", code);
		m.put("message", message);
		m.put("data", data);
		return JSON.toJSONString(m, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect)
				.getBytes(StandardCharsets.UTF_8);
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	static void params(Req r, String raw, Charset cs) throws Exception {
		if (raw == null)
			return;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), cs.name());
			if (!k.trim().isEmpty())
				r.params.put(k.trim(), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), cs.name()));
		}
	}

	/** Form bodies: x-www-form-urlencoded or multipart/form-data (file parts keep name and size only). */
	static void body(Req r, String type, byte[] body) throws Exception {
		if (body.length == 0)
			return;
		String t = type == null ? "" : type;
		Matcher cm = Pattern.compile("(?i)charset=\"?([^\";\\s]+)").matcher(t);
		Charset cs = cm.find() ? Charset.forName(cm.group(1)) : StandardCharsets.UTF_8;
		Matcher bm = Pattern.compile("(?i)boundary=\"?([^\";]+)").matcher(t);
		if (!t.toLowerCase().startsWith("multipart/") || !bm.find()) {
			params(r, new String(body, StandardCharsets.ISO_8859_1), cs);
			return;
		}
		String all = new String(body, StandardCharsets.ISO_8859_1), delim = "--" + bm.group(1);
		for (String part : all.split(Pattern.quote(delim))) {
			int end = part.indexOf("\r\n\r\n");
			if (end < 0)
				continue;
			String head = part.substring(0, end), content = part.substring(end + 4);
			if (content.endsWith("\r\n"))
				content = content.substring(0, content.length() - 2);
			Matcher n = Pattern.compile("(?i)[;\\s]name=\"([^\"]*)\"").matcher(head);
			Matcher f = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(head);
			if (!n.find())
				continue;
			if (f.find()) {
				String prev = r.files.get(n.group(1));
				String entry = f.group(1) + " (" + content.length() + " bytes)";
				r.files.put(n.group(1), prev == null ? entry : prev + ", " + entry);
			} else {
				Matcher pc = Pattern.compile("(?i)charset=([^;\\s]+)").matcher(head);
				r.params.put(n.group(1).trim(), new String(content.getBytes(StandardCharsets.ISO_8859_1),
						pc.find() ? Charset.forName(pc.group(1)) : cs));
			}
		}
	}

	/** A 96x40 PNG of one colour; with digits, they are drawn as seven-segment figures. */
	public static byte[] png(Color bg, String digits) throws Exception {
		BufferedImage img = new BufferedImage(96, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(bg);
		g.fillRect(0, 0, 96, 40);
		g.setColor(Color.DARK_GRAY);
		int[] segs = { 0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F };
		int[][] rects = { { 2, 0, 12, 3 }, { 13, 1, 3, 14 }, { 13, 16, 3, 14 }, { 2, 28, 12, 3 }, { 0, 16, 3, 14 },
				{ 0, 1, 3, 14 }, { 2, 14, 12, 3 } };
		for (int i = 0; digits != null && i < digits.length(); i++)
			for (int s = 0; s < 7; s++)
				if ((segs[digits.charAt(i) - '0'] >> s & 1) == 1)
					g.fillRect(8 + i * 22 + rects[s][0], 5 + rects[s][1], rects[s][2], rects[s][3]);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
