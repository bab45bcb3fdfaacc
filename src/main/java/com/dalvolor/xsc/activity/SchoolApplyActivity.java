/*
 * Shows the details of one school passed in by the previous screen and lets the user submit an
 * application with a written reason. onCreate binds the views, colours the notice label and fills
 * the fields from the "school" extra. Tapping the notice opens the promise page, and tapping save
 * checks the reason before addWish posts it. The SchoolInfo kept in mSchool supplies the ids that
 * addWish sends.
 */
package com.dalvolor.xsc.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dalvolor.xsc.R;
import com.dalvolor.xsc.XscApp;
import com.dalvolor.xsc.config.BaseConfig;
import com.dalvolor.xsc.model.SchoolInfo;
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
 * 申请入学
 */
public class SchoolApplyActivity extends BaseActivity {

	private SchoolInfo mSchool;

	@InjectView(R.id.lblNotice)
	Button lblNotice;

	@InjectView(R.id.mTxtSchoolAddress)
	TextView mTxtSchoolAddress;

	@InjectView(R.id.mTxtSchoolType)
	TextView mTxtSchoolType;

	@InjectView(R.id.mTxtReason)
	EditText mTxtReason;

	@InjectView(R.id.mTxtSchoolApplyNum)
	TextView mTxtSchoolApplyNum;

	@InjectView(R.id.mTxtSchoolNum)
	TextView mTxtSchoolNum;

	@InjectView(R.id.mTxtSchoolLearnTel)
	TextView mTxtSchoolLearnTel;

	@InjectView(R.id.mTxtSchoolPlan)
	TextView mTxtSchoolPlan;

	@InjectView(R.id.mTxtSchoolLearnType)
	TextView mTxtSchoolLearnType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_apply);
		// Must follow setContentView so the views exist, and must come before initNotice and
		// getData, which use the bound fields.
		ButterKnife.inject(this);
		initNotice();
		getData();
	}

	private void initNotice() {
		String str = lblNotice.getText().toString();
		SpannableStringBuilder style = new SpannableStringBuilder(str);
		ForegroundColorSpan auxiliary = new ForegroundColorSpan(getResources().getColor(R.color.textDark));
		ForegroundColorSpan redColor = new ForegroundColorSpan(getResources().getColor(R.color.red));
		// The spans are counted from these literal lengths: the prefix is 17 characters and the
		// title 6. That gives dark over 0 to 17, red over 17 to 23, and dark over the one
		// character at 23. The label's text must be at least 24 characters long or setSpan throws.
		int start = "点击“提交申请”，即表明你已阅读<".length();
		int length = "告家长承诺书".length();
		style.setSpan(auxiliary, 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(redColor, start, start + length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textDark)), start + length, start + length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		lblNotice.setText(style);
	}

	private void getData() {
		Bundle bd = getIntent().getExtras();
		if (bd != null) {
			// getSerializable gives null when the key is absent, which leaves the fields empty and
			// mSchool null.
			mSchool = (SchoolInfo) bd.getSerializable("school");
			if (mSchool != null) {
				showSchoolInfo(mSchool);
			}
		}
	}

	private void showSchoolInfo(SchoolInfo school) {
		setTitle(school.getXXMC());
		mTxtSchoolNum.setText(school.getXXBSM());
		mTxtSchoolAddress.setText(school.getXXDZ());
		mTxtSchoolPlan.setText(school.getPLAN());
		mTxtSchoolApplyNum.setText(school.getAPPLY_NUMBER());
		mTxtSchoolType.setText(school.getXXZDCXLXMC());
		mTxtSchoolLearnType.setText(school.getXXJBZMC());
		mTxtSchoolLearnTel.setText(school.getLXDH());
	}

	@OnClick(R.id.lblNotice)
	void openNotice(View v) {
		PromissoryNoteActivity.open(mContext);
	}

	@OnClick(R.id.save)
	void save(View v) {
		// Spaces at either end don't count: "  abcd  " trims to 4 characters and is rejected,
		// while "abcde" is accepted.
		String reason = mTxtReason.getText().toString().trim();
		if (reason.length() < 5) {
			ToastUtil.show(this, "申请理由必填，最少5个字符");
		} else {
			addWish(reason);
		}
	}

	public void addWish(final String reason) {
		RequestParams params = new RequestParams();
		params.put("xxbsm", mSchool.getXX_JBXX_ID());
		params.put("type", mSchool.getXXJBZDM());
		params.put("user_id", XscApp.get().getCurrentUser().getUser_id());
		params.put("reason", reason);
		params.put("PHPSESSID", XscApp.get().getCurrentUser().getSession_id());		
		HttpUtil.post(SchoolApplyActivity.this, BaseConfig.ADD_WISH, params, new JsonHttpResponseHandler() {
			// Assigned in onStart and dismissed in onFinish, which the library calls before and
			// after the success or failure callback.
			private ProgressHUD mProgressHUD;

			@Override
			public void onStart() {
				super.onStart();
				mProgressHUD = ProgressHUD.show(mContext, true, true, new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// The listener only hides the dialog and leaves the request running, so
						// its callbacks still fire.
						mProgressHUD.dismiss();
					}
				});
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.i(TAG, response.toString());
				try {
					// checkMsg decides whether the reply counts as success and may throw
					// UnLoginException, which is answered with the ACTION_EXIT broadcast. A reply
					// without a data object shows no toast.
					if (HttpUtil.checkMsg(response, mContext)) {
						JSONObject data = response.optJSONObject("data");
						if (data != null) {
							ToastUtil.show(getApplicationContext(), data.optString("message"));
						}
					}
				} catch (UnLoginException e) {
					sendBroadcast(new Intent("com.dalvolor.xsc.ACTION_EXIT"));
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.show(getApplicationContext(), "申请失败");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ToastUtil.show(getApplicationContext(), "申请失败");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// Routes a failure with a JSON body into the String overload so both kinds of
				// failure show the same toast.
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
