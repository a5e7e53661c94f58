/*
 * Declares the game-facing SDK contract: forwarding of Activity lifecycle events, account and
 * payment actions, reporting of role events, and identity-check and limit views. Asynchronous
 * results come back through JYGCallback, and onBackPressed is the only member that returns a
 * value.
 */
package com.galmeren.general.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.galmeren.general.callback.JYGCallback;
import com.galmeren.general.model.JYPayParam;
import com.galmeren.general.model.JYRoleParam;

public interface ILogic {

	void onCreate(Context context, Bundle savedInstanceState);

	void onStart(Context context);

	void onRestart(Context context);

	void onResume(Context context);

	void onPause(Context context);

	void onStop(Context context);

	void onDestroy(Context context);

	void onNewIntent(Context context, Intent newIntent);

	void onSaveInstanceState(Context context, Bundle outState);

	void onConfigurationChanged(Context context, Configuration newConfig);

	void onActivityResult(Context context, int requestCode, int resultCode, Intent data);

	/**
	 * JYGLogicImp returns whatever the plugin returns here, which is false while the no-op
	 * fallback plugin is in place.
	 */
	boolean onBackPressed(Context context);

	void init(Context context, JYGCallback callback);

	void setLogoutCallback(JYGCallback callback);

	void login(Context context, JYGCallback callback);

	void logout(Context context, JYGCallback callback);

	void pay(Context context, JYPayParam payParam);

	void createRole(Context context, JYRoleParam param);

	void enterGame(Context context, JYRoleParam param);

	void roleUpLevel(Context context, JYRoleParam param);

	void getGameUrl(Context context, JYGCallback callback);

	void setCheckIdSuccessListener(JYGCallback callback);

	/**
	 * JYGLogicImp passes type unchanged to IPluginLogic.showLimitView.
	 */
	void showLimitView(Activity activity, int type);

	void showCheckIdView(JYGCallback callback);
}
