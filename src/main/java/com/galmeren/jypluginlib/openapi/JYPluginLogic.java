/*
 * Bridges the plugin interface to the GameSdkLogic singleton: lifecycle hooks, init, login,
 * payment and role events are forwarded to it. Caller callbacks for init, login and ID check are
 * parked in BaseCallbackManager's static fields, which the SDK side reads when results arrive, so
 * each one is stored before the call that leads to it. Login, the limit notices and the ID-check
 * dialog all read the last saved user and act only when both uid and token are present. Hooks that
 * cast their Context to Activity or Application need a context of that kind, or they throw
 * ClassCastException.
 */
package com.galmeren.jypluginlib.openapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import cc.sylerel.framework.utils.x;
import cc.dkmpsdk.dkm.DKMSDK;

import com.bun.miitmdid.core.JLibrary;
import com.galmeren.general.base.IPluginLogic;
import com.galmeren.general.callback.JYGCallback;
import com.galmeren.general.model.JYPayParam;
import com.galmeren.general.model.JYRoleParam;
import com.galmeren.jygeneralimp.config.JYSDKConfig;
import com.galmeren.jysdklib.base.BaseCallbackManager;
import com.galmeren.jysdklib.call.GameSdkLogic;
import com.galmeren.jysdklib.callback.SdkCallbackListener;
import com.galmeren.jysdklib.enfloatview.FloatingView;
import com.galmeren.jysdklib.mvp.model.JYSdkInitBean;
import com.galmeren.jysdklib.mvp.user.UserData;
import com.galmeren.jysdklib.mvp.view.EditIdCheckView;
import com.galmeren.jysdklib.tools.GsonUtils;
import com.galmeren.jysdklib.tools.MiitHelper;
import com.galmeren.jysdklib.tools.PermissionUtil;
import com.galmeren.jysdklib.tools.ResourcesUtil;
import com.galmeren.toutiaopluginlib.openapi.LocalDataStore;
import com.galmeren.jysdklib.ui.IdCheckDialog;
import com.galmeren.jysdklib.ui.JYSdkIdCheckActivity;
import com.galmeren.jysdklib.ui.JYSdkTipsActivity;

/**
 * 插件化Logic
 */

public class JYPluginLogic implements IPluginLogic {

    /*** 用来保存单例的volatile变量 */
    private volatile static JYPluginLogic sdkLogic;
    /**
     * Set only by setLogoutCallback and read only when the delayed under-age dialog's button calls
     * logout; stays null until it is set.
     */
    private JYGCallback mLogoutCallback;

    /**
     * Double-checked locking: the volatile field and the second null check inside the lock make
     * sure only one instance is created, even if threads call this at the same time.
     */
    public static JYPluginLogic getInstance() {
        if (sdkLogic == null) {
            synchronized (JYPluginLogic.class) {
                if (sdkLogic == null) {
                    sdkLogic = new JYPluginLogic();
                }
            }
        }
        return sdkLogic;
    }

    /**
     * The cast needs an Activity; any other Context throws ClassCastException.
     */
    @Override
    public void onCreate(Context context, Bundle savedInstanceState) {
        // 申请存储权限
        PermissionUtil.verifyStoragePermissions((Activity) context);
    }

    @Override
    public void onStart(Context context) {

    }

    @Override
    public void onRestart(Context context) {

    }

    @Override
    public void onResume(Context context) {
        // DKMSDK's resume is forwarded only while GameSdkLogic reports a logged-in user.
        if(GameSdkLogic.getInstance().isLogin()){
            DKMSDK.getInstance().onResume();
        }
    }

    @Override
    public void onPause(Context context) {

    }

    @Override
    public void onStop(Context context) {

    }

    @Override
    public void onDestroy(Context context) {
        // Removes the floating view from the Activity that is being destroyed.
        FloatingView.get().detach((Activity) context);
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
        // Returns false whatever the exit dialog later does.
        GameSdkLogic.getInstance().showExitDialog(context);
        return false;
    }

    @Override
    public void init(Context context, JYGCallback callback) {
        System.out.println("==============7yol init");
        // Stored before init starts, so execInitCallback finds it when the SDK answers.
        BaseCallbackManager.initCallback = callback;
        // 调用SDK初始化接口
        GameSdkLogic.getInstance().init(context, new SdkCallbackListener<String>() {
            @Override
            public void callback(int code, String data) {

                // 调用渠道SDK初始化
                DKMSDK.getInstance().initChannelSDK();

                // Status and response must be written before execInitCallback, which reads them
                // from these static fields.
                BaseCallbackManager.initStatus = code;
                BaseCallbackManager.initResponse = data;
                BaseCallbackManager.execInitCallback();

            }
        });

    }

