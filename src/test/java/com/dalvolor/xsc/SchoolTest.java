/*
 * Robolectric tests for the school list tab, school search, the school detail page, the apply form
 * and the commitment page countdown. Detail pages are started through intents and built by hand
 * with an ActivityController. Each controller is kept in pages so the @After hook can pause, stop
 * and destroy it. Lists are awaited by their first school's name, so the wait passes only on the
 * data a step asked for. The idle helper mixes a short real sleep with a virtual looper advance so
 * that clicks after it are not debounced.
 */
package com.dalvolor.xsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.dalvolor.xsc.activity.LoginActivity;
import com.dalvolor.xsc.activity.MainActivity;
import com.dalvolor.xsc.activity.PromissoryNoteActivity;
import com.dalvolor.xsc.activity.SchoolApplyActivity;
import com.dalvolor.xsc.activity.SchoolInfoActivity;
import com.dalvolor.xsc.activity.SchoolSearchActivity;
import com.dalvolor.xsc.config.BaseConfig;
import com.dalvolor.xsc.model.SchoolInfo;
import com.dalvolor.xsc.util.ACache;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class SchoolTest extends AppTestCase {

	/**
	 * Holds the controller of every detail page opened in the current test, so those pages can be
	 * torn down after it.
	 */
	private final List<ActivityController<SchoolInfoActivity>> pages = new ArrayList<>();

	/** The system destroys a left school page, which frees its shared tab fragments. */
	@After
	public void destroyPages() {
		for (ActivityController<SchoolInfoActivity> page : pages) {
			// Lifecycle calls go in the order pause, stop, destroy to match how the system closes
			// a page.
			page.pause().stop().destroy();
		}
	}

	private SchoolInfoActivity page() {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// page() fails at once if the last started screen was not a school page.
		assertEquals(SchoolInfoActivity.class.getName(), next.getComponent().getClassName());
		// setup() takes the page through create, start and resume, so its views and first load are
		// live when it returns.
		pages.add(Robolectric.buildActivity(SchoolInfoActivity.class, next).setup());
		return pages.get(pages.size() - 1).get();
	}

	private static View schoolTab(MainActivity main) {
		main.findViewById(R.id.ibtn3).performClick();
		// The school list lives in the fragment inside the photoFragment container, and its root
		// view is what the helpers search.
		return main.getSupportFragmentManager().findFragmentById(R.id.photoFragment).getView();
	}

	private static ListView loaded(View root, int id, String first) {
		ListView list = (ListView) root.findViewById(id);
		// Matching the first item's name, and not just the count, tells a fresh load apart from
		// the list left over from a previous school type.
		waitUntil(() -> list.getCount() > 0 && first.equals(((SchoolInfo) list.getItemAtPosition(0)).getXXMC()));
		return list;
	}

	private static List<String> row(ListView list, int i) {
		// A fresh row view is built for the position, so the texts come from the adapter rather
		// than from rows on screen.
		return visibleTexts(list.getAdapter().getView(i, null, list));
	}

	private static void tap(ListView list, int i) {
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
	}

	/** Gives a request that should not have been sent time to show, and lets debounced clicks work again. */
	private static void idle() {
		try {
			// The real sleep gives background threads time, while the looper advance below moves
			// virtual time forward by 500 ms.
			Thread.sleep(300);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	private static int dots(Activity page) {
		// One dot is added per header picture, so the child count equals the picture count.
		return ((ViewGroup) page.findViewById(R.id.lyt_dots)).getChildCount();
	}

	@Test
	public void schoolsTabListsEachTypeAndOpensPageAndSearch() {
		View tab = schoolTab(login());
		ListView list = loaded(tab, R.id.list, "杭州市上城区胜利小学");
		assertEquals(4, list.getCount());
		assertEquals(List.of("杭州市上城区胜利小学", "学区划片入学 · 招生计划6个班，270人", "胜利路以南、江城路以东"), row(list, 0));
		tab.findViewById(R.id.rdb_school_type2).performClick();
		loaded(tab, R.id.list, "杭州市上城区育才外国语学校");
		// The count check passes only after loaded() has seen the new first name, so it cannot
		// read the stale type-1 list.
		assertEquals(4, list.getCount());
		assertEquals(List.of("杭州市上城区启明学校", "自主招生 · 招生计划3个班，135人", "全市招生"), row(list, 1));
		tap(list, 1);
		SchoolInfoActivity first = page();
		assertEquals("杭州市上城区启明学校", text(first, R.id.tv_top_title).getText().toString());
		waitUntil(() -> text(first, R.id.lbl_description).getText().toString().startsWith("杭州市上城区启明学校创办于"));
		tap(list, 0);
		SchoolInfoActivity second = page();
		waitUntil(() -> text(second, R.id.lbl_description).getText().toString().startsWith("杭州市上城区育才外国语学校创办于"));
		// The first page still shows its own description after the second page loads, so the two
		// pages do not overwrite each other's tab content.
		assertTrue(text(first, R.id.lbl_description).getText().toString().startsWith("杭州市上城区启明学校创办于"));
		idle();
		tab.findViewById(R.id.btn_search).performClick();
		follow(SchoolSearchActivity.class);
	}

	@Test
	public void searchRefusesShortKeywordsListsMatchesAndOpensPage() {
		View tab = schoolTab(login());
		tab.findViewById(R.id.btn_search).performClick();
		SchoolSearchActivity search = follow(SchoolSearchActivity.class);
		int dialogs = ShadowDialog.getShownDialogs().size();
		// " 上城 " is refused as too short: once trimmed it has 2 characters, below the minimum of
		// 3.
		String[][] refused = { { "", "你还没有输入关键字哦" }, { " 上城 ", "搜索关键字最少三个字符" } };
		for (String[] r : refused) {
			text(search, R.id.txt_keyword).setText(r[0]);
			text(search, R.id.txt_keyword).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
			assertEquals(r[1], latestToast());
		}
		idle();
		// No dialog was shown for the refused keywords, so no request was started for them.
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		text(search, R.id.txt_keyword).setText("拱墅区");
		text(search, R.id.txt_keyword).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView list = loaded(search.getWindow().getDecorView(), R.id.listview, "杭州市拱墅区大关小学");
		assertEquals(2, list.getCount());
		assertEquals("杭州市拱墅区文澜学校", row(list, 1).get(0));
		tap(list, 1);
		assertEquals("杭州市拱墅区文澜学校", text(page(), R.id.tv_top_title).getText().toString());
		whileServerUnreachable(() -> {
			text(search, R.id.txt_keyword).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
			waitUntil(() -> "数据加载失败".equals(latestToast()));
		});
		// A failed search clears the earlier matches instead of leaving them visible.
		assertEquals(0, list.getCount());
		search.findViewById(R.id.iv_back).performClick();
		assertTrue(search.isFinishing());
	}

	@Test
	public void schoolPageShowsPicturesTabsAndOpensApply() {
		View tab = schoolTab(login());
		tap(loaded(tab, R.id.list, "杭州市上城区胜利小学"), 0);
		SchoolInfoActivity page = page();
		ViewPager tabs = (ViewPager) page.findViewById(R.id.tab_viewpager);
		// The tabs adapter and 2 dots together show that the detail response has been bound.
		waitUntil(() -> tabs.getAdapter() != null && dots(page) == 2);
		ViewGroup dots = (ViewGroup) page.findViewById(R.id.lyt_dots);
		ViewPager header = (ViewPager) page.findViewById(R.id.tab_header_viewpager);
		assertEquals(2, header.getAdapter().getCount());
		assertTrue(dots.getChildAt(0).isSelected());
		header.setCurrentItem(1);
		// Selecting the second header picture moves the selected state from dot 0 to dot 1.
		assertTrue(dots.getChildAt(1).isSelected());
		assertFalse(dots.getChildAt(0).isSelected());
		idle();
		assertTrue(text(page, R.id.lbl_description).getText().toString().startsWith("杭州市上城区胜利小学创办于"));
		assertEquals("招生计划：6个班，270人", text(page, R.id.lbl_num).getText().toString());
		assertEquals("招生范围：胜利路以南、江城路以东", text(page, R.id.lbl_area).getText().toString());
		page.findViewById(R.id.grid_nav_edu).performClick();
		// Clicking the education tab moves the content pager to page 1, and moving the pager back
		// to page 0 checks the news tab again.
		assertEquals(1, tabs.getCurrentItem());
		tabs.setCurrentItem(0);
		assertTrue(((CompoundButton) page.findViewById(R.id.grid_nav_news)).isChecked());
		assertFalse(((CompoundButton) page.findViewById(R.id.grid_nav_edu)).isChecked());
		page.findViewById(R.id.next).performClick();
		SchoolApplyActivity apply = follow(SchoolApplyActivity.class);
		assertEquals("2133010201", text(apply, R.id.mTxtSchoolNum).getText().toString());
	}

	@Test
	public void enrolledSchoolPageReplacesStaleCopyAndOpensApply() {
		MainActivity main = login("jz100000", "xsc2015");
		// The cache key is the detail URL followed by the school code, and this seeds a stale copy
		// under the enrolled school's code.
		ACache.get(main).put(BaseConfig.GET_SCHOOL_DETAIL + "2133010203",
				new Gson().fromJson("{SUMMARY:'旧简介',PLAN:'旧计划'}", SchoolInfo.class));
		main.findViewById(R.id.ibtn4).performClick();
		main.getSupportFragmentManager().findFragmentById(R.id.articleFragment).getView()
				.findViewById(R.id.btn_school).performClick();
		SchoolInfoActivity[] opened = new SchoolInfoActivity[1];
		whileServerWaits(() -> {
			opened[0] = page();
			assertEquals("杭州市上城区天长小学", text(opened[0], R.id.tv_top_title).getText().toString());
			// While the server holds its answer, the page shows the stale cached summary.
			assertEquals("旧简介", text(opened[0], R.id.lbl_description).getText().toString());
		});
		SchoolInfoActivity page = opened[0];
		// Once the server answers, the fresh summary replaces the cached one.
		waitUntil(() -> text(page, R.id.lbl_description).getText().toString().startsWith("杭州市上城区天长小学创办于"));
		assertEquals("招生计划：4个班，180人", text(page, R.id.lbl_num).getText().toString());
		// The school tab button is hidden on the page opened from the enrolled school.
		assertEquals(View.GONE, page.findViewById(R.id.grid_nav_school).getVisibility());
		idle();
		page.findViewById(R.id.next).performClick();
		SchoolApplyActivity apply = follow(SchoolApplyActivity.class);
		assertEquals("2133010203", text(apply, R.id.mTxtSchoolNum).getText().toString());
		assertEquals("1", text(apply, R.id.mTxtSchoolApplyNum).getText().toString());
	}

	@Test
	public void cachedListAndPageShowWhenServerRefuses() {
		MainActivity main = login();
		View tab = schoolTab(main);
		ListView list = loaded(tab, R.id.list, "杭州市上城区胜利小学");
		tap(list, 0);
		SchoolInfoActivity page = page();
		waitUntil(() -> dots(page) == 2);
		page.findViewById(R.id.btn_top_back).performClick();
		// The first page is torn down here, and cleared from pages so the @After hook does not
		// destroy it a second time.
		destroyPages();
		pages.clear();
		// After the reset, the server answers with an expired-login response, as the toast below
		// shows.
		portal.reset();
		tab.findViewById(R.id.rdb_school_type2).performClick();
		waitUntil(() -> "登录已过期，请重新登录".equals(latestToast()));
		follow(LoginActivity.class);
		// Type 2 was never loaded before, so nothing cached can fill the list.
		assertEquals(0, list.getCount());
		tab.findViewById(R.id.rdb_school_type1).performClick();
		waitUntil(() -> list.getCount() == 4);
		// Each refused request starts the login screen again, so each one is taken from the queue
		// here.
		follow(LoginActivity.class);
		assertEquals(4, list.getCount());
		tap(list, 0);
		SchoolInfoActivity again = page();
		// The page opened from the cache shows its 2 pictures at once, without waiting.
		assertEquals(2, dots(again));
		follow(LoginActivity.class);
		idle();
		again.findViewById(R.id.next).performClick();
		assertEquals("杭州市上城区胜利小学", text(follow(SchoolApplyActivity.class), R.id.lbl_center).getText().toString());
		tap(list, 1);
		SchoolInfoActivity uncached = page();
		follow(LoginActivity.class);
		idle();
		// This school's detail was never cached, so the page falls back to a single dot and
		// applying is refused with a toast.
		assertEquals(1, dots(uncached));
		uncached.findViewById(R.id.next).performClick();
		assertEquals("学校信息错误!", latestToast());
	}

	@Test
	public void applyRefusesShortReasonAddsWishAndOpensNotice() {
		View tab = schoolTab(login());
		tap(loaded(tab, R.id.list, "杭州市上城区胜利小学"), 2);
		SchoolInfoActivity page = page();
		waitUntil(() -> ((ViewPager) page.findViewById(R.id.tab_viewpager)).getAdapter() != null);
		page.findViewById(R.id.next).performClick();
		SchoolApplyActivity apply = follow(SchoolApplyActivity.class);
		View root = apply.getWindow().getDecorView();
		assertTrue(visibleTexts(root).containsAll(List.of("杭州市上城区天长小学", "2133010203", "上城区天长路3号", "4个班，180人",
				"学区划片入学", "公办", "0571-87001203")));
		Spanned notice = (Spanned) text(apply, R.id.lblNotice).getText();
		int dark = apply.getResources().getColor(R.color.textDark), red = apply.getResources().getColor(R.color.red);
		assertEquals(dark, text(apply, R.id.lblNotice).getCurrentTextColor());
		// The notice text has its title at characters 17 to 23, the six-character title checked
		// below, and it must be red and end exactly at 23.
		ForegroundColorSpan[] title = notice.getSpans(17, 23, ForegroundColorSpan.class);
		assertEquals(1, title.length);
		assertEquals(red, title[0].getForegroundColor());
		assertEquals(23, notice.getSpanEnd(title[0]));
		ForegroundColorSpan[] close = notice.getSpans(23, 24, ForegroundColorSpan.class);
		// The span covering the character right after the title switches back to the dark text
		// color.
		assertEquals(dark, close[close.length - 1].getForegroundColor());
		// No color span may start or lie after position 24, so the rest keeps the view's default
		// dark color.
		assertEquals(0, notice.getSpans(24, notice.length(), ForegroundColorSpan.class).length);
		assertEquals("告家长承诺书", notice.subSequence(17, 23).toString());
		// After trimming, this reason has 4 characters, one below the minimum of 5, so saving is
		// refused.
		text(apply, R.id.mTxtReason).setText("  学区内住  ");
		apply.findViewById(R.id.save).performClick();
		idle();
		assertEquals("申请理由必填，最少5个字符", latestToast());
		// Trimmed, this reason has exactly 5 characters, the smallest length the form accepts.
		text(apply, R.id.mTxtReason).setText("  家在学区内  ");
		apply.findViewById(R.id.save).performClick();
		waitUntil(() -> "申请已保存".equals(latestToast()));
		idle();
		apply.findViewById(R.id.lblNotice).performClick();
		PromissoryNoteActivity note = follow(PromissoryNoteActivity.class);
		assertEquals("http://portal.example/html/messageforparents.html",
				shadowOf((WebView) note.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	private static int seconds(String remain) {
		assertTrue(remain, remain.matches("请仔细阅读，剩余\\d+秒"));
		// Removing every non-digit leaves only the number: a label showing 10 seconds gives 10.
		return Integer.parseInt(remain.replaceAll("\\D", ""));
	}

	@Test
	public void commitmentPageCountsDownOnFirstVisitOnly() {
		MainActivity main = login();
		main.findViewById(R.id.ibtn5).performClick();
		main.findViewById(R.id.lyt_privacy).performClick();
		PromissoryNoteActivity note = follow(PromissoryNoteActivity.class);
		assertEquals("告家长承诺书", text(note, R.id.lbl_center).getText().toString());
		View remain = note.findViewById(R.id.lblRemainTime);
		assertEquals(View.VISIBLE, remain.getVisibility());
		int left = seconds(text(note, R.id.lblRemainTime).getText().toString());
		// A start of at least 9 seconds leaves room for the 3-second check to read a positive
		// value.
		assertTrue(left >= 9);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// After 3 seconds of virtual time the label has dropped by exactly 3, for example from 10
		// to 7.
		assertEquals(left - 3, seconds(text(note, R.id.lblRemainTime).getText().toString()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
		// After 8 more seconds, 11 in total, the label is expected to be hidden, which holds for
		// any start of up to 11 seconds.
		assertEquals(View.GONE, remain.getVisibility());
		main.findViewById(R.id.lyt_privacy).performClick();
		// A second visit skips the countdown and hides the label from the start.
		assertEquals(View.GONE, follow(PromissoryNoteActivity.class).findViewById(R.id.lblRemainTime).getVisibility());
	}
}
