/*
 * Lazily created singleton that forwards each game-side call, unchanged, to
 * JYGLogicImp.getInstance(). It holds no state of its own, so every rule about call order lives
 * behind JYGLogicImp.
 */
package com.velvario.snbs.utils;

import android.content.Context;

import com.galmeren.general.callback.JYGCallback;
import com.galmeren.general.model.JYPayParam;
import com.galmeren.general.model.JYRoleParam;
import com.galmeren.jygeneralimp.api.JYGLogicImp;

/**
 * The page bridge's entry to the SDK: each call is handed to JYGLogicImp.
 */
public class SDKControl {

    private static SDKControl instance;

    /**
     * synchronized, so two threads asking at once still get the same instance.
     */
    public static synchronized SDKControl getInstance() {
        if (instance == null) {
            instance = new SDKControl();
        }
        return instance;
    }

    public void init(Context context, JYGCallback<String> callback) {
        JYGLogicImp.getInstance().init(context, callback);
    }

    /**
     * Registers a callback for later real-name results instead of starting a check. The tests see
     * it receive "0:{"is_adult":1}" after the check screen succeeds.
     */
    public void onCheckIdSuccessListener(JYGCallback<String> callback) {
        JYGLogicImp.getInstance().setCheckIdSuccessListener(callback);
    }

    /**
     * The tests see nothing shown before a login. After a login, the callback gets code 0 with the
     * server answer on success, or code 1 with empty text when the dialog is closed.
     */
    public void showCheckIdView(JYGCallback<String> callback) {
        JYGLogicImp.getInstance().showCheckIdView(callback);
    }

    public void login(Context context, JYGCallback<String> callback) {
        JYGLogicImp.getInstance().login(context, callback);
    }

    /**
     * The role calls pass no callback. The tests see each one reported to the server as create,
     * enter or levelup.
     */
    public void createRole(Context context, JYRoleParam roleParam) {
        JYGLogicImp.getInstance().createRole(context, roleParam);
    }

    public void enterGame(Context context, JYRoleParam roleParam) {
        JYGLogicImp.getInstance().enterGame(context, roleParam);
    }

    public void roleUpLevel(Context context, JYRoleParam roleParam) {
        JYGLogicImp.getInstance().roleUpLevel(context, roleParam);
    }

    /**
     * There is no callback here either. In the tests, pay results show up only as toasts and
     * statistics events.
     */
    public void pay(Context context, JYPayParam payParam) {
        JYGLogicImp.getInstance().pay(context, payParam);
    }

    public void logout(Context context, JYGCallback<String> callback) {
        JYGLogicImp.getInstance().logout(context, callback);
    }
}
