/*
 * Builds a notification through the older icon, ticker and time constructor. It then replaces the
 * content view with a custom download layout that shows the given file name.
 */
package com.dalvolor.xsc.download;

import android.app.Notification;
import android.content.Context;
import android.widget.RemoteViews;

import com.dalvolor.xsc.R;

/**
 * 通知栏信息封装
 * 
 */
public class NotificationBean extends Notification {

	private Context mContext;

	public NotificationBean(Context context, int icon, CharSequence tickerText, long when, String url,String fileName) {
		super(icon, tickerText, when);
		this.mContext = context;
		// Plain assignment discards any other flags, so the notification only auto-cancels when
		// tapped.
		flags = FLAG_AUTO_CANCEL;

		RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.view_download_file);
		remoteView.setTextViewText(R.id.down_filename, fileName);

		contentView = remoteView;
	}
}
