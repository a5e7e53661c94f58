/*
 * Login callbacks; msg is the reply code as text, which is "0" on success.
 */
package com.galmeren.jysdklib.mvp.view;

/**
 * 登录与注册：成功得到服务器的整段应答，失败得到要显示的文字。
 */
public interface MVPLoginView {

    void loginSuccess(String msg, String data);

    void loginFailed(String msg, String data);
}
