/*
 * Handles two phone flows. Password reset goes through edit_pwd. Registration goes through
 * phone_register via GameSdkLogic.requestLogin, so a new account is stored and logged in like any
 * other login. Results go to the attached EditPwdView.
 */
package com.galmeren.jysdklib.mvp.Imp;

import android.content.Context;

import com.galmeren.jysdklib.call.GameSdkLogic;
import com.galmeren.jysdklib.callback.SdkCallbackListener;
import com.galmeren.jysdklib.mvp.view.EditPwdView;
import com.galmeren.jysdklib.mvp.view.MVPLoginView;
import com.galmeren.jysdklib.tools.HttpUtil;

/**
 * 找回密码与手机注册
 */
public class EditPwdPresenterImp {

    private EditPwdView mView;

    public void attachView(EditPwdView view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    public void editPwd(String phone, String password, String code, Context context) {
        HttpUtil.post("edit_pwd", new SdkCallbackListener<String>() {
            @Override
            public void callback(int code, String data) {
                // Drops replies that arrive after detachView.
                if (mView == null) {
                    return;
                }
                if (code == 0) {
                    mView.editSuccess(String.valueOf(code), data);
                } else {
                    // On failure the view is told twice, first through editFailed and then through
                    // showAppInfo with the same code and text.
                    mView.editFailed(String.valueOf(code), data);
                    mView.showAppInfo(String.valueOf(code), data);
                }
            }
        }, "phone", phone, "password", password, "code", code);
    }

    /**
     * 手机注册成功即登录；视图须同时实现 MVPLoginView。失败的文字经 showAppInfo 显示，同 editPwd。
     */
    public void phoneRegister(String phone, String password, String code, Context context) {
        // The view is captured now, so a reply after detachView still reaches it instead of being
        // dropped, unlike editPwd.
        final EditPwdView view = mView;
        // On success, the shared login handling in requestLogin runs before this view hears of it.
        GameSdkLogic.getInstance().requestLogin("phone_register", new MVPLoginView() {
            @Override
            public void loginSuccess(String msg, String data) {
                ((MVPLoginView) view).loginSuccess(msg, data);
            }

            @Override
            public void loginFailed(String msg, String data) {
                ((MVPLoginView) view).loginFailed(msg, data);
                // This runs after loginFailed, so the view's failure handling comes before the
                // message is shown.
                view.showAppInfo(msg, data);
            }
        }, "phone", phone, "password", password, "code", code);
    }
}
