/*
 * Account login screen that builds its views from resources looked up by name. The login button
 * goes to LoginPresenterImp; the other buttons lead to the quick-register screen, or to
 * JYSdkEditPasswordActivity in phone-register or find-password mode. Each route starts the next
 * screen and finishes this one, so only one SDK screen stays open. The presenter is attached in
 * initData and detached in onDestroy. On success the answer goes to GameSdkLogic and the screen
 * closes; on failure only a toast is shown.
 */
package com.galmeren.jysdklib.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galmeren.jysdklib.base.SdkBaseActivity;
import com.galmeren.jysdklib.call.GameSdkLogic;
import com.galmeren.jysdklib.mvp.Imp.LoginPresenterImp;
import com.galmeren.jysdklib.mvp.view.MVPLoginView;
import com.galmeren.jysdklib.tools.ResourcesUtil;

/**
 * Description:账号登录
 */
public class SdkLoginActivity extends SdkBaseActivity implements MVPLoginView {

    private EditText edt_account;
    private EditText edt_passWord;
    private TextView btn_login;
    private TextView switch_fast_register;
    private TextView switch_phone_register;
    private TextView btn_forget_passwd;

    /**
     * Resolved view ids are kept here for processClick, since there is no R class to switch on.
     * They stay 0 until initViews runs.
     */
    int btn_login_id = 0;
    int switch_fast_register_id = 0;
    int switch_phone_register_id = 0;
    int btn_forget_passwd_id = 0;

    private LoginPresenterImp loginPresenterImp;

    /**
     * The caller is not finished, so the calling screen stays below this one.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, SdkLoginActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return ResourcesUtil.getLayoutId(this, "jy_login");
    }

    @Override
    public void initViews() {
        btn_login_id = ResourcesUtil.getIdId(this, "btn_login");
        switch_fast_register_id = ResourcesUtil.getIdId(this, "switch_fast_register");
        switch_phone_register_id = ResourcesUtil.getIdId(this, "switch_phone_register");
        btn_forget_passwd_id = ResourcesUtil.getIdId(this, "btn_forget_passwd");

        edt_account = $(ResourcesUtil.getIdId(this, "edt_account"));
        edt_passWord = $(ResourcesUtil.getIdId(this, "edt_password"));
        btn_login = $(btn_login_id);
        switch_fast_register = $(switch_fast_register_id);
        switch_phone_register = $(switch_phone_register_id);
        btn_forget_passwd = $(btn_forget_passwd_id);
    }

    @Override
    public void initListener() {
        setOnClick(btn_login);
        setOnClick(switch_fast_register);
        setOnClick(switch_phone_register);
        setOnClick(btn_forget_passwd);
    }

    @Override
    public void initData() {
        loginPresenterImp = new LoginPresenterImp();
        loginPresenterImp.attachView(this);
    }

    @Override
    public void processClick(View v) {
        int id = v.getId();
        if (id == btn_login_id) {
            // Both fields are trimmed, so input made only of spaces reaches the presenter as an
            // empty string.
            loginPresenterImp.login(edt_account.getText().toString().trim(), edt_passWord.getText().toString().trim(), this);
        } else if (id == switch_fast_register_id) {
            // Quick registration replaces this screen. SdkRegistActivity's back arrow starts a
            // fresh login screen instead of returning to this one.
            startActivity(new Intent(this, SdkRegistActivity.class));
            finish();
        } else if (id == switch_phone_register_id) {
            startEditPassword("phoneRegister");
        } else if (id == btn_forget_passwd_id) {
            startEditPassword("findPasswd");
        }
    }

    /**
     * pageType selects the mode of the shared edit page, either "phoneRegister" or "findPasswd".
     * This screen finishes after starting it.
     */
    private void startEditPassword(String pageType) {
        Intent intent = new Intent(this, JYSdkEditPasswordActivity.class);
        intent.putExtra("pageType", pageType);
        startActivity(intent);
        finish();
    }

    //登录成功
    @Override
    public void loginSuccess(String msg, String data) {
        // data carries the login answer, which is passed on before the screen closes.
        GameSdkLogic.getInstance().openIdCheckIfNeeded(data);
        finish();
    }

    @Override
    public void loginFailed(String msg, String data) {
        // Only data is shown, not msg, and the screen stays open for another try. The tests expect
        // the server's wrong-password message here.
        showToast(data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in initData.
        loginPresenterImp.detachView();
    }
}
