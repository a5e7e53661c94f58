/*
 * Robolectric tests that drive MainActivity the way its game page would, by calling the JavaScript
 * bridge object directly and checking what the activity sends back. The setup builds the activity
 * and takes the platform WebView out of the wrapper that fills the content frame. It then takes
 * the bridge registered under "JYSDK" and waits for the first page load. Each test then works the
 * SDK screens and dialogs by view id. It checks the last script evaluated into the page, the
 * latest toast and the text in serverLog. Tests on roles, pay and the adult check call login()
 * first, because these calls need a signed-in user.
 */
package com.velvario.snbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galmeren.SdkTestBase;
import com.galmeren.jygeneralimp.api.JYGLogicImp;
import com.galmeren.jypluginlib.openapi.JYPluginLogic;
import com.galmeren.jysdklib.ui.JYSdkIdCheckActivity;
import com.galmeren.jysdklib.ui.SdkLoginActivity;
import com.tencent.smtt.sdk.WebView;
import com.velvario.snbs.utils.JYDuWebViewJavaScriptFunction;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class MainActivityTest extends SdkTestBase {

    private MainActivity main;
    /**
     * shadowOf needs an android.webkit.WebView, so the tests use the view that the wrapper's
     * getView() returns rather than the wrapper itself.
     */
    private android.webkit.WebView page;
    private ShadowWebView shadowPage;
    /**
     * This is the object the activity passed to addJavascriptInterface under "JYSDK". Calling its
     * methods stands for calls made by the page's script.
     */
    private JYDuWebViewJavaScriptFunction bridge;

    @Before
    public void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This assumes the wrapper WebView is the first child of the content frame. If a layout
        // puts any other view first, this cast throws.
        WebView x5 = (WebView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        page = (android.webkit.WebView) x5.getView();
        shadowPage = shadowOf(page);
        bridge = (JYDuWebViewJavaScriptFunction) shadowPage.getJavascriptInterface("JYSDK");
        await(() -> shadowPage.getLastLoadedUrl() != null);
        // Startup may have started activities. Clearing the queue here leaves only the activities
        // that a test itself starts.
        shadowOf(app).clearNextStartedActivities();
    }

    private void awaitScript(String prefix) {
        // String.valueOf turns a null script into "null", so the check does not throw before the
        // first evaluation. Only the latest script counts: if a later script replaces a match, the
        // match is lost.
        await(() -> String.valueOf(shadowPage.getLastEvaluatedJavascript()).startsWith(prefix));
    }

    /** Logs a new user in from the page, through the login screen. */
    private void login() throws Exception {
        // A fresh name on each call means two logins in one run never register the same account.
        String name = unique("p");
        // The account is registered over HTTP first, so the login screen has one to accept. The
        // password here must match the one typed below.
        post("register", "user_name=" + name + "&password=pass123");
        bridge.onLogin();
        SdkLoginActivity login = open(SdkLoginActivity.class);
        type(login, "edt_account", name);
        type(login, "edt_password", "pass123");
        click(login, "btn_login");
        // The call returns once the page has been answered with a login callback, and the test
        // then clears the activities that login started.
        awaitScript("onLoginCallback(");
        shadowOf(app).clearNextStartedActivities();
    }

    @Test
    public void startLoadsTheGameUrlWithTheBridgeAndAnswersCdnUrlsFromAssets() {
        assertTrue(JYGLogicImp.getInstance().getSdkLogic() instanceof JYPluginLogic);
        assertTrue(page.getSettings().getJavaScriptEnabled());
        // The port can differ from run to run, so only its digits are matched.
        assertTrue(shadowPage.getLastLoadedUrl().matches("http://127.0.0.1:\\d+/game"));

        android.webkit.WebViewClient client = shadowPage.getWebViewClient();
        android.webkit.WebResourceResponse image = client.shouldInterceptRequest(page, "http://cdn.game.example/h17/0/resource/image/mainui/mainui_3.png");
        assertEquals("image/png", image.getMimeType());
        // A null from shouldInterceptRequest lets the WebView fetch the file itself. This name is
        // expected to have no local copy, unlike the _3 image above.
        assertNull(client.shouldInterceptRequest(page, "http://cdn.game.example/h17/0/resource/image/mainui/mainui_9.png"));
    }

    @Test
    public void initAnswersThePageAndLaterRealNameResultsFollow() throws Exception {
        bridge.onInit("{}");
        awaitScript("onInitCallback({\"state\":1})");
        JSONObject user = new JSONObject(post("register", "user_name=" + unique("v") + "&password=pass123")).getJSONObject("data");
        // The check screen is opened directly rather than through the bridge, yet its result is
        // expected to reach the page as onListenVerifiedCallback.
        JYSdkIdCheckActivity.startActivity(main, user.getString("user_id"), user.getString("sdk_token"));
        JYSdkIdCheckActivity check = open(JYSdkIdCheckActivity.class);
        type(check, "edt_name", "王五");
        // A birth date of 2015 makes the holder under 18, so the page should get isAdult "0".
        type(check, "edt_idcode", idNumber("20150101"));
        click(check, "btn_idcheck");
        awaitScript("onListenVerifiedCallback({\"state\":1,\"data\":{\"isAdult\":\"0\"}})");
    }

    @Test
    public void loginAnswersThePageOnlyOnSuccess() throws Exception {
        login();
        // The new account has no real-name check, so isAdult and idCheck come as the numbers 0 and
        // 0. In the verified callbacks, isAdult is a string.
        assertTrue(shadowPage.getLastEvaluatedJavascript().matches(
                "onLoginCallback\\(\\{\"state\":1,\"data\":\\{\"userId\":\"\\d+\",\"token\":\"\\w+\",\"isAdult\":0,\"idCheck\":0}}\\)"));

        // The SDK side is logged out first, so the bridge's onLogin below opens the login screen
        // again.
        JYGLogicImp.getInstance().logout(main, null);
        bridge.onLogout();
        awaitScript("onLogoutCallback(");
        bridge.onLogin();
        SdkLoginActivity login = open(SdkLoginActivity.class);
        type(login, "edt_account", "nobody");
        type(login, "edt_password", "wrong1");
        click(login, "btn_login");
        await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed login, the last script is still the logout callback, so a failure never
        // sends onLoginCallback to the page.
        assertTrue(shadowPage.getLastEvaluatedJavascript().startsWith("onLogoutCallback("));
    }

    @Test
    public void verifiedWinAnswersAdultOrClosed() throws Exception {
        login();
        bridge.onVerifiedWin();
        // The dialog opens some time after the bridge call, not during it.
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(id("edt_name_dialog"))).setText("赵六");
        ((EditText) dialog.findViewById(id("edt_idcode_dialog"))).setText(idNumber("19900101"));
        dialog.findViewById(id("btn_idcheck_dialog")).performClick();
        // A 1990 birth date gives an adult, so isAdult is "1".
        awaitScript("onVerifiedWinCallback({\"state\":1,\"data\":{\"isAdult\":\"1\"}})");

        bridge.onVerifiedWin();
        // The first dialog stays the latest until a new one is shown, so the test waits for a
        // different instance.
        await(() -> ShadowDialog.getLatestDialog() != dialog);
        ShadowDialog.getLatestDialog().findViewById(id("iv_checkid_dialog_close")).performClick();
        // Closing without a check sends state 0 and an empty isAdult.
        awaitScript("onVerifiedWinCallback({\"state\":0,\"data\":{\"isAdult\":\"\"}})");
    }

    @Test
    public void rolesAndPayFromThePageReachTheServer() throws Exception {
        login();
        String role = "{\"roleId\":\"pr1\",\"roleName\":\"r\",\"roleLevel\":2,\"serverId\":\"s2\",\"serverName\":\"二区\"}";
        bridge.onCreateRole(role);
        bridge.onEnterGame(role);
        bridge.onRoleUpLevel(role);
        // The test waits only for the last of the three reports and then expects the other two to
        // be in the log already.
        await(() -> serverLog.indexOf("type=levelup, role_id=pr1") >= 0);
        assertTrue(serverLog.indexOf("type=create, role_id=pr1") >= 0);
        assertTrue(serverLog.indexOf("type=enter, role_id=pr1") >= 0);

        bridge.onPay("{\"productId\":\"p30\",\"productName\":\"300元宝\",\"price\":30,\"cpOrderId\":\"cp9\"}");
        await(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        // (?s) lets . match line breaks across the log. The order is expected to carry role pr1
        // from the reports above.
        assertTrue(serverLog.toString().matches("(?s).*role=pr1 product=p30 price=30.*"));
    }

    @Test
    public void logoutAnswersThePageAndGoesBackThenBackKeyAsksToExit() throws Exception {
        login();
        shadowPage.pushEntryToHistory(shadowPage.getLastLoadedUrl());
        // Two history entries give goBack a page to return to.
        shadowPage.pushEntryToHistory(shadowPage.getLastLoadedUrl() + "#level2");
        int backs = shadowPage.getGoBackInvocations();
        bridge.onLogout();
        awaitScript("onLogoutCallback({\"state\":1,");
        // Logout must go back exactly one step.
        assertEquals(backs + 1, shadowPage.getGoBackInvocations());

        main.onBackPressed();
        assertEquals("确定要退出游戏吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
