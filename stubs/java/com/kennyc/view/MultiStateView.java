// Stand-in for the MultiStateView library's com.kennyc.view.MultiStateView (not served by any
// registry here). Plain stand-in: LOADING shows a progress indicator instead of the content
// children, CONTENT shows the content.
package com.kennyc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class MultiStateView extends FrameLayout {

	public enum ViewState {
		CONTENT, LOADING
	}

	private final ProgressBar mProgressBar;

	public MultiStateView(Context context) {
		this(context, null);
	}

	public MultiStateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 加载中的进度圈，其余子 View 为内容
		mProgressBar = new ProgressBar(context);
		mProgressBar.setVisibility(View.GONE);
		addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER));
	}

	public void setViewState(ViewState state) {
		boolean loading = state == ViewState.LOADING;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child == mProgressBar) {
				child.setVisibility(loading ? View.VISIBLE : View.GONE);
			} else {
				child.setVisibility(loading ? View.GONE : View.VISIBLE);
			}
		}
	}
}
