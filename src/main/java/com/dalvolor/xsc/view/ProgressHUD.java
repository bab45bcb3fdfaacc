/*
 * Title-less dialog whose only content is a ProgressBar; show() builds it, configures it and
 * displays it in one step.
 */
package com.dalvolor.xsc.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 加载中对话框
 */
public class ProgressHUD extends Dialog {

	/**
	 * Private, so instances come only from show().
	 */
	private ProgressHUD(Context context) {
		super(context);
	}

	public static ProgressHUD show(Context context, boolean indeterminate, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		ProgressHUD dialog = new ProgressHUD(context);
		// requestWindowFeature must run before setContentView, so it comes first.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ProgressBar bar = new ProgressBar(context);
		bar.setIndeterminate(indeterminate);
		dialog.setContentView(bar);
		dialog.setCancelable(cancelable);
		// The listener runs when the dialog is cancelled, not on a plain dismiss().
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}
}
