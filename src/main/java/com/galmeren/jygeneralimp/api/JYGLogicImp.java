/*
 * Routes every ILogic call from the game to a pluggable IPluginLogic held in a process-wide
 * singleton. instanceSdkLogic obtains the plugin by package name through JYFactory. Until a plugin
 * is set, getSdkLogic installs a do-nothing implementation, so it never returns null. The
 * lifecycle callbacks from onCreate to onDestroy also go to StaPublic after the plugin. init and
 * getGameUrl reload the channel configuration through JYSDKConfig before delegating.
 */
package com.galmeren.jygeneralimp.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.galmeren.general.base.ILogic;
import com.galmeren.general.base.IPluginLogic;
import com.galmeren.general.callback.JYGCallback;
import com.galmeren.general.model.JYPayParam;
import com.galmeren.general.model.JYRoleParam;
import com.galmeren.jygeneralimp.config.JYSDKConfig;
import com.galmeren.jygeneralimp.config.LoadConfig;
import com.galmeren.jygeneralimp.tools.JYFactory;

public class JYGLogicImp implements ILogic {

	/**
	 * With double-checked locking, volatile lets other threads see a fully built instance once the
	 * reference is non-null.
	 */
	private volatile static JYGLogicImp instance;

	private JYGLogicImp() {
	}

	public static JYGLogicImp getInstance() {
		if (instance == null) {
			synchronized (JYGLogicImp.class) {
				if (instance == null) {
					instance = new JYGLogicImp();
				}
			}
		}
		return instance;
	}

	/**
	 * Replaces any current plugin, the fallback included, without locking. The factory result is
	 * cast, so an object of another type throws ClassCastException here. A null result makes the
	 * next getSdkLogic call install the fallback.
	 */
	public void instanceSdkLogic(String pkgName) {
		sdkLogic = (IPluginLogic) JYFactory.newPluginNoParam(pkgName);
	}


	private IPluginLogic sdkLogic;

	/**
	 * Locks the same class monitor as getInstance while it lazily installs the fallback. Once
	 * instanceSdkLogic has set a plugin, this just returns that plugin.
	 */
	public IPluginLogic getSdkLogic() {
		if (sdkLogic == null) {
			synchronized (JYGLogicImp.class) {
				if (sdkLogic == null) {

					// Fallback plugin: every method does nothing and onBackPressed returns false,
					// so callbacks passed to init, login, logout or getGameUrl are never invoked
					// while it is in place.
					sdkLogic = new IPluginLogic() {
						@Override
						public void onCreate(Context context, Bundle savedInstanceState) {

						}

						@Override
						public void onStart(Context context) {

						}

						@Override
						public void onRestart(Context context) {

						}

						@Override
						public void onResume(Context context) {

						}

						@Override
						public void onPause(Context context) {

						}

						@Override
						public void onStop(Context context) {

						}

						@Override
						public void onDestroy(Context context) {

						}

						@Override
						public void onNewIntent(Context context, Intent newIntent) {

						}

						@Override
						public void onSaveInstanceState(Context context, Bundle outState) {

						}

						@Override
						public void onConfigurationChanged(Context context, Configuration newConfig) {

						}

						@Override
						public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {

						}

						@Override
						public boolean onBackPressed(Context context) {
							return false;
						}

						@Override
						public void init(Context context, JYGCallback callback) {

						}

						@Override
						public void setLogoutCallback(JYGCallback callback) {

						}

						@Override
						public void login(Context context, JYGCallback callback) {

						}

						@Override
						public void logout(Context context, JYGCallback callback) {

						}

						@Override
						public void pay(Context context, JYPayParam payParam) {

						}

						@Override
						public void createRole(Context context, JYRoleParam param) {

						}

						@Override
						public void enterGame(Context context, JYRoleParam param) {

						}

						@Override
						public void roleUpLevel(Context context, JYRoleParam param) {

						}

						@Override
						public void getGameUrl(Context context, JYGCallback callback) {

						}

						@Override
						public void onApplicationCreate(Context context) {

						}

						@Override
						public void onApplicationTerminate(Context context) {

						}

						@Override
						public void initEnFloating(Context context) {

						}

						@Override
						public void attachEnFloating(Context context) {

						}

						@Override
						public void detachEnFloating(Context context) {

						}

						@Override
						public void onCheckIdSuccessListener(JYGCallback callback) {

						}

						@Override
						public void showLimitView(Activity activity,int type) {

						}

						@Override
						public void showCheckIdView(JYGCallback callback) {

						}


					};

				}
			}

		}
		return sdkLogic;
	}

