/*
 * Quick-register screen. It sends the typed account and password to LoginPresenterImp.register and
 * treats a successful registration as a login, passing the answer to GameSdkLogic and closing. The
 * back arrow opens a new login screen instead of relying on the back stack, because the login
 * screen finished itself when it opened this one.
 */
package com.galmeren.jysdklib.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeren.jysdklib.base.SdkBaseActivity;
import com.galmeren.jysdklib.call.GameSdkLogic;
import com.galmeren.jysdklib.mvp.Imp.LoginPresenterImp;
import com.galmeren.jysdklib.mvp.view.MVPLoginView;
import com.galmeren.jysdklib.tools.ResourcesUtil;

/**
 * Description:快速注册
 */
public class SdkRegistActivity extends SdkBaseActivity implements MVPLoginView {

    private ImageView goback;
    private EditText edt_account;
    private EditText edt_passWord;
    private TextView btn_register;

    int goback_id = 0;
    int btn_register_id = 0;

    private LoginPresenterImp loginPresenterImp;

    @Override
    public int getLayoutId() {
        return ResourcesUtil.getLayoutId(this, "jy_regist");
    }

    @Override
    public void initViews() {
        goback_id = ResourcesUtil.getIdId(this, "goback");
        btn_register_id = ResourcesUtil.getIdId(this, "btn_register");

        goback = $(goback_id);
        edt_account = $(ResourcesUtil.getIdId(this, "edt_account"));
        edt_passWord = $(ResourcesUtil.getIdId(this, "edt_password"));
        btn_register = $(btn_register_id);
    }

    @Override
    public void initListener() {
        setOnClick(goback);
        setOnClick(btn_register);
    }

    @Override
    public void initData() {
        loginPresenterImp = new LoginPresenterImp();
        loginPresenterImp.attachView(this);
    }

    @Override
    public void processClick(View v) {
        int id = v.getId();
        if (id == goback_id) {
            SdkLoginActivity.startActivity(this);
            finish();
        } else if (id == btn_register_id) {
            // Inputs are trimmed. A second press sends the same name again, which the tests see
            // refused as taken.
            loginPresenterImp.register(edt_account.getText().toString().trim(), edt_passWord.getText().toString().trim(), this);
        }
    }

    //注册成功即登录
    @Override
    public void loginSuccess(String msg, String data) {
        GameSdkLogic.getInstance().openIdCheckIfNeeded(data);
        finish();
    }

    @Override
    public void loginFailed(String msg, String data) {
        // As on the login screen, the toast shows data, not msg.
        showToast(data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in initData.
        loginPresenterImp.detachView();
    }
}
