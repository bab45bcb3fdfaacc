/*
 * Covers the splash screen, the main screen's tabs and back-key handling, and the home page's ad
 * pager and news list. Time-driven behaviour is advanced by idling the paused main looper. The
 * only exception is the exit window, which reads wall-clock time and needs a real sleep. News rows
 * are clicked by position with performItemClick. watch steps the looper one task at a time to
 * record the order in which the list shows loading, cached and server data.
 */
package com.dalvolor.xsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.dalvolor.xsc.activity.LoginActivity;
import com.dalvolor.xsc.activity.MainActivity;
import com.dalvolor.xsc.activity.NewsActivity;
import com.dalvolor.xsc.activity.SplashActivity;
import com.dalvolor.xsc.activity.WebViewActivity;
import com.dalvolor.xsc.config.BaseConfig;
import com.dalvolor.xsc.model.Ad;
import com.dalvolor.xsc.model.News;
import com.dalvolor.xsc.util.ACache;
import com.dalvolor.xsc.view.ProgressHUD;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics make decoded pictures report their real pixel sizes, which the splash checks
 * compare.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest extends AppTestCase {

	/**
	 * PAGES and TABS are aligned by index, so entry i of each is the same tab.
	 */
	private static final int[] PAGES = { R.id.homeFragment, R.id.discusFragment, R.id.photoFragment,
			R.id.articleFragment, R.id.userFragment };
	private static final int[] TABS = { R.id.ibtn1, R.id.ibtn2, R.id.ibtn3, R.id.ibtn4, R.id.ibtn5 };

	@Test
	public void splashFillsBarOverFiveSecondsAndShowsCachedPictureOnLaterStart() {
		SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// On the first start nothing is cached, so the picture is not the 800-pixel-high ad.
		assertNotEquals(800, picture(first).getIntrinsicHeight());
		NumberProgressBar bar = (NumberProgressBar) first.findViewById(R.id.npb);
		idle(2500);
		// The bar fills over five seconds: near half, 48 to 54, at 2.5 s; full after 5.1 s, when
		// login opens.
		assertTrue("" + bar.getProgress(), bar.getProgress() >= 48 && bar.getProgress() <= 54);
		assertNull(shadowOf(app()).peekNextStartedActivity());
		idle(2600);
		assertEquals(100, bar.getProgress());
		assertTrue(first.isFinishing());
		follow(LoginActivity.class);
		// The start ad is downloaded and its file path is cached under start_ad. The file's length
		// matches the portal's picture.
		waitUntil(() -> ACache.get(app()).getAsString("start_ad") != null);
		File cached = new File(ACache.get(app()).getAsString("start_ad"));
		assertEquals(new File("stubs/portal/data/pic/ad_start.png").length(), cached.length());
		ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
		// A later start shows the cached 480×800 picture at once.
		Drawable later = picture(left.get());
		assertEquals(480, later.getIntrinsicWidth());
		assertEquals(800, later.getIntrinsicHeight());
		// Back followed by destroying the splash must cancel its pending jump, so nothing starts
		// within 6 s.
		left.get().onBackPressed();
		left.pause().stop().destroy();
		idle(6000);
		assertNull(shadowOf(app()).peekNextStartedActivity());
	}

	@Test
	public void tabShowsItsPageOnlyMovesIndicatorAndLoadsData() {
		MainActivity main = login();
		View indicator = main.findViewById(R.id.bg_index_tabbar_btn_select);
		int width = main.getWindowManager().getDefaultDisplay().getWidth();
		// The indicator is a fifth of the screen wide. With a 480-pixel screen it is 96 pixels,
		// and after the fourth tab its leftMargin is 3 * 480 / 5 = 288.
		assertEquals(width / 5, indicator.getLayoutParams().width);
		assertShown(main, 0);
		// The name button shows its default label until the fourth tab's page loads the user and
		// shows USER.
		assertEquals("姓名", text(main, R.id.btn_name).getText().toString());
		main.findViewById(R.id.ibtn4).performClick();
		idle(1000);
		assertShown(main, 3);
		assertEquals(3 * width / 5, ((FrameLayout.LayoutParams) indicator.getLayoutParams()).leftMargin);
		assertEquals(USER, text(main, R.id.btn_name).getText().toString());
	}

	@Test
	public void backHintsFirstAndClosesOnlyOnSecondPressWithinTwoSeconds() throws Exception {
		MainActivity main = login();
		int toasts = ShadowToast.shownToastCount();
		main.onBackPressed();
		assertEquals("再按一次退出程序", latestToast());
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		// After 2.1 s the two-second window has passed, so the second press only shows the hint
		// again.
		Thread.sleep(2100); // the app's two-second window counts wall-clock time
		main.onBackPressed();
		assertEquals(toasts + 2, ShadowToast.shownToastCount());
		assertFalse(main.isFinishing());
		// This manager allows every permission but turns System.exit into an exception carrying
		// the status. The JVM keeps running, and the test can check for status 0.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(java.security.Permission perm) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			main.onBackPressed();
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Removed in finally so later tests can't be stopped from exiting.
			System.setSecurityManager(null);
		}
		assertTrue(main.isFinishing());
		// The exiting press shows no toast and finishes the screen.
		assertEquals(toasts + 2, ShadowToast.shownToastCount());
	}

	@Test
	public void homeListsNewsUnderAdPagerAndAdOpensItsPage() {
		MainActivity main = login();
		ListView list = (ListView) main.findViewById(R.id.list_view);
		ViewGroup dots = (ViewGroup) main.findViewById(R.id.lyt_dots);
		// Waits for 3 dots, one per ad, and for 8 news rows.
		waitUntil(() -> dots.getChildCount() == 3 && list.getAdapter().getCount() == 8);
		assertEquals("2015年上城区义务教育招生工作意见", ((News) list.getItemAtPosition(1)).getTitle());
		assertEquals("2015年招生政策解读", text(main, R.id.lbl_title).getText().toString());
		assertTrue(dots.getChildAt(0).isSelected());
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
		// Moving to page 1 updates the title and moves the selected dot.
		pager.setCurrentItem(1);
		assertEquals("暑期兴趣班报名", text(main, R.id.lbl_title).getText().toString());
		assertFalse(dots.getChildAt(0).isSelected());
		assertTrue(dots.getChildAt(1).isSelected());
		// The pager's child order isn't fixed, so the child is found by its Ad tag.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if ("暑期兴趣班报名".equals(((Ad) pager.getChildAt(i).getTag()).getTitle())) {
				pager.getChildAt(i).performClick();
			}
		}
		WebViewActivity web = follow(WebViewActivity.class);
		assertEquals("暑期兴趣班报名", text(web, R.id.lbl_center).getText().toString());
		assertEquals("http://portal.example/html/promo.html", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void newsRowOpensByUrlOrType() {
		ListView list = newsList(login());
		// Row 2 has a file link and is handed to the system as ACTION_VIEW. Row 4 opens
		// NewsActivity with the News as an extra, and rows 0 and 7 open nothing.
		list.performItemClick(null, 2, 0);
		Intent pdf = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, pdf.getAction());
		assertEquals(Uri.parse("http://portal.example/files/guide.pdf"), pdf.getData());
		list.performItemClick(null, 4, 0);
		assertEquals("学区划分说明", ((News) follow(NewsActivity.class).getIntent().getSerializableExtra("news")).getTitle());
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, 7, 0);
		assertEquals("招生工作日程", ((News) list.getItemAtPosition(7)).getTitle());
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void newsListShowsLoadingWithoutCacheAndCachedCopyBeforeServers() throws Exception {
		LoginActivity login = startApp();
		text(login, R.id.txt_username).setText(USER);
		text(login, R.id.txt_userpassord).setText(PASSWORD);
		login.findViewById(R.id.btn_login).performClick();
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
		// MainActivity is only created and not resumed, so watch sees every task from the start,
		// including the loading state.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).create().get();
		ListView list = (ListView) main.findViewById(R.id.list_view);
		String server = "2015年上城区义务教育招生工作意见";
		List<String> seen = watch(list, server);
		// Without a cache the list is hidden while loading, and server rows come afterwards.
		assertEquals(seen.toString(), "loading", seen.get(1));
		// Cached JSON is stored under the request's URL constant. Switching tabs reloads the list,
		// which must show the cached copy first and then the server's answer. That answer then
		// replaces the cached copy.
		ACache.get(app()).put(BaseConfig.GET_NEWS_LIST, "{\"status_code\":200,\"data\":[{\"id\":\"9\",\"title\":\"缓存的资讯\",\"type\":1}]}");
		main.findViewById(R.id.ibtn2).performClick();
		main.findViewById(R.id.ibtn1).performClick();
		assertEquals(Arrays.asList(server, "缓存的资讯", server), watch(list, server));
		assertTrue(ACache.get(app()).getAsString(BaseConfig.GET_NEWS_LIST).contains(server));
	}

	@Test
	public void newsShowsTitleAndContentFromServer() {
		newsList(login()).performItemClick(null, 3, 0);
		NewsActivity news = follow(NewsActivity.class);
		WebView content = (WebView) news.findViewById(R.id.news_webview);
		waitUntil(() -> shadowOf(content).getLastLoadDataWithBaseURL() != null);
		assertEquals("资讯详情", text(news, R.id.lbl_center).getText().toString());
		assertEquals("民办学校招生简章汇总", text(news, R.id.news_lbl_title).getText().toString());
		assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("育才外国语学校 4个班"));
		// The progress dialog shown during loading must be dismissed once the content arrives.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressHUD);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void webPageShowsUrlUnderTitleAndBackCloses() {
		newsList(login()).performItemClick(null, 1, 0);
		WebViewActivity web = follow(WebViewActivity.class);
		WebView page = (WebView) web.findViewById(R.id.webview);
		assertEquals("2015年上城区义务教育招生工作意见", text(web, R.id.lbl_center).getText().toString());
		// Row 1 opens its page URL in a web view with JavaScript on, titled with the news title.
		assertEquals("http://portal.example/html/news_1.html", shadowOf(page).getLastLoadedUrl());
		assertTrue(page.getSettings().getJavaScriptEnabled());
		web.findViewById(R.id.btn_back).performClick();
		assertTrue(web.isFinishing());
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static Drawable picture(SplashActivity splash) {
		return ((ImageView) splash.findViewById(R.id.img_ad)).getDrawable();
	}

	private static ListView newsList(MainActivity main) {
		ListView list = (ListView) main.findViewById(R.id.list_view);
		waitUntil(() -> list.getAdapter().getCount() == 8);
		return list;
	}

	private static void assertShown(MainActivity main, int index) {
		for (int i = 0; i < PAGES.length; i++) {
			// Exactly the page at index is visible and only its tab is selected.
			assertEquals(i != index, main.getSupportFragmentManager().findFragmentById(PAGES[i]).isHidden());
			assertEquals(i == index, main.findViewById(TABS[i]).isSelected());
		}
	}

	/** Runs the main looper one task at a time until the news list changed and shows last, noting each state. */
	private static List<String> watch(ListView list, String last) throws Exception {
		List<String> seen = new ArrayList<String>();
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			String state = list.getVisibility() != View.VISIBLE ? "loading"
					: list.getAdapter().getCount() > 1 ? ((News) list.getItemAtPosition(1)).getTitle() : "";
			// A state is noted only when it differs from the last one, so the result is the
			// sequence of distinct states.
			if (seen.isEmpty() || !state.equals(seen.get(seen.size() - 1))) {
				seen.add(state);
			}
			// After every task the ListView's count must equal its adapter's.
			assertEquals(seen.toString(), list.getAdapter().getCount(), list.getCount());
			// Stops only after at least one change, once the list shows last with all 8 rows.
			if (seen.size() > 1 && state.equals(last) && list.getAdapter().getCount() == 8) {
				return seen;
			}
			assertTrue(seen.toString(), System.currentTimeMillis() < end);
			// When the looper is idle, network threads are still working, so a short sleep is
			// taken before checking again; otherwise one task is run so that no state in between
			// is skipped.
			if (shadowOf(Looper.getMainLooper()).isIdle()) {
				Thread.sleep(5);
			} else {
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
		}
	}
}
