/*
 * Shows a circular picture that is fetched from a URL. setImageUrl asks HttpUtil for the bytes in
 * the background, decodes them when they arrive and swaps them in; an empty URL, a failed request
 * or undecodable bytes leave the current image as it is.
 */
package com.dalvolor.xsc.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.dalvolor.xsc.util.HttpUtil;
import com.loopj.android.http.BinaryHttpResponseHandler;

import de.hdodenhof.circleimageview.CircleImageView;

import org.apache.http.Header;

/**
 * 圆形图片，按网址在后台下载后显示
 */
public class SmartCircleImageView extends CircleImageView {

	/**
	 * Only the two-argument constructor, the one used when inflating from layout XML, is provided.
	 */
	public SmartCircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 网址为空或下载失败时保留原图
	 */
	public void setImageUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		HttpUtil.get(url, null, new BinaryHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
				// decodeByteArray returns null for bytes in no picture format it knows, such as an
				// error page, and the check keeps the old image in that case.
				Bitmap bmp = BitmapFactory.decodeByteArray(binaryData, 0, binaryData.length);
				if (bmp != null) {
					setImageBitmap(bmp);
				}
			}

			// Left empty, so a failed download changes nothing.
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
			}
		});
	}
}
