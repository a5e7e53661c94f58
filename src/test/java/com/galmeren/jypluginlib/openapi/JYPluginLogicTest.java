/*
 * End-to-end tests of the plugin behind JYGLogicImp against the local account server. Each test
 * starts after a finished init, drives SDK screens by typing into and clicking views found by
 * name, and reads the game-side answers that the shared record callback collects as
 * "code:response" strings. The helpers chain the common steps: register directly on the server,
 * open the login screen through logic.login, and wait for the game callback. Some tests point
 * PlatformConfig at a dead base URL to force network failures, then reload the channel config,
 * because that config is process-wide and later tests rely on it.
 */
package com.galmeren.jypluginlib.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.applog.GameReportHelper;
import com.galmeren.SdkTestBase;
import com.galmeren.general.callback.JYGCallback;
import com.galmeren.general.model.JYPayParam;
import com.galmeren.general.model.JYRoleParam;
import com.galmeren.jygeneralimp.api.JYGLogicImp;
import com.galmeren.jygeneralimp.config.JYSDKConfig;
import com.galmeren.jygeneralimp.config.PlatformConfig;
import com.galmeren.jysdklib.call.GameSdkLogic;
import com.galmeren.jysdklib.config.GlobalVariable;
import com.galmeren.jysdklib.mvp.user.UserData;
import com.galmeren.jysdklib.tools.GsonUtils;
import com.galmeren.jysdklib.ui.IdCheckDialog;
import com.galmeren.jysdklib.ui.JYSdkEditPasswordActivity;
import com.galmeren.jysdklib.ui.JYSdkIdCheckActivity;
import com.galmeren.jysdklib.ui.JYSdkTipsActivity;
import com.galmeren.jysdklib.ui.SdkLoginActivity;
import com.galmeren.jysdklib.ui.SdkRegistActivity;
import com.galmeren.toutiaopluginlib.openapi.LocalDataStore;

