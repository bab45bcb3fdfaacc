// Stand-in for the Umeng update SDK's com.umeng.update.UmengUpdateAgent (an outside update
// service). Plain stand-in that lets the code run: the update check always answers "no update"
// (status 1) through the listener, on the main looper; the silent check shows nothing.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	/** 没有更新 */
	private static final int STATUS_NO_UPDATE = 1;

	private static UmengUpdateListener sListener;

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		sListener = listener;
	}

	/** 静默检查：没有更新，什么也不显示 */
	public static void silentUpdate(Context context) {
	}

	public static void update(Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (sListener != null) {
					sListener.onUpdateReturned(STATUS_NO_UPDATE, null);
				}
			}
		});
	}

	/** 没有更新可显示 */
	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
	}
}
