/*
 * Shows any text as a long-duration toast in a single call.
 */
package com.dalvolor.xsc.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	 
	public static void show(Context context,CharSequence charSequence){
		Toast.makeText(context, charSequence, Toast.LENGTH_LONG).show();
	}


}
