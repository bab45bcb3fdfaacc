// Stand-in for the SmartImageView library's com.loopj.android.image.SmartImageView (not served by
// any registry here). Plain stand-in: fetches the picture over HTTP on a background thread and shows
// it on the main thread; the fallback resource when that fails.
package com.loopj.android.image;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SmartImageView extends ImageView {

	private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

	public SmartImageView(Context context) {
		super(context);
	}

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrl(String url) {
		setImageUrl(url, null);
	}

	public void setImageUrl(final String url, final Integer fallbackResource) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					InputStream in = conn.getInputStream();
					try {
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
						conn.disconnect();
					}
				} catch (Exception e) {
					// 加载失败，显示默认图
				}
				final Bitmap result = bitmap;
				sMainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (result != null) {
							setImageBitmap(result);
						} else if (fallbackResource != null) {
							setImageResource(fallbackResource);
						}
					}
				});
			}
		}).start();
	}
}
