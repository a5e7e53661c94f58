/*
 * Sends real-name data to the id_check action and reports the reply to the attached
 * EditIdCheckView. attachView must come before editIdCheck for a result to show.
 */
package com.galmeren.jysdklib.mvp.Imp;

import android.content.Context;

import com.galmeren.jysdklib.callback.SdkCallbackListener;
import com.galmeren.jysdklib.mvp.view.EditIdCheckView;
import com.galmeren.jysdklib.tools.HttpUtil;

/**
 * 实名认证
 */
public class EditIdCheckPresenterImp {

    private EditIdCheckView mView;

    public void attachView(EditIdCheckView view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    public void editIdCheck(String uid, String token, String name, String idcode, Context context) {
        HttpUtil.post("id_check", new SdkCallbackListener<String>() {
            @Override
            public void callback(int code, String data) {
                // The reply can arrive after the screen has detached; in that case the null check
                // drops it.
                if (mView == null) {
                    return;
                }
                if (code == 0) {
                    // msg is the code as text and data is the raw reply.
                    mView.IdCheckSuccess(String.valueOf(code), data);
                } else {
                    mView.IdCheckFailed(String.valueOf(code), data);
                }
            }
        }, "user_id", uid, "sdk_token", token, "name", name, "id_code", idcode);
    }
}
