/*
 * Signs a user in. The username is prefilled from preferences, and the login button is enabled
 * only when both fields hold text. A tap posts the username, password, device id and device type
 * to the login endpoint. On success with no mapped api_code error, the parsed user and enrolled
 * school are stored on XscApp and the username is saved. MainActivity is then started with any
 * notice extras received at launch, and this screen finishes. The links open account recovery and
 * registration, and registration can return a user name through onActivityResult under request
 * code 0.
 */
package com.dalvolor.xsc.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.dalvolor.xsc.R;
import com.dalvolor.xsc.XscApp;
import com.dalvolor.xsc.config.BaseConfig;
import com.dalvolor.xsc.config.CacheFileName;
import com.dalvolor.xsc.model.EnrollSchool;
import com.dalvolor.xsc.model.User;
import com.dalvolor.xsc.util.AppTools;
import com.dalvolor.xsc.util.HttpUtil;
import com.dalvolor.xsc.util.JsonUtil;
import com.dalvolor.xsc.util.Log;
import com.dalvolor.xsc.util.PreferenceUtils;
import com.dalvolor.xsc.util.ToastUtil;
import com.dalvolor.xsc.view.ProgressHUD;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

	@InjectView(R.id.txt_username)
	EditText mTxtUserName;
	@InjectView(R.id.txt_userpassord)
	EditText mTxtPassword;
	@InjectView(R.id.btn_login)
	Button mBtnLogin;
	/**
	 * A notice payload taken from the launching intent and handed on unchanged to MainActivity
	 * after login. It stays null when there are no extras.
	 */
	private String mNoticeExtras;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ButterKnife.inject(this);
		initData();
	}

	private void initData() {
		// Prefills the last name that logged in successfully. The value is saved only in the
		// success branch of login.
		mTxtUserName.setText(PreferenceUtils.getPrefString(mContext, CacheFileName.MyAppUserName, ""));
		Bundle bd = getIntent().getExtras();
		if (bd != null) {
			mNoticeExtras = bd.getString("notice_extras");
		}
	}

	@OnTextChanged(value = { R.id.txt_username, R.id.txt_userpassord }, callback = OnTextChanged.Callback.TEXT_CHANGED)
	void onTextChanged() {
		// Text is not trimmed, so a field holding only spaces still counts as filled.
		mBtnLogin.setEnabled(mTxtUserName.getText().toString().length() > 0 && mTxtPassword.getText().toString().length() > 0);
	}

	@OnClick({ R.id.lin_find_pwd, R.id.lin_regist_acc })
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_find_pwd:
			AppTools.toIntent(mContext, UserRecoveryActivity.class);
			break;
		case R.id.lin_regist_acc:
			// Request code 0 is the one onActivityResult checks to take the returned user name.
			AppTools.toIntent(mContext, RegistActivity.class, 0);
			break;
		default:
			break;
		}
	}

	@OnClick(R.id.btn_login)
	void login(View v) {
		final String username = mTxtUserName.getText().toString();
		final String pwd = mTxtPassword.getText().toString();
		RequestParams rp = new RequestParams();
		rp.put("userName", username);
		rp.put("userPwd", pwd);
		rp.put("deviceId", AppTools.getDeviceId(this));
		rp.put("deviceType",2);//android设备为2
		HttpUtil.post(this, BaseConfig.LOGIN, rp, new JsonHttpResponseHandler() {

			ProgressHUD mProgressHUD;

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
						String api_code = response.optString("api_code");
						// The api_code is looked up in the app's error map. A non-empty mapped
						// message is shown and the login stops there. A code with no entry falls
						// through to the success path.
						String apiMsg = XscApp.get().getErrorMap().get(api_code);
						if (!TextUtils.isEmpty(apiMsg)) {
							ToastUtil.show(mContext, apiMsg);
						} else {
							// If "data" is missing, the dereference below throws and the catch
							// shows the failure toast.
							JSONObject data = response.optJSONObject("data");
							User user = JsonUtil.DataToObject(data.optString("user"), new TypeToken<User>() {
							}.getType());
							// The year and school year sit beside "user" in the response, not
							// inside it, so they are copied onto the parsed User by hand.
							user.setYear(data.optString("year"));
							user.setSchool_year(data.optString("school_year"));
							EnrollSchool enroll_School = JsonUtil.DataToObject(data.optString("enroll_School"), new TypeToken<EnrollSchool>() {
							}.getType());
							// These must be stored before MainActivity starts, because its
							// onCreate reads the current user's id to build the push alias.
							XscApp.get().setUser(user);
							XscApp.get().setEnrollSchool(enroll_School);
							PreferenceUtils.setPrefString(mContext, CacheFileName.MyAppUserName, username);
							Bundle bd = new Bundle();
							bd.putString("notice_extras", mNoticeExtras);
							AppTools.toIntent(mContext, bd, MainActivity.class);
							// Finishing keeps the back key in MainActivity from returning to the
							// login form.
							finish();
							ToastUtil.show(LoginActivity.this.getApplicationContext(), "登录成功");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.show(LoginActivity.this.getApplicationContext(), "登录失败！服务器维护中。");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				ToastUtil.show(LoginActivity.this.getApplicationContext(), "登录失败！服务器维护中。");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// The string-body failure is routed to the JSON overload, so both failure kinds
				// show one toast.
				onFailure(statusCode, headers, throwable, (JSONObject) null);
			}

			public void onFinish() {
				super.onFinish();
				mProgressHUD.dismiss();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are used. Request code 0 is the registration screen, which
		// returns the new user name.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case 0:
				mTxtUserName.setText(data.getStringExtra("guardian_user_name"));
				break;
			default:
				break;
			}
		}
	}

}
