/*
 * Thin pass-through to android.util.Log for info, debug and error levels, with the same tag and
 * message arguments.
 */
package com.dalvolor.xsc.util;

/**
 * 日志工具，转交给 android.util.Log
 */
public class Log {

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
