/*
 * Runs password recovery in three server steps that share one session id. getCaptcha stores a
 * session id and an image address, and getImage downloads and shows that picture. getPasswordCode
 * posts the user name, the typed captcha and the session id so a code is sent. getPassword submits
 * the user name, the received code and the same session id, then displays the returned password. A
 * captcha is fetched on create and again on every image tap, replacing mPHPSESSID each time, and
 * the JSON requests use HudResponseHandler for a cancelable progress dialog.
 */
package com.dalvolor.xsc.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvolor.xsc.R;
import com.dalvolor.xsc.config.BaseConfig;
import com.dalvolor.xsc.util.HttpUtil;
import com.dalvolor.xsc.util.Log;
import com.dalvolor.xsc.util.ToastUtil;
import com.dalvolor.xsc.util.UnLoginException;
import com.dalvolor.xsc.view.ProgressHUD;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 找回密码：先取图形验证码，再用户名+图形验证码向账号绑定的手机或邮箱发送验证码，
 * 最后用收到的验证码取回新密码并显示。
 */
public class UserRecoveryActivity extends BaseActivity {

	EditText mEtName;
	EditText mEtIvCode;
	ImageView mIvCode;
	Button mBtnGetCode;
	EditText mEtCode;
	Button mBtnSubmit;
	TextView mTvPwd;

