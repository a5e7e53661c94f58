/*
 * Sends a user name and password to the login or register action through
 * GameSdkLogic.requestLogin, which reports the result to the attached view.
 */
package com.galmeren.jysdklib.mvp.Imp;

import android.content.Context;

import com.galmeren.jysdklib.call.GameSdkLogic;
import com.galmeren.jysdklib.mvp.view.MVPLoginView;

/**
 * 账号登录与快速注册
 */
public class LoginPresenterImp {

    private MVPLoginView mView;

    public void attachView(MVPLoginView view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    public void login(String userName, String password, Context context) {
        // mView is read at call time, and requestLogin keeps its own reference, so that view still
        // gets the result after detachView.
        GameSdkLogic.getInstance().requestLogin("login", mView, "user_name", userName, "password", password);
    }

    public void register(String userName, String password, Context context) {
        GameSdkLogic.getInstance().requestLogin("register", mView, "user_name", userName, "password", password);
    }
}
