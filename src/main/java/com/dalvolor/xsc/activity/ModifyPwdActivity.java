/*
 * Lets the logged-in user change their password. One text watcher shared by the three fields
 * enables the submit button, and a click compares the two new-password entries before modifyPwd
 * runs. modifyPwd posts the old and new password with the current user's session id, and a
 * progress dialog stays up for the life of the request. If HttpUtil.checkMsg accepts the response,
 * the screen closes; an UnLoginException from that check broadcasts the exit action instead.
 * Failures reported to onFailure only show a toast.
 */
package com.dalvolor.xsc.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalvolor.xsc.R;
import com.dalvolor.xsc.XscApp;
import com.dalvolor.xsc.config.BaseConfig;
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
 * 修改密码：原密码、新密码输入两次，两次不同时不提交
 */
public class ModifyPwdActivity extends BaseActivity {

	EditText mEtOldPwd;
	EditText mEtNewPwd;
	EditText mEtNewPwd2;
	Button mBtnSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_pwd);
		setTitle(R.string.modify_pwd_title);
		mEtOldPwd = (EditText) findViewById(R.id.modify_pwd_et_old);
		mEtNewPwd = (EditText) findViewById(R.id.modify_pwd_et_new);
		mEtNewPwd2 = (EditText) findViewById(R.id.modify_pwd_et_new2);
		mBtnSubmit = (Button) findViewById(R.id.modify_pwd_btn_submit);

		TextWatcher watcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Multiplying the three lengths gives zero as soon as any field is empty, e.g. 6*0*6 =
			// 0 disables the button, and 6*6*6 = 216 enables it.
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 三项都填了才能提交
				mBtnSubmit.setEnabled(mEtOldPwd.length() * mEtNewPwd.length() * mEtNewPwd2.length() > 0);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		// The same watcher instance goes on every field, so a keystroke in any one of them
		// re-checks all three.
		mEtOldPwd.addTextChangedListener(watcher);
		mEtNewPwd.addTextChangedListener(watcher);
		mEtNewPwd2.addTextChangedListener(watcher);

		mBtnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String newPwd = mEtNewPwd.getText().toString();
				// Only the two new entries are compared here; the old password is sent exactly as
				// typed.
				if (!newPwd.equals(mEtNewPwd2.getText().toString())) {
					ToastUtil.show(mContext, "两次输入的新密码不一致");
				} else {
					modifyPwd(mEtOldPwd.getText().toString(), newPwd);
				}
			}
		});
	}

	/**
	 * PHPSESSID is read from XscApp's current user, so a current user must exist when this runs.
	 */
	private void modifyPwd(String oldPwd, String newPwd) {
		RequestParams params = new RequestParams();
		params.put("PHPSESSID", XscApp.get().getCurrentUser().getSession_id());
		params.put("oldPwd", oldPwd);
		params.put("newPwd", newPwd);
		HttpUtil.post(this, BaseConfig.MAN_USERPWD, params, new JsonHttpResponseHandler() {
			// Each request holds its own dialog, so onCancel and onFinish close the one that
			// onStart created.
			private ProgressHUD mProgressHUD;

			@Override
			public void onStart() {
				super.onStart();
				mProgressHUD = ProgressHUD.show(mContext, true, true, new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Cancelling only closes the dialog; the request keeps running and its
						// callbacks still fire.
						mProgressHUD.dismiss();
					}
				});
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.i(TAG, response.optString("api_code"));
				try {
					if (HttpUtil.checkMsg(response, mContext)) {
						// The application context keeps the toast valid after finish() on the next
						// line ends this activity.
						ToastUtil.show(getApplicationContext(), "密码修改成功");
						finish();
					}
				} catch (UnLoginException e) {
					// An UnLoginException from checkMsg broadcasts the app-wide exit action
					// instead of showing an error.
					sendBroadcast(new Intent("com.dalvolor.xsc.ACTION_EXIT"));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ToastUtil.show(getApplicationContext(), "密码修改失败");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// The JSON-error overload forwards to the string overload with a null body, so
				// every failure shows the same toast.
				onFailure(statusCode, headers, (String) null, throwable);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish runs after both success and failure, so the dialog closes on either
				// path.
				mProgressHUD.dismiss();
			}
		});
	}
}
