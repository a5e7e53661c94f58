/*
 * Exposes methods to the page in the web view as a JavaScript interface and forwards each to the
 * SDKControl singleton on the main thread. Every entry point posts its work through one
 * main-looper Handler with a 100 ms delay. The role and pay methods parse their JSON argument with
 * Gson before posting. SDK results come back through JYGCallback and are reshaped into a {state,
 * data} JSON object. They are delivered to the page by evaluating a global JavaScript function
 * such as onLoginCallback, again after 100 ms. The real-name listener exists only once onInit's
 * posted work has run, since onInit registers it.
 */
package com.velvario.snbs.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.velvario.snbs.model.CheckIdBean;
import com.velvario.snbs.model.CheckIdBean2;
import com.velvario.snbs.model.LoginBean;
import com.google.gson.JsonObject;
import com.galmeren.general.callback.JYGCallback;
import com.galmeren.general.model.JYPayParam;
import com.galmeren.general.model.JYRoleParam;
import com.galmeren.jysdklib.tools.GsonUtils;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

public class JYDuWebViewJavaScriptFunction {
    Context context;
    WebView webView;
    /**
     * Shared by every method; each posted Runnable runs on the UI thread, where the SDK calls and
     * evaluateJavascript are made.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    public JYDuWebViewJavaScriptFunction(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    /**
     * 初始化SDK
     */

