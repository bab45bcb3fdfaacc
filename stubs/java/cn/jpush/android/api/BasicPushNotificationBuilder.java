// Stand-in for the JPush push service SDK's cn.jpush.android.api.BasicPushNotificationBuilder (an
// outside push service; plain stand-in that only holds the settings the app gives it).
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {

	public int statusBarDrawable;

	public int notificationFlags;

	public int notificationDefaults;

	public BasicPushNotificationBuilder(Context context) {
	}
}
