/*
 * Keeps one lazily built, shared AsyncHttpClient for GET and POST calls, and checks JSON replies.
 * Callers pass the parsed reply to checkMsg, which shows error toasts. On status 300 it also opens
 * LoginActivity and throws UnLoginException.
 */
package com.dalvolor.xsc.util;

import android.content.Context;
import android.text.TextUtils;

import com.dalvolor.xsc.XscApp;
import com.dalvolor.xsc.activity.LoginActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class HttpUtil {

	private static AsyncHttpClient client;

	/**
	 * Synchronized so that concurrent first calls build only one client, which uses a 30000 ms
	 * timeout.
	 */
	public static synchronized AsyncHttpClient getClient() {
		if (client == null) {
			client = new AsyncHttpClient();
			client.setTimeout(30000);
		}
		return client;
	}


	public static void get(Context context, String urlString,
			RequestParams params, JsonHttpResponseHandler res) {
		getClient().get(urlString, params,res);
	}


	public static void get(String urlString,
			RequestParams params, BinaryHttpResponseHandler res) {
		getClient().get(urlString, params, res);
	}

	public static RequestHandle post(Context context, String url,
									 RequestParams params, AsyncHttpResponseHandler responseHandler) {
		return getClient().post(null, url, params, responseHandler);
	}

	/**
	 * Returns true only for status_code 200. A null reply toasts a fixed message and returns
	 * false. Code 300 toasts api_message, opens the login screen and throws. Any other code shows
	 * the app error map's message for api_code, or api_message if that is empty, or nothing if
	 * both are empty, and then returns false.
	 */
	public static boolean checkMsg(JSONObject response, Context context) throws UnLoginException {

		if (response == null) {
			ToastUtil.show(context, "返回值错误");
			return false;
		}

		if (200 == response.optInt("status_code")) {
			return true;
		}
		if (300 == response.optInt("status_code")) {
			ToastUtil.show(context,response.optString("api_message"));
			AppTools.toIntent(context, LoginActivity.class);

			throw new UnLoginException();
		}else{
			String api_code=response.optString("api_code");
			String apiMsg=  XscApp.get().getErrorMap().get(api_code);
			if(TextUtils.isEmpty(apiMsg)){
				apiMsg=response.optString("api_message");
			}
			if(!TextUtils.isEmpty(apiMsg)){
				ToastUtil.show(context,apiMsg);
			}
		}

		return false;
	}



}
