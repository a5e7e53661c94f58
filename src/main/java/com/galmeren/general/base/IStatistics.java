/*
 * Each statistics plugin implements this contract. StaPublic creates each implementation by class
 * name through JYFactory, so an implementation needs an accessible no-argument constructor. The
 * calls cover initialisation, account, payment and custom events, plus the host Activity's
 * lifecycle callbacks. StaPublic forwards each call to the plugins in list order, so a plugin
 * cannot rely on running before or after another.
 */
package com.galmeren.general.base;

import android.content.Context;
import android.os.Bundle;

import com.galmeren.general.model.JYPayParam;
import com.galmeren.general.model.JYRoleParam;

/**
 * Statistics plugin contract. StaPublic makes each plugin named in the channel config and fans
 * every call out to it.
 */
public interface IStatistics {

	void initOnApplication(Context context);

	void initWithKeyAndChannelId(Context act, String appId, String channelId);

	void setRegisterWithAccountID(String accountId);

	void setLoginSuccessBusiness(String accountId);

	void setPaymentStart(String transactionId, String paymentType, String currencyType, float currencyAmount);

	void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount);

	void setGamePaymentStart(JYRoleParam roleParam, JYPayParam payParam, String transactionId, String paymentType, String currencyType, float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount);

	/**
	 * In GameSdkLogic.pay this fires only after the payment reports success. transactionId is then
	 * the server's order id, and currencyAmount, virtualCoinAmount and iapAmount all carry the
	 * price.
	 */
	void setGamePayment(JYRoleParam roleParam, JYPayParam payParam, String transactionId, String paymentType, String currencyType, float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount);

	/**
	 * From GameSdkLogic, eventName is the role report type: create, enter or levelup.
	 */
	void setGameEvent(JYRoleParam roleParam, String eventName);

	void setEvent(String eventName);

	void exitSdk();

	void onResume();

	void onStop();

	void onCreate(Bundle savedInstanceState);

	void onStart();

	void onPause();

	void onDestroy();

	void onRestart();

	void onLoginInter(String info);

	void onLoginBtn(String info);

	void onRegisterInter(String info);

	void onRegisterBtn(String info);
}
