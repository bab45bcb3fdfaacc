/*
 * Holds app-wide state in the Application object: at startup it sets up analytics and push, and it
 * keeps the current enrolling school in memory. The user is saved through ACache and reloaded from
 * it when the field is empty. An error map is built on first use from a raw JSON resource. get()
 * returns non-null only after onCreate has stored the instance.
 */
package com.dalvolor.xsc;

import android.app.Application;
import android.app.Notification;
import android.text.TextUtils;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.dalvolor.xsc.model.EnrollSchool;
import com.dalvolor.xsc.model.User;
import com.dalvolor.xsc.util.ACache;
import com.dalvolor.xsc.util.AppTools;
import com.dalvolor.xsc.util.Log;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XscApp extends Application {

	private static XscApp sInstance;

	/**
	 * Returns the instance stored in onCreate, so it is null if called before Application.onCreate
	 * runs.
	 */
	public static XscApp get() {
		return sInstance;
	}

	/** 当前招生学校 */
	private EnrollSchool mEnrollSchool;

	/** user */
	private User mUser;

	/** errormap */
	private HashMap<String, String> mErrorMap;

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;

		MobclickAgent.updateOnlineConfig(this);
		// 极光推送
		JPushInterface.init(getApplicationContext());
		// Limits JPush to keeping the two most recent notifications on display.
		JPushInterface.setLatestNotificationNumber(getApplicationContext(), 2);
		setPushNotification();
	}

	/**
	 * Registers the builder under id 1, so pushes using builder 1 show the logo, play sound,
	 * vibrate, flash lights and clear when tapped.
	 */
	public void setPushNotification() {
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(
				getApplicationContext());
		builder.statusBarDrawable = R.drawable.ic_logo;
		builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
		builder.notificationDefaults = Notification.DEFAULT_SOUND
				| Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
		JPushInterface.setPushNotificationBuilder(1, builder);
	}

	public void setEnrollSchool(EnrollSchool enroll_School) {
		this.mEnrollSchool = enroll_School;
	}

	public EnrollSchool getEnrollSchool() {
		return mEnrollSchool;
	}

	public void setUser(User user) {
		// Writes to the cache before the field, so a later process starting with mUser null can
		// read this user back in getCurrentUser.
		ACache.get(sInstance).put("user", user);
		this.mUser = user;
	}

	public User getCurrentUser() {
		if (mUser == null) {
			// Reads the cache only while the field is null, and the result can still be null if
			// nothing was cached.
			mUser = (User) ACache.get(sInstance).getAsObject("user");
		}
		return mUser;
	}

	public HashMap<String, String> getErrorMap() {
		// Built once, so a JSON error part way leaves the map partial or empty for the rest of the
		// process.
		if (mErrorMap == null) {
			mErrorMap = new HashMap<String, String>();
			String errormap = AppTools.getFromRaw(sInstance, R.raw.errormap);
			if (!TextUtils.isEmpty(errormap)) {
				Log.i("getErrorMap", errormap);
				try {
					// Every key/value pair of every object in the array goes into one flat map, so
					// a repeated key overwrites the earlier one, e.g. [{"a":"x"},{"a":"y"}] gives
					// a→y.
					JSONArray jsonArray = new JSONArray(errormap);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject json = jsonArray.optJSONObject(i);
						Iterator<String> it = json.keys();
						while (it.hasNext()) {
							String key = it.next();
							String value = json.getString(key);
							mErrorMap.put(key, value);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return mErrorMap;
	}

}