    @Override
    public void setLogoutCallback(JYGCallback logoutCallback) {
        this.mLogoutCallback = logoutCallback;

    }
    @Override
    public void login(Context context, JYGCallback callback) {
        UserData userData = LocalDataStore.getLastLoginUser();
        // Set before either login path runs, so execLoginCallback can reach the caller.
        BaseCallbackManager.loginCallback = callback;
        // Token login needs both a uid and a token; for example, a saved uid with an empty token
        // falls back to the normal login.
        if (userData != null && !TextUtils.isEmpty(userData.getUid()) && !TextUtils.isEmpty(userData.getSdkToken())) {
            // 使用上次登录的token登录
            GameSdkLogic.getInstance().tokenLogin(context, userData.getUid(), userData.getSdkToken());
        } else {
            //普通登录
            GameSdkLogic.getInstance().login(context);
        }
    }

    @Override
    public void logout(Context context, JYGCallback callback) {
        // Detaches from the Activity held by GameSdkLogic, not from the context passed in.
        FloatingView.get().detach((Activity) GameSdkLogic.getInstance().getContext());
        GameSdkLogic.getInstance().logout(context, callback);
    }

    @Override
    public void pay(Context context, JYPayParam payParam) {
        GameSdkLogic.getInstance().pay(context, payParam);

    }

    @Override
    public void createRole(Context context, JYRoleParam roleParam) {
        GameSdkLogic.getInstance().createRole(context, roleParam);
    }

    @Override
    public void enterGame(Context context, JYRoleParam roleParam) {
        GameSdkLogic.getInstance().enterGame(context, roleParam);
    }

    @Override
    public void roleUpLevel(Context context, JYRoleParam roleParam) {
        GameSdkLogic.getInstance().roleUpLevel(context, roleParam);
    }

    @Override
    public void getGameUrl(final Context context, final JYGCallback callback) {
        // Init runs again only to read the H5 URL from its response. The code is passed on
        // unchanged, and a failure passes on its error message in place of the URL.
        GameSdkLogic.getInstance().init(context, new SdkCallbackListener<String>() {
            @Override
            public void callback(int code, String msg) {
                if (code != 0) {
                    callback.callback(code, msg);
                    return;
                }
                // On code 0 the message is parsed as JSON into JYSdkInitBean, and the H5 URL is
                // read from its data.
                JYSdkInitBean initBean = GsonUtils.GsonToBean(msg, JYSdkInitBean.class);
                callback.callback(code, initBean.getData().getH5_url());
            }
        });
    }

    @Override
    public void onApplicationCreate(Context context) {
        //初始化移动联盟
        JLibrary.InitEntry(context);
        // 获取移动安全联盟设备ID
        MiitHelper.getMiitHelper().getDeviceIds(context);
        //初始化全局捕获异常
        GameSdkLogic.getInstance().initCrashHandler(context);
        // The cast needs the Application context; any other context throws ClassCastException.
        x.Ext.init((Application) context);
        // Runs last, after the crash handler and the setup calls above.
        JYSDKConfig.getInstance().loadConfig(context);
        
    }

    @Override
    public void onApplicationTerminate(Context context) {

    }

    @Override
    public void initEnFloating(Context context) {
        // Only the init hook reaches GameSdkLogic; the attach and detach hooks below just print,
        // so attaching happens in execLoginCallback.
        GameSdkLogic.getInstance().initEnFloatview(context);
        System.out.println("init floating================");

    }

    @Override
    public void attachEnFloating(Context context) {
        System.out.println("attach floating================");

    }

    @Override
    public void detachEnFloating(Context context) {
        System.out.println("detach floating================");

    }

    @Override
    public void onCheckIdSuccessListener(JYGCallback callback) {

        // Read by execIdCheckCallback, which prints a message instead of calling back while this
        // is null.
        BaseCallbackManager.idCheckCallback = callback;

    }

