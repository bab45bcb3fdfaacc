/*
 * Lets a logged-in user post a site question. The title bar's right button checks the trimmed
 * title and content, then addQuestion posts them with the session id. The response handler shows a
 * progress dialog during the request. On success it returns result 100 and finishes; on a
 * not-logged-in error it broadcasts the exit action that every BaseActivity finishes on.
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

public class AddSiteQuestionActivity extends BaseActivity {

	private EditText mEtContent;
	private EditText mEtTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		setContentView(R.layout.activity_add_site_ques);
		mEtContent = (EditText) findViewById(R.id.et_add_site_content);
		mEtTitle = (EditText) findViewById(R.id.et_add_site_title);

		// findFragmentById finds the title fragment only after setContentView above has inflated
		// it, so these two steps must stay in this order.
		TitleBackFragment titleFragment = (TitleBackFragment) this.getSupportFragmentManager().findFragmentById(R.id.title_custom_back);
		titleFragment.setRightText("提交");
		titleFragment.setRightOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String title = mEtTitle.getText().toString().trim();
				String content = mEtContent.getText().toString().trim();
				// Whitespace-only input counts as empty because the text is trimmed, and the title
				// is checked first, so at most one toast shows per tap.
				if (title.length() < 1) {
					Toast.makeText(AddSiteQuestionActivity.this, "提问标题不能为空。",
							Toast.LENGTH_SHORT).show();
				} else if (content.length() < 1) {
					Toast.makeText(AddSiteQuestionActivity.this, "提问内容不能为空。",
							Toast.LENGTH_SHORT).show();
				} else {
					addQuestion(title, content);
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		InputMethodUtils.hide(this);
	}

	/**
	 * 提交提问
	 * 
	 * @param content
	 */
	public void addQuestion(String title, String content) {
		RequestParams params = new RequestParams();
		// Needs a current user; if getCurrentUser returns null this line throws before any request
		// is sent.
		params.put("PHPSESSID", XscApp.get().getCurrentUser().getSession_id());
		params.put("title", title);
		params.put("content", content);
		HttpUtil.post(this, BaseConfig.ADD_SITE_CONTENT, params,
				new JsonHttpResponseHandler() {
					ProgressHUD mProgressHUD;

					@Override
					public void onStart() {
						super.onStart();
						// The dialog is cancelable, and its cancel listener only dismisses the
						// dialog without touching the request.
						mProgressHUD = ProgressHUD.show(mContext, true, true,
								new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(DialogInterface dialog) {
										mProgressHUD.dismiss();
									}
								});
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.i(TAG, response.toString());
						try {
							// checkMsg decides whether the response counts as OK and may throw
							// UnLoginException, which is caught below.
							if (HttpUtil.checkMsg(response, mContext)) {
								String data = response.optString("data");
								// Success is judged only by the length of "data": "12345" (5
								// chars) fails and "123456" succeeds, while a missing field gives
								// "" through optString and fails.
								if (data.length() > 5) {
									// Result code 100 is set before finish so the launching screen
									// can tell that a question was added.
									setResult(100);
									finish();
									ToastUtil.show(
											getApplicationContext(),
											"提交成功!");
								} else {
									ToastUtil.show(
											getApplicationContext(),
											"提交失败!");
								}
							}
						} catch (UnLoginException e) {
							// Every BaseActivity registers for this action and calls finish, so
							// all open screens close.
							sendBroadcast(new Intent("com.dalvolor.xsc.ACTION_EXIT"));
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.show(getApplicationContext(), "提交失败！服务器维护中。");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						ToastUtil.show(getApplicationContext(),
								"提交失败！服务器维护中。");
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						// Routes JSON error responses to the string variant, so both kinds of
						// failure show the same toast.
						onFailure(statusCode, headers, (String) null, throwable);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Dismisses the dialog created in onStart, whether the request succeeded
						// or failed.
						mProgressHUD.dismiss();
					}
				});
	}
}
