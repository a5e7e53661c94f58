/*
 * Defines what a channel plugin implements so that JYGLogicImp can delegate to it. It has the same
 * lifecycle, account, payment and role methods as ILogic, plus Application-level hooks and
 * floating-window init, attach and detach hooks. JYGLogicImp creates an implementation by package
 * name, or falls back to an all-empty one, and calls only the members that mirror ILogic.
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

public interface IPluginLogic {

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

	/**
	 * The Application and floating-window hooks are not reached through ILogic, so anything that
	 * drives them needs the plugin itself, for example from the public JYGLogicImp.getSdkLogic().
	 */
	void onApplicationCreate(Context context);

	void onApplicationTerminate(Context context);

	void initEnFloating(Context context);

	void attachEnFloating(Context context);

	void detachEnFloating(Context context);

	/**
	 * Named differently from ILogic.setCheckIdSuccessListener, but it receives the forwarding
	 * callback that method builds.
	 */
	void onCheckIdSuccessListener(JYGCallback callback);

    void showLimitView(Activity activity, int type);

	void showCheckIdView(JYGCallback callback);
}
