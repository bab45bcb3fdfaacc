/*
 * Hides the soft keyboard through the window token of the activity's decor view, whichever view
 * has focus.
 */
package com.dalvolor.xsc.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具
 */
public class InputMethodUtils {

	/**
	 * 收起软键盘
	 */
	public static void hide(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 hides the keyboard without the implicit-only restriction.
		imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}
}
