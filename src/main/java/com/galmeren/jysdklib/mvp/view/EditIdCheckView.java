/*
 * View callbacks for the id check; msg receives the reply code as text.
 */
package com.galmeren.jysdklib.mvp.view;

/**
 * 实名认证：成功得到服务器的整段应答，失败得到要显示的文字。
 */
public interface EditIdCheckView {

    void IdCheckSuccess(String msg, String data);

    void IdCheckFailed(String msg, String data);

    void showAppInfo(String msg, String data);
}
