/*
 * Keeps the callbacks for init, login, ordering and ID check, with each one's last status and
 * response, in static fields shared by the whole process. Callers write a callback, status and
 * response, then call the matching exec method, which hands the stored pair to the stored
 * callback. Login also reports a registration once for each uid and bundle pair, and attaches the
 * floating view.
 */
package com.galmeren.jysdklib.base;

import android.app.Activity;

import com.galmeren.general.callback.JYGCallback;
import com.galmeren.jygeneralimp.api.StaPublic;
import com.galmeren.jysdklib.call.GameSdkLogic;
import com.galmeren.jysdklib.callback.SdkCallbackListener;
import com.galmeren.jysdklib.enfloatview.FloatingView;
import com.galmeren.jysdklib.mvp.user.UserAccountManager;
import com.galmeren.jysdklib.tools.DeviceUtil;
import com.galmeren.toutiaopluginlib.openapi.LocalDataStore;

/**
 * 输出回调统一管理
 */

public class BaseCallbackManager {
    //初始化回调
    public static JYGCallback initCallback;
    /**
     * Written by JYPluginLogic's init callback just before execInitCallback reads it.
     */
    public static String initResponse;
    public static int initStatus;
    //登录回调
    public static JYGCallback loginCallback;
    public static String loginResponse;
    public static int loginStatus;
    //下单回调
    public static SdkCallbackListener orderCallback;
    public static String orderResponse;
    public static int orderStatus;

    // 实名认证回调
    public static JYGCallback idCheckCallback;
    public static String idCheckResponse;
    public static int idCheckStatus;

    /**
     * 初始化回调
     */
    public static void execInitCallback() {
        // There is no null check, so initCallback must already be set, as init does before
        // starting.
        BaseCallbackManager.initCallback.callback(initStatus, initResponse);
    }

    /**
     * 登录回调
     */
    public static void execLoginCallback() {
        BaseCallbackManager.loginCallback.callback(loginStatus, loginResponse);
        // 注册完成行为上报
        try{
            // The key joins uid and bundle id, for example uid 123 and bundle com.a.b give
            // "123_com.a.b"; a registration is reported only the first time a key is seen, and
            // then the key is stored.
            String uidbid = UserAccountManager.sUid + "_" + DeviceUtil.getBundleId();
            if (!LocalDataStore.isUidInBundleId(uidbid)) {
                StaPublic.getInstance().setRegisterWithAccountID(UserAccountManager.sUid);
                LocalDataStore.addUidInBundleId(uidbid);
            }
        }catch (Exception e){
            // A failure in the reporting is printed and does not stop the floating view from being
            // attached.
            e.printStackTrace();
        }
        //显示悬浮球
        System.out.println("login success,show floating==================" + GameSdkLogic.getInstance().getContext());
        FloatingView.get().attach((Activity) GameSdkLogic.getInstance().getContext());
    }

    /**
     * Does the same callback and registration report as execLoginCallback but leaves the floating
     * view unattached.
     */
    public static void execyybLoginCallback() {
        BaseCallbackManager.loginCallback.callback(loginStatus, loginResponse);
        // 注册完成行为上报
        try{
            String uidbid = UserAccountManager.sUid + "_" + DeviceUtil.getBundleId();
            if (!LocalDataStore.isUidInBundleId(uidbid)) {
                StaPublic.getInstance().setRegisterWithAccountID(UserAccountManager.sUid);
                LocalDataStore.addUidInBundleId(uidbid);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 下单回调
     */
    public static void execOrderCallback() {
        BaseCallbackManager.orderCallback.callback(orderStatus, orderResponse);
    }


    public static void execIdCheckCallback() {

        // The only exec method that checks for a missing callback.
        if (idCheckCallback == null) {
            System.out.println("=================== execIdCheckCallback( ) idCheckCallback is null");
        } else {
            BaseCallbackManager.idCheckCallback.callback(idCheckStatus, idCheckResponse);
        }
    }
}
