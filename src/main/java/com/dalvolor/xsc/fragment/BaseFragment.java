/*
 * Base fragment that gives each subclass a TAG with its own class name and an empty onClick to
 * override.
 */
package com.dalvolor.xsc.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 所有 Fragment 的基类；onClick 接收宿主转来的点击
 */
public class BaseFragment extends Fragment {

	/**
	 * Set per instance from getClass(), so it holds the subclass's simple name.
	 */
	protected String TAG = getClass().getSimpleName();

	public void onClick(View v) {
	}
}
