/*
 * Callback from the presenter to the screen for a verification-code request, with one method for
 * each outcome.
 */
package com.galmeren.jysdklib.mvp.view;

/**
 * 获取验证码：成功与失败都得到要显示的文字（服务器的 msg）。
 */
public interface VerificationCodeView {

    void getCodeSuccess(String msg, String data);

    void getCodeFailed(String msg, String data);
}
