/*
 * Hosts five tab fragments declared in the layout, switched by five image buttons under a sliding
 * indicator one fifth of the screen wide. onCreate handles any notice passed on from login, starts
 * a silent update check, and selects the first tab. It also registers a push alias built from the
 * current user's id. Alias and tag requests go through a Handler so that a timeout result can be
 * retried a minute later while the network is connected. Back must be pressed twice within two
 * seconds to exit.
 */
package com.dalvolor.xsc.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dalvolor.xsc.R;
import com.dalvolor.xsc.XscApp;
import com.dalvolor.xsc.fragment.MainFragment;
import com.dalvolor.xsc.util.AppTools;
import com.dalvolor.xsc.util.JpushUtil;
import com.dalvolor.xsc.util.Log;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

	@InjectView(R.id.bg_index_tabbar_btn_select)
	View mViewIndicator;
	@InjectViews({ R.id.ibtn1, R.id.ibtn2, R.id.ibtn3, R.id.ibtn4, R.id.ibtn5 })
	List<ImageButton> mButtons;
	private String mNoticeExtras;
	/**
	 * Positions 0 to 4 are paired by index with mButtons, so the fragments must be added in the
	 * same order as the buttons.
	 */
	private List<MainFragment> mFragments = new ArrayList<MainFragment>();

	private int mCurIndex = 0;
	private long mLastBackPressTime = 0;
	private int mScreenWidth = 0;

	private JSONObject notice = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showNotice();
		UmengUpdateAgent.silentUpdate(this);// 友盟静默更新
		initViews();
		setSwipeBackEnable(false);// 关闭侧滑退出界面
		// Simulates a tap on the first tab button, so its normal click handling selects tab 0 at
		// start.
		mButtons.get(0).performClick();
		// Needs a current user, which LoginActivity sets before starting this screen.
		String alias = "xsc" + XscApp.get().getCurrentUser().getDodo_user_id();
		setAlias(alias);
	}

	private void showNotice() {
		Bundle bd = getIntent().getExtras();
		if (bd != null) {
			mNoticeExtras = bd.getString("notice_extras");
			try {
				// Payloads of five characters or fewer are skipped without parsing. A payload
				// without an int "type" throws, and the exception is only logged.
				if (null != mNoticeExtras && mNoticeExtras.length() > 5) {
					notice = new JSONObject(mNoticeExtras);
				}
				if (null != notice) {
					int type = notice.getInt("type");
					AppTools.noticeToContent(mContext, type);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void initViews() {
		setContentView(R.layout.activity_main);
		ButterKnife.inject(this);
		FragmentManager fm = this.getSupportFragmentManager();
		mFragments.add((MainFragment) fm.findFragmentById(R.id.homeFragment));
		mFragments.add((MainFragment) fm.findFragmentById(R.id.discusFragment));
		mFragments.add((MainFragment) fm.findFragmentById(R.id.photoFragment));
		mFragments.add((MainFragment) fm.findFragmentById(R.id.articleFragment));
		mFragments.add((MainFragment) fm.findFragmentById(R.id.userFragment));
		ViewGroup.LayoutParams layoutParams = mViewIndicator.getLayoutParams();
		mScreenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		// The indicator spans one tab, so a 1080 px wide screen gives a 216 px indicator.
		layoutParams.width = mScreenWidth / 5;
		mViewIndicator.setLayoutParams(layoutParams);
	}

	public void switchPage(int fromIndex, int toIndex) {
		mCurIndex = toIndex;
		if (toIndex < 0 || toIndex >= mFragments.size()) {
			return;
		}
		// The fragment being left is told to pause only when it is a valid index and differs from
		// the target.
		if (fromIndex >= 0 && fromIndex < mFragments.size() && fromIndex != toIndex) {
			MainFragment fragment = mFragments.get(fromIndex);
			fragment.onPauseFragment();
		}
		final FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
		// Every fragment except the target is hidden in one transaction. The target's
		// onResumeFragment runs even if it was already showing.
		for (int i = 0; i < mFragments.size(); i++) {
			MainFragment f = mFragments.get(i);
			if (i == toIndex) {
				f.onResumeFragment();
				ft.show(f);
			} else {
				ft.hide(f);
			}
		}
		if (this.isFinishing()) {
			return;
		}
		// Allowing state loss avoids an exception when the state has already been saved. The
		// commit is skipped entirely once the activity is finishing.
		ft.commitAllowingStateLoss();
	}

	public void onClick(View v) {
		int index = -1;
		for (int i = 0; i < mButtons.size(); i++) {
			if (v == mButtons.get(i)) {
				index = i;
				break;
			}
		}
		if (index != -1) {
			// toX is the final absolute left margin, while the animation moves by the difference
			// from the current tab. For example, on a 1080 px screen going from tab 1 to tab 3,
			// the animation moves by 432 px and toX is 648.
			final int toX = index * mScreenWidth / 5;
			TranslateAnimation animation = new TranslateAnimation(0, (index - mCurIndex) * mScreenWidth / 5, 0, 0);
			animation.setDuration(500);
			animation.setFillEnabled(true);
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {

					FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) mViewIndicator.getLayoutParams();
					// A translate animation does not move the view's layout, so the margin is set
					// when it ends to keep the indicator in its new place.
					params.setMargins(toX, 0, 0, 0);
					mViewIndicator.setLayoutParams(params);
				}
			});
			// The old mCurIndex is passed as fromIndex, and switchPage then updates it to the new
			// index.
			switchPage(mCurIndex, index);
			for (ImageButton btn : mButtons) {
				btn.setSelected(v == btn);
			}
			mViewIndicator.startAnimation(animation);
			return;
		}
		// Any click that is not a tab button goes to the current fragment's onClick.
		mFragments.get(mCurIndex).onClick(v);
	}

	@Override
	public void onBackPressed() {
		// The first press, or a press more than 2000 ms after the last one, only shows a hint and
		// restarts the timer. A second press within that window exits.
		if (System.currentTimeMillis() - mLastBackPressTime > 2000) {
			Toast.makeText(getBaseContext(), R.string.double_click_exit_alert, Toast.LENGTH_LONG).show();
			mLastBackPressTime = System.currentTimeMillis();
		} else {
			this.finish();
			// Ends the whole process after finishing, not just this activity.
			System.exit(0);
		}
	}

	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;

	private void setAlias(String alias) {
		if (TextUtils.isEmpty(alias)) {
			return;
		}
		// Aliases that fail JpushUtil's check are dropped with no request sent.
		if (!JpushUtil.isValidTagAndAlias(alias)) {
			return;
		}

		// 调用JPush API设置Alias
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
	}

	/**
	 * Code 0 is logged as success. Code 6002 is a timeout, and the same alias is posted again
	 * after 60000 ms only while connected, so repeated timeouts keep retrying once a minute. Any
	 * other code is only logged as an error.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Log.i(TAG, logs);
				break;

			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i(TAG, logs);
				if (JpushUtil.isConnected(getApplicationContext())) {
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
				} else {
					Log.i(TAG, "No network");
				}
				break;

			default:
				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);
			}
		}

	};

	/**
	 * Mirrors the alias callback, but a timeout re-posts the tag set under MSG_SET_TAGS.
	 */
	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Log.i(TAG, logs);
				break;

			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i(TAG, logs);
				if (JpushUtil.isConnected(getApplicationContext())) {
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
				} else {
					Log.i(TAG, "No network");
				}
				break;

			default:
				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);
			}
		}

	};

	/**
	 * Runs each request on the thread that created this activity. Each message sets only one of
	 * alias or tags and passes null for the other, together with the callback that owns its retry.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				Log.d(TAG, "Set alias in handler.");
				JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
				break;
			case MSG_SET_TAGS:
				Log.d(TAG, "Set tags in handler.");
				JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, mTagsCallback);
				break;
			default:
				Log.i(TAG, "Unhandled msg - " + msg.what);
			}
		}
	};

}
