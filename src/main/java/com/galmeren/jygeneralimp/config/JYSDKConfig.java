/*
 * Holds SDK-wide static settings and loads the channel JSON file through FileUtil into
 * PlatformConfig as a string map, then copies AK_CHANNEL_ID out of it. JYGLogicImp triggers
 * loadConfig from init and getGameUrl.
 */
package com.galmeren.jygeneralimp.config;

import android.content.Context;

import com.galmeren.general.model.JYRoleParam;
import com.galmeren.jygeneralimp.tools.FileUtil;
import com.galmeren.jygeneralimp.tools.JYLogUtil;
import com.galmeren.jygeneralimp.tools.StrUtil;

import java.util.Map;

import org.json.JSONObject;

/*
 * SDK 初始化相关配置。读取 dkmpsdk_Channel.json 文件内配置。
 */

public class JYSDKConfig {
	public static String AK_CHANNEL_ID = ""; // 渠道号

	private static JYSDKConfig instance;

	public static boolean isLogin = false;
	public static boolean isInit = false;
	public static int IS_FLOAT_WIN = 0;
	public static String PARTNER_OUT = "0";
	/**
	 * The role snapshots start as new JYRoleParam objects rather than null; this class never
	 * updates them.
	 */
	public static JYRoleParam onEnterRoleInfo = new JYRoleParam();
	public static JYRoleParam onCreateRoleInfo = new JYRoleParam();
	public static JYRoleParam onLevelUpRoleInfo = new JYRoleParam();

	/**
	 * An empty array used only as the monitor for getInstance's double-checked creation.
	 */
	private static byte[] lock = new byte[0];

	private final String TAG = JYSDKConfig.class.getSimpleName();

	/** 配置文件 */
	private final String ChannelFile = "dkmpsdk_Channel.json"; // 渠道配置文件名称。

	/** SDK 支付方式。 1=渠道、2= AKpay、3=两种 */
	public static final int PAYTYPECHANNEL = 1;
	public static final int PAYTYPEAKPAY = 2;
	public static final int PAYTYPEALL = 3;

	/** 是否需要实名验证 */
	public static int Is_id_check = 0;

	/** 是否支持模拟器 */
	public static int IS_SUPPORT_EMULATOR = 0;

	private JYSDKConfig() {
	}

	public static JYSDKConfig getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new JYSDKConfig();
				}
			}
		}
		return instance;
	}

	/**
	 * 读取渠道配置文件，并写入 PlatformConfig。
	 * 
	 * @param context
	 */
	private void loadChannelConfig(Context context) {
		String strCfg = FileUtil.readFileToString(context, ChannelFile);
		JSONObject jsonObj = null;
		// Parsing and storing sit in separate try blocks. If parsing fails, jsonObj stays null and
		// the second block still runs; any exception there is logged and swallowed, setMap is
		// skipped and loadConfig carries on.
		try {
			jsonObj = new JSONObject(strCfg);
			JYLogUtil.d(TAG, "loadChannelConfig: json result : jsonObj=" + jsonObj.toString());
		} catch (Exception e) {
			JYLogUtil.d(TAG, "loadChannelConfig: 解析配置文件数据出错，catch it");
			e.printStackTrace();
		}
		try {
			Map<String, String> mapSdkCfg = StrUtil.jsonToMap(jsonObj);
			PlatformConfig.getInstance().setMap(mapSdkCfg);
		} catch (Exception e) {
			JYLogUtil.d(TAG, "loadChannelConfig: 设置渠道参数失败");
			e.printStackTrace();
		}
	}

	public void loadConfig(Context context) {
		this.loadChannelConfig(context);
		// Read after loadChannelConfig so it reflects the freshly stored map, with "0" passed as
		// the fallback value.
		AK_CHANNEL_ID = PlatformConfig.getInstance().getData("AK_CHANNEL_ID", "0");
	}

	/**
	 * Clears only isLogin; isInit and the role snapshots keep their values.
	 */
	public void exit() {
		isLogin = false;
	}

}
