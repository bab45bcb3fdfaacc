/*
 * Shows the user name and password passed in the launching intent's extras under user_name and
 * user_pwd. onCreate reads the extras bundle without a null check, so it must be present.
 */
package com.dalvolor.xsc.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalvolor.xsc.R;

public class RegistSuccessActivity extends BaseActivity {

	@InjectView(R.id.txt_pwd)
	TextView mTxtPwd;
	@InjectView(R.id.txt_username)
	TextView mTxtUserName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_success);
		ButterKnife.inject(this);
		
		Bundle bundle = getIntent().getExtras();
		mTxtUserName.setText(bundle.getString("user_name"));
		mTxtPwd.setText(bundle.getString("user_pwd"));
	}
}
