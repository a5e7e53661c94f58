package com.galmeren.jysdklib.mvp.view;

/**
 * 获取验证码：成功得到服务器的整段应答，失败得到要显示的文字。
 */
public interface VerificationCodeView {

    void getCodeSuccess(String msg, String data);

    void getCodeFailed(String msg, String data);
}
