package com.dalvolor.xsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvolor.xsc.activity.LoginActivity;
import com.dalvolor.xsc.activity.MainActivity;
import com.dalvolor.xsc.activity.SplashActivity;
import com.dalvolor.xsc.util.HttpUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.conn.params.ConnRoutePNames;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

/** Runs the app under Robolectric against the portal replacement, following each screen it starts. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	public static final String USER = "jz100001";
	public static final String PASSWORD = "xsc2015";

	protected PortalServer portal;

	@Before
	public void startPortal() {
		portal = PortalServer.start();
		// Reset so changed passwords, sessions and sent codes from an earlier test do not carry
		// over.
		portal.reset();
	}

	/** Runs what a test left queued: ButterKnife's debounced clicks stay off for every later test until it runs. */
	@After
	public void idleLooper() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (network answers come on other threads). */
	public static void waitUntil(Callable<Boolean> condition) {
		// The limit is 15 seconds of wall-clock time, because answers come from real threads that
		// looper time does not advance.
		long end = System.currentTimeMillis() + 15000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				// Sleeping 20 ms gives the network threads time between idles.
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		fail("condition not met in time");
	}

	/** Runs the steps while the app's requests wait for their answers, then lets the answers through. */
	public static void whileServerWaits(Runnable steps) {
		ExecutorService pool = HttpUtil.getClient().getThreadPool();
		ExecutorService slow = Executors.newSingleThreadExecutor();
		CountDownLatch answer = new CountDownLatch(1);
		// The single thread stays occupied until the latch opens, so every request queued behind
		// it waits.
		slow.execute(() -> {
			try {
				answer.await();
			} catch (InterruptedException e) {
			}
		});
		HttpUtil.getClient().setThreadPool(slow);
		try {
			steps.run();
		} finally {
			// The latch opens before shutdown so the queued requests still run. Then the original
			// pool is restored, even if the steps failed.
			answer.countDown();
			slow.shutdown();
			HttpUtil.getClient().setThreadPool(pool);
		}
	}

	/** Runs the steps while the app's requests can't reach the server (they go to a closed port), then lets them through. */
	public static void whileServerUnreachable(Runnable steps) {
		try {
			// Port 0 picks a free port. Closing it leaves a port where connections are refused.
			ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
			closed.close();
			HttpUtil.getClient().setProxy("127.0.0.1", closed.getLocalPort());
			steps.run();
		} catch (IOException e) {
			throw new AssertionError(e);
		} finally {
			// Removing the proxy parameter restores direct connections even when the steps fail.
			HttpUtil.getClient().getHttpClient().getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
		}
	}

	/** Waits until the app starts another screen, then opens it as the system would. */
	public static <T extends Activity> T follow(Class<T> expected) {
		final Intent[] next = new Intent[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return next[0] != null;
			}
		});
		// Fails if the app opened a different screen than expected.
		assertEquals(expected.getName(), next[0].getComponent().getClassName());
		return Robolectric.buildActivity(expected, next[0]).setup().get();
	}

	/** The app's start: the launcher's splash runs its five seconds and opens login. */
	public static LoginActivity startApp() {
		Robolectric.buildActivity(SplashActivity.class).setup();
		// Six seconds is more than the splash's five, so it has opened login.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		return follow(LoginActivity.class);
	}

	/** From the start, logs in as the given user and returns the main screen. */
	public static MainActivity login(String user, String password) {
		LoginActivity login = startApp();
		text(login, com.dalvolor.xsc.R.id.txt_username).setText(user);
		text(login, com.dalvolor.xsc.R.id.txt_userpassord).setText(password);
		login.findViewById(com.dalvolor.xsc.R.id.btn_login).performClick();
		return follow(MainActivity.class);
	}

	public static MainActivity login() {
		return login(USER, PASSWORD);
	}

	public static TextView text(Activity activity, int id) {
		TextView view = (TextView) activity.findViewById(id);
		assertNotNull(view);
		return view;
	}

	public static String latestToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Every shown text of a view tree, in order. */
	public static List<String> visibleTexts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// GONE and INVISIBLE subtrees are both skipped.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out, so list indexes count only non-empty texts.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