	/**
	 * 图形验证码返回的会话 id，随发送验证码和找回密码一起提交
	 */
	private String mPHPSESSID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_recovery);
		setTitle(R.string.recovery_title);
		mEtName = (EditText) findViewById(R.id.recovery_et_username);
		mEtIvCode = (EditText) findViewById(R.id.recovery_et_ivcode);
		mIvCode = (ImageView) findViewById(R.id.recovery_iv_code);
		mBtnGetCode = (Button) findViewById(R.id.recovery_btn_get);
		mEtCode = (EditText) findViewById(R.id.recovery_et_code);
		mBtnSubmit = (Button) findViewById(R.id.recovery_btn_submit);
		mTvPwd = (TextView) findViewById(R.id.recovery_tv_pwd);

		TextWatcher watcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Each button checks its own pair by multiplying lengths, e.g. name 5 and captcha 0
			// gives 0, which disables sending a code while submit still depends only on name and
			// code.
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 发送验证码要用户名和图形验证码，找回密码要用户名和收到的验证码
				mBtnGetCode.setEnabled(mEtName.length() * mEtIvCode.length() > 0);
				mBtnSubmit.setEnabled(mEtName.length() * mEtCode.length() > 0);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		// The watcher goes on exactly the three inputs its checks read.
		mEtName.addTextChangedListener(watcher);
		mEtIvCode.addTextChangedListener(watcher);
		mEtCode.addTextChangedListener(watcher);

		// Tapping the image asks for a new captcha and so also a new session id.
		mIvCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getCaptcha();
			}
		});
		mBtnGetCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getPasswordCode();
			}
		});
		mBtnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getPassword();
			}
		});

		// mPHPSESSID is null until this first captcha response is stored.
		getCaptcha();
	}

	/**
	 * 获取服务器生成的图形验证码链接和会话 id
	 */
	private void getCaptcha() {
		// No parameters are sent; the response data carries PHPSESSID and code.
		HttpUtil.get(this, BaseConfig.GET_CAPTCHA, null, new HudResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.i(TAG, response.toString());
				try {
					if (HttpUtil.checkMsg(response, mContext)) {
						// When data is missing, optJSONObject returns null, the next line then
						// throws, and the catch below shows the same toast as for an empty field.
						JSONObject data = response.optJSONObject("data");
						// mPHPSESSID is assigned before the emptiness check, so an empty value
						// still replaces any earlier session id.
						mPHPSESSID = data.optString("PHPSESSID");
						String code = data.optString("code");
						if (TextUtils.isEmpty(mPHPSESSID) || TextUtils.isEmpty(code)) {
							// Throwing sends the empty case to the same catch and toast as a parse
							// error.
							throw new IllegalArgumentException();
						} else {
							getImage(code);
						}
					}
				} catch (Exception e) {
					// This single catch also receives an UnLoginException from checkMsg, so this
					// request shows the toast instead of broadcasting exit.
					e.printStackTrace();
					ToastUtil.show(getApplicationContext(), "获取验证码失败");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ToastUtil.show(getApplicationContext(), "获取验证码失败");
			}
		});
	}

	/**
	 * 获取图形验证码图片
	 */
	private void getImage(String code) {
		// The code value is used as the full image address and is fetched without parameters.
		HttpUtil.get(code, null, new BinaryHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
				// decodeByteArray returns null for bytes that are not an image; in that case the
				// previous picture stays.
				Bitmap bmp = BitmapFactory.decodeByteArray(binaryData, 0, binaryData.length);
				if (bmp != null) {
					mIvCode.setImageBitmap(bmp);
				}
			}

			// 失败时不提示，点图片可重试
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
			}
		});
	}

	/**
	 * 向账号绑定的手机或邮箱发送验证码
	 */
	private void getPasswordCode() {
		// The session id sent is the one stored by the most recent successful getCaptcha response.
		RequestParams params = new RequestParams();
		params.put("userName", mEtName.getText().toString());
		params.put("code", mEtIvCode.getText().toString());
		params.put("PHPSESSID", mPHPSESSID);
		HttpUtil.post(this, BaseConfig.GET_PWD_CODE, params, new HudResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.i(TAG, response.toString());
				try {
					if (HttpUtil.checkMsg(response, mContext)) {
						// A missing data object throws into the generic catch; an empty or absent
						// message falls back to the default sent text.
						String msg = response.getJSONObject("data").optString("message");
						ToastUtil.show(mContext, TextUtils.isEmpty(msg) ? "验证码已发送，请注意查收" : msg);
					}
				} catch (UnLoginException e) {
					sendBroadcast(new Intent("com.dalvolor.xsc.ACTION_EXIT"));
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.show(getApplicationContext(), "验证码发送失败，请稍后重试");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ToastUtil.show(getApplicationContext(), "验证码发送失败，请稍后重试");
			}
		});
	}

	/**
	 * 用收到的验证码取回新密码
	 */
	private void getPassword() {
		// Unlike getPasswordCode this is a GET request, and the received code goes under checkcode
		// rather than code.
		RequestParams params = new RequestParams();
		params.put("userName", mEtName.getText().toString());
		params.put("checkcode", mEtCode.getText().toString());
		params.put("PHPSESSID", mPHPSESSID);
		HttpUtil.get(this, BaseConfig.GET_PASSWORD, params, new HudResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// 响应中含有新密码，只记录返回码
				Log.i(TAG, response.optString("api_code"));
				try {
					if (HttpUtil.checkMsg(response, mContext)) {
						// getString throws when user_pwd is absent, so the user sees the failure
						// toast rather than an empty password.
						String pwd = response.getJSONObject("data").getString("user_pwd");
						// The password is formatted into the recovery_new_pwd string resource and
						// stays on screen.
						mTvPwd.setText(getString(R.string.recovery_new_pwd, pwd));
					}
				} catch (UnLoginException e) {
					sendBroadcast(new Intent("com.dalvolor.xsc.ACTION_EXIT"));
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.show(getApplicationContext(), "找回密码失败");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ToastUtil.show(getApplicationContext(), "找回密码失败");
			}
		});
	}

	/**
	 * 请求期间显示可取消的等待框，结束（成功或失败）时关闭
	 */
	private abstract class HudResponseHandler extends JsonHttpResponseHandler {
		/**
		 * Each handler instance owns its dialog, so overlapping requests each close only their
		 * own.
		 */
		private ProgressHUD mProgressHUD;

		@Override
		public void onStart() {
			super.onStart();
			mProgressHUD = ProgressHUD.show(mContext, true, true, new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancel closes the dialog only; the request continues and its later callbacks
					// still run.
					mProgressHUD.dismiss();
				}
			});
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
			// JSON failures are routed to the string overload, so subclasses override just that
			// one to show their toast.
			onFailure(statusCode, headers, (String) null, throwable);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Runs after success or failure and closes the dialog in both cases.
			mProgressHUD.dismiss();
		}
	}
}
