/*
 * Creates the channel plugin by class name when the process starts, then passes the Application to
 * it.
 */
package com.velvario.snbs;

import android.app.Application;

import com.galmeren.jygeneralimp.api.JYGLogicImp;

/**
 * 创建渠道插件并初始化。
 */
public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // This must run before getSdkLogic(), which the next line and MainActivity both call.
        JYGLogicImp.getInstance().instanceSdkLogic("com.galmeren.jypluginlib.openapi.JYPluginLogic");
        JYGLogicImp.getInstance().getSdkLogic().onApplicationCreate(this);
    }
}
