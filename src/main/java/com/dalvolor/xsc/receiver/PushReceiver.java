/*
 * For each broadcast it receives, starts the login screen and passes along the JPush extras string
 * under notice_extras.
 */
package com.dalvolor.xsc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.dalvolor.xsc.activity.LoginActivity;

/**
 * 极光推送：用户点开通知时打开登录界面，并把通知的附加信息作为 notice_extras 交给它，
 * 登录后由 MainActivity 打开通知类型对应的界面。
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent login = new Intent(context, LoginActivity.class);
		// getStringExtra gives null when the broadcast carries no JPush extras.
		login.putExtra("notice_extras", intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
		// NEW_TASK is required to start an activity from a receiver's context; CLEAR_TOP drops any
		// screens above an existing login instance.
		login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(login);
	}
}
