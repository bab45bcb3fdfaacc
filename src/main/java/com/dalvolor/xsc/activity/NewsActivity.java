/*
 * Shows one news item. The title from the serialized News in the intent appears at once, then the
 * body is fetched by id and rendered as HTML in the WebView. When the response arrives, its title
 * replaces the first one. A progress dialog covers the request; parse errors and request failures
 * show the same load-failure toast, and an UnLoginException broadcasts the exit action.
 */
package com.dalvolor.xsc.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalvolor.xsc.R;
import com.dalvolor.xsc.config.BaseConfig;
import com.dalvolor.xsc.model.News;
import com.dalvolor.xsc.util.AppTools;
import com.dalvolor.xsc.util.HttpUtil;
import com.dalvolor.xsc.util.Log;
import com.dalvolor.xsc.util.ToastUtil;
import com.dalvolor.xsc.util.UnLoginException;
import com.dalvolor.xsc.view.ProgressHUD;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 资讯详情：extra "news" 给出资讯，正文按 id 向服务器取
 */
public class NewsActivity extends BaseActivity {

	private TextView mTvTitle;
	private WebView mWvContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		setTitle(R.string.news_title);
		mTvTitle = (TextView) findViewById(R.id.news_lbl_title);
		mWvContent = (WebView) findViewById(R.id.news_webview);

		// The "news" extra must be present, because getTitle and getId are called on it directly.
		News news = (News) getIntent().getSerializableExtra("news");
		mTvTitle.setText(news.getTitle());
		getNewsContent(news.getId());
	}

	private void getNewsContent(String id) {
		RequestParams params = new RequestParams();
		params.put("id", id);
		HttpUtil.get(this, BaseConfig.GET_NEWS_CONTENT, params, new JsonHttpResponseHandler() {
			// This dialog is created in onStart and closed by cancel or by onFinish.
			private ProgressHUD mProgressHUD;

			@Override
			public void onStart() {
				super.onStart();
				mProgressHUD = ProgressHUD.show(mContext, true, true, new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						mProgressHUD.dismiss();
					}
				});
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.i(TAG, response.toString());
				try {
					if (HttpUtil.checkMsg(response, mContext)) {
						// getJSONObject throws when data is missing, which lands in the generic
						// catch and shows the failure toast; optString gives an empty string for a
						// missing title or content.
						JSONObject data = response.getJSONObject("data");
						mTvTitle.setText(data.optString("title"));
						// The HTML is loaded against BaseConfig.BASE_URL, so relative links and
						// images in the content resolve against that base.
						AppTools.webViewLoadHtml(data.optString("content"), mWvContent, mContext);
					}
				} catch (UnLoginException e) {
					sendBroadcast(new Intent("com.dalvolor.xsc.ACTION_EXIT"));
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.show(getApplicationContext(), "数据加载失败");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ToastUtil.show(getApplicationContext(), "数据加载失败");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// Routes JSON-error failures to the string overload so both show one toast.
				onFailure(statusCode, headers, (String) null, throwable);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Closes the dialog whether the request succeeded or failed.
				mProgressHUD.dismiss();
			}
		});
	}
}
