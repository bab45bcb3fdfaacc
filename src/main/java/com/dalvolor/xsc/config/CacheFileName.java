/*
 * Holds one shared, non-final string naming the stored username entry.
 */
package com.dalvolor.xsc.config;

public class CacheFileName {
	
	public static String MyAppUserName = "xsc_username";// 我的志愿用户名
}
