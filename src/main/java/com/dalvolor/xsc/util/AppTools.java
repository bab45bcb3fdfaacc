/*
 * Static helpers for starting activities, reading device and package info, validating phone and
 * e-mail strings, and loading raw text. Others map notification types to screens and turn
 * second-based timestamps into formatted dates. Each toIntent overload funnels into newIntent,
 * which builds an explicit intent and copies in an optional Bundle.
 */
package com.dalvolor.xsc.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.webkit.WebView;

import com.dalvolor.xsc.activity.MyChoiceActivity;
import com.dalvolor.xsc.activity.StudentRecordActivity;
import com.dalvolor.xsc.config.BaseConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 常用工具
 */
public class AppTools {

	public static void toIntent(Context context, Class<?> cls) {
		toIntent(context, null, cls);
	}

	/**
	 * 带请求码打开，context 须是 Activity
	 */
	public static void toIntent(Context context, Class<?> cls, int requestCode) {
		toIntent(context, null, cls, requestCode);
	}

	public static void toIntent(Context context, Bundle bundle, Class<?> cls) {
		context.startActivity(newIntent(context, bundle, cls));
	}

	/**
	 * A context that is not an Activity makes this cast throw ClassCastException.
	 */
	public static void toIntent(Context context, Bundle bundle, Class<?> cls, int requestCode) {
		((Activity) context).startActivityForResult(newIntent(context, bundle, cls), requestCode);
	}

	private static Intent newIntent(Context context, Bundle bundle, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		// A null bundle leaves the intent without extras.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		return intent;
	}

	/**
	 * 设备标识（ANDROID_ID）
	 */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 11 位手机号，1 开头
	 */
	public static boolean isMobile(String s) {
		// Example: 13900000000 matches; 12900000000 fails because the second digit must be 3–9; a
		// 10-digit string fails the {9} count.
		return Pattern.matches("^1[3-9]\\d{9}$", s);
	}

	public static boolean isEmail(String s) {
		return Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", s);
	}

	/**
	 * 读取 raw 资源的文本（UTF-8）
	 */
	public static String getFromRaw(Context context, int id) {
		try {
			// Any I/O error returns null, so callers must handle a null result.
			InputStream in = context.getResources().openRawResource(id);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			// The bytes are decoded only after the whole resource is read, so a multibyte
			// character split across two buffers still decodes correctly.
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 按通知类型打开对应界面：1 学生档案，2 和 4 我的志愿，其它不处理（同通知中心）
	 */
	public static void noticeToContent(Context context, int type) {
		// Example: type 2 and type 4 share one case and open the choice screen; type 3 does
		// nothing.
		switch (type) {
		case 1:
			toIntent(context, StudentRecordActivity.class);
			break;
		case 2:
		case 4:
			toIntent(context, MyChoiceActivity.class);
			break;
		default:
			break;
		}
	}

	public static void webViewLoadHtml(String html, WebView webView, Context context) {
		// Relative paths in the HTML resolve against BaseConfig.BASE_URL.
		webView.loadDataWithBaseURL(BaseConfig.BASE_URL, html, "text/html", "utf-8", null);
	}

	/**
	 * 交给能查看该地址的应用打开
	 */
	public static void open_Url(String url, Context context) {
		// Android throws ActivityNotFoundException when no app can view the URI.
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Returns an empty string when the package lookup fails.
			return "";
		}
	}

	public static boolean isInstallApk(Context context, String packageName) {
		try {
			// A successful lookup means the package is installed; NameNotFoundException means it
			// is not.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void startApp(Context context, String packageName) {
		// Starts whatever launch intent PackageManager reports for the package.
		context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
	}

	/**
	 * 时间戳（秒，字符串）转为日期
	 */
	public static Date TimeStamp2Date(String timestamp) {
		// Seconds times 1000 gives milliseconds, e.g. "60" becomes Date(60000); a non-numeric
		// string throws NumberFormatException.
		return new Date(Long.parseLong(timestamp) * 1000);
	}

	public static String getDate(Date date) {
		// A new formatter is built per call, and the time is formatted in the device's default
		// time zone, to the minute.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
	}
}
