/*
 * Callbacks for password reset; on failure editFailed and then showAppInfo get the same values.
 */
package com.galmeren.jysdklib.mvp.view;

/**
 * 修改密码：成功得到服务器的整段应答，失败得到要显示的文字。
 */
public interface EditPwdView {

    void editSuccess(String msg, String data);

    void editFailed(String msg, String data);

    void showAppInfo(String msg, String data);
}
