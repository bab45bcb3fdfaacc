/*
 * Shows the about screen; the update button starts DownloadUtil's download service for the app
 * package, passing id 1 and a display title.
 */
package com.dalvolor.xsc.activity;

import android.os.Bundle;
import android.view.View;

import com.dalvolor.xsc.R;
import com.dalvolor.xsc.download.DownloadUtil;

public class AboutDoDoActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_dodo);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_update:
			DownloadUtil.startDownloadService(this, 1,
					"http://mobile.app.example/app/android/Community_Android.apk",
					"多多社区");
			break;
		default:
			break;
		}
	}
}
