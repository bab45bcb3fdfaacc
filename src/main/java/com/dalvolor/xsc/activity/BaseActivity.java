/*
 * Base for the app's screens: it records the subclass name and context, finishes on the app's exit
 * broadcast, and passes title changes to the title fragment. It also reports resume and pause to
 * analytics and push. The receiver is registered in onCreate and unregistered in onDestroy, so
 * subclasses must call super in both.
 */
package com.dalvolor.xsc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.jpush.android.api.JPushInterface;

import com.dalvolor.xsc.R;
import com.dalvolor.xsc.fragment.TitleBackFragment;
import com.umeng.analytics.MobclickAgent;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class BaseActivity extends SwipeBackActivity {

	/**
	 * Static, so it holds the simple name of whichever subclass ran onCreate most recently.
	 */
	protected static String TAG = BaseActivity.class.getSimpleName();
	protected Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = getClass().getSimpleName();
		mContext = this;
		registerReceiver(mExitReceiver, new IntentFilter("com.dalvolor.xsc.ACTION_EXIT"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mExitReceiver);
	}

	/**
	 * Created by the field initializer, so it already exists when onCreate registers it.
	 */
	private BroadcastReceiver mExitReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.title_custom_back);
		// Screens without the title fragment only get the window title set by super.
		if (fragment != null && fragment instanceof TitleBackFragment) {
			((TitleBackFragment) fragment).setTitle(title);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onResume(mContext);
		// 极光推送
		JPushInterface.onResume(mContext);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPause(this);
		// 极光推送
		JPushInterface.onPause(mContext);
	}
}