    @Override
    public void showLimitView(final Activity activity ,int type) {


        // Both strings start empty, so unmatched types reach the display code with empty text.
        String tipsbody = "";
        String dialogTipsbody = "";
        // type 1 is the visitor notice and 2 to 4 are the under-age notices. Any other value
        // leaves both strings empty.
        switch (type){
            case 1:
                tipsbody = ResourcesUtil.getString(activity,ResourcesUtil.getStringId(activity,"visitors_tips"));
                break;
            case 2:
                tipsbody = ResourcesUtil.getString(activity,ResourcesUtil.getStringId(activity,"under_age_tips1"));
                dialogTipsbody = ResourcesUtil.getString(activity,ResourcesUtil.getStringId(activity,"under_age_dialog_tips1"));
                break;
            case 3:
                tipsbody = ResourcesUtil.getString(activity,ResourcesUtil.getStringId(activity,"under_age_tips2"));
                dialogTipsbody = ResourcesUtil.getString(activity,ResourcesUtil.getStringId(activity,"under_age_dialog_tips2"));
                break;
            case 4:
                tipsbody = ResourcesUtil.getString(activity,ResourcesUtil.getStringId(activity,"under_age_tips3"));
                dialogTipsbody = ResourcesUtil.getString(activity,ResourcesUtil.getStringId(activity,"under_age_dialog_tips3"));
                break;
        }

        // For type 1 nothing is shown unless a saved user with both uid and token exists.
        if(type ==1){
            final UserData userData = LocalDataStore.getLastLoginUser();
            if (userData == null || TextUtils.isEmpty(userData.getUid()) || TextUtils.isEmpty(userData.getSdkToken())) {

                return;
            }

            // The dialog can't be cancelled, so the user has to press the button, which opens the
            // ID-check activity with the saved uid and token.
            AlertDialog.Builder idCheckDialog = new AlertDialog.Builder(activity);
            idCheckDialog.setTitle("提示");
            idCheckDialog.setMessage(tipsbody);
            idCheckDialog.setCancelable(false);
            idCheckDialog.setPositiveButton("认证", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    System.out.println("showLimitView ====uid: " + userData.getUid() + "Token: " + userData.getSdkToken());

                    JYSdkIdCheckActivity.startActivity(activity,userData.getUid(), userData.getSdkToken(), false);
                }
            });

            idCheckDialog.show();
        }else{
            // The tips screen opens at once, and the follow-up dialog is posted 5*60*1000 = 300000
            // ms later. The no-argument Handler uses the calling thread's Looper, so this must run
            // on a thread that has one.
            JYSdkTipsActivity.startActivity(activity,"提示",tipsbody,"确定");

            // 5分钟后弹出提示并退出登录
            final String finalDialogTipsbody = dialogTipsbody;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 页面已关闭或已退出登录时不再弹出
                    if (activity.isFinishing() || !GameSdkLogic.getInstance().isLogin()) {
                        return;
                    }
                    AlertDialog.Builder alertdialog = new AlertDialog.Builder(activity);
                    alertdialog.setTitle("提示");
                    alertdialog.setMessage(finalDialogTipsbody);
                    alertdialog.setCancelable(false);
                    alertdialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // Logs out through the plugin's own logout, handing on whatever logout
                            // callback was set; this is null if setLogoutCallback was never
                            // called.
                            logout(activity,mLogoutCallback);
                        }
                    });
                    alertdialog.show();
                }

            },5*60*1000);
        }
    }

    @Override
    public void showCheckIdView(final JYGCallback callback) {
        final UserData userData = LocalDataStore.getLastLoginUser();
        // With no usable saved user the method returns without ever calling the callback.
        if (userData == null || TextUtils.isEmpty(userData.getUid()) || TextUtils.isEmpty(userData.getSdkToken())) {
            return;
        }
        // The dialog is attached to GameSdkLogic's stored context, which must be an Activity.
        IdCheckDialog idCheckDialog = new IdCheckDialog((Activity) GameSdkLogic.getInstance().getContext());
        idCheckDialog.setUseData(userData.getUid(), userData.getSdkToken());
        idCheckDialog.setCancelable(false);
        idCheckDialog.setListener(new EditIdCheckView() {
            @Override
            public void IdCheckSuccess(String msg, String data) {

                // Success is reported as code 0 with the dialog's data.
                callback.callback(0,data);

            }

            @Override
            public void IdCheckFailed(String msg, String data) {
                // Failure is reported as code 1 with the dialog's data; showAppInfo below does
                // nothing.
                callback.callback(1,data);

            }

            @Override
            public void showAppInfo(String msg, String data) {

            }
        });
        idCheckDialog.show();
    }
}
