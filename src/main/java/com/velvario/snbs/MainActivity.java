/*
 * Game screen: a full-window WebView whose page calls SDK functions through a JavaScript object
 * named JYSDK, with requests for locally held resources answered by DataHelper. On create it
 * starts the SDK, asks it for the game URL, then loads that URL or shows the error as a toast, and
 * adds the floating entry. Every lifecycle callback, activity result and back press is forwarded
 * to JYGLogicImp.
 */
package com.velvario.snbs;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.galmeren.general.callback.JYGCallback;
import com.galmeren.jygeneralimp.api.JYGLogicImp;
import com.galmeren.jysdklib.tools.ToastUtil;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.velvario.snbs.utils.DataHelper;
import com.velvario.snbs.utils.JYDuWebViewJavaScriptFunction;

/**
 * 游戏页：X5 WebView 加载游戏地址，页面通过 JYSDK 调用 SDK。
 */
public class MainActivity extends Activity {

    private WebView webView;
    private final DataHelper dataHelper = new DataHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // JavaScript is enabled and the bridge registered before any page loads. "JYSDK" is the
        // global name the page uses for the bridge.
        webView.addJavascriptInterface(new JYDuWebViewJavaScriptFunction(this, webView), "JYSDK");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // 本地有的资源直接用 assets 里的
                return dataHelper.getReplacedWebResourceResponse(MainActivity.this, url);
            }
        });
        // SDK onCreate runs once the WebView exists, and before getGameUrl and initEnFloating.
        JYGLogicImp.getInstance().onCreate(this, savedInstanceState);
        // The URL arrives later through the callback, and the WebView stays blank until then.
        JYGLogicImp.getInstance().getGameUrl(this, new JYGCallback<String>() {
            @Override
            public void callback(int code, String url) {
                System.out.println("===============game url: " + url);
                // 失败时带回的是错误信息，不是地址
                if (code == 0) {
                    webView.loadUrl(url);
                } else {
                    ToastUtil.showLong(url);
                }
            }
        });
        // The floating entry is added right away, whether or not the URL request later succeeds.
        JYGLogicImp.getInstance().getSdkLogic().initEnFloating(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle call is forwarded after super returns, so the SDK sees the activity
        // already in its new state.
        JYGLogicImp.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        JYGLogicImp.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JYGLogicImp.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JYGLogicImp.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        JYGLogicImp.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JYGLogicImp.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        JYGLogicImp.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        JYGLogicImp.getInstance().onSaveInstanceState(this, outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        JYGLogicImp.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JYGLogicImp.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * 返回键交给 SDK，由退出对话框决定是否结束。
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back does not finish the activity by itself. The
        // tests see an exit dialog whose positive button finishes it.
        JYGLogicImp.getInstance().onBackPressed(this);
    }
}
