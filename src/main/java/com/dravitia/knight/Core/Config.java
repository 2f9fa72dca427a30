package com.dravitia.knight.Core;

/**
 * Settings of the client. The servers' host and port point at the machine that runs them.
 */
public class Config {
	public static final boolean DEBUG = false;

	// 服务器所在的机器（系统属性 knight.host / knight.port）
	public static final String SERVER_HOST = System.getProperty("knight.host", "127.0.0.1");
	public static final int SERVER_PORT = Integer.getInteger("knight.port", 18080);

	// 账号服务器
	public static final String GS_URL = "http://" + SERVER_HOST + ":" + SERVER_PORT + "/GS";
	public static final String GS_PLATFORM = "1";
	public static final String GS_SECRET_KEY = "knight";
	public static final String GS_VERSION_ID = "1";
	public static final String ANDROID_SOURCE = "_android";

	// 数据库
	public static final String DBName = "knight.db";

	// 反馈邮箱
	public static final String feecback = "feedback@knight.example";
}
