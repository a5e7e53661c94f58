/*
 * Every public method first calls plugins(), then loops over the list it returns. plugins()
 * compares the current JY_STA_PLUGINS value with the names it last used and rebuilds the list only
 * when they differ. The setting is read on every call, so a config loaded after the first call
 * still takes effect on the next one. Until then the setting reads as empty and calls reach no
 * plugin. A name that fails to load or does not implement IStatistics is dropped without notice.
 */
package com.galmeren.jygeneralimp.api;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.galmeren.general.base.IStatistics;
import com.galmeren.general.model.JYPayParam;
import com.galmeren.general.model.JYRoleParam;
import com.galmeren.jygeneralimp.config.PlatformConfig;
import com.galmeren.jygeneralimp.tools.JYFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计分发：每个调用转给渠道配置 JY_STA_PLUGINS（逗号分隔的类名）里的每个统计插件。
 */
public class StaPublic {

	private static StaPublic instance;

	/**
	 * The list is replaced rather than cleared when the names change, so a loop still iterating
	 * the old list is unaffected.
	 */
	private List<IStatistics> statistics = new ArrayList<>();
	/**
	 * This starts empty, matching the empty default of the setting, so nothing is built until a
	 * real value appears.
	 */
	private String names = "";

	/**
	 * The method is synchronized so two threads cannot each create an instance.
	 */
	public static synchronized StaPublic getInstance() {
		if (instance == null) {
			instance = new StaPublic();
		}
		return instance;
	}

	/**
	 * Made again only when the configured names change, so each plugin keeps its state.
	 */
	private synchronized List<IStatistics> plugins() {
		String configured = PlatformConfig.getInstance().getData("JY_STA_PLUGINS", "");
		// The comparison is on the raw text. "a.B, c.D" followed by "a.B,c.D" counts as a change,
		// so the plugins are rebuilt and their state is lost, even though the trimmed names match.
		if (!configured.equals(names)) {
			names = configured;
			statistics = new ArrayList<>();
			// Splitting an empty string gives no elements, so an empty setting yields an empty
			// list. Each name is trimmed, so spaces after commas are accepted.
			for (String name : TextUtils.split(names, ",")) {
				Object plugin = JYFactory.newPluginNoParam(name.trim());
				// instanceof is false for null, so a class that failed to load is skipped in the
				// same way as one of the wrong type.
				if (plugin instanceof IStatistics) {
					statistics.add((IStatistics) plugin);
				}
			}
		}
		return statistics;
	}

	public void initWithKeyAndChannelId(Context context, String appId, String channelId) {
		for (IStatistics sta : plugins()) {
			sta.initWithKeyAndChannelId(context, appId, channelId);
		}
	}

	public void setRegisterWithAccountID(String accountId) {
		for (IStatistics sta : plugins()) {
			sta.setRegisterWithAccountID(accountId);
		}
	}

	public void setGameEvent(JYRoleParam roleParam, String eventName) {
		for (IStatistics sta : plugins()) {
			sta.setGameEvent(roleParam, eventName);
		}
	}

	public void setGamePayment(JYRoleParam roleParam, JYPayParam payParam, String transactionId, String paymentType, String currencyType, float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount) {
		for (IStatistics sta : plugins()) {
			sta.setGamePayment(roleParam, payParam, transactionId, paymentType, currencyType, currencyAmount, virtualCoinAmount, iapName, iapAmount);
		}
	}

	/**
	 * The lifecycle methods only forward; plugins see a lifecycle step only if the host Activity
	 * calls the matching method here.
	 */
	public void onCreate(Bundle savedInstanceState) {
		for (IStatistics sta : plugins()) {
			sta.onCreate(savedInstanceState);
		}
	}

	public void onStart() {
		for (IStatistics sta : plugins()) {
			sta.onStart();
		}
	}

	public void onRestart() {
		for (IStatistics sta : plugins()) {
			sta.onRestart();
		}
	}

	public void onResume() {
		for (IStatistics sta : plugins()) {
			sta.onResume();
		}
	}

	public void onPause() {
		for (IStatistics sta : plugins()) {
			sta.onPause();
		}
	}

	public void onStop() {
		for (IStatistics sta : plugins()) {
			sta.onStop();
		}
	}

	public void onDestroy() {
		for (IStatistics sta : plugins()) {
			sta.onDestroy();
		}
	}
}
