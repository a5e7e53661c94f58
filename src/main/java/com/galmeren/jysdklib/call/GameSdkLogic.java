/*
 * Carries the SDK's account, payment and role flows between the game, the SDK server, DKMSDK.pay
 * and the statistics plugins. Requests go through HttpUtil.post with an action name and
 * alternating key and value strings, and each reply returns a code plus text, where 0 means
 * success. Shared state lives in static fields of JYSDKConfig, UserAccountManager,
 * BaseCallbackManager and LocalDataStore. init stores the context and the id check flag that later
 * flows read. A login must succeed before pay, and enterGame sets the role that pay sends.
 */
package com.galmeren.jysdklib.call;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import cc.dkmpsdk.dkm.DKMSDK;

import com.galmeren.general.callback.JYGCallback;
import com.galmeren.general.model.JYPayParam;
import com.galmeren.general.model.JYRoleParam;
import com.galmeren.jygeneralimp.api.StaPublic;
import com.galmeren.jygeneralimp.config.JYSDKConfig;
import com.galmeren.jysdklib.base.BaseCallbackManager;
import com.galmeren.jysdklib.callback.SdkCallbackListener;
import com.galmeren.jysdklib.config.GlobalVariable;
import com.galmeren.jysdklib.mvp.model.JYSdkInitBean;
import com.galmeren.jysdklib.mvp.model.JYSdkLoginBean;
import com.galmeren.jysdklib.mvp.user.UserAccountManager;
import com.galmeren.jysdklib.mvp.user.UserData;
import com.galmeren.jysdklib.mvp.view.MVPLoginView;
import com.galmeren.jysdklib.tools.GsonUtils;
import com.galmeren.jysdklib.tools.HttpUtil;
import com.galmeren.jysdklib.tools.ToastUtil;
import com.galmeren.jysdklib.ui.JYSdkIdCheckActivity;
import com.galmeren.jysdklib.ui.SdkLoginActivity;
import com.galmeren.toutiaopluginlib.openapi.LocalDataStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 核心逻辑
 */
public class GameSdkLogic {

    private static final String TAG = "GameSdkLogic";

    /**
     * The field is volatile so a thread passing the unlocked check in getInstance sees a fully
     * built object.
     */
    private volatile static GameSdkLogic instance;

    /** 游戏的 Activity，由 init 保存。 */
    private Context mContext;

