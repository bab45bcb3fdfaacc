// Stand-in for the JPush push service SDK's cn.jpush.android.api.JPushInterface (an outside push
// service). Plain stand-in that lets the code run: no push service is started; setting an alias or
// tags answers the callback with success (code 0) on the main looper and logs what was set (tag JPush).
package cn.jpush.android.api;

import java.util.Set;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class JPushInterface {

	/** 用户点击了通知 */
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

	/** 通知附带的 JSON 内容 */
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	public static void init(Context context) {
	}

	public static void setLatestNotificationNumber(Context context, int maxNum) {
	}

	public static void setPushNotificationBuilder(int id, BasicPushNotificationBuilder builder) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
			final TagAliasCallback callback) {
		Log.i("JPush", "alias " + alias + ", tags " + tags);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(0, alias, tags);
			}
		});
	}
}
