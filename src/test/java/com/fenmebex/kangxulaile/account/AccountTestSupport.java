package com.fenmebex.kangxulaile.account;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import com.fenmebex.kangxulaile.AppRun;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.kangxulaile.my.MyActivity;
import com.fenmebex.kangxulaile.my.RegisterActivity;
import com.fenmebex.util.https.SHAUtil;
import com.fenmebex.util.okhttp.OkHttpClientManager;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/** Logs in through MyActivity as a user would; reads the codes stubs/server writes to its console. */
public class AccountTestSupport {
	public static final String PHONE = "13800138000", PWD = "123456";

	/** Logs in as the seed user; afterwards the session cookie, the prefs and MyActivity.userlogin are set. */
	public static Users login() {
		return login(PHONE, PWD);
	}

	public static Users login(String phone, String pwd) {
		final MyActivity a = AppRun.start(MyActivity.class);
		type(a, R.id.etphonenum, phone);
		type(a, R.id.etpwd, pwd);
		a.findViewById(R.id.btn_login).performClick();
		idleFor(600);
		AppRun.waitFor(() -> a.isFinishing(), 10000);
		return MyActivity.userlogin;
	}

	/** Fills the register screen as a user would (the SMS code from the server's console) and sends it. */
	public static void register(RegisterActivity reg, final String phone, String pwd, String invitationCode) {
		type(reg, R.id.etphonenum, phone);
		reg.findViewById(R.id.butgetcode).performClick();
		AppRun.waitFor(() -> lastCode("sms", phone) != null, 10000);
		type(reg, R.id.etinputcode, lastCode("sms", phone));
		type(reg, R.id.etpassword, pwd);
		type(reg, R.id.ettopwd, pwd);
		type(reg, R.id.edInvitationCode, invitationCode);
		reg.findViewById(R.id.butregister).performClick();
		idleFor(600);
	}

	/** Types into a field as a user would (the field gets the focus first). */
	public static void type(android.app.Activity a, int id, String text) {
		EditText e = (EditText) a.findViewById(id);
		e.requestFocus();
		shadowOf(a).setCurrentFocus(e);
		e.setText(text);
	}

	/** Runs the main looper's delayed tasks (the screens post their requests 300-500 ms later). */
	public static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** A registered user in the server's state, for tests that change a password. */
	public static void newUser(String phone, String pwd) {
		StubServer.start();
		JSONObject u = new JSONObject();
		u.put("id", StubServer.nextId("users"));
		u.put("loginname", phone);
		u.put("phone", phone);
		u.put("nickname", "用户" + phone.substring(7));
		u.put("password", SHAUtil.shaEncode(pwd + "{" + phone + "}"));
		StubServer.list("users").add(u);
	}

	public static boolean loggedIn() {
		return OkHttpClientManager.cookieHandler != null;
	}

	private static final ByteArrayOutputStream CONSOLE = new ByteArrayOutputStream();
	static {
		final PrintStream out = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) {
				out.write(b);
				synchronized (CONSOLE) {
					CONSOLE.write(b);
				}
			}
		}, true));
	}

	/** The last code the server wrote for a tag ("sms" or "captcha") and a key (phone), or null. */
	public static String lastCode(String tag, String key) {
		String text;
		synchronized (CONSOLE) {
			text = new String(CONSOLE.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
		}
		Matcher m = Pattern.compile("\\[" + tag + "\\] [^\\n]*" + Pattern.quote(key) + " -> (\\d+)").matcher(text);
		String code = null;
		while (m.find())
			code = m.group(1);
		return code;
	}
}
