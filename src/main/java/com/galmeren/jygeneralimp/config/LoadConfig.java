package com.galmeren.jygeneralimp.config;

/**
 * 统计参数，读自渠道配置（JYSDKConfig.loadConfig 之后）。
 */
public class LoadConfig {

	/** 统计 ID */
	public static String JY_STA_ID = PlatformConfig.getInstance().getData("JY_STA_ID", "");

	/** 头条 AppLog 的 app id */
	public static String mAid = PlatformConfig.getInstance().getData("mAid", "");
}
