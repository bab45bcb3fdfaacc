/*
 * Lets the user write a reply and post it to the reply endpoint, together with the session id and
 * the target id passed in the launching intent. The title bar's right button checks the text and
 * calls addReply. The response handler keeps a progress dialog up for the life of the request. A
 * true "data" flag sets result code 100 and finishes the screen. A lost login broadcasts an exit
 * action, and any other error shows a failure toast.
 */
package com.dalvolor.xsc.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dalvolor.xsc.R;
import com.dalvolor.xsc.XscApp;
import com.dalvolor.xsc.config.BaseConfig;
import com.dalvolor.xsc.fragment.TitleBackFragment;
import com.dalvolor.xsc.util.HttpUtil;
import com.dalvolor.xsc.util.InputMethodUtils;
import com.dalvolor.xsc.util.Log;
import com.dalvolor.xsc.util.ToastUtil;
import com.dalvolor.xsc.util.UnLoginException;
import com.dalvolor.xsc.view.ProgressHUD;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public class DicusPublishActivity extends BaseActivity{

	private EditText mEtContent;
	private String mId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching intent must carry an extras bundle with "id". The value goes to the server
		// unchanged as the reply target.
		mId = getIntent().getExtras().getString("id");
		initView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {

		setContentView(R.layout.activity_discus_publish);
		mEtContent = (EditText) findViewById(R.id.et_content);
		TitleBackFragment tf = (TitleBackFragment) getSupportFragmentManager().findFragmentById(R.id.title_back);
		tf.setRightText("提交");
		tf.setRightOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimming first means whitespace-only input counts as empty, so it is rejected
				// with a toast and never posted.
				String content = mEtContent.getText().toString().trim();
				if (content.length() < 1) {
					Toast.makeText(DicusPublishActivity.this, "回复内容不能为空。", Toast.LENGTH_SHORT).show();
				} else {
					addReply(mId, content);
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Closes any soft keyboard still showing from the reply field.
		InputMethodUtils.hide(this);
	}

	/**
	 * Reads the session id from XscApp's current user, so a user must be set before this runs.
	 */
	public void addReply(String id, String content) {
		RequestParams rp = new RequestParams();
		rp.put("PHPSESSID", XscApp.get().getCurrentUser().getSession_id());
		rp.put("id", id);
		rp.put("content", content);
		HttpUtil.post(this, BaseConfig.REPLY_SITE, rp, new JsonHttpResponseHandler() {

			// One dialog per request, shown in onStart and dismissed in onFinish of this same
			// handler.
			ProgressHUD mProgressHUD;

			@Override
			public void onStart() {
				super.onStart();
				// The cancel listener only dismisses the dialog.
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
					// When checkMsg returns false nothing more happens here. Its UnLoginException
					// is handled by the first catch below.
					if (HttpUtil.checkMsg(response, mContext)) {
						boolean resp = response.optBoolean("data");
						if (resp) {
							// Result code 100 is set before finish so the caller receives it and
							// can tell that the reply was posted.
							setResult(100);
							finish();
							ToastUtil.show(DicusPublishActivity.this.getApplicationContext(), "回复成功!");
						} else {
							ToastUtil.show(DicusPublishActivity.this.getApplicationContext(), "回复失败!");
						}
					}
				} catch (UnLoginException e) {
					// On a lost login, an app-wide exit action is broadcast instead of a toast.
					sendBroadcast(new Intent("com.dalvolor.xsc.ACTION_EXIT"));
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.show(DicusPublishActivity.this.getApplicationContext(), "回复失败！服务器维护中。");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ToastUtil.show(DicusPublishActivity.this.getApplicationContext(), "回复失败！服务器维护中。");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// The JSON-body failure is forwarded to the string overload, so both failure kinds
				// show the same toast.
				onFailure(statusCode, headers, (String) null, throwable);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				mProgressHUD.dismiss();
			}
		});
	}
}
