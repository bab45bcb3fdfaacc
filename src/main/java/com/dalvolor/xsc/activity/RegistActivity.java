/*
 * Runs the real-name registration screen: the user enters a name, an ID or student number, a phone
 * or email, a picture captcha and a received code, then submits. On creation it fetches a captcha
 * session (PHPSESSID plus an image address) and then the image. getCode sends the captcha and
 * contact to request a verification code and starts a 60-second lockout. commit sends the form and
 * then either opens RegistSuccessActivity with the returned credentials or finishes with a
 * user-name result. The String fields mirror the edit texts, refreshed on every text change, and
 * mPHPSESSID links the captcha, code and registration calls.
 */
package com.dalvolor.xsc.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.dalvolor.xsc.R;
import com.dalvolor.xsc.XscApp;
import com.dalvolor.xsc.config.BaseConfig;
import com.dalvolor.xsc.util.AppTools;
import com.dalvolor.xsc.util.HttpUtil;
import com.dalvolor.xsc.util.Log;
import com.dalvolor.xsc.util.ToastUtil;
import com.dalvolor.xsc.util.UnLoginException;
import com.dalvolor.xsc.view.ProgressHUD;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistActivity extends BaseActivity {

	@InjectView(R.id.et_email)
	EditText mEtTelOrEmail;
	@InjectView(R.id.siv_code)
	ImageView mSivCode;
	@InjectView(R.id.et_username)
	EditText mEtName;
	@InjectView(R.id.btn_submit)
	Button mBtnCommit;
	@InjectView(R.id.btn_get)
	Button mBtnGetCode;
	@InjectView(R.id.et_code)
	EditText mEtCode;
	@InjectView(R.id.et_id)
	EditText mEtId;
	@InjectView(R.id.tv_tips)
	TextView mTvTips;
	@InjectView(R.id.btn_reset)
	Button mBtnReset;
	@InjectView(R.id.et_ivcode)
	EditText mEtIvCode;
	/**
	 * Cached copies of the edit texts, null until onTextChanged first runs; commit and getCode
	 * read these fields, not the widgets, so they rely on at least one text change having
	 * happened.
	 */
	private String mName;
	private String mId;
	private String mTelOrEmail;
	private String mCode;
	private String mIvCode;
	/**
	 * Session id from the captcha response, replaced by the one a successful code request returns;
	 * it is sent with later requests whenever it is non-empty.
	 */
	private String mPHPSESSID;
	/**
	 * User name from the last registration response; onActivityResult uses it to decide whether to
	 * finish.
	 */
	private String mUserName;
	/**
	 * True while the 60-second countdown after a code request runs.
	 */
	private boolean mCountingDown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		// Injection must follow setContentView so that the bound ids exist in the view tree.
		ButterKnife.inject(this);

		mTvTips.setText(Html.fromHtml("1、用<font color=\"#f83929\">姓名+身份证号</font>或<font color=\"#f83929\">姓名+国家学籍号</font>两种方式完成实名制注册；"
				+ "<br/>2、<font color=\"#f83929\">绑定手机号以获取志愿状态变更通知</font>"
				+ "<br/>3、您也可<font color=\"#f83929\">通过绑定的邮箱来获取验证码</font>与志愿状态变更通知<br/>"));

		// Loads the first captcha; getCode and commit need the PHPSESSID this stores.
		getCaptcha();
	}

	@OnTextChanged({ R.id.et_ivcode, R.id.et_email, R.id.et_username, R.id.et_code, R.id.et_id })
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Re-reads all five fields whatever changed, because one handler serves every field.
		mName = mEtName.getText().toString();
		mId = mEtId.getText().toString();
		mTelOrEmail = mEtTelOrEmail.getText().toString();
		mIvCode = mEtIvCode.getText().toString();
		mCode = mEtCode.getText().toString();

		// The product of the lengths is positive only when every field has text, e.g. 2*18*11*4*6
		// > 0; any empty field makes it 0 and keeps submit off.
		mBtnCommit.setEnabled(mName.length() * mId.length() * mTelOrEmail.length() * mIvCode.length() * mCode.length() > 0);
		// The sum is positive as soon as any field has text, so reset turns on after the first
		// character typed anywhere.
		mBtnReset.setEnabled(mName.length() + mId.length() + mTelOrEmail.length() + mIvCode.length() + mCode.length() > 0);
		// The code button needs only the contact field and the captcha text, and stays off while
		// the countdown runs.
		mBtnGetCode.setEnabled(!mCountingDown && mTelOrEmail.length() * mIvCode.length() > 0);
	}

	@OnClick(R.id.siv_code)
	void onImageCodeClick(View v) {
		getCaptcha();
	}

	/**
	 * 获取服务器生成的图形验证码链接
	 */
	private void getCaptcha() {

		// First of two chained requests: this JSON call returns data.PHPSESSID and data.code, and
		// the latter is passed to getImage as the image address.
		HttpUtil.get(this, BaseConfig.GET_CAPTCHA, null, new JsonHttpResponseHandler() {
			private ProgressHUD mProgressHUD;

			@Override
			public void onStart() {
				super.onStart();
				// The progress dialog is cancelable; cancelling only dismisses it, and the request
				// keeps running.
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
					// When checkMsg returns false, this handler does nothing further.
					if (HttpUtil.checkMsg(response, mContext)) {
						JSONObject data = response.optJSONObject("data");
						mPHPSESSID = data.optString("PHPSESSID");
						String code = data.optString("code");
						// A missing session id or image address is thrown into the catch below so
						// the user sees the same failure toast; a missing data object lands there
						// too through a NullPointerException.
						if (TextUtils.isEmpty(mPHPSESSID) || TextUtils.isEmpty(code)) {
							throw new IllegalArgumentException();
						} else {
							getImage(code);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.show(getApplicationContext(), "获取验证码失败");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ToastUtil.show(getApplicationContext(), "获取验证码失败");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// The JSON failure variant delegates to the string variant, so both failure paths
				// show one message.
				onFailure(statusCode, headers, (String) null, throwable);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Dismissing in onFinish covers the success and failure paths alike.
				mProgressHUD.dismiss();
			}
		});
	}

	/**
	 * 获取图形验证码图片
	 * 
	 * @param code
	 *            图形验证码链接
	 */
	private void getImage(String code) {
		HttpUtil.get(code, null, new BinaryHttpResponseHandler() {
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
			public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
				// decodeByteArray returns null for bytes that are not a decodable image; in that
				// case the previous captcha image stays shown.
				Bitmap bmp = BitmapFactory.decodeByteArray(binaryData, 0, binaryData.length);
				if (bmp != null) {
					mSivCode.setImageBitmap(bmp);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
			}

			@Override
			public void onFinish() {
				super.onFinish();
				mProgressHUD.dismiss();
			}
		});
	}

	@OnClick(R.id.btn_get)
	void getCode() {
		RequestParams params = new RequestParams();
		// checktype is "1" for a mobile number and "2" for an email; anything else shows a toast
		// and returns before any request.
		if (AppTools.isMobile(mTelOrEmail)) {
			params.put("checktype", "1");
		} else if (AppTools.isEmail(mTelOrEmail)) {
			params.put("checktype", "2");
		} else {
			ToastUtil.show(mContext, "手机号或邮箱不正确");
			return;
		}
		params.put("checkvalue", mTelOrEmail);

		// A captcha shorter than 4 characters is refused; no request is sent, the button stays
		// enabled and no countdown starts.
		if (mIvCode.length() < 4) {
			ToastUtil.show(mContext, "请输入完整的图形验证码");
		} else {
			params.put("code", mIvCode);

			// PHPSESSID ties this code request to the captcha session fetched earlier.
			if (!TextUtils.isEmpty(mPHPSESSID)) {
				params.put("PHPSESSID", mPHPSESSID);
			}

			// Disabled at once so the request cannot be sent twice; only the countdown's onFinish
			// turns it back on, never the response.
			mBtnGetCode.setEnabled(false);
			HttpUtil.post(this, BaseConfig.GET_CODE, params, new JsonHttpResponseHandler() {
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
					Log.i(TAG, getRequestURI().toString());
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					Log.i(TAG, response.toString());

					if ("true".equals(response.optString("status"))) {
						// A successful send replaces the captcha session id with the one in this
						// response, which commit then sends.
						mPHPSESSID = response.optString("PHPSESSID");
						ToastUtil.show(getApplicationContext(), "验证码已发送，请注意查收");
					} else {
						String msg = response.optString("message");
						if (TextUtils.isEmpty(msg)) {
							msg = "验证码发送失败，请稍后重试";
						}
						ToastUtil.show(getApplicationContext(), msg);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					ToastUtil.show(getApplicationContext(), "验证码发送失败，请稍后重试");
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					onFailure(statusCode, headers, (String) null, throwable);
				}

				@Override
				public void onFinish() {
					super.onFinish();
					mProgressHUD.dismiss();
				}
			});

			//倒计时
			mCountingDown = true;
			// Ticks every second for 60 seconds, e.g. 59000 ms remaining shows "59S". The timer
			// starts whatever the request's outcome.
			new CountDownTimer(60 * 1000, 1000) {
				public void onTick(long millisUntilFinished) {
					mBtnGetCode.setText(millisUntilFinished / 1000 + "S");
				}

				public void onFinish() {
					mCountingDown = false;
					mBtnGetCode.setText("获取");
					mBtnGetCode.setEnabled(true);
				}
			}.start();
		}
	}

	@OnClick(R.id.btn_reset)
	void reset(View v) {
		// Each setText fires the text watcher, so after the last call the buttons are re-evaluated
		// with every field empty, which disables commit and reset.
		mEtName.setText("");
		mEtId.setText("");
		mEtTelOrEmail.setText("");
		mEtIvCode.setText("");
		mEtCode.setText("");
	}

	@OnClick(R.id.btn_submit)
	void commit(View v) {
		// Checks run in order: a name of at least 2 characters, an ID of at least 15 characters,
		// then a contact that is a mobile number or an email. The first failure shows a toast and
		// nothing is sent.
		if (mName.length() < 2) {
			ToastUtil.show(mContext, "姓名长度短于2位");
		} else if (mId.length() < 15) {
			ToastUtil.show(mContext, "身份证或学籍号不正确");
		} else if (!AppTools.isMobile(mTelOrEmail) && !AppTools.isEmail(mTelOrEmail)) {
			ToastUtil.show(mContext, "手机号或邮箱格式不正确");
		} else {
			RequestParams params = new RequestParams();
			params.put("stuName", mName);
			params.put("idCardsOrStuNo", mId);
			if (AppTools.isMobile(mTelOrEmail)) {
				params.put("mailOrMobile", mTelOrEmail);
			} else if (AppTools.isEmail(mTelOrEmail)) {
				params.put("mailOrMobile", mTelOrEmail);
			} else {
				ToastUtil.show(mContext, "手机号或邮箱不正确");
				return;
			}
			// The code and the session id are added only when a captcha session exists.
			if (!TextUtils.isEmpty(mPHPSESSID)) {
				params.put("passwrod", mCode);
			}
			if (!TextUtils.isEmpty(mPHPSESSID)) {
				params.put("PHPSESSID", mPHPSESSID);
			}

			// The registration goes out as a GET, with the params carried in the query.
			HttpUtil.get(this, BaseConfig.MAKE_GUARDIAN_USER_BY_MOE, params, new JsonHttpResponseHandler() {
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
					// 响应中含有生成的密码，只记录返回码
					Log.i(TAG, response.optString("api_code"));

					try {
						if (HttpUtil.checkMsg(response, mContext)) {
							String api_code = response.optString("api_code");
							// E_ADD_00 opens the success screen and passes user_name and user_pwd
							// in a Bundle. E_ADD_12 shows the server message and finishes,
							// returning guardian_user_name as RESULT_OK when present. Any other
							// code shows api_message, or the app error-map text for that code, if
							// either exists.
							if ("E_ADD_00".equals(api_code)) {
								JSONObject data = response.getJSONObject("data");
								Bundle bundle = new Bundle();
								mUserName = data.getString("user_name");
								bundle.putString("user_pwd", data.getString("user_pwd"));
								bundle.putString("user_name", mUserName);
								AppTools.toIntent(RegistActivity.this, bundle, RegistSuccessActivity.class, 0);
							} else if ("E_ADD_12".equals(api_code)) {
								String apiMsg = response.optString("api_message");
								ToastUtil.show(mContext, apiMsg);
								JSONObject data = response.optJSONObject("data");
								mUserName = data.optString("guardian_user_name");
								if (!TextUtils.isEmpty(mUserName)) {
									Intent intent = new Intent();
									intent.putExtra("guardian_user_name", mUserName);
									setResult(Activity.RESULT_OK, intent);
								}
								finish();
							} else {
								String apiMsg = response.optString("api_message");
								if (TextUtils.isEmpty(apiMsg)) {
									apiMsg = XscApp.get().getErrorMap().get(api_code);
								}
								if (!TextUtils.isEmpty(apiMsg)) {
									ToastUtil.show(mContext, apiMsg);
								}
							}
						}
					} catch (UnLoginException e) {
						// An UnLoginException thrown while handling the response is turned into
						// the app-wide exit broadcast.
						sendBroadcast(new Intent("com.dalvolor.xsc.ACTION_EXIT"));
					} catch (JSONException e) {
						// Reached when the E_ADD_00 data lacks data, user_name or user_pwd,
						// because getJSONObject and getString throw on missing keys.
						e.printStackTrace();
						ToastUtil.show(getApplicationContext(), "注册失败");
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

	/**
	 * 注册成功页返回后回传用户名并关闭
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for any returning activity; the decision rests only on mUserName, which the
		// E_ADD_00 branch sets before opening the success screen.
		super.onActivityResult(requestCode, resultCode, data);
		if (!TextUtils.isEmpty(mUserName)) {
			Intent datas = new Intent();
			datas.putExtra("guardian_user_name", mUserName);
			setResult(Activity.RESULT_OK, datas);
			finish();
		}
	}
}
