/*
 * Checks JPush tag or alias text against an allowed character set, and reports whether an active
 * network is connected.
 */
package com.dalvolor.xsc.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.regex.Pattern;

/**
 * 极光推送相关的检查
 */
public class JpushUtil {

	/**
	 * 别名和标签只能由汉字、字母、数字、下划线和减号组成
	 */
	public static boolean isValidTagAndAlias(String s) {
		// The * quantifier lets the empty string pass; "ab_1-中" matches while "a b" fails on the
		// space.
		return Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]*$").matcher(s).matches();
	}

	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the info is null, which counts as not connected.
		return info != null && info.isConnected();
	}
}
