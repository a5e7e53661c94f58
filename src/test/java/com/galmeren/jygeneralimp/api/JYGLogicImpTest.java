/*
 * Checks JYGLogicImp on its own. Calls with an unknown plugin class do nothing, init loads the
 * channel config and statistics, lifecycle calls reach every plugin listed in JY_STA_PLUGINS, and
 * LimitTipsDialog keeps one dialog per activity.
 */
package com.galmeren.jygeneralimp.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.galmeren.SdkTestBase;
import com.galmeren.general.model.JYPayParam;
import com.galmeren.general.model.JYRoleParam;
import com.galmeren.jygeneralimp.config.JYSDKConfig;
import com.galmeren.jygeneralimp.config.PlatformConfig;
import com.galmeren.toutiaopluginlib.openapi.LocalDataStore;

import cc.sylerel.framework.dialog.LimitTipsDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JYGLogicImpTest extends SdkTestBase {

    @Test
    public void withoutPluginEveryCallRunsOnTheNoOp() {
        // A class name that cannot be loaded leaves no plugin. Later calls must neither throw nor
        // call back.
        JYGLogicImp.getInstance().instanceSdkLogic("com.example.NoSuchPlugin");
        JYGLogicImp logic = JYGLogicImp.getInstance();
        final List<Integer> codes = new ArrayList<>();
        logic.login(game, (code, response) -> codes.add(code));
        logic.pay(game, new JYPayParam());
        logic.createRole(game, new JYRoleParam());
        // A null callback is accepted as well.
        logic.logout(game, null);
        logic.showLimitView(game, 2);
        // Without a plugin, back is not consumed, so the caller falls back to its default
        // handling.
        assertFalse(logic.onBackPressed(game));
        assertTrue(codes.isEmpty());
    }

    @Test
    public void initLoadsTheChannelConfigAndStartsStatistics() {
        final List<Integer> codes = new ArrayList<>();
        // init answers asynchronously, so only the arrival of some code is awaited before the
        // config is inspected.
        JYGLogicImp.getInstance().init(game, (code, response) -> codes.add(code));
        await(() -> !codes.isEmpty());
        assertEquals("1001", JYSDKConfig.AK_CHANNEL_ID);
        assertEquals("236541", AppLog.getInitConfig().getAid());
        assertEquals("1001", AppLog.getInitConfig().getChannel());
        // A 36-character OAID in storage shows the identifier was fetched and saved during init.
        assertEquals(36, LocalDataStore.getOaidFromSP(LocalDataStore.JY_OAID).length());
    }

    /** A statistics plugin that records the calls it gets. */
    public static class RecordingStatistic extends com.galmeren.toutiaopluginlib.openapi.ToutiaoStatistic {
        static final List<String> calls = new ArrayList<>();

        @Override public void onCreate(android.os.Bundle b) { calls.add("onCreate"); }
        @Override public void onResume() { calls.add("onResume"); }
        @Override public void onDestroy() { calls.add("onDestroy"); }
    }

    @Test
    public void lifecycleAndRegistrationReachEveryConfiguredPlugin() {
        JYSDKConfig.getInstance().loadConfig(game);
        Map<String, String> map = new HashMap<>();
        // Comma-separated class names. Each listed class is created and receives the lifecycle
        // calls.
        map.put("JY_STA_PLUGINS", "com.galmeren.toutiaopluginlib.openapi.ToutiaoStatistic,"
                + RecordingStatistic.class.getName());
        // setMap replaces the settings loaded above, leaving only the plugin list.
        PlatformConfig.getInstance().setMap(map);
        RecordingStatistic.calls.clear();
        JYGLogicImp logic = JYGLogicImp.getInstance();
        logic.onCreate(game, null);
        logic.onResume(game);
        logic.onDestroy(game);
        // The calls arrive once each, in the order they were made.
        assertEquals("[onCreate, onResume, onDestroy]", RecordingStatistic.calls.toString());

        // Reset so the assertion sees only this registration's report.
        GameReportHelper.lastEvent = null;
        StaPublic.getInstance().setRegisterWithAccountID("10001");
        assertEquals("register method=官方sdk success=true", GameReportHelper.lastEvent);
        // Reloads the full channel config so later tests are not left with the reduced map.
        JYSDKConfig.getInstance().loadConfig(game);
    }

    @Test
    public void limitTipsDialogShowsTheTextAndItsButtonClosesIt() {
        // The text is set before showTips, and the dialog's OK button only dismisses it.
        LimitTipsDialog.getInstance(game).setTips("今日充值已达上限").showTips();
        LimitTipsDialog dialog = (LimitTipsDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView tips = dialog.findViewById(id("tv_limit_tips"));
        assertEquals("今日充值已达上限", tips.getText().toString());
        dialog.findViewById(id("tv_limit_tips_ok")).performClick();
        assertFalse(dialog.isShowing());

        LimitTipsDialog.getInstance(game).setTips("今日游戏时间已用完").showTips();
        // The same activity gives back the same dialog, so the tips view found earlier now shows
        // the new text.
        assertEquals("今日游戏时间已用完", tips.getText().toString());
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        LimitTipsDialog.getInstance(next).setTips("今日充值已达上限").showTips();
        // A different activity gets a new dialog.
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
    }
}