import cc.dkmpsdk.dkm.DKMSDK;
import cc.sylerel.framework.utils.x;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JYPluginLogicTest extends SdkTestBase {

    /**
     * A shared singleton, so state such as the login status carries over from test to test within
     * the JVM.
     */
    private final JYGLogicImp logic = JYGLogicImp.getInstance();
    private final List<String> results = new ArrayList<>();
    /**
     * Every SDK answer is appended in arrival order, e.g. "0:{...}" on success or "2:" plus the
     * network-error text on a failed request.
     */
    private final JYGCallback<String> record = (code, response) -> results.add(code + ":" + response);

    @Before
    public void init() {
        // Waits for init's answer and then drops it, so each test starts with an empty list.
        logic.init(game, record);
        await(() -> !results.isEmpty());
        results.clear();
    }

    /**
     * Waits up to 15 s for the oldest answer and removes it, so answers are taken strictly in
     * order.
     */
    private String nextResult() {
        await(() -> !results.isEmpty());
        return results.remove(0);
    }

    /** Registers on the server, then logs in through the login screen; the game's callback. */
    private String loginNewUser() throws Exception {
        String name = unique("u");
        // Registering straight on the server keeps the register screen out of the login tests.
        post("register", "user_name=" + name + "&password=pass123");
        logic.login(game, record);
        SdkLoginActivity login = open(SdkLoginActivity.class);
        type(login, "edt_account", name);
        type(login, "edt_password", "pass123");
        click(login, "btn_login");
        // The returned string is the game callback's answer for this login.
        return nextResult();
    }

    private JYSdkEditPasswordActivity phonePage(String pageType) {
        SdkLoginActivity login = Robolectric.buildActivity(SdkLoginActivity.class).setup().get();
        // Goes through the login screen's buttons, so the edit page gets its pageType the same way
        // it does in the app.
        click(login, pageType.equals("phoneRegister") ? "switch_phone_register" : "btn_forget_passwd");
        return open(JYSdkEditPasswordActivity.class);
    }

    private void getCode(JYSdkEditPasswordActivity page, String phone) {
        type(page, "edt_phone", phone);
        click(page, "btn_get_code");
        // Waits for the page to disable the button before reading the code the server printed.
        await(() -> !page.findViewById(id("btn_get_code")).isEnabled());
        type(page, "edt_code", smsCode(phone));
    }

    private ViewGroup content() {
        // The game activity's content root, where the floating ball view is added after a login.
        return game.findViewById(android.R.id.content);
    }

    @Test
    public void applicationCreateStartsMsaCrashHandlerAndConfig() {
        // Keeps the current handler so the test can see onApplicationCreate install a different
        // one.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Both values are emptied first, so non-empty values afterwards can only come from
        // onApplicationCreate.
        LocalDataStore.addOaidFromSP(LocalDataStore.JY_OAID, "");
        JYSDKConfig.AK_CHANNEL_ID = "";
        logic.getSdkLogic().onApplicationCreate(app);
        await(() -> !LocalDataStore.getOaidFromSP(LocalDataStore.JY_OAID).isEmpty());
        assertNotEquals(before, Thread.getDefaultUncaughtExceptionHandler());
        assertEquals(app, x.app());
        assertEquals("1001", JYSDKConfig.AK_CHANNEL_ID);
    }

    @Test
    public void initAnswersTheServerSettingsAndFailsWithoutServer() {
        // Reset, so the later assertion proves that this init set the flag.
        JYSDKConfig.isInit = false;
        logic.init(game, record);
        // Success code 0 carries the whole server reply, whose fields fill JYSDKConfig and
        // GlobalVariable.
        assertTrue(nextResult().startsWith("0:{\"state\":1"));
        assertTrue(JYSDKConfig.isInit);
        assertEquals(1, JYSDKConfig.Is_id_check);
        assertEquals(1, JYSDKConfig.IS_SUPPORT_EMULATOR);
        assertEquals("800012345", GlobalVariable.getInstance().getServiceQQNumber());
        assertTrue(DKMSDK.getInstance().isChannelInit());

        HashMap<String, String> dead = new HashMap<>();
        // A base URL with nothing listening, so the connection fails and HttpUtil answers with
        // code 2.
        dead.put("JY_SDK_URL", "http://127.0.0.1:9/");
        PlatformConfig.getInstance().setMap(dead);
        // Calls GameSdkLogic directly, bypassing JYGLogicImp.
        GameSdkLogic.getInstance().init(game, (code, data) -> results.add(code + ":" + data));
        assertEquals("2:网络异常，请稍后重试", nextResult());
        // Restores the real channel config for later tests.
        JYSDKConfig.getInstance().loadConfig(app);
    }

    @Test
    public void gameUrlComesFromTheServer() {
        logic.getGameUrl(game, record);
        // The game URL is built on the server's own base, so only the port varies.
        assertTrue(nextResult().matches("0:http://127.0.0.1:\\d+/game"));

        HashMap<String, String> dead = new HashMap<>();
        dead.put("JY_SDK_URL", "http://127.0.0.1:9/");
        PlatformConfig.getInstance().setMap(dead);
        // The same failure path, called through the plugin object itself.
        logic.getSdkLogic().getGameUrl(game, record);
        assertEquals("2:网络异常，请稍后重试", nextResult());
        JYSDKConfig.getInstance().loadConfig(app);
    }

    @Test
    public void loginScreenLogsInAndRefusesAWrongPassword() throws Exception {
        // Cleared, so the register report checked below comes from this login.
        GameReportHelper.lastEvent = null;
        String answer = loginNewUser();
        // A newly registered account comes back with is_adult 0 and id_check 0.
        assertTrue(answer.matches("0:\\{\"state\":1,.*\"user_id\":\"\\d+\",.*\"token\":.*\"is_adult\":0,\"id_check\":0}}"));
        // The last child of the game's content view is the floating ball image added after the
        // login.
        assertTrue(content().getChildAt(content().getChildCount() - 1) instanceof ImageView);
        // The first login of a new account is reported as a registration.
        assertTrue(GameReportHelper.lastEvent.startsWith("register"));

        SdkLoginActivity login = Robolectric.buildActivity(SdkLoginActivity.class).setup().get();
        // An unknown account gets the server's message as a toast and no game callback.
        type(login, "edt_account", "nobody");
        type(login, "edt_password", "wrong1");
        click(login, "btn_login");
        await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(results.isEmpty());
    }

    @Test
    public void savedTokenLogsInWithoutScreenAndARefusedOneOpensIt() throws Exception {
        loginNewUser();
        // Drops the screens started by the first login, so open() sees only what this call starts.
        shadowOf(app).clearNextStartedActivities();
        GameReportHelper.lastEvent = null;
        // With a saved token, login answers without any login screen.
        logic.login(game, record);
        assertTrue(nextResult().startsWith("0:{\"state\":1"));
        assertNull("registration is reported once", GameReportHelper.lastEvent);
        // The real-name check screen is started after this login as well.
        open(JYSdkIdCheckActivity.class);

        // A saved token that the server refuses sends the player back to the login screen, with no
        // game callback.
        LocalDataStore.saveLastLoginUser(new UserData("10001", "stale"));
        logic.login(game, record);
        open(SdkLoginActivity.class);
        assertTrue(results.isEmpty());
    }

    @Test
    public void fastRegisterLogsInAndRefusesATakenName() {
        logic.login(game, record);
        // The login screen's quick-register link replaces it with SdkRegistActivity.
        click(open(SdkLoginActivity.class), "switch_fast_register");
        SdkRegistActivity regist = open(SdkRegistActivity.class);
        String name = unique("r");
        type(regist, "edt_account", name);
        type(regist, "edt_password", "pass123");
        click(regist, "btn_register");
        // A successful registration reaches the game as a login.
        assertTrue(nextResult().startsWith("0:{\"state\":1"));

        // The screen is still there, so pressing again resubmits the same name.
        click(regist, "btn_register");
        await(() -> "用户名已存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void phoneRegisterChecksInputThenLogsIn() {
        logic.login(game, record);
        JYSdkEditPasswordActivity page = phonePage("phoneRegister");
        // The input checks run on the page before any request: empty fields first, then a phone of
        // the wrong length.
        click(page, "btn_phone_register");
        assertEquals("请检查手机号/验证码输入", ShadowToast.getTextOfLatestToast());
        type(page, "edt_phone", "1380000");
        click(page, "btn_phone_register");
        assertEquals("手机号/验证码长度格式错误", ShadowToast.getTextOfLatestToast());

        // "139" plus 8 zero-padded digits from nanoTime gives an 11-digit number, e.g.
        // 13912345678.
        String phone = String.format("139%08d", System.nanoTime() % 100000000);
        getCode(page, phone);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // A 4-character password is refused.
        type(page, "edt_password", "1234");
        click(page, "btn_phone_register");
        assertEquals("密码长度格式错误", ShadowToast.getTextOfLatestToast());
        type(page, "edt_password", "phonepass1");
        // Picks six digits that differ from the real code.
        type(page, "edt_code", smsCode(phone).equals("000000") ? "111111" : "000000");
        click(page, "btn_phone_register");
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code keeps the page open for another try.
        assertFalse(page.isFinishing());
        type(page, "edt_code", smsCode(phone));
        click(page, "btn_phone_register");
        assertTrue(nextResult().contains("\"user_name\":\"" + phone + "\""));
        // Phone registration ends in the real-name check screen.
        assertEquals(JYSdkIdCheckActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void phoneRegisterIsRefusedOnAnEmulator() {
        // A fingerprint starting with "generic" matches the first check in
        // EmulatorUtils.isEmulator, and the page refuses the registration with a toast.
        ShadowBuild.setFingerprint("generic/sdk_phone/generic:11/RSR1/1:userdebug/test-keys");
        JYSdkEditPasswordActivity page = phonePage("phoneRegister");
        type(page, "edt_phone", "13700000000");
        click(page, "btn_phone_register");
        assertEquals("不支持模拟器注册，请在实机注册后登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void findPasswordSetsANewOneThatLogsIn() throws Exception {
        String phone = String.format("136%08d", System.nanoTime() % 100000000);
        // Creates the phone account directly: ask for a "reg" code, then register with the code
        // read from the server output.
        post("code", "phone=" + phone + "&type=reg");
        post("phone_register", "phone=" + phone + "&password=old123&code=" + smsCode(phone));
        JYSdkEditPasswordActivity page = phonePage("findPasswd");
        getCode(page, phone);
        type(page, "edt_password", "new123");
        // Resetting the password ends on a new login screen.
        click(page, "btn_find_passwd");
        SdkLoginActivity login = open(SdkLoginActivity.class);
        // The game callback is registered before the login screen is used.
        logic.login(game, record);
        type(login, "edt_account", phone);
        type(login, "edt_password", "new123");
        click(login, "btn_login");
        assertTrue(nextResult().startsWith("0:"));
    }

    @Test
    public void customerServiceOpensQqChatOrAsksToInstallQq() {
        // The static starter opens the edit page without any pageType.
        JYSdkEditPasswordActivity.startActivity(game);
        open(JYSdkEditPasswordActivity.class);
        JYSdkEditPasswordActivity page = phonePage("findPasswd");
        click(page, "contact_customer_service");
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800012345", shadowOf(app).getNextStartedActivity().getDataString());
        // From here, starting an Intent that no app handles fails, so the page falls back to an
        // install-the-client toast.
        shadowOf(app).checkActivities(true);
        click(page, "contact_customer_service");
        assertEquals("请安装QQ客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void realNameScreenAfterLoginReportsToTheGame() throws Exception {
        // The listener is registered first, so the real-name result after the login reaches
        // record.
        logic.setCheckIdSuccessListener(record);
        loginNewUser();
        JYSdkIdCheckActivity check = open(JYSdkIdCheckActivity.class);
        type(check, "edt_name", "张三");
        // The last digit here is 4, while idNumber gives 7 for the same first 17 digits, so the
        // number is refused as malformed.
        type(check, "edt_idcode", "110101199001011234");
        click(check, "btn_idcheck");
        await(() -> "身份证号码格式错误".equals(ShadowToast.getTextOfLatestToast()));
        type(check, "edt_idcode", idNumber("19900101"));
        click(check, "btn_idcheck");
        // On success the listener gets only is_adult.
        assertEquals("0:{\"is_adult\":1}", nextResult());
        assertTrue(((TextView) check.findViewById(id("tv_idcheck_describe"))).getText().toString().contains("已年满18周岁"));

        // A second check screen, closed with its close icon, opens a tips screen whose OK button
        // reopens the check.
        JYSdkIdCheckActivity again = Robolectric.buildActivity(JYSdkIdCheckActivity.class).setup().get();
        click(again, "iv_checkid_close");
        JYSdkTipsActivity tips = open(JYSdkTipsActivity.class);
        click(tips, "btn_tips_ok");
        open(JYSdkIdCheckActivity.class);
    }

    @Test
    public void checkIdDialogAnswersZeroOnSuccessAndOneWhenClosed() throws Exception {
        logic.showCheckIdView(record);
        // No dialog appears before a login.
        assertNull(ShadowDialog.getLatestDialog());
        loginNewUser();
        logic.showCheckIdView(record);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof IdCheckDialog);
        ((EditText) dialog.findViewById(id("edt_name_dialog"))).setText("李四");
        ((EditText) dialog.findViewById(id("edt_idcode_dialog"))).setText(idNumber("20150101"));
        // A birth date in 2015 makes the holder a minor, so is_adult is 0.
        dialog.findViewById(id("btn_idcheck_dialog")).performClick();
        assertTrue(nextResult().matches("0:\\{\"state\":1,.*\"is_adult\":0}}"));
        // Success also dismisses the dialog.
        assertFalse(dialog.isShowing());

        logic.showCheckIdView(record);
        ShadowDialog.getLatestDialog().findViewById(id("iv_checkid_dialog_close")).performClick();
        // Closing the dialog answers code 1 with empty text.
        assertEquals("1:", nextResult());
    }

    @Test
    public void limitViewsOpenTheCheckOrTipsThenLogOut() throws Exception {
        loginNewUser();
        shadowOf(app).clearNextStartedActivities();
        // Type 1 shows the visitors_tips alert, and its positive button starts the check screen.
        logic.showLimitView(game, 1);
        AlertDialog visitors = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(app.getResources().getIdentifier("visitors_tips", "string", app.getPackageName())),
                shadowOf(visitors).getMessage().toString());
        visitors.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent checkIntent = shadowOf(app).getNextStartedActivity();
        // recreate() rebuilds the activity as on a configuration change. The close icon must stay
        // hidden afterwards.
        JYSdkIdCheckActivity check = Robolectric.buildActivity(JYSdkIdCheckActivity.class, checkIntent).setup().recreate().get();
        assertEquals(View.GONE, check.findViewById(id("iv_checkid_close")).getVisibility());
        ReflectionHelpers.setStaticField(JYSdkIdCheckActivity.class, "mCancelable", true); // the process was killed
        // The close icon must also stay hidden for a new instance after the static state is reset.
        check = Robolectric.buildActivity(JYSdkIdCheckActivity.class, checkIntent).setup().get();
        assertEquals(View.GONE, check.findViewById(id("iv_checkid_close")).getVisibility());

        // Type 3 starts the tips screen, whose text mentions 3 hours.
        logic.showLimitView(game, 3);
        for (String field : new String[]{"mTitle", "mBody", "mOkbuttondes"}) {
            ReflectionHelpers.setStaticField(JYSdkTipsActivity.class, field, null); // the process was killed
        }
        // The tips screen must still show its text when its static fields are null.
        JYSdkTipsActivity tips = open(JYSdkTipsActivity.class);
        assertTrue(((TextView) tips.findViewById(id("tv_tips_body"))).getText().toString().contains("3小时"));
        // After five minutes of looper time an alert says the time is used up, and its button logs
        // the player out.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        AlertDialog limit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(limit).getMessage().toString().contains("3小时的游戏时间已用完"));
        limit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !GameSdkLogic.getInstance().isLogin());
    }

    @Test
    public void rolesAreKeptAndReportedToTheServer() throws Exception {
        loginNewUser();
        // The role is built from JSON the way a game page would send it.
        JYRoleParam role = GsonUtils.GsonToBean("{\"roleId\":\"r7\",\"roleName\":\"神农\",\"roleLevel\":3,\"serverId\":\"s1\",\"serverName\":\"一区\"}", JYRoleParam.class);
        logic.createRole(game, role);
        logic.enterGame(game, role);
        logic.roleUpLevel(game, role);
        // roleUpLevel also keeps the role as the current level-up role.
        assertEquals(role, JYSDKConfig.onLevelUpRoleInfo);
        // Only the level-up line is awaited. HttpUtil sends reports one at a time in call order,
        // so the create and enter lines are already logged by then.
        await(() -> serverLog.indexOf("type=levelup, role_id=r7, role_name=神农, role_level=3") >= 0);
        assertTrue(serverLog.indexOf("type=create, role_id=r7") >= 0);
        assertTrue(serverLog.indexOf("type=enter, role_id=r7") >= 0);
    }

    @Test
    public void payOrdersThenBillingAnswersUnpaidUnlessTheTestPays() throws Exception {
        JYPayParam pay = GsonUtils.GsonToBean("{\"productId\":\"p6\",\"productName\":\"60元宝\",\"price\":6,\"cpOrderId\":\"c1\"}", JYPayParam.class);
        // Paying while logged out only shows a toast.
        JYSDKConfig.isLogin = false;
        logic.pay(game, pay);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        loginNewUser();
        // The order carries the role id from enterGame.
        logic.enterGame(game, GsonUtils.GsonToBean("{\"roleId\":\"r9\"}", JYRoleParam.class));
        GameReportHelper.lastEvent = null;
        logic.pay(game, pay);
        // Without a test payment the billing side answers unpaid, and no purchase is reported.
        await(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(serverLog.toString().matches("(?s).*ORDER JY\\d+ uid=\\d+ role=r9 product=p6 price=6.*"));
        assertNull(GameReportHelper.lastEvent);

        // Lets the payment succeed, and is reset right after so other tests still see unpaid.
        DKMSDK.getInstance().setPaysForTest(true);
        logic.pay(game, pay);
        await(() -> GameReportHelper.lastEvent != null);
        DKMSDK.getInstance().setPaysForTest(false);
        // The purchase report carries the product name, the id, a count of 1 and the price as the
        // amount.
        assertTrue(GameReportHelper.lastEvent.startsWith("purchase name=60元宝 id=p6 num=1"));
        assertTrue(GameReportHelper.lastEvent.endsWith("amount=6"));
    }

    @Test
    public void logoutTakesTheBallOffAndTheNextLoginShowsTheScreen() throws Exception {
        loginNewUser();
        int withBall = content().getChildCount();
        // Logout removes the floating ball and answers code 0.
        logic.logout(game, record);
        assertEquals(withBall - 1, content().getChildCount());
        assertTrue(nextResult().startsWith("0:{"));
        shadowOf(app).clearNextStartedActivities();
        // After logout, the next login opens the login screen again.
        logic.login(game, record);
        open(SdkLoginActivity.class);
    }

    @Test
    public void backShowsTheExitDialogResumeAndDestroyFollowTheLogin() throws Exception {
        // onBackPressed returns false yet shows an exit dialog, and its positive button finishes
        // the game.
        assertFalse(logic.onBackPressed(game));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(game::isFinishing);

        // While logged out, onResume does not reach DKMSDK.
        JYSDKConfig.isLogin = false;
        int resumed = DKMSDK.getInstance().getResumeCount();
        logic.onResume(game);
        assertEquals(resumed, DKMSDK.getInstance().getResumeCount());
        loginNewUser();
        // Once logged in, each onResume is passed on exactly once.
        logic.onResume(game);
        assertEquals(resumed + 1, DKMSDK.getInstance().getResumeCount());
        int withBall = content().getChildCount();
        // onDestroy removes the floating ball.
        logic.onDestroy(game);
        assertEquals(withBall - 1, content().getChildCount());
    }
}
