package com.dalvolor.xsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalvolor.xsc.activity.ChoiceDetailActivity;
import com.dalvolor.xsc.activity.ChoiceEditActivity;
import com.dalvolor.xsc.activity.ChoiceRecordActivity;
import com.dalvolor.xsc.activity.MainActivity;
import com.dalvolor.xsc.activity.MyChoiceActivity;
import com.dalvolor.xsc.model.WishModelData;
import com.dalvolor.xsc.util.HttpUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class WishTest extends AppTestCase {

	static MyChoiceActivity myWishes(String user) {
		MainActivity main = login(user, PASSWORD);
		main.findViewById(R.id.ibtn4).performClick();
		main.findViewById(R.id.btn_my_choice).performClick();
		MyChoiceActivity my = follow(MyChoiceActivity.class);
		waitUntil(() -> rows(my, R.id.privateChoiceListView) + rows(my, R.id.publicChoiceListView)
				+ rows(my, R.id.confirmChoiceListView) > 0);
		return my;
	}

	static int rows(Activity a, int list) {
		return ((ListView) a.findViewById(list)).getAdapter().getCount();
	}

	static String name(Activity a, int list, int pos) {
		return ((WishModelData) ((ListView) a.findViewById(list)).getAdapter().getItem(pos)).getXXMC();
	}

	static int icon(Activity a, int list, int pos) {
		ListView l = (ListView) a.findViewById(list);
		ImageView img = (ImageView) l.getAdapter().getView(pos, null, l).findViewById(R.id.imgIcon);
		return shadowOf(img.getBackground()).getCreatedFromResId();
	}

	static ChoiceDetailActivity detail(Activity my, int list, int pos) {
		ListView l = (ListView) my.findViewById(list);
		l.performItemClick(l.getAdapter().getView(pos, null, l), pos, pos);
		ChoiceDetailActivity d = follow(ChoiceDetailActivity.class);
		waitUntil(() -> text(d, R.id.school_num).length() > 0);
		return d;
	}

	static ChoiceEditActivity edit(ChoiceDetailActivity d) {
		d.findViewById(R.id.btn_right).performClick();
		ChoiceEditActivity e = follow(ChoiceEditActivity.class);
		waitUntil(() -> text(e, R.id.tv_school).length() > 0);
		return e;
	}

	static void back(Activity child, Activity parent) {
		waitUntil(child::isFinishing);
		assertEquals(101, shadowOf(child).getResultCode());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), null);
	}

	static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static void tapRecord(Activity d) {
		for (View v : d.getWindow().getDecorView().getTouchables()) {
			if (v instanceof TextView && "志愿记录".equals(((TextView) v).getText().toString())) {
				v.performClick();
			}
		}
	}

	static void select(Spinner spn, String school) {
		for (int i = 0; i < spn.getCount(); i++) {
			if (spn.getItemAtPosition(i).toString().equals(school)) {
				spn.setSelection(i);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void myWishes() {
		MyChoiceActivity my = myWishes(USER);
		assertEquals(3, rows(my, R.id.privateChoiceListView));
		assertEquals(2, rows(my, R.id.publicChoiceListView));
		assertTrue(shown(my, R.id.privateChoiceView) && shown(my, R.id.publicChoiceView));
		assertFalse(shown(my, R.id.confirmChoiceView));
		assertEquals(R.drawable.ic_status_3, icon(my, R.id.privateChoiceListView, 0));
		assertEquals(R.drawable.ic_status_1, icon(my, R.id.privateChoiceListView, 1));
		assertEquals(R.drawable.ic_status_4, icon(my, R.id.privateChoiceListView, 2));
		assertEquals(R.drawable.ic_status_gb_5, icon(my, R.id.publicChoiceListView, 0));
		assertEquals(R.drawable.ic_status_2, icon(my, R.id.publicChoiceListView, 1));
		ChoiceDetailActivity d = detail(my, R.id.publicChoiceListView, 1);
		assertEquals("杭州市上城区崇文小学", text(d, R.id.lbl_center).getText().toString());
	}

	@Test
	public void confirmWish() {
		MyChoiceActivity my = myWishes(USER);
		ChoiceDetailActivity d = detail(my, R.id.privateChoiceListView, 0);
		List<String> texts = visibleTexts(d.getWindow().getDecorView());
		assertTrue(texts.containsAll(Arrays.asList("2133010211", "上城区望江路20号", "0571-87002009", "180", "录取",
				"孩子喜欢英语，学校离家近，希望就读。")));
		assertFalse(shown(d, R.id.btn_right));
		assertTrue(shown(d, R.id.lyt_btn_confirm));
		d.findViewById(R.id.btn_confirm).performClick();
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(d.getString(R.string.confirm_my_wish), shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ask.isShowing() || d.isFinishing());
		d.findViewById(R.id.btn_confirm).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		back(d, my);
		assertEquals("确认成功", latestToast());
		waitUntil(() -> rows(my, R.id.confirmChoiceListView) == 1);
		assertTrue(shown(my, R.id.confirmChoiceView));
		assertEquals("杭州市上城区育才外国语学校", name(my, R.id.confirmChoiceListView, 0));
		assertEquals(2, rows(my, R.id.privateChoiceListView));
	}

	@Test
	public void detailButtonsFollowTypeAndStatus() {
		MyChoiceActivity my = myWishes(USER);
		int[][] cases = { { R.id.privateChoiceListView, 0, 0, 1 }, { R.id.privateChoiceListView, 1, 1, 0 },
				{ R.id.privateChoiceListView, 2, 0, 0 }, { R.id.publicChoiceListView, 0, 0, 1 },
				{ R.id.publicChoiceListView, 1, 1, 0 } };
		for (int[] c : cases) {
			ChoiceDetailActivity d = detail(my, c[0], c[1]);
			assertEquals(c[2] == 1, shown(d, R.id.btn_right));
			assertEquals(c[3] == 1, shown(d, R.id.lyt_btn_confirm));
			if (c[2] == 1) {
				assertEquals("编辑", text(d, R.id.btn_right).getText().toString());
			}
		}
	}

	@Test
	public void submitWish() {
		MyChoiceActivity my = myWishes(USER);
		ChoiceDetailActivity d = detail(my, R.id.privateChoiceListView, 1);
		ChoiceEditActivity e = edit(d);
		Spinner spn = (Spinner) e.findViewById(R.id.spn_school);
		assertEquals("杭州市上城区启明学校", spn.getItemAtPosition(0).toString());
		assertEquals("杭州市上城区启明学校", text(e, R.id.tv_school).getText().toString());
		assertTrue(shown(e, R.id.submit) && !shown(e, R.id.save));
		e.findViewById(R.id.submit).performClick();
		back(e, d);
		assertEquals("志愿已提交", latestToast());
		back(d, my);
		waitUntil(() -> icon(my, R.id.privateChoiceListView, 1) == R.drawable.ic_status_2);
	}

	@Test
	public void editSwitchesSchoolsAndChecksReason() {
		MyChoiceActivity my = myWishes(USER);
		ChoiceDetailActivity d = detail(my, R.id.publicChoiceListView, 1);
		ChoiceEditActivity e = edit(d);
		Spinner spn = (Spinner) e.findViewById(R.id.spn_school);
		assertEquals(3, spn.getCount());
		assertEquals("杭州市上城区崇文小学", spn.getItemAtPosition(0).toString());
		String own = "父母工作单位在附近，方便接送。";
		assertEquals(own, text(e, R.id.mTxtReason).getText().toString());
		assertFalse(e.findViewById(R.id.mTxtReason).isFocusable());
		select(spn, "杭州市上城区天长小学");
		assertEquals("2133010203", text(e, R.id.school_num).getText().toString());
		assertTrue(shown(e, R.id.save) && !shown(e, R.id.submit));
		assertTrue(e.findViewById(R.id.mTxtReason).isFocusable());
		text(e, R.id.mTxtReason).setText("  很近  ");
		select(spn, "杭州市上城区崇文小学");
		assertEquals(own, text(e, R.id.mTxtReason).getText().toString());
		assertTrue(shown(e, R.id.submit) && !shown(e, R.id.save));
		assertFalse(e.findViewById(R.id.mTxtReason).isFocusable());
		select(spn, "杭州市上城区天长小学");
		text(e, R.id.mTxtReason).setText("  abcd   ");
		e.findViewById(R.id.save).performClick();
		assertEquals("申请理由必填，最少5个字符", latestToast());
		assertFalse(e.isFinishing());
		shadowOf(Looper.getMainLooper()).idle();
		text(e, R.id.mTxtReason).setText("天长小学离家更近。");
		e.findViewById(R.id.save).performClick();
		back(e, d);
		assertEquals("修改成功", latestToast());
		back(d, my);
		waitUntil(() -> "杭州市上城区天长小学".equals(name(my, R.id.publicChoiceListView, 1)));
		assertEquals(R.drawable.ic_status_1, icon(my, R.id.publicChoiceListView, 1));
	}

	@Test
	public void editPutsChosenSchoolFirstInALongList() {
		ChoiceDetailActivity d = detail(myWishes(USER), R.id.publicChoiceListView, 1);
		HttpResponseInterceptor more = (response, context) -> {
			HttpRequest request = (HttpRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST);
			if (request.getRequestLine().getUri().contains("getApplySchool")) {
				JsonObject body = JsonParser.parseString(EntityUtils.toString(response.getEntity(), "UTF-8")).getAsJsonObject();
				JsonArray schools = new JsonArray();
				for (int i = 0; i < 29; i++) {
					if (i == 15) {
						schools.addAll(body.getAsJsonArray("data"));
					}
					JsonObject other = body.getAsJsonArray("data").get(0).getAsJsonObject().deepCopy();
					other.addProperty("XXMC", "杭州市上城区第" + i + "小学");
					schools.add(other);
				}
				body.add("data", schools);
				response.setEntity(new StringEntity(body.toString(), "UTF-8"));
			}
		};
		AbstractHttpClient http = (AbstractHttpClient) HttpUtil.getClient().getHttpClient();
		http.addResponseInterceptor(more);
		try {
			Spinner spn = (Spinner) edit(d).findViewById(R.id.spn_school);
			assertEquals(32, spn.getCount());
			assertEquals("杭州市上城区崇文小学", spn.getItemAtPosition(0).toString());
			assertEquals("杭州市上城区第0小学", spn.getItemAtPosition(1).toString());
		} finally {
			http.removeResponseInterceptorByClass(more.getClass());
		}
	}

	@Test
	public void wishRecord() {
		MyChoiceActivity my = myWishes(USER);
		ChoiceDetailActivity d = detail(my, R.id.publicChoiceListView, 0);
		tapRecord(d);
		ChoiceRecordActivity r = follow(ChoiceRecordActivity.class);
		ListView list = (ListView) r.findViewById(R.id.list);
		waitUntil(() -> list.getAdapter() != null);
		assertEquals(4, list.getAdapter().getCount());
		int[] icons = { R.drawable.ic_choice_save, R.drawable.ic_choice_commit, R.drawable.ic_choice_point,
				R.drawable.ic_choice_pass };
		for (int i = 0; i < 4; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.imgIcon)).getDrawable()).getCreatedFromResId());
			assertEquals(i > 0, row.findViewById(R.id.lineTop).getVisibility() == View.VISIBLE);
			assertEquals(i < 3, row.findViewById(R.id.lineBottom).getVisibility() == View.VISIBLE);
		}
		View last = list.getAdapter().getView(3, null, list);
		assertEquals(Arrays.asList("教育局审核通过", "2015-06-10 16:00:00"), visibleTexts(last));
	}

	@Test
	public void confirmedWishRefusesConfirmAndHasNoRecord() {
		MyChoiceActivity my = myWishes("jz100000");
		assertFalse(shown(my, R.id.privateChoiceView) || shown(my, R.id.publicChoiceView));
		assertTrue(shown(my, R.id.confirmChoiceView));
		assertEquals(R.drawable.ic_status_gb_5, icon(my, R.id.confirmChoiceListView, 0));
		ChoiceDetailActivity d = detail(my, R.id.confirmChoiceListView, 0);
		assertEquals("已确认", text(d, R.id.status).getText().toString());
		d.findViewById(R.id.btn_confirm).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> "志愿不能确认".equals(latestToast()));
		assertFalse(d.isFinishing());
		tapRecord(d);
		ChoiceRecordActivity r = follow(ChoiceRecordActivity.class);
		waitUntil(() -> "暂无轨迹".equals(latestToast()));
		assertFalse(r.isFinishing());
	}
}
