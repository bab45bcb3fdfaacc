/*
 * Shows the commitment document in a web view, with a ten-second countdown label the first time it
 * is opened. open builds the title and URL bundle. initView starts the timer only while a cached
 * flag is empty, and the timer's onFinish stores that flag, so later visits skip the countdown.
 */
package com.dalvolor.xsc.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalvolor.xsc.R;
import com.dalvolor.xsc.config.BaseConfig;
import com.dalvolor.xsc.util.ACache;
import com.dalvolor.xsc.util.AppTools;

public class PromissoryNoteActivity extends WebViewActivity {

	private static final String FIRST_IN = PromissoryNoteActivity.class
			.getSimpleName() + ".FIRST_IN";

	public static void open(Context ctx) {
		Bundle bundle = new Bundle();
		bundle.putString("webview_title", ctx.getString(R.string.promissory_note_title));
		bundle.putString("webview_url", BaseConfig.CIVILIAN_COMMITMENT
				.replaceAll("mobile", ""));
		AppTools.toIntent(ctx, bundle, PromissoryNoteActivity.class);
	}

	private TextView mLblRemainTime;
	private CountDownTimer mTimer;

	@Override
	public void setContentView(int layoutResID) {
		// The requested layout id is ignored; this screen always uses its own layout.
		super.setContentView(R.layout.activity_promissory_note);
	}

	@Override
	protected void initView() {
		super.initView();
		mLblRemainTime = (TextView) findViewById(R.id.lblRemainTime);

		// The flag is set only when the countdown finishes, so a visit cancelled earlier by
		// onDestroy runs the countdown again next time.
		String first_in = ACache.get(this).getAsString(FIRST_IN);
		if (TextUtils.isEmpty(first_in)) {
			mLblRemainTime.setVisibility(View.VISIBLE);
			// The countdown lasts 10000 ms and ticks every 1000 ms; integer division shows whole
			// seconds, so 9400 ms remaining displays 9.
			mTimer = new CountDownTimer(10000, 1000) {
				public void onTick(final long millisUntilFinished) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							mLblRemainTime
									.setText(String
											.format(getString(R.string.promissory_note_countdown),
													millisUntilFinished / 1000));
						}
					});

				}

				public void onFinish() {
					ACache.get(PromissoryNoteActivity.this).put(FIRST_IN,
							"false");
					mLblRemainTime.setVisibility(View.GONE);
				}
			}.start();
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops ticks and onFinish after the activity is gone, which also leaves the
		// flag unset.
		if (mTimer != null) {
			mTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
