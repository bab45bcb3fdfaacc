/*
 * Shows TitleBackFragment's title bar from the red title layout, reusing initView for the title,
 * back and right buttons.
 */
package com.dalvolor.xsc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvolor.xsc.R;

public class TitleRedCenterFragment extends TitleBackFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_title_red, null);
		initView(v);
		return v;
	}
}
