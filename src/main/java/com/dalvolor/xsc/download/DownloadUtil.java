/*
 * Puts a notification id, file URL and display name into the extras DownloadService reads, then
 * starts that service.
 */
package com.dalvolor.xsc.download;

import android.content.Context;
import android.content.Intent;

/**
 * 启动下载服务
 */
public class DownloadUtil {

	/**
	 * @param id   通知的编号
	 * @param url  文件地址
	 * @param name 通知栏里显示的文件名
	 */
	public static void startDownloadService(Context context, int id, String url, String name) {
		Intent intent = new Intent(context, DownloadService.class);
		intent.putExtra(DownloadService.EXTRA_ID, id);
		intent.putExtra(DownloadService.EXTRA_URL, url);
		intent.putExtra(DownloadService.EXTRA_NAME, name);
		// startService queues the intent, so repeated calls download one after another.
		context.startService(intent);
	}
}
