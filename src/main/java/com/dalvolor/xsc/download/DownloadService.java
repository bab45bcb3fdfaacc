/*
 * Downloads one file per intent on the IntentService worker thread, handling intents one at a time
 * in arrival order. It posts a notification with the file name, then streams the response into
 * getFilesDir() under the URL's last path segment. When it ends it re-posts the same notification
 * saying whether the download finished or failed.
 */
package com.dalvolor.xsc.download;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalvolor.xsc.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台下载文件到应用的文件目录，通知栏显示文件名，结束时在通知里写明完成或失败
 */
public class DownloadService extends IntentService {

	public static final String EXTRA_ID = "id";
	public static final String EXTRA_URL = "url";
	public static final String EXTRA_NAME = "name";

	public DownloadService() {
		super("DownloadService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// The id is also the notification id, so two downloads with the same id share one
		// notification.
		int id = intent.getIntExtra(EXTRA_ID, 0);
		String url = intent.getStringExtra(EXTRA_URL);
		String name = intent.getStringExtra(EXTRA_NAME);

		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationBean notification = new NotificationBean(this, R.drawable.ic_logo, name,
				System.currentTimeMillis(), url, name);
		nm.notify(id, notification);

		// A URL whose last segment matches an earlier download overwrites that file.
		File file = new File(getFilesDir(), Uri.parse(url).getLastPathSegment());
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				// Any code other than 200, redirects included, is treated as a failure before the
				// file is opened.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new Exception("HTTP " + conn.getResponseCode());
				}
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(file);
				try {
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
				} finally {
					// Both streams are closed in finally even when a read or write throws; the
					// outer finally then disconnects.
					out.close();
					in.close();
				}
			} finally {
				conn.disconnect();
			}
			notification.contentView.setTextViewText(R.id.down_filename, name + " 下载完成");
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure deletes the file of that name, including a partly written one.
			file.delete();
			notification.contentView.setTextViewText(R.id.down_filename, name + " 下载失败");
		}
		// Re-posting under the same id replaces the earlier notification with the updated text.
		nm.notify(id, notification);
	}
}