    /**
     * Double-checked locking: the outer check avoids locking after the first call, and the inner
     * check stops two threads that both saw null from making two instances.
     */
    public static GameSdkLogic getInstance() {
        if (instance == null) {
            synchronized (GameSdkLogic.class) {
                if (instance == null) {
                    instance = new GameSdkLogic();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the Activity stored by init or initEnFloatview, or null before either has run.
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * loginSuccess sets this flag, and this class never clears it itself; logout leaves that to
     * JYSDKConfig.exit.
     */
    public boolean isLogin() {
        return JYSDKConfig.isLogin;
    }

    /**
     * 初始化：code 0 带服务器的应答，其它 code 带错误信息。
     */
    public void init(Context context, final SdkCallbackListener<String> listener) {
        // The context is stored before the request so openIdCheckIfNeeded can later start
        // Activities from it.
        mContext = context;
        HttpUtil.post("init", new SdkCallbackListener<String>() {
            @Override
            public void callback(int code, String data) {
                // Only a success updates the config. A failure leaves isInit as it was, while the
                // listener still gets the raw code and data.
                if (code == 0) {
                    JYSdkInitBean.DataBean initData = GsonUtils.GsonToBean(data, JYSdkInitBean.class).getData();
                    JYSDKConfig.isInit = true;
                    // A value of 1 makes openIdCheckIfNeeded open the id check page for users
                    // whose id_check is not 1.
                    JYSDKConfig.Is_id_check = initData.getIs_id_check();
                    JYSDKConfig.IS_SUPPORT_EMULATOR = initData.getIs_support_emulator();
                    GlobalVariable.getInstance().setServiceQQNumber(initData.getService_qq());
                }
                // This is called after the config updates, so on success the listener already sees
                // isInit as true.
                listener.callback(code, data);
            }
        }, "channel_id", JYSDKConfig.AK_CHANNEL_ID);
    }

    public void login(Context context) {
        // The context is cast to Activity, so it must be one.
        SdkLoginActivity.startActivity((Activity) context);
    }

    /**
     * token 登录；token 失效时打开登录页。
     */
    public void tokenLogin(final Context context, String uid, String token) {
        // Sends the saved uid and token. On success, requestLogin has stored the user before
        // loginSuccess below checks whether id verification is needed.
        requestLogin("token_login", new MVPLoginView() {
            @Override
            public void loginSuccess(String msg, String data) {
                openIdCheckIfNeeded(data);
            }

            @Override
            public void loginFailed(String msg, String data) {
                // On failure the server text is shown and the login page opens, so a token the
                // server rejects falls back to manual login.
                ToastUtil.showLong(data);
                login(context);
            }
        }, "user_id", uid, "sdk_token", token);
    }

    /**
     * 登录类请求：成功走统一的登录成功流程，再通知视图。
     */
    public void requestLogin(String action, final MVPLoginView view, String... params) {
        // params pass straight through as alternating keys and values, for example "user_name",
        // name, "password", pwd.
        HttpUtil.post(action, new SdkCallbackListener<String>() {
            @Override
            public void callback(int code, String data) {
                // The order matters: loginSuccess stores the user and fires the game's login
                // callback before the view reacts, so a view that reads UserAccountManager.sUid
                // sees the new user.
                if (code == 0) {
                    loginSuccess(data);
                    // msg is the code as text, always "0" here, and data is the whole reply body.
                    view.loginSuccess(String.valueOf(code), data);
                } else {
                    // On failure the view gets the non-zero code as text and the raw reply
                    // unchanged.
                    view.loginFailed(String.valueOf(code), data);
                }
            }
        }, params);
    }

    /**
     * 登录成功：保存用户，回调游戏。
     */
    private void loginSuccess(String data) {
        // The token comes from the reply, not the request, so every login path stores the token
        // the server has just issued.
        JYSdkLoginBean.DataBean user = GsonUtils.GsonToBean(data, JYSdkLoginBean.class).getData();
        // The user is saved so logout, pay and reportRole can read the token back through
        // getLastLoginUser.
        LocalDataStore.saveLastLoginUser(new UserData(user.getUser_id(), user.getSdk_token()));
        UserAccountManager.sUid = user.getUser_id();
        JYSDKConfig.isLogin = true;
        // Status and body are filled before execLoginCallback runs, so they hold this login's
        // result when it does.
        BaseCallbackManager.loginStatus = 0;
        BaseCallbackManager.loginResponse = data;
        BaseCallbackManager.execLoginCallback();
    }

    /**
     * 需要实名且用户未认证时打开实名认证页。
     */
    public void openIdCheckIfNeeded(String data) {
        // For example, Is_id_check 1 with id_check 0 opens the page, while id_check 1, or
        // Is_id_check 0, does nothing.
        JYSdkLoginBean.DataBean user = GsonUtils.GsonToBean(data, JYSdkLoginBean.class).getData();
        if (JYSDKConfig.Is_id_check == 1 && user.getId_check() != 1) {
            // The page opens on the Activity stored by init or initEnFloatview, not on a context
            // passed here.
            JYSdkIdCheckActivity.startActivity((Activity) mContext, user.getUser_id(), user.getSdk_token());
        }
    }

    /**
     * 退出登录：清除保存的 token，回调 JSON 对象文本。
     */
    public void logout(Context context, JYGCallback callback) {
        // No request is made; only local state is reset.
        JYSDKConfig.getInstance().exit();
        UserData user = LocalDataStore.getLastLoginUser();
        // The uid is kept with an empty token, so the last user stays known, but a later token
        // login would send an empty token.
        if (user != null) {
            LocalDataStore.saveLastLoginUser(new UserData(user.getUid(), ""));
        }
        UserAccountManager.sUid = null;
        if (callback != null) {
            // The reply text is built here rather than taken from a server, and its state of 1
            // goes with code 0.
            callback.callback(0, "{\"state\":1,\"msg\":\"退出登录成功\"}");
        }
    }

    /**
     * 支付：先在服务器下单，再交给渠道 SDK 支付。
     */
    public void pay(final Context context, final JYPayParam payParam) {
        // Without a login, nothing is requested and no callback fires; only a toast is shown.
        if (!isLogin()) {
            ToastUtil.showLong("请先登录");
            return;
        }
        // The role from the last enterGame call is captured now, so a later enterGame does not
        // change this order's role.
        final JYRoleParam role = JYSDKConfig.onEnterRoleInfo;
        // The handler is stored before the request so the order reply, routed through
        // BaseCallbackManager, reaches it.
        BaseCallbackManager.orderCallback = new SdkCallbackListener<String>() {
            @Override
            public void callback(int code, String data) {
                // A failed order shows the server's text and stops before payment.
                if (code != 0) {
                    ToastUtil.showLong(data);
                    return;
                }
                final String orderId;
                try {
                    // Expects a body like {"data":{"order_id":"..."}}; a missing key throws
                    // JSONException and ends here with a toast.
                    orderId = new JSONObject(data).getJSONObject("data").getString("order_id");
                } catch (JSONException e) {
                    ToastUtil.showLong("下单失败");
                    return;
                }
                // Payment uses the server's order id rather than cpOrderId, and passes price as an
                // int.
                DKMSDK.getInstance().pay((Activity) context, orderId, payParam.getPrice(), payParam.getProductName(), new DKMSDK.PayCallback() {
                    @Override
                    public void onResult(boolean paid) {
                        // Statistics fire only for a reported payment. A price of 6 sends 6.0, 6.0
                        // and 6 as currencyAmount, virtualCoinAmount and iapAmount.
                        if (paid) {
                            StaPublic.getInstance().setGamePayment(role, payParam, orderId, "官方sdk", "CNY",
                                    payParam.getPrice(), payParam.getPrice(), payParam.getProductName(), payParam.getPrice());
                        } else {
                            ToastUtil.showLong("支付未完成");
                        }
                    }
                });
            }
        };
        // The order request sends the saved token and the captured role, with price as decimal
        // text ("6" for 6). Status and body are written before execOrderCallback so it acts on
        // this reply.
        HttpUtil.post("order", new SdkCallbackListener<String>() {
            @Override
            public void callback(int code, String data) {
                BaseCallbackManager.orderStatus = code;
                BaseCallbackManager.orderResponse = data;
                BaseCallbackManager.execOrderCallback();
            }
        }, "user_id", UserAccountManager.sUid, "sdk_token", LocalDataStore.getLastLoginUser().getSdkToken(),
                "role_id", role.getRoleId(), "role_name", role.getRoleName(), "server_id", role.getServerId(),
                "product_id", payParam.getProductId(), "product_name", payParam.getProductName(),
                "price", String.valueOf(payParam.getPrice()), "cp_order_id", payParam.getCpOrderId());
    }

    /**
     * Each role method records the role in JYSDKConfig and then reports it; only the copy from
     * enterGame is used later by pay.
     */
    public void createRole(Context context, JYRoleParam param) {
        JYSDKConfig.onCreateRoleInfo = param;
        reportRole("create", param);
    }

    public void enterGame(Context context, JYRoleParam param) {
        JYSDKConfig.onEnterRoleInfo = param;
        reportRole("enter", param);
    }

    public void roleUpLevel(Context context, JYRoleParam param) {
        JYSDKConfig.onLevelUpRoleInfo = param;
        reportRole("levelup", param);
    }

    /**
     * 角色上报到服务器与统计。
     */
    private void reportRole(final String type, JYRoleParam param) {
        // If no user is saved, an empty token is sent instead of failing.
        UserData user = LocalDataStore.getLastLoginUser();
        // The reply is only logged, so role reporting gives no result to the caller.
        HttpUtil.post("role", new SdkCallbackListener<String>() {
            @Override
            public void callback(int code, String data) {
                Log.d(TAG, "role " + type + ": " + data);
            }
        }, "user_id", UserAccountManager.sUid, "sdk_token", user == null ? "" : user.getSdkToken(), "type", type,
                "role_id", param.getRoleId(), "role_name", param.getRoleName(), "role_level", String.valueOf(param.getRoleLevel()),
                "server_id", param.getServerId(), "server_name", param.getServerName());
        // The statistics event goes out as soon as the request starts, without waiting for the
        // server, so plugins see it even if the report fails.
        StaPublic.getInstance().setGameEvent(param, type);
    }

    /**
     * 退出游戏对话框：确定结束游戏的 Activity。
     */
    public void showExitDialog(final Context context) {
        // The cancel button has a null listener, so it only dismisses the dialog.
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    // Only the Activity passed in is finished, which means it must be one; the
                    // process is not ended here.
                    public void onClick(DialogInterface dialog, int which) {
                        ((Activity) context).finish();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 全局异常：记录后交给原来的处理器。
     */
    public void initCrashHandler(Context context) {
        // The previous handler is captured before being replaced, so it still runs after the error
        // is logged.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Log.e(TAG, "uncaught exception in " + t.getName(), e);
                // When there was no earlier handler, nothing runs after logging.
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }

    /**
     * 悬浮球挂在这个 Activity 上。
     */
    public void initEnFloatview(Context context) {
        // Replaces the context stored by init, so later id check pages open on this Activity.
        mContext = context;
    }
}
