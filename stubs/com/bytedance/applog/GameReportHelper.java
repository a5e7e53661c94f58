/*
 * Stand-in for ByteDance's AppLog game events (not to be had here): logs each event and keeps the
 * last one for reading.
 */
package com.bytedance.applog;

public class GameReportHelper {

    public static String lastEvent;

    public static void onEventRegister(String method, boolean isSuccess) {
        report("register method=" + method + " success=" + isSuccess);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean isSuccess, int amount) {
        report("purchase name=" + name + " id=" + id + " num=" + num + " channel=" + channel
                + " currency=" + currency + " success=" + isSuccess + " amount=" + amount);
    }

    private static void report(String event) {
        lastEvent = event;
        AppLog.log(event);
    }
}
