/*
 * Robolectric tests for the user tab, the more tab, the notice list, file downloads and
 * push-notice routing. Most tests log in through the AppTestCase helpers and press a bottom tab
 * button. They then tap views and check the intents the shadow application records, taking them
 * from its queue in the order they were started. Screens that load from the server are polled with
 * waitUntil until their views fill, and whileServerUnreachable and whileServerWaits run a block
 * while the stub server fails or holds back its answer. Download tests run DownloadService on the
 * test thread and read the result from the shadow NotificationManager.
 */
package com.dalvolor.xsc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dalvolor.xsc.activity.AboutDoDoActivity;
import com.dalvolor.xsc.activity.LoginActivity;
import com.dalvolor.xsc.activity.MainActivity;
import com.dalvolor.xsc.activity.NoticeCenterActivity;
import com.dalvolor.xsc.activity.StudentInfoActivity;
import com.dalvolor.xsc.activity.StudentRecordActivity;
import com.dalvolor.xsc.config.BaseConfig;
import com.dalvolor.xsc.download.DownloadService;
import com.dalvolor.xsc.download.DownloadUtil;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

public class MineTest extends AppTestCase {

	/**
	 * A second test account whose data has an admitted school and an empty record, unlike USER.
	 */
	private static final String ENROLLED = "jz100000";

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Taps a view and returns the screen it starts. */
	private static Intent started(View view) {
		view.performClick();
		// A one-slot array lets the lambda store the intent it polls, since a lambda cannot assign
		// a local variable.
		Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the poll that finds the intent
		// must also be the one that keeps it.
		waitUntil(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Taps a view and returns the class of the screen it starts. */
	private static String tap(View view) {
		// The short class name drops the application package, which is why callers compare against
		// names like ".activity.X".
		return started(view).getComponent().getShortClassName();
	}

	private static MainActivity tab(String user, int button) {
		// Every call logs in again with the shared test password before the tab button is pressed.
		MainActivity main = login(user, PASSWORD);
		main.findViewById(button).performClick();
		return main;
	}

	private static void assertNothingStarted() {
		// An always-true condition makes this a single pass of waitUntil rather than a real wait,
		// so any pending start has a chance to happen before the check.
		waitUntil(() -> true);
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	private static MainActivity signIn(LoginActivity login, String user) {
		text(login, R.id.txt_username).setText(user);
		text(login, R.id.txt_userpassord).setText(PASSWORD);
		login.findViewById(R.id.btn_login).performClick();
		// The click is expected to start MainActivity, and follow hands back that screen.
		return follow(MainActivity.class);
	}

	private static ListView loaded(NoticeCenterActivity screen, int rows) {
		ListView list = (ListView) screen.findViewById(R.id.list);
		// Waiting for both visibility and the exact row count makes the caller see a filled list
		// and not an empty or partly loaded one.
		waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == rows);
		return list;
	}

	private static Notification download(Intent started) {
		// handleIntent runs the service's work on the test thread, so the download has finished
		// when the next line runs.
		Robolectric.buildIntentService(DownloadService.class, started).create().handleIntent();
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is looked up by the id the intent carries, and an intent without an id
		// falls back to 0.
		return shadowOf(nm).getNotification(started.getIntExtra(DownloadService.EXTRA_ID, 0));
	}

	private static String shown(Notification n) {
		// The RemoteViews are inflated into a throwaway FrameLayout only to read back the
		// file-name label the service set.
		return ((TextView) n.contentView.apply(app(), new FrameLayout(app())).findViewById(R.id.down_filename)).getText().toString();
	}

	@Test
	public void mineTabShowsUserAndOpensAccountScreens() {
		MainActivity main = tab(USER, R.id.ibtn4);
		ImageView avatar = (ImageView) main.findViewById(R.id.img_icon);
		// The avatar counts as loaded only once a decoded bitmap of width 160 is in place, so a
		// placeholder drawable does not pass.
		waitUntil(() -> avatar.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 160);
		assertEquals(USER, text(main, R.id.btn_name).getText().toString());
		assertEquals("录取：暂无", text(main, R.id.btn_school).getText().toString());
		// With no admission the school button stays disabled, and the enrolled test checks the
		// opposite case.
		assertFalse(main.findViewById(R.id.btn_school).isEnabled());
		assertEquals(".activity.StudentInfoActivity", tap(main.findViewById(R.id.btn_name)));
		assertEquals(".activity.StudentInfoActivity", tap(main.findViewById(R.id.btn_student_info)));
		assertEquals(".activity.StudentRecordActivity", tap(main.findViewById(R.id.btn_student_record)));
		assertEquals(".activity.ModifyPwdActivity", tap(main.findViewById(R.id.btn_modify_pwd)));
		assertEquals(".activity.MyChoiceActivity", tap(main.findViewById(R.id.btn_my_choice)));
		assertEquals(".activity.NoticeCenterActivity", tap(main.findViewById(R.id.btn_notice_center)));
	}

	@Test
	public void studentInfoShowsEveryFieldAndWishCounts() {
		MainActivity main = tab(USER, R.id.ibtn4);
		main.findViewById(R.id.btn_student_info).performClick();
		StudentInfoActivity info = follow(StudentInfoActivity.class);
		// The birthday field is used as the sign that the server response has been bound to the
		// views.
		waitUntil(() -> text(info, R.id.tv_birthday).length() > 0);
		// ids and want are matched by index, so adding a field means adding to both arrays at the
		// same position.
		int[] ids = { R.id.tv_stu_name, R.id.tv_stu_sex, R.id.tv_stu_id, R.id.tv_card_id, R.id.tv_school, R.id.tv_cur_school,
				R.id.tv_gb, R.id.tv_mb, R.id.tv_jg, R.id.tv_birth_place, R.id.tv_mz, R.id.tv_birthday };
		String[] want = { "张小明", "男", "G330102200803150011", "330102200803150011", "杭州市上城区阳光幼儿园", "暂无", "2", "3",
				"浙江杭州", "浙江省杭州市上城区", "汉族", "2008-03-15" };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(want[i], text(info, ids[i]).getText().toString());
		}
		whileServerUnreachable(() -> {
			main.findViewById(R.id.btn_student_info).performClick();
			// When the load fails, the screen is expected to finish itself rather than show empty
			// fields.
			waitUntil(follow(StudentInfoActivity.class)::isFinishing);
		});
		assertEquals("数据加载失败", latestToast());
	}

	@Test
	public void studentRecordShowsTimeline() {
		MainActivity main = tab(USER, R.id.ibtn4);
		main.findViewById(R.id.btn_student_record).performClick();
		StudentRecordActivity record = follow(StudentRecordActivity.class);
		ListView list = (ListView) record.findViewById(R.id.list);
		waitUntil(() -> list.getAdapter() != null && list.getVisibility() == View.VISIBLE);
		String[][] want = { { "入读杭州市上城区阳光幼儿园", "2011-09-01" }, { "升入幼儿园大班", "2013-09-01" }, { "幼儿园毕业", "2014-06-30" } };
		assertEquals(3, list.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(want[i][0], ((TextView) row.findViewById(R.id.lblTitle)).getText().toString());
			assertEquals(want[i][1], ((TextView) row.findViewById(R.id.lblTime)).getText().toString());
			assertEquals(R.drawable.ic_choice_success, shadowOf(((ImageView) row.findViewById(R.id.imgIcon)).getDrawable()).getCreatedFromResId());
			// In the timeline, the first row hides its upper connector and the last row (index 2
			// of 3) hides its lower one, so the line runs only between items.
			assertEquals(i == 0 ? View.GONE : View.VISIBLE, row.findViewById(R.id.lineTop).getVisibility());
			assertEquals(i == 2 ? View.GONE : View.VISIBLE, row.findViewById(R.id.lineBottom).getVisibility());
		}
	}

	@Test
	public void noticesShowIconsArrowsAndOpenTheirScreens() {
		MainActivity main = tab(USER, R.id.ibtn4);
		main.findViewById(R.id.btn_notice_center).performClick();
		ListView list = loaded(follow(NoticeCenterActivity.class), 5);
		ListAdapter adapter = list.getAdapter();
		String[] titles = { "志愿状态变更", "考试成绩", "面试成绩", "面试组队通知", "学籍信息更新" };
		int[] icons = { R.drawable.ic_pm_choice, R.drawable.ic_pm_exam, R.drawable.ic_pm_score, R.drawable.ic_pm_activity,
				R.drawable.ic_pm_wish };
		// A null entry marks a notice type with no target screen: its row hides the arrow and
		// clicking it starts nothing.
		String[] opens = { ".activity.MyChoiceActivity", null, null, ".activity.MyChoiceActivity", ".activity.StudentRecordActivity" };
		for (int i = 0; i < 5; i++) {
			View row = adapter.getView(i, null, list);
			assertEquals(titles[i], ((TextView) row.findViewById(R.id.lblTitle)).getText().toString());
			assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.imgIcon)).getDrawable()).getCreatedFromResId());
			assertEquals(opens[i] == null ? View.GONE : View.VISIBLE, row.findViewById(R.id.imgArrow).getVisibility());
			// The row index is passed as both position and id.
			list.performItemClick(row, i, i);
			if (opens[i] == null) {
				assertNothingStarted();
			} else {
				assertEquals(opens[i], shadowOf(app()).getNextStartedActivity().getComponent().getShortClassName());
			}
		}
	}

	@Test
	public void noticesShowCachedListUntilServerAnswers() {
		MainActivity main = tab(USER, R.id.ibtn4);
		main.findViewById(R.id.btn_notice_center).performClick();
		loaded(follow(NoticeCenterActivity.class), 5);
		NoticeCenterActivity[] notices = new NoticeCenterActivity[1];
		whileServerWaits(() -> {
			main.findViewById(R.id.btn_notice_center).performClick();
			notices[0] = follow(NoticeCenterActivity.class);
			// While the server holds its answer, the second visit already shows the 5 rows stored
			// from the first visit.
			assertEquals(5, ((ListView) notices[0].findViewById(R.id.list)).getAdapter().getCount());
		});
		// Once the server answers, the list must still end up with the same 5 rows.
		loaded(notices[0], 5);
	}

	@Test
	public void enrolledSchoolOpensItsPageAndEmptyRecordSaysSo() {
		MainActivity main = tab(ENROLLED, R.id.ibtn4);
		assertEquals("录取：杭州市上城区天长小学", text(main, R.id.btn_school).getText().toString());
		assertTrue(main.findViewById(R.id.btn_school).isEnabled());
		// started() is used instead of tap() here because the intent's extras are also checked.
		Intent school = started(main.findViewById(R.id.btn_school));
		assertEquals(".activity.SchoolInfoActivity", school.getComponent().getShortClassName());
		assertEquals("杭州市上城区天长小学", school.getStringExtra("school_xxmc"));
		assertEquals("2133010203", school.getStringExtra("school_xxbsm"));
		main.findViewById(R.id.btn_student_info).performClick();
		StudentInfoActivity info = follow(StudentInfoActivity.class);
		waitUntil(() -> text(info, R.id.tv_birthday).length() > 0);
		assertEquals("杭州市上城区天长小学", text(info, R.id.tv_cur_school).getText().toString());
		main.findViewById(R.id.btn_student_record).performClick();
		StudentRecordActivity record = follow(StudentRecordActivity.class);
		waitUntil(() -> "暂无轨迹".equals(latestToast()));
		// An empty record leaves the list without an adapter and only shows a toast, and the
		// screen stays open.
		assertNull(((ListView) record.findViewById(R.id.list)).getAdapter());
		assertFalse(record.isFinishing());
	}

	@Test
	public void moreTabLinksAndUpdateCheck() {
		MainActivity main = tab(USER, R.id.ibtn5);
		assertEquals("当前版本：1.0", text(main, R.id.lbl_version).getText().toString());
		main.findViewById(R.id.lyt_calls).performClick();
		// These clicks are checked straight after performClick without waiting, so the start is
		// expected to happen during the click.
		Intent calls = shadowOf(app()).getNextStartedActivity();
		assertEquals(".activity.WebViewActivity", calls.getComponent().getShortClassName());
		assertEquals("咨询电话", calls.getStringExtra("webview_title"));
		assertEquals(BaseConfig.CALLS, calls.getStringExtra("webview_url"));
		assertEquals(".activity.PromissoryNoteActivity", tap(main.findViewById(R.id.lyt_privacy)));
		main.findViewById(R.id.lyt_feedback).performClick();
		Intent feedback = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, feedback.getAction());
		assertEquals("http://portal.example/feedback", feedback.getDataString());
		main.findViewById(R.id.lyt_update).performClick();
		// The update check answers through a toast only, so the test waits for that text.
		waitUntil(() -> "已经是最新版本".equals(latestToast()));
		// Without the community package installed, the about entry opens the app's own about
		// screen, unlike the next test.
		assertEquals(".activity.AboutDoDoActivity", tap(main.findViewById(R.id.lyt_about)));
	}

	@Test
	public void aboutOpensCommunityAppWhenInstalled() {
		String pkg = "com.dalvolor.community";
		ShadowPackageManager pm = shadowOf(app().getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		// The shadow package manager is given an installed package with a MAIN/LAUNCHER activity,
		// so a launch-intent lookup for it can resolve.
		pm.installPackage(info);
		ComponentName launcher = new ComponentName(pkg, pkg + ".MainActivity");
		pm.addActivityIfNotPresent(launcher);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(launcher, filter);
		MainActivity main = tab(USER, R.id.ibtn5);
		main.findViewById(R.id.lyt_about).performClick();
		Intent next = shadowOf(app()).getNextStartedActivity();
		// With that launcher present, the about entry starts the other app's activity instead of
		// AboutDoDoActivity.
		assertEquals(launcher, next.getComponent());
	}

	@Test
	public void updateDownloadsFileWithNotification() throws Exception {
		MainActivity main = tab(USER, R.id.ibtn5);
		main.findViewById(R.id.lyt_about).performClick();
		AboutDoDoActivity about = follow(AboutDoDoActivity.class);
		about.findViewById(R.id.btn_update).performClick();
		Intent started = shadowOf(app()).getNextStartedService();
		assertEquals("http://mobile.app.example/app/android/Community_Android.apk", started.getStringExtra(DownloadService.EXTRA_URL));
		Notification n = download(started);
		assertEquals("多多社区", n.tickerText.toString());
		assertEquals("多多社区 下载完成", shown(n));
		// The saved file must match the stub server's copy byte for byte.
		assertArrayEquals(Files.readAllBytes(new File("stubs/portal/data/app/android/Community_Android.apk").toPath()),
				Files.readAllBytes(new File(app().getFilesDir(), "Community_Android.apk").toPath()));
	}

	@Test
	public void downloadOfMissingFileReportsFailure() {
		// Id 2 becomes the notification id that download() then reads back.
		DownloadUtil.startDownloadService(app(), 2, "http://mobile.app.example/app/android/none.apk", "缺失");
		Notification n = download(shadowOf(app()).getNextStartedService());
		assertEquals("缺失 下载失败", shown(n));
		// A failed download must leave no file behind in the files directory.
		assertFalse(new File(app().getFilesDir(), "none.apk").exists());
	}

	@Test
	public void pushNoticeOpensItsScreenAfterLogin() {
		// The broadcast is sent before login, and the type-1 target only has to appear once
		// sign-in is done.
		Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app().getPackageName());
		app().sendBroadcast(push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":1}"));
		signIn(follow(LoginActivity.class), USER);
		follow(StudentRecordActivity.class);
		// ShadowLog keeps the log lines written under the JPush tag, and one of them must start
		// with the alias text.
		assertTrue(ShadowLog.getLogsForTag("JPush").stream().anyMatch(l -> l.msg.startsWith("alias xsc80001,")));
	}

	@Test
	public void pushNoticeOfOtherTypesOrBrokenExtras() {
		String[] extras = { "{\"type\":4}", "{\"type\":3}", "not json" };
		// Matched by index with extras: type 4 routes to the choice screen, while type 3 and text
		// that is not JSON start nothing.
		String[] opens = { ".activity.MyChoiceActivity", null, null };
		for (int i = 0; i < extras.length; i++) {
			Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
			app().sendBroadcast(push.putExtra(JPushInterface.EXTRA_EXTRA, extras[i]));
			// Each broadcast is expected to bring up the login screen, so every round signs in
			// again.
			signIn(follow(LoginActivity.class), USER);
			if (opens[i] == null) {
				assertNothingStarted();
			} else {
				assertEquals(opens[i], shadowOf(app()).getNextStartedActivity().getComponent().getShortClassName());
			}
		}
	}
}
