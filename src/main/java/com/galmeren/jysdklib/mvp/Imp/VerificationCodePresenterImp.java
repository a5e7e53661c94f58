/*
 * Asks the code action to send a verification code and, on success, locks the given button into a
 * countdown. The timer is kept so detachView can cancel it, and replies that arrive after
 * detachView are dropped.
 */
package com.galmeren.jysdklib.mvp.Imp;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.galmeren.jysdklib.callback.SdkCallbackListener;
import com.galmeren.jysdklib.mvp.view.VerificationCodeView;
import com.galmeren.jysdklib.tools.HttpUtil;
import com.google.gson.JsonParser;

/**
 * 获取验证码：成功后按钮倒计时，结束前不能再点；视图得到服务器的 msg。
 */
public class VerificationCodePresenterImp {

    /**
     * The total countdown, which becomes 60000 ms for CountDownTimer with one tick per second.
     */
    private static final int COUNT_DOWN_SECONDS = 60;

    private VerificationCodeView mView;
    private CountDownTimer mTimer;

    public void attachView(VerificationCodeView view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
        // Cancelling also stops onFinish, so the button is not re-enabled on a screen that is
        // being closed.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    public void getCode(final TextView button, String phone, String type, Context context) {
        HttpUtil.post("code", new SdkCallbackListener<String>() {
            @Override
            public void callback(int code, String data) {
                if (mView == null) {
                    return;
                }
                // The countdown starts before the view is told, so the button locks whatever the
                // view does next.
                if (code == 0) {
                    countDown(button);
                    // The reply must be a JSON object with a string msg; {"msg":"sent"} passes
                    // "sent" to the view.
                    mView.getCodeSuccess(String.valueOf(code), JsonParser.parseString(data).getAsJsonObject().get("msg").getAsString());
                } else {
                    // Failures pass the raw reply text, whereas success passes only msg.
                    mView.getCodeFailed(String.valueOf(code), data);
                }
            }
        }, "phone", phone, "type", type);
    }

    private void countDown(final TextView button) {
        // The original label is saved so it can be restored when the countdown ends.
        final CharSequence label = button.getText();
        button.setEnabled(false);
        mTimer = new CountDownTimer(COUNT_DOWN_SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the time, so 45500 ms left shows 45秒.
                button.setText((millisUntilFinished / 1000) + "秒");
            }

            @Override
            public void onFinish() {
                button.setText(label);
                // The button is re-enabled only here, so a cancelled timer leaves it disabled.
                button.setEnabled(true);
            }
        }.start();
    }
}
