/*
 * Builds every server endpoint at class load by appending a path to BASE_URL, so changing the base
 * moves every endpoint at once. Most paths sit under "mobile/". The dynamic password and password
 * recovery calls use "index/", and two entries point to static HTML pages instead of calls.
 */
package com.dalvolor.xsc.config;

public class BaseConfig {

	/**
	 * Each constant appends a path with no leading slash, so this base must keep its trailing
	 * slash; LOGIN, for example, becomes the base followed by "mobile/remoteLogin".
	 */
	public static final String BASE_URL = "http://portal.example/";
	
	public static final String LOGIN = BASE_URL	+ "mobile/remoteLogin";
	
	public static final String STUVIEW = BASE_URL	+ "mobile/stuView"; 
	
	public static final String GET_SCHOOL = BASE_URL+ "mobile/getSchool";
	
	public static final String GET_SCHOOL_DETAIL = BASE_URL+ "mobile/getSchooInfoByXxbsm";
	
	public static final String SCHOOL_SEARCH = BASE_URL+ "mobile/schoolTownSearch";
	
	public static final String STULOCUS = BASE_URL+ "mobile/stuLocus";
	
	public static final String MAN_USERPWD = BASE_URL+ "mobile/manUserPwd";
	
	public static final String GET_AD = BASE_URL+ "mobile/getAd";
	
	public static final String GET_NEWS_LIST = BASE_URL+ "mobile/getNewsList";
	
	public static final String GET_NEWS_CONTENT = BASE_URL+ "mobile/getNewsContent";
	
	public static final String GET_WISH = BASE_URL+ "mobile/getWish";
	
	public static final String GET_WISH_Detail = BASE_URL+"mobile/getDetail";// 志愿详情
	
	public static final String ADD_WISH = BASE_URL+ "mobile/addWish";
	
	public static final String EDIT_WISH = BASE_URL+"mobile/editWish";// 修改志愿
	
	public static final String UPDATE_MYWISH = BASE_URL+"mobile/updateMyWish";
	
	public static final String GET_APPLY_SCHOOL = BASE_URL+ "mobile/getApplySchool";
	
	public static final String GET_BBS_LIST = BASE_URL+ "mobile/getBbsList";
	
	public static final String ADD_SITE_CONTENT = BASE_URL+ "mobile/addSiteContent";
	
	public static final String REPLY_SITE = BASE_URL+ "mobile/replySite";
	
	public static final String GET_BBS_CONTENT = BASE_URL+ "mobile/getBbsContent";
	
	/**
	 * The constant name and the "regAccount" path differ, so search by path when matching this
	 * endpoint to server routes.
	 */
	public static final String MAKE_GUARDIAN_USER_BY_MOE = BASE_URL+ "mobile/regAccount";//注册
	
	public static final String GET_BBS_REPLY = BASE_URL+ "mobile/getBbsReply";
	
	public static final String GET_MY_NOTICES= BASE_URL+"mobile/getAppSms";
	
	public static final String GET_WISH_TIME_LINE= BASE_URL+"mobile/getWishTimeline";// 志愿时间线
	
	
	/**
	 * A static page under "html/", unlike the "mobile/" calls around it.
	 */
	public static final String CIVILIAN_COMMITMENT= BASE_URL+"html/messageforparents.html";// 公民承诺
	
	public static final String CONFIRM_MY_WISH= BASE_URL+"mobile/confirmMyWish";// 确认志愿
	
	/**
	 * These three use "index/" rather than "mobile/".
	 */
	public static final String GET_CODE= BASE_URL+"index/getDynamicPasswd";// 动态密码
	
	public static final String GET_PWD_CODE= BASE_URL+"index/getPasswordCode";// 找回密码验证码
	
	public static final String GET_PASSWORD= BASE_URL+"index/getPassword";// 找回密码
	
	/**
	 * Also a static HTML page.
	 */
	public static final String CALLS= BASE_URL+"html/calls.html";
	
	public static final String GET_CAPTCHA= BASE_URL+"mobile/getCaptcha";// 验证码
	
}
