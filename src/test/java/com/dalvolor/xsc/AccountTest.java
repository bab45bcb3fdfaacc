/*
 * Drives the login, registration, password-recovery and password-change screens end to end,
 * against the local portal server that AppTestCase starts and resets before each test. Each test
 * starts from the splash screen, types into fields and clicks. It then uses follow to open
 * whichever screen the app launched, and waitUntil to pump the main looper until a network answer
 * shows up as a toast, a finished screen or changed text. Results of child screens are passed to
 * their openers by hand with receiveResult. Captcha answers and verification codes are read back
 * from the portal object, keyed by the session id taken from the screen.
 */
package com.dalvolor.xsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;


import com.dalvolor.xsc.activity.LoginActivity;
import com.dalvolor.xsc.activity.MainActivity;
import com.dalvolor.xsc.activity.ModifyPwdActivity;
import com.dalvolor.xsc.activity.RegistActivity;
import com.dalvolor.xsc.activity.RegistSuccessActivity;
import com.dalvolor.xsc.activity.UserRecoveryActivity;
import com.dalvolor.xsc.util.HttpUtil;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.HttpRequestInterceptor;
import org.apache.http.impl.client.AbstractHttpClient;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics are used so that captcha pictures decode into real drawables, which the tests
 * compare.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest extends AppTestCase {

	/**
	 * LI_ID is registered as a new student in registerNewAccountShowsItAndFillsLogin. ZHANG_ID
	 * belongs to a student whose existing account is USER, as
	 * registerKnownStudentGivesAccountNameBack shows.
	 */
	static final String LI = "李小红", LI_ID = "33010220080621002X", ZHANG_ID = "330102200803150011";

	@Test
	public void logInStoresUserAndIsRememberedNextStart() {
		LoginActivity login = startApp();
		// On the first start no username is remembered, so the field is empty.
		assertEquals("", text(login, R.id.txt_username).getText().toString());
		// The interceptor runs on the HTTP worker threads while the test reads the list on the
		// main thread, hence a thread-safe list.
		List<String> sent = new CopyOnWriteArrayList<>();
		HttpRequestInterceptor record = (request, context) -> sent.add(request.getRequestLine().toString());
		// The interceptor is added to the single shared client, so it records every request the
		// app sends during the login.
		AbstractHttpClient http = (AbstractHttpClient) HttpUtil.getClient().getHttpClient();
		http.addRequestInterceptor(record);
		try {
			submitLogin(login, USER, PASSWORD);
			follow(MainActivity.class);
		} finally {
			// Removed in finally so later tests using the same client aren't recorded. Removal
			// goes by class, so every interceptor of this lambda's class is dropped.
			http.removeRequestInterceptorByClass(record.getClass());
		}
		// The login must go out as a POST to remoteLogin, and the password must appear in no
		// request line, which rules out the query string.
		assertTrue(sent.toString(), sent.stream().anyMatch(line -> line.startsWith("POST ") && line.contains("remoteLogin")));
		assertFalse(sent.toString(), sent.toString().contains(PASSWORD));
		assertTrue(login.isFinishing());
		assertEquals(USER, XscApp.get().getCurrentUser().getUser_name());
		assertNotNull(XscApp.get().getCurrentUser().getSession_id());
		assertNotNull(XscApp.get().getEnrollSchool());
		assertEquals("登录成功", latestToast());
		// A second start shows the username kept from the successful login.
		assertEquals(USER, text(startApp(), R.id.txt_username).getText().toString());
	}

	@Test
	public void loginButtonNeedsBothFieldsAndWrongPasswordStays() {
		LoginActivity login = startApp();
		// The button stays disabled until both fields are non-empty. A single space counts as
		// filled, so nothing is trimmed before the check.
		assertFalse(login.findViewById(R.id.btn_login).isEnabled());
		text(login, R.id.txt_username).setText(USER);
		assertFalse(login.findViewById(R.id.btn_login).isEnabled());
		text(login, R.id.txt_userpassord).setText(" ");
		assertTrue(login.findViewById(R.id.btn_login).isEnabled());
		text(login, R.id.txt_username).setText("");
		assertFalse(login.findViewById(R.id.btn_login).isEnabled());
		text(login, R.id.txt_username).setText(USER);
		click(login, R.id.btn_login);
		// The one-space password reaches the server and is refused. The screen stays open, no next
		// screen is queued and no user is stored.
		waitUntil(() -> "用户名或密码错误".equals(latestToast()));
		assertFalse(login.isFinishing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertNull(XscApp.get().getCurrentUser());
	}

	@Test
	public void loginWhenServerUnreachableShowsFailure() {
		LoginActivity login = startApp();
		// The client's proxy points at a closed local port, so the connection fails and the
		// failure toast appears; the proxy is cleared afterwards.
		whileServerUnreachable(() -> {
			submitLogin(login, USER, PASSWORD);
			waitUntil(() -> "登录失败！服务器维护中。".equals(latestToast()));
		});
		assertFalse(login.isFinishing());
	}

	@Test
	public void registerNewAccountShowsItAndFillsLogin() {
		LoginActivity login = startApp();
		click(login, R.id.lin_regist_acc);
		// The request intent is peeked before follow consumes it, so it can later be handed back
		// to login with register's result.
		Intent toRegist = shadowOf(login).peekNextStartedActivityForResult().intent;
		RegistActivity regist = follow(RegistActivity.class);
		// The captcha session id is read once the first picture shows; clicking the picture must
		// bring a new session and a different drawable.
		String sid = captchaLoaded(regist, R.id.siv_code);
		Drawable first = ((ImageView) regist.findViewById(R.id.siv_code)).getDrawable();
		click(regist, R.id.siv_code);
		waitUntil(() -> !sid.equals(session(regist)) && ((ImageView) regist.findViewById(R.id.siv_code)).getDrawable() != first);
		text(regist, R.id.et_username).setText(LI);
		text(regist, R.id.et_id).setText(LI_ID);
		text(regist, R.id.et_email).setText("13900000002");
		// portal.captcha gives the answer for the session id read from the screen's mPHPSESSID
		// field.
		text(regist, R.id.et_ivcode).setText(portal.captcha(session(regist)));
		click(regist, R.id.btn_get);
		waitUntil(() -> "验证码已发送，请注意查收".equals(latestToast()));
		// After a code is sent, the get button is disabled and counts down. At 30 s its label
		// still ends in S and typing a code doesn't enable it; after 61 s in total it shows its
		// idle label and is enabled again.
		assertFalse(regist.findViewById(R.id.btn_get).isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertTrue(text(regist, R.id.btn_get).getText().toString().endsWith("S"));
		text(regist, R.id.et_code).setText("1");
		assertFalse(regist.findViewById(R.id.btn_get).isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertEquals("获取", text(regist, R.id.btn_get).getText().toString());
		assertTrue(regist.findViewById(R.id.btn_get).isEnabled());
		text(regist, R.id.et_code).setText(portal.sentCode("13900000002"));
		click(regist, R.id.btn_submit);
		RegistSuccessActivity done = follow(RegistSuccessActivity.class);
		String name = text(done, R.id.txt_username).getText().toString();
		String pwd = text(done, R.id.txt_pwd).getText().toString();
		assertFalse(name.isEmpty() || pwd.isEmpty());
		click(done, R.id.btn_back);
		assertTrue(done.isFinishing());
		// Back on the success screen finishes it. The test feeds RESULT_CANCELED to register,
		// which then finishes itself, and register's own result is forwarded to login, which must
		// fill in the new account name.
		shadowOf(regist).receiveResult(new Intent(regist, RegistSuccessActivity.class), Activity.RESULT_CANCELED, null);
		assertTrue(regist.isFinishing());
		shadowOf(login).receiveResult(toRegist, shadowOf(regist).getResultCode(), shadowOf(regist).getResultIntent());
		assertEquals(name, text(login, R.id.txt_username).getText().toString());
		// The generated password shown on the success screen logs in.
		text(login, R.id.txt_userpassord).setText(pwd);
		click(login, R.id.btn_login);
		follow(MainActivity.class);
	}

	@Test
	public void registerCodeButtonResetAndSubmitChecks() {
		click(startApp(), R.id.lin_regist_acc);
		RegistActivity regist = follow(RegistActivity.class);
		String sid = captchaLoaded(regist, R.id.siv_code);
		text(regist, R.id.et_email).setText("zhang");
		// The get button needs the contact field and the captcha field non-empty, not valid.
		assertFalse(regist.findViewById(R.id.btn_get).isEnabled());
		text(regist, R.id.et_ivcode).setText("12");
		assertTrue(regist.findViewById(R.id.btn_get).isEnabled());
		click(regist, R.id.btn_get);
		// Format checks run on click, the contact first and then the captcha length. Neither
		// request reaches the server, so no code is stored.
		assertEquals("手机号或邮箱不正确", latestToast());
		text(regist, R.id.et_email).setText("li@example.com");
		click(regist, R.id.btn_get);
		assertEquals("请输入完整的图形验证码", latestToast());
		assertTrue(regist.findViewById(R.id.btn_get).isEnabled());
		assertNull(portal.sentCode("li@example.com"));
		text(regist, R.id.et_ivcode).setText(portal.captcha(sid));
		click(regist, R.id.btn_get);
		waitUntil(() -> portal.sentCode("li@example.com") != null);
		text(regist, R.id.et_username).setText("李");
		text(regist, R.id.et_id).setText("33010220080621");
		text(regist, R.id.et_email).setText("li@example");
		text(regist, R.id.et_code).setText("abcd");
		// Submit is enabled once every field is filled, whatever the values.
		assertTrue(regist.findViewById(R.id.btn_submit).isEnabled());
		click(regist, R.id.btn_submit);
		// The checks on submit run in order: name length, ID, contact format, and last the code,
		// which the server judges.
		assertEquals("姓名长度短于2位", latestToast());
		text(regist, R.id.et_username).setText(LI);
		click(regist, R.id.btn_submit);
		assertEquals("身份证或学籍号不正确", latestToast());
		text(regist, R.id.et_id).setText(LI_ID);
		click(regist, R.id.btn_submit);
		assertEquals("手机号或邮箱格式不正确", latestToast());
		text(regist, R.id.et_email).setText("li@example.com");
		click(regist, R.id.btn_submit);
		waitUntil(() -> "验证码错误".equals(latestToast()));
		assertFalse(regist.isFinishing());
		// Reset empties all five fields, which also disables reset and submit.
		click(regist, R.id.btn_reset);
		for (int id : new int[] { R.id.et_username, R.id.et_id, R.id.et_email, R.id.et_ivcode, R.id.et_code }) {
			assertEquals("", text(regist, id).getText().toString());
		}
		assertFalse(regist.findViewById(R.id.btn_reset).isEnabled());
		assertFalse(regist.findViewById(R.id.btn_submit).isEnabled());
	}

	@Test
	public void registerKnownStudentGivesAccountNameBack() {
		LoginActivity login = startApp();
		click(login, R.id.lin_regist_acc);
		Intent toRegist = shadowOf(login).peekNextStartedActivityForResult().intent;
		RegistActivity regist = follow(RegistActivity.class);
		text(regist, R.id.et_username).setText("张小明");
		text(regist, R.id.et_id).setText(ZHANG_ID);
		text(regist, R.id.et_email).setText("13900000003");
		text(regist, R.id.et_ivcode).setText(portal.captcha(captchaLoaded(regist, R.id.siv_code)));
		click(regist, R.id.btn_get);
		waitUntil(() -> portal.sentCode("13900000003") != null);
		text(regist, R.id.et_code).setText(portal.sentCode("13900000003"));
		click(regist, R.id.btn_submit);
		// For an ID that already has an account, register finishes by itself, and its result
		// carries the existing account name, which login fills in.
		waitUntil(() -> regist.isFinishing());
		assertEquals("该学生已注册账号，请直接登录", latestToast());
		shadowOf(login).receiveResult(toRegist, shadowOf(regist).getResultCode(), shadowOf(regist).getResultIntent());
		assertEquals(USER, text(login, R.id.txt_username).getText().toString());
	}

	@Test
	public void findPasswordGivesNewPasswordThatLogsIn() {
		LoginActivity login = startApp();
		click(login, R.id.lin_find_pwd);
		UserRecoveryActivity rec = follow(UserRecoveryActivity.class);
		String sid = captchaLoaded(rec, R.id.recovery_iv_code);
		// The get button stays disabled while the username and captcha are empty.
		assertFalse(rec.findViewById(R.id.recovery_btn_get).isEnabled());
		text(rec, R.id.recovery_et_username).setText(USER);
		text(rec, R.id.recovery_et_ivcode).setText(portal.captcha(sid));
		click(rec, R.id.recovery_btn_get);
		waitUntil(() -> "验证码已发送至账号绑定的手机".equals(latestToast()));
		assertFalse(rec.findViewById(R.id.recovery_btn_submit).isEnabled());
		// The code goes to the contact bound to USER on the portal.
		text(rec, R.id.recovery_et_code).setText(portal.sentCode("13800000001"));
		click(rec, R.id.recovery_btn_submit);
		waitUntil(() -> text(rec, R.id.recovery_tv_pwd).length() > 0);
		// The label prefix is stripped, leaving only the new password.
		String pwd = text(rec, R.id.recovery_tv_pwd).getText().toString().replace("新密码：", "");
		click(rec, R.id.btn_back);
		assertTrue(rec.isFinishing());
		submitLogin(login, USER, pwd);
		follow(MainActivity.class);
	}

	@Test
	public void findPasswordRefusesWrongCaptchaUnknownUserAndWrongCode() {
		// The captcha is checked before the account, so the unknown user is reported only once the
		// captcha is right. With a wrong code no password is shown, and the old password still
		// logs in, so nothing changed.
		click(startApp(), R.id.lin_find_pwd);
		UserRecoveryActivity rec = follow(UserRecoveryActivity.class);
		String sid = captchaLoaded(rec, R.id.recovery_iv_code);
		text(rec, R.id.recovery_et_username).setText("jz999999");
		text(rec, R.id.recovery_et_ivcode).setText("x" + portal.captcha(sid));
		click(rec, R.id.recovery_btn_get);
		waitUntil(() -> "验证码错误".equals(latestToast()));
		text(rec, R.id.recovery_et_ivcode).setText(portal.captcha(sid));
		click(rec, R.id.recovery_btn_get);
		waitUntil(() -> "账号不存在".equals(latestToast()));
		text(rec, R.id.recovery_et_username).setText(USER);
		text(rec, R.id.recovery_et_code).setText("abcd");
		click(rec, R.id.recovery_btn_submit);
		waitUntil(() -> "验证码错误".equals(latestToast()));
		assertEquals("", text(rec, R.id.recovery_tv_pwd).getText().toString());
		login(USER, PASSWORD);
	}

	@Test
	public void changePasswordRefusesThenChanges() {
		MainActivity main = login();
		ModifyPwdActivity mod = openModifyPwd(main);
		assertFalse(mod.findViewById(R.id.modify_pwd_btn_submit).isEnabled());
		// A wrong old password is refused by the server, hence the wait.
		fillPwd(mod, "wrong", "newpass1", "newpass1");
		waitUntil(() -> "原密码错误".equals(latestToast()));
		fillPwd(mod, PASSWORD, "newpass1", "newpass2");
		// Mismatched new passwords are refused at once, with no network round trip.
		assertEquals("两次输入的新密码不一致", latestToast());
		fillPwd(mod, PASSWORD, "newpass1", "newpass1");
		waitUntil(() -> mod.isFinishing());
		assertEquals("密码修改成功", latestToast());
		// After the change the old password fails and the new one logs in.
		LoginActivity login = startApp();
		text(login, R.id.txt_userpassord).setText(PASSWORD);
		click(login, R.id.btn_login);
		waitUntil(() -> "用户名或密码错误".equals(latestToast()));
		text(login, R.id.txt_userpassord).setText("newpass1");
		click(login, R.id.btn_login);
		follow(MainActivity.class);
	}

	@Test
	public void expiredSessionOpensLoginAndClosesScreens() {
		MainActivity main = login();
		ModifyPwdActivity mod = openModifyPwd(main);
		// Resetting the portal drops the logged-in session, so the next request comes back as
		// expired. The app must then open login and finish both open screens.
		portal.reset();
		fillPwd(mod, PASSWORD, "newpass1", "newpass1");
		LoginActivity login = follow(LoginActivity.class);
		assertEquals("登录已过期，请重新登录", latestToast());
		assertTrue(mod.isFinishing());
		assertTrue(main.isFinishing());
		assertFalse(login.isFinishing());
	}

	private static void submitLogin(LoginActivity login, String user, String pwd) {
		text(login, R.id.txt_username).setText(user);
		text(login, R.id.txt_userpassord).setText(pwd);
		click(login, R.id.btn_login);
	}

	private static void click(Activity a, int id) {
		// Queued main-looper work runs first, so earlier UI updates land and debounced click
		// handlers are armed again before the click.
		shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(id).performClick();
	}

	private static ModifyPwdActivity openModifyPwd(MainActivity main) {
		// Opens the fourth tab, whose page holds the change-password button.
		click(main, R.id.ibtn4);
		click(main, R.id.btn_modify_pwd);
		return follow(ModifyPwdActivity.class);
	}

	private static void fillPwd(Activity a, String old, String p1, String p2) {
		text(a, R.id.modify_pwd_et_old).setText(old);
		text(a, R.id.modify_pwd_et_new).setText(p1);
		text(a, R.id.modify_pwd_et_new2).setText(p2);
		click(a, R.id.modify_pwd_btn_submit);
	}

	/** Waits for the captcha picture and returns the session it belongs to (what the picture shows). */
	private static String captchaLoaded(Activity a, int image) {
		// Both the session id and the picture must be present, because the answer is tied to the
		// session that produced the shown picture.
		waitUntil(() -> session(a) != null && ((ImageView) a.findViewById(image)).getDrawable() != null);
		return session(a);
	}

	private static String session(Activity a) {
		try {
			// Reads the screen's private session field by reflection. Any failure, such as a
			// missing field or the wrong type, fails the test.
			Field f = a.getClass().getDeclaredField("mPHPSESSID");
			f.setAccessible(true);
			return (String) f.get(a);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