    @JavascriptInterface
    public void onInit(String initJSON) {

        // Runs on the main thread after 100 ms. The initJSON argument is not read.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only code 0 reaches the page, always as {"state":1}; any other code produces no
                // onInitCallback.
                SDKControl.getInstance().init(context, new JYGCallback<String>() {
                    @Override
                    public void callback(int code, String s) {
                        if (code == 0) {
                            onInitSuccessed("{\"state\":1}");
                        }
                    }
                });
                // Registers the listener for real-name results the SDK reports outside
                // onVerifiedWin; the code argument is not checked, and is_adult 1 gives isAdult
                // "1" while any other value, e.g. 2, gives "0".
                SDKControl.getInstance().onCheckIdSuccessListener(new JYGCallback<String>() {
                    @Override
                    public void callback(int code, String s) {
                        CheckIdBean checkIdBean = GsonUtils.GsonToBean(s, CheckIdBean.class);
                        JsonObject result = new JsonObject();
                        result.addProperty("state", 1);
                        JsonObject data = new JsonObject();
                        if (checkIdBean.getIs_adult() == 1) {
                            data.addProperty("isAdult", "1");
                        } else {
                            data.addProperty("isAdult", "0");
                        }
                        result.add("data", data);
                        System.out.println("实名制监听：=======" + result.toString());
                        onListenVerifiedCallback(result.toString());

                    }
                });
            }
        }, 100);
    }

    /**
     * 实名认证
     */

    @JavascriptInterface
    public void onVerifiedWin() {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Code 0 parses the answer as CheckIdBean2, whose adult flag sits under data; code
                // 1 sends state 0 with an empty isAdult; any other code sends nothing to the page.
                SDKControl.getInstance().showCheckIdView(new JYGCallback<String>() {
                    @Override
                    public void callback(int code, String s) {
                        if (code == 0) {
                            CheckIdBean2 checkIdBean2 = GsonUtils.GsonToBean(s, CheckIdBean2.class);
                            JsonObject result = new JsonObject();
                            result.addProperty("state", 1);
                            JsonObject data = new JsonObject();
                            if (checkIdBean2.getData().getIs_adult() == 1) {
                                data.addProperty("isAdult", "1");
                            } else {
                                data.addProperty("isAdult", "0");
                            }
                            result.add("data", data);

                            onVerifiedWinCallback(result.toString());
                            System.out.println("实名认证：=======" + result.toString());

                        } else if (code == 1) {
                            JsonObject result = new JsonObject();
                            result.addProperty("state", 0);
                            JsonObject data = new JsonObject();
                            data.addProperty("isAdult", "");
                            result.add("data", data);

                            onVerifiedWinCallback(result.toString());

                            System.out.println("实名认证：=======" + result.toString());

                        }
                    }
                });
            }
        }, 100);
    }

    /**
     * 登录
     */
    @JavascriptInterface
    public void onLogin() {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SDKControl.getInstance().login(context, new JYGCallback<String>() {
                    @Override
                    public void callback(int code, String s) {
                        if (code == 0) {
                            // Only a code-0 answer with state 1 reaches the page, and
                            // failures produce no onLoginCallback. The data fields are passed
                            // through unchanged rather than mapped to "1" or "0".
                            LoginBean loginBean = GsonUtils.GsonToBean(s, LoginBean.class);
                            if (loginBean.getState() == 1) {
                                JsonObject result = new JsonObject();
                                result.addProperty("state", 1);
                                JsonObject data = new JsonObject();
                                data.addProperty("userId", loginBean.getData().getUser_id());
                                data.addProperty("token", loginBean.getData().getToken());
                                data.addProperty("isAdult", loginBean.getData().getIs_adult());
                                data.addProperty("idCheck", loginBean.getData().getId_check());
                                result.add("data", data);
                                onLoginSuccessed(result.toString());
                                System.out.println("===============onLogin");
                            }
                        }
                    }
                });

            }
        }, 100);
    }

    /**
     * 创建角色
     */
    @JavascriptInterface
    public void onCreateRole(String roleJSON) {
        // Parsed before the post, so the Runnable captures the parsed object rather than the
        // string.
        JYRoleParam roleParam = GsonUtils.GsonToBean(roleJSON, JYRoleParam.class);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SDKControl.getInstance().createRole(context, roleParam);
            }
        }, 100);
    }

    /**
     * 进入游戏
     */

    @JavascriptInterface
    public void onEnterGame(String roleJSON) {
        // Same pattern as onCreateRole: parse first, then post the SDK call.
        JYRoleParam roleParam = GsonUtils.GsonToBean(roleJSON, JYRoleParam.class);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SDKControl.getInstance().enterGame(context, roleParam);
            }
        }, 100);
    }

    /**
     * 角色升级
     */

    @JavascriptInterface
    public void onRoleUpLevel(String roleJSON) {
        // Same parse-then-post pattern; no result is sent back to the page.
        JYRoleParam roleParam = GsonUtils.GsonToBean(roleJSON, JYRoleParam.class);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SDKControl.getInstance().roleUpLevel(context, roleParam);
            }
        }, 100);
    }

    /**
     * 支付
     */

    @JavascriptInterface
    public void onPay(String payJSON) {
        // payJSON is parsed into JYPayParam before posting; no pay result is reported to the page
        // from this method.
        JYPayParam payParam = GsonUtils.GsonToBean(payJSON, JYPayParam.class);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SDKControl.getInstance().pay(context, payParam);
            }
        }, 100);
    }

    /**
     * 注销登录
     */
    @JavascriptInterface
    public void onLogout() {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The SDK's string is forwarded unparsed for every code and spliced as-is into the
                // script, so an empty string becomes onLogoutCallback() with no argument.
                SDKControl.getInstance().logout(context, new JYGCallback<String>() {
                    @Override
                    public void callback(int code, String s) {
                        onLogoutSuccessed(s);

                    }
                });
            }
        }, 100);
    }

    /**
     * 初始化sdk
     */

    @TargetApi(22)
    private void onInitSuccessed(String json) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The json text goes between the parentheses verbatim, so the page receives an
                // object, not a string.
                webView.evaluateJavascript("onInitCallback(" + json + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                    }
                });
            }
        }, 100);
    }

    /**
     * 登录
     */

    @TargetApi(22)
    private void onLoginSuccessed(String json) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Same delivery as onInitSuccessed, calling onLoginCallback with the {state, data}
                // object.
                webView.evaluateJavascript("onLoginCallback(" + json + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                    }
                });
            }
        }, 100);
    }

    /**
     * 注销
     */

    @TargetApi(22)
    private void onLogoutSuccessed(String json) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript("onLogoutCallback(" + json + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                    }
                });
            }
        }, 100);

        // goBack is requested at once, before the posted script runs, so the script may be
        // evaluated on the page reached by going back.
        webView.goBack();

    }

    /**
     * 实名制监听回调
     */

    @TargetApi(22)
    private void onListenVerifiedCallback(String json) {

        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Delivers the listener result from onInit's registration.
                webView.evaluateJavascript("onListenVerifiedCallback(" + json + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                    }
                });
            }
        }, 100);

        // As in onLogoutSuccessed, the history step is requested before the delayed script runs.
        webView.goBack();

    }

    /**
     * 实名认证回调
     */
    @TargetApi(22)
    private void onVerifiedWinCallback(String json) {

        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript("onVerifiedWinCallback(" + json + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                    }
                });
            }
        }, 100);

        // Same ordering: goBack is called before the delayed onVerifiedWinCallback script is
        // evaluated.
        webView.goBack();

    }

}
