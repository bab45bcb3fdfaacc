/*
 * Shows TitleBackFragment's title bar from the transport layout, reusing initView, so that layout
 * needs the same ids.
 */
package com.dalvolor.xsc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvolor.xsc.R;

public class TitleTransportBackFragment extends TitleBackFragment{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_title_back_transport, null);
		initView(v);
		return v;
	}			
}
