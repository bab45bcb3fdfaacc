/*
 * Tests the discussion board tab and its post, question and reply screens, including refresh at
 * the top and load-more at the bottom. Gestures are built from touch events on the refresh
 * container, and the main looper is idled after each one so that flings and animations end. pull
 * first scrolls to an end and then drags once more past it. The first page holds 20 posts, and a
 * second page adds 4 and ends the data. A post shows a header row plus 10 replies a page. giveBack
 * hands a closed screen's result to its opener.
 */
package com.dalvolor.xsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvolor.xsc.activity.AddSiteQuestionActivity;
import com.dalvolor.xsc.activity.DicusPublishActivity;
import com.dalvolor.xsc.activity.LoginActivity;
import com.dalvolor.xsc.activity.MainActivity;
import com.dalvolor.xsc.activity.SiteDetailActivity;
import com.dalvolor.xsc.activity.WebViewActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Test;

public class BoardTest extends AppTestCase {

	/**
	 * These fields are set by openBoard, which every test calls first.
	 */
	private MainActivity main;
	private View board;
	private ListView posts;

	private void openBoard() {
		main = login();
		main.findViewById(R.id.ibtn2).performClick();
		board = main.getSupportFragmentManager().findFragmentById(R.id.discusFragment).getView();
		posts = (ListView) board.findViewById(R.id.list);
		// Waits for the first page of 20 posts.
		waitUntil(() -> posts.getCount() == 20);
	}