	@Override
	public void onCreate(Context context, Bundle savedInstanceState) {
		// The plugin is called first and StaPublic second, and the same order holds for each
		// lifecycle method down to onDestroy.
		getSdkLogic().onCreate(context, savedInstanceState);

		StaPublic.getInstance().onCreate(savedInstanceState);
	}

	@Override
	public void onStart(Context context) {
		getSdkLogic().onStart(context);

		StaPublic.getInstance().onStart();
	}

	@Override
	public void onRestart(Context context) {
		getSdkLogic().onRestart(context);

		StaPublic.getInstance().onRestart();
	}

	@Override
	public void onResume(Context context) {
		getSdkLogic().onResume(context);

		StaPublic.getInstance().onResume();
	}

	@Override
	public void onPause(Context context) {
		getSdkLogic().onPause(context);

		StaPublic.getInstance().onPause();
	}

	@Override
	public void onStop(Context context) {
		getSdkLogic().onStop(context);

		StaPublic.getInstance().onStop();
	}

	@Override
	public void onDestroy(Context context) {
		getSdkLogic().onDestroy(context);

		StaPublic.getInstance().onDestroy();
	}

	/**
	 * onNewIntent, onSaveInstanceState, onConfigurationChanged and onActivityResult go only to the
	 * plugin, not to StaPublic.
	 */
	@Override
	public void onNewIntent(Context context, Intent newIntent) {
		getSdkLogic().onNewIntent(context, newIntent);
	}

	@Override
	public void onSaveInstanceState(Context context, Bundle outState) {
		getSdkLogic().onSaveInstanceState(context, outState);
	}

	@Override
	public void onConfigurationChanged(Context context, Configuration newConfig) {
		getSdkLogic().onConfigurationChanged(context, newConfig);
	}

	@Override
	public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
		getSdkLogic().onActivityResult(context, requestCode, resultCode, data);
	}

	@Override
	public boolean onBackPressed(Context context) {
		// Returns the plugin's answer unchanged; with the fallback this is false.
		return getSdkLogic().onBackPressed(context);
	}

	@Override
	public void init(Context context, JYGCallback callback) {
		// The config has to load first. It sets JYSDKConfig.AK_CHANNEL_ID, which the StaPublic
		// call below reads; otherwise that field would still hold its initial empty string or a
		// value from an earlier load.
		JYSDKConfig.getInstance().loadConfig(context);
		getSdkLogic().init(context, callback);	

		StaPublic.getInstance().initWithKeyAndChannelId(context, LoadConfig.JY_STA_ID, JYSDKConfig.AK_CHANNEL_ID);
	}

	@Override
	public void setLogoutCallback(JYGCallback callback) {
		getSdkLogic().setLogoutCallback(callback);
	}

	@Override
	public void login(Context context, final JYGCallback callback) {
		// The wrapper forwards code and response unchanged. It dereferences callback only when
		// invoked, so a null callback fails only when the plugin reports a result.
		getSdkLogic().login(context, new JYGCallback() {
			@Override
			public void callback(int code, Object response) {
				callback.callback(code, response);
			}
		});
	}

	@Override
	public void logout(Context context, JYGCallback callback) {
		// Unlike login, the methods logout and showCheckIdView hand the caller's callback straight
		// to the plugin.
		getSdkLogic().logout(context, callback);
	}

	@Override
	public void pay(Context context, JYPayParam payParam) {
		getSdkLogic().pay(context, payParam);
	}

	@Override
	public void createRole(Context context, JYRoleParam param) {
		getSdkLogic().createRole(context, param);
	}

	@Override
	public void enterGame(Context context, JYRoleParam param) {
		getSdkLogic().enterGame(context, param);
	}

	@Override
	public void roleUpLevel(Context context, JYRoleParam param) {
		getSdkLogic().roleUpLevel(context, param);
	}

	@Override
	public void getGameUrl(Context context, final JYGCallback callback) {
		// Reloads the channel file on every call, so PlatformConfig and AK_CHANNEL_ID are filled
		// even when init has not run.
		JYSDKConfig.getInstance().loadConfig(context);
		getSdkLogic().getGameUrl(context, callback);
	}

	@Override
	public void setCheckIdSuccessListener(final JYGCallback callback) {
		// ILogic's setter maps onto the plugin's onCheckIdSuccessListener, with a forwarding
		// wrapper like the one in login.
		getSdkLogic().onCheckIdSuccessListener(new JYGCallback() {
			@Override
			public void callback(int code, Object response) {
				callback.callback(code, response);
			}
		});
	}

    @Override
    public void showLimitView(Activity activity,int type) {
       getSdkLogic().showLimitView(activity,type);
    }

	@Override
	public void showCheckIdView(JYGCallback callback) {
		getSdkLogic().showCheckIdView(callback);
	}
}
