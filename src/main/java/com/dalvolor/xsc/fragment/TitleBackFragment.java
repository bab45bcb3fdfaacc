/*
 * Provides a title bar fragment with a centered title, a back button and an optional right button.
 * Subclasses swap only the layout and reuse initView, so each layout needs the lbl_center and
 * btn_back ids, which are used unconditionally. The title is copied from the activity in
 * onActivityCreated. The right-button setters need initView to have run, because mBtnRight is null
 * before that.
 */
package com.dalvolor.xsc.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalvolor.xsc.R;

/**
 * 有返回按钮和标题的界面
 * 
 */
public class TitleBackFragment extends BaseFragment {
	protected Activity mActivity;
	private TextView mLblTitle;
	private Button mBtnRight;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_title_back, null);
		initView(v);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle(mActivity.getTitle());
	}
	
	protected void initView(View v) {
		mLblTitle = (TextView) v.findViewById(R.id.lbl_center);

		v.findViewById(R.id.btn_back).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						// Goes through the overridable onBackPressed so subclasses can change what
						// the back button does.
						onBackPressed();
					}
				});

		mBtnRight = (Button) v.findViewById(R.id.btn_right);
	}

	public void setRightText(String text) {
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setText(text);
	}

	public void setRightOnClickListener(android.view.View.OnClickListener l) {
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setOnClickListener(l);
	}

	public void showRightBtn(boolean show) {
		mBtnRight.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	protected void onBackPressed() {
		mActivity.onBackPressed();
	}

	public void setTitle(CharSequence title) {
		mLblTitle.setText(title);
	}
}