	/** A finger pressed mid-view, moved by dy in ten steps and lifted; then any fling runs out. */
	private static void drag(View v, float dy) {
		// Ten moves 20 ms apart, then the lift at 220 ms. Two idle seconds let any fling or
		// refresh animation finish.
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y + dy, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	private static void scroll(View refresh, ListView list, int direction) {
		while (list.canScrollVertically(direction)) {
			// A negative dy moves the finger up, which scrolls toward the bottom. So direction 1
			// drags by -300, and direction -1 drags by 300 toward the top.
			drag(refresh, -300 * direction);
		}
	}

	private static void pull(View refresh, ListView list, int direction) {
		scroll(refresh, list, direction);
		// Once the list can't scroll further, this extra drag goes past the end and triggers a
		// refresh at the top or load-more at the bottom.
		drag(refresh, -300 * direction);
	}

	private static void settle() {
		// Keeps idling for 600 ms of wall-clock time so late network answers can arrive. A check
		// that nothing changed then can't pass merely by not waiting.
		long end = System.currentTimeMillis() + 600;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The closing screen's result reaches the screen that opened it, as the system hands it back. */
	private static void giveBack(Activity child, Activity opener) {
		assertTrue(child.isFinishing());
		// The child's own intent serves as the request, and its result code and data go to the
		// opener.
		shadowOf(opener).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	private static void checkRows(ListView list) {
		for (int i = 0; i < list.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) list.getChildAt(i);
			// Promotion rows hide the reply count; every other row shows it.
			boolean promo = text(row, R.id.lblTitle).startsWith("[推广]");
			assertEquals(promo ? View.GONE : View.VISIBLE, row.findViewById(R.id.lblDiscusNum).getVisibility());
		}
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static void tap(ListView list, int position) {
		// performItemClick needs the row view, found by subtracting the first visible position, so
		// the position must be on screen.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
	}

	@Test
	public void boardListsPostsPullsAndOpensPromotion() {
		openBoard();
		List<String> top = visibleTexts(posts);
		assertEquals("[提问]外地学籍怎么转入？", top.get(0));
		// The second text is the author, a slash, then the date and time.
		assertTrue(top.get(1), top.get(1).matches("张小明家长/\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		assertEquals("12", top.get(2));
		assertEquals("[提问]审核通过后还要确认吗？", top.get(3));
		View refresh = board.findViewById(R.id.refreshview);
		pull(refresh, posts, 1);
		waitUntil(() -> posts.getCount() == 24);
		scroll(refresh, posts, 1);
		checkRows(posts);
		// Post 20, the first of the second page, is a promotion and opens a web page.
		assertEquals("[推广]多多社区活动推广 4", visibleTexts(posts.getChildAt(20 - posts.getFirstVisiblePosition())).get(0));
		tap(posts, 20);
		WebViewActivity web = follow(WebViewActivity.class);
		assertTrue(visibleTexts(web.getWindow().getDecorView()).contains("多多社区活动推广 4"));
		assertEquals("http://portal.example/html/promo.html", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		pull(refresh, posts, -1);
		waitUntil(() -> posts.getCount() == 20);
		checkRows(posts);
		pull(refresh, posts, 1);
		waitUntil(() -> posts.getCount() == 24);
		// Leaving the tab and coming back reloads the first page, so 24 rows drop to 20; settle
		// checks that no late load-more answer adds rows again.
		main.findViewById(R.id.ibtn1).performClick();
		main.findViewById(R.id.ibtn2).performClick();
		waitUntil(() -> posts.getCount() == 20);
		settle();
		assertEquals(20, posts.getCount());
	}

	@Test
	public void pullsOnlyPastTheEndsAndFarEnough() {
		openBoard();
		View refresh = board.findViewById(R.id.refreshview);
		whileServerUnreachable(() -> {
			pull(refresh, posts, 1);
			// A failed load-more shows a failure toast; the next pull retries and succeeds.
			waitUntil(() -> "数据加载失败".equals(latestToast()));
		});
		pull(refresh, posts, 1);
		waitUntil(() -> posts.getCount() == 24);
		scroll(refresh, posts, 1);
		// A 40-pixel drag past the bottom is too short to trigger anything.
		drag(refresh, -40);
		settle();
		assertNotEquals("数据已全部加载完毕", latestToast());
		drag(refresh, -300);
		// A full drag at the end, with no data left, reports that everything is loaded.
		assertEquals("数据已全部加载完毕", latestToast());
		// At the bottom, a downward drag only scrolls up inside the list, so no refresh happens
		// and the count stays 24.
		drag(refresh, 300);
		settle();
		assertEquals(24, posts.getCount());
		scroll(refresh, posts, -1);
		// A short drag past the top doesn't refresh either.
		drag(refresh, 40);
		settle();
		assertEquals(24, posts.getCount());
	}

	@Test
	public void askPostsAQuestionOnTop() {
		openBoard();
		board.findViewById(R.id.btn_question).performClick();
		AddSiteQuestionActivity ask = follow(AddSiteQuestionActivity.class);
		text(ask, R.id.et_add_site_title).setText("幼儿园也能报名吗？");
		text(ask, R.id.et_add_site_content).setText("想问问大家");
		ask.findViewById(R.id.btn_right).performClick();
		waitUntil(ask::isFinishing);
		assertEquals("提交成功!", latestToast());
		giveBack(ask, main);
		// The new question appears first after the returned result reloads the list, with a reply
		// count of 0.
		waitUntil(() -> "[提问]幼儿园也能报名吗？".equals(visibleTexts(posts).get(0)));
		assertEquals("0", visibleTexts(posts).get(2));
	}

	@Test
	public void blankQuestionOrReplyIsRefused() {
		openBoard();
		board.findViewById(R.id.btn_question).performClick();
		AddSiteQuestionActivity ask = follow(AddSiteQuestionActivity.class);
		// A title of spaces is refused, so the text is trimmed before the check.
		text(ask, R.id.et_add_site_title).setText("  ");
		text(ask, R.id.et_add_site_content).setText("想问问大家");
		ask.findViewById(R.id.btn_right).performClick();
		assertEquals("提问标题不能为空。", latestToast());
		text(ask, R.id.et_add_site_title).setText("幼儿园也能报名吗？");
		text(ask, R.id.et_add_site_content).setText("");
		ask.findViewById(R.id.btn_right).performClick();
		assertEquals("提问内容不能为空。", latestToast());
		settle();
		assertFalse(ask.isFinishing());
		tap(posts, 0);
		SiteDetailActivity post = follow(SiteDetailActivity.class);
		post.findViewById(R.id.ll_publish).performClick();
		DicusPublishActivity reply = follow(DicusPublishActivity.class);
		// Spaces and a newline also count as blank for a reply.
		text(reply, R.id.et_content).setText(" \n ");
		reply.findViewById(R.id.btn_right).performClick();
		assertEquals("回复内容不能为空。", latestToast());
		settle();
		assertFalse(reply.isFinishing());
	}

	@Test
	public void postShowsHeaderContentAndRepliesTenAPage() {
		openBoard();
		tap(posts, 0);
		SiteDetailActivity post = follow(SiteDetailActivity.class);
		ListView replies = (ListView) post.findViewById(R.id.lv_comment);
		// Waits for the header plus 10 replies, and for the header's view count.
		waitUntil(() -> replies.getCount() == 11 && visibleTexts(replies).contains("点击量(75)"));
		List<String> texts = visibleTexts(replies);
		// The header's first texts are the post type, the title without its tag, and the author.
		assertEquals(List.of("提问", "外地学籍怎么转入？", "张小明家长"), texts.subList(0, 3));
		assertTrue(texts.get(3), texts.get(3).matches("2015-06-01 \\d\\d:\\d\\d"));
		assertEquals("回复12：可以问问学校招生办。", texts.get(7));
		assertEquals("<p>外地学籍怎么转入？</p><p>请各位家长帮忙解答，谢谢！</p>",
				shadowOf((WebView) post.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data);
		View avatar = post.findViewById(R.id.iv_avatar);
		// Waits for the author picture's drawable to be 160 pixels wide.
		waitUntil(() -> ((ImageView) avatar).getDrawable().getIntrinsicWidth() == 160);
		View refresh = post.findViewById(R.id.pulltorefreshview);
		pull(refresh, replies, 1);
		// The second page adds 2 replies; a further pull finds nothing and keeps 13.
		waitUntil(() -> replies.getCount() == 13);
		pull(refresh, replies, 1);
		settle();
		assertEquals("数据已全部加载完毕", latestToast());
		assertEquals(13, replies.getCount());
		pull(refresh, replies, -1);
		// Pulling at the top reloads the first page, back to 11 rows.
		waitUntil(() -> replies.getCount() == 11);
	}

	@Test
	public void replyIsPostedAndRepliesReload() {
		openBoard();
		tap(posts, 0);
		SiteDetailActivity post = follow(SiteDetailActivity.class);
		ListView replies = (ListView) post.findViewById(R.id.lv_comment);
		waitUntil(() -> replies.getCount() == 11);
		post.findViewById(R.id.ll_publish).performClick();
		DicusPublishActivity reply = follow(DicusPublishActivity.class);
		text(reply, R.id.et_content).setText("可以带上户口本去问问");
		reply.findViewById(R.id.btn_right).performClick();
		waitUntil(reply::isFinishing);
		assertEquals("回复成功!", latestToast());
		giveBack(reply, post);
		// The new reply reloads the first page and is at text index 7, the first reply after the
		// header's texts, so the count stays 11.
		waitUntil(() -> visibleTexts(replies).indexOf("可以带上户口本去问问") == 7);
		assertEquals(11, replies.getCount());
	}

	@Test
	public void expiredSessionSendsToLogin() {
		openBoard();
		// Resetting the portal ends the session, so the refresh is answered as expired.
		portal.reset();
		pull(board.findViewById(R.id.refreshview), posts, -1);
		follow(LoginActivity.class);
		assertEquals("登录已过期，请重新登录", latestToast());
		waitUntil(main::isFinishing);
	}
}
