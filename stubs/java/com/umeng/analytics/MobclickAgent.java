// Stand-in for the Umeng analytics SDK's com.umeng.analytics.MobclickAgent (an outside analytics
// service; plain stand-in whose calls do nothing).
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void updateOnlineConfig(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
