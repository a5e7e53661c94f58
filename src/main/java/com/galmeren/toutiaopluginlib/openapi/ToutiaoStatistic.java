/*
 * Reports game analytics through the ByteDance AppLog SDK as an IStatistics implementation.
 * initWithKeyAndChannelId must run first: it stores the activity and the channel, then initTouTiao
 * starts AppLog once and registers an OAID observer that saves the id through LocalDataStore. Only
 * the register and game-payment callbacks send events through GameReportHelper, and the other
 * hooks have empty bodies.
 */
package com.galmeren.toutiaopluginlib.openapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.galmeren.general.base.IStatistics;
import com.galmeren.general.model.JYPayParam;
import com.galmeren.general.model.JYRoleParam;
import com.galmeren.jygeneralimp.config.LoadConfig;

public class ToutiaoStatistic implements IStatistics {

    /**
     * Set by initWithKeyAndChannelId and passed to AppLog.init as its context.
     */
    Activity activity;
    /**
     * Guards AppLog.init so that repeated initialisation calls start the SDK only once.
     */
    private boolean isInit = false;

    @Override
    public void initOnApplication(Context context) {
    }

    @Override
    public void initWithKeyAndChannelId(Context act, String appId, String channelId) {
        // The cast means callers must pass an Activity, and any other Context throws
        // ClassCastException here.
        this.activity = (Activity) act;
        this.mChannel = channelId;
        initTouTiao();
    }


    private String mAid;
    private String mOaid;
    private String mChannel;

    private void initTouTiao() {
        if (!isInit) {
            isInit = true;
            // The app id and the channel take effect only on the first initialisation.
            mAid = LoadConfig.mAid;
            // mAid comes from the static LoadConfig field, which must already hold the app id when
            // this first runs.
            InitConfig config = new InitConfig(mAid, mChannel);
            config.setUriConfig(0);
            config.setEnablePlay(true);
            AppLog.setEnableLog(true);
            AppLog.init(activity, config);
        }
        // Persist the OAID once the SDK has resolved it
        AppLog.setOaidObserver(new IOaidObserver() {
            @Override
            public void onOaidLoaded(IOaidObserver.Oaid oaid) {
                mOaid = oaid.id;
                // Only a non-empty id is written, so an unresolved OAID leaves any earlier stored
                // value in place, while the print below runs either way.
                if (mOaid != null && !TextUtils.isEmpty(mOaid)) {
                    LocalDataStore.addOaidFromSP(LocalDataStore.JY_OAID, mOaid);
                }
                System.out.println("===================toutiao  oaid："+mOaid);
            }
        });
    }

    @Override
    public void setRegisterWithAccountID(String accountId) {
        // accountId is not sent, so every registration is reported with the same fixed string and
        // a success flag.
        GameReportHelper.onEventRegister("官方sdk",true);
    }

    @Override
    public void setLoginSuccessBusiness(String accountId) {
    }

    @Override
    public void setPaymentStart(String transactionId, String paymentType, String currencyType, float currencyAmount) {
    }

    @Override
    public void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount) {

    }

    @Override
    public void setGamePaymentStart(JYRoleParam roleParam, JYPayParam payParam, String transactionId, String paymentType, String currencyType, float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount) {

    }

    @Override
    public void setGamePayment(JYRoleParam roleParam, JYPayParam payParam, String transactionId, String paymentType, String currencyType, float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount) {
        System.out.println("================toutiao pay amount:"+iapAmount);
        // Only payParam's product name and id, currencyType and iapAmount reach the SDK, along
        // with an empty first argument, a fixed count of 1 and a success flag. roleParam,
        // transactionId and the other amounts are ignored, and payParam must be non-null.
        GameReportHelper.onEventPurchase("", payParam.getProductName(), payParam.getProductId(), 1, "官方sdk", currencyType, true, iapAmount);
    }

    @Override
    public void setGameEvent(JYRoleParam roleParam, String eventName) {

    }

    @Override
    public void setEvent(String eventName) {
    }

    @Override
    public void exitSdk() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onLoginInter(String info) {

    }

    @Override
    public void onLoginBtn(String info) {

    }

    @Override
    public void onRegisterInter(String info) {

    }

    @Override
    public void onRegisterBtn(String info) {

    }

}
