/*
 * Shows the web title bar layout through TitleBackFragment's initView, and makes the back button
 * finish the activity directly instead of calling the activity's back handling.
 */
package com.dalvolor.xsc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvolor.xsc.R;

public class TitleWebBackFragment extends TitleBackFragment{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_title_back_web, null);
		initView(v);
		return v;
	}
	
	@Override
	protected void onBackPressed() {
		mActivity.finish();
	}
}
