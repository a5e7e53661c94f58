/*
 * Drives one screen that serves both phone registration and password recovery, picked by the
 * "pageType" intent extra. initViews resolves every view by resource name, reads the page type and
 * shows or hides buttons to match. initData attaches two presenters, one for password edit and
 * registration and one for verification codes, and this activity receives their results as the
 * view of both. Clicks are routed in processClick: submit actions validate phone, code and
 * password lengths before calling a presenter, while the navigation buttons open the login,
 * registration or chat screens and close this one. The presenters are detached in onDestroy.
 */
package com.galmeren.jysdklib.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeren.jygeneralimp.config.JYSDKConfig;
import com.galmeren.jysdklib.base.SdkBaseActivity;
import com.galmeren.jysdklib.call.GameSdkLogic;
import com.galmeren.jysdklib.config.GlobalVariable;
import com.galmeren.jysdklib.mvp.Imp.EditPwdPresenterImp;
import com.galmeren.jysdklib.mvp.Imp.VerificationCodePresenterImp;
import com.galmeren.jysdklib.mvp.model.JYSdkLoginBean;
import com.galmeren.jysdklib.mvp.view.EditPwdView;
import com.galmeren.jysdklib.mvp.view.MVPLoginView;
import com.galmeren.jysdklib.mvp.view.VerificationCodeView;
import com.galmeren.jysdklib.tools.EmulatorUtils;
import com.galmeren.jysdklib.tools.GsonUtils;
import com.galmeren.jysdklib.tools.ResourcesUtil;
import com.galmeren.jysdklib.tools.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:修改密码
 */
public class JYSdkEditPasswordActivity extends SdkBaseActivity implements EditPwdView,VerificationCodeView,MVPLoginView {
    private TextView title;

    private ImageView goback;
    private ImageView close;

    private EditText edt_phone;
    private EditText edt_code;
    private TextView btn_get_code;
    private TextView contact_customer_service;

    private LinearLayout ll_edt_password;
    private EditText edt_passWord;
    private TextView btn_phone_register;
    private TextView btn_find_passwd;
    private TextView switch_fast_register;
    private TextView switch_account_login;

    private String user_id ;
    private String sdk_token;

    private EditPwdPresenterImp editPwdPresenterImp;
    private VerificationCodePresenterImp verificationCodePresenterImp;

    private String mCode;
    private String mPhone;
    private String mPassWord;

    /**
     * Results of the most recent validation run, overwritten on each submit.
     */
    protected boolean phoneTag;
    protected boolean codeTag;
    protected boolean passwordTag;

    /**
     * Both bounds are exclusive: a trimmed password must be 5 to 19 characters long.
     */
    private final int PASSWORD_MAX_LENGTH = 20;
    private final int PASSWORD_MIN_LENGTH = 4;

    private final String LOGIN_FORMERROR = "密码长度格式错误";
    private final String LENGTH_EMPTY = "请检查密码输入";

    private final String LOGIN_FORMERROR_PHONE = "手机号/验证码长度格式错误";
    private final String LENGTH_EMPTY_PHONE = "请检查手机号/验证码输入";

    public static void startActivity(Activity activity){
        Intent intent = new Intent(activity,JYSdkEditPasswordActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return ResourcesUtil.getLayoutId(this,"jy_edit_pwd");
    }

    /**
     * Every id stays 0 until initViews resolves it; processClick compares clicked view ids against
     * these.
     */
    int title_id=0;
    int goback_id=0;
    int close_id=0;
    int edt_phone_id=0;
    int edt_code_id=0;
    int btn_get_code_id=0;
    int contact_customer_service_id=0;
    int ll_edt_password_id=0;
    int edt_password_id=0;
    int btn_phone_register_id=0;
    int btn_find_passwd_id=0;
    int switch_fast_register_id=0;
    int switch_account_login_id=0;
    String pageType="";

    @Override
    public void initViews() {
        // Each id is looked up by its resource name, so a layout missing a name yields an id that
        // matches no view.
        title_id = ResourcesUtil.getIdId(this,"title");
        goback_id = ResourcesUtil.getIdId(this,"goback");
        close_id = ResourcesUtil.getIdId(this,"close");
        edt_phone_id = ResourcesUtil.getIdId(this,"edt_phone");
        edt_code_id = ResourcesUtil.getIdId(this,"edt_code");
        btn_get_code_id = ResourcesUtil.getIdId(this,"btn_get_code");
        contact_customer_service_id = ResourcesUtil.getIdId(this,"contact_customer_service");
        ll_edt_password_id = ResourcesUtil.getIdId(this,"ll_edt_password");
        edt_password_id = ResourcesUtil.getIdId(this,"edt_password");
        btn_phone_register_id = ResourcesUtil.getIdId(this,"btn_phone_register");
        btn_find_passwd_id = ResourcesUtil.getIdId(this,"btn_find_passwd");
        switch_fast_register_id = ResourcesUtil.getIdId(this,"switch_fast_register");
        switch_account_login_id = ResourcesUtil.getIdId(this,"switch_account_login");


        title = $(title_id);
        goback = $(goback_id);
        close = $(close_id);

        ll_edt_password = $(ll_edt_password_id);
        edt_passWord = $(edt_password_id);

        edt_phone = $(edt_phone_id);
        edt_code = $(edt_code_id);
        btn_get_code = $(btn_get_code_id);
        contact_customer_service = $(contact_customer_service_id);
        btn_phone_register = $(btn_phone_register_id);
        btn_find_passwd = $(btn_find_passwd_id);

        switch_fast_register = $(switch_fast_register_id);
        switch_account_login = $(switch_account_login_id);

        // Without a "pageType" extra the page type stays "", which keeps the layout defaults.
        pageType = getIntent().getStringExtra("pageType"); //页面类型
        if (pageType == null) {
            pageType = "";
        }
        switchPageStyle(pageType);//页面切换

    }

    //根据类型更换页面样式
    private void switchPageStyle(String pageType) {
        // pageType is never null here because initViews replaces null with "" before calling this.
        if(pageType.equals("phoneRegister")){
            title.setText("手机注册");
            contact_customer_service.setVisibility(View.INVISIBLE);
            switch_fast_register.setVisibility(View.VISIBLE);
            switch_account_login.setVisibility(View.VISIBLE);
            btn_phone_register.setVisibility(View.VISIBLE);
            btn_find_passwd.setVisibility(View.GONE);
        }else if(pageType.equals("findPasswd")){
            title.setText("忘记密码");
            contact_customer_service.setVisibility(View.VISIBLE);
            switch_fast_register.setVisibility(View.INVISIBLE);
            switch_account_login.setVisibility(View.VISIBLE);
            btn_phone_register.setVisibility(View.GONE);
            btn_find_passwd.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initListener() {
        setOnClick(goback);
        setOnClick(close);

        setOnClick(btn_phone_register);
        setOnClick(btn_find_passwd);
        setOnClick(btn_get_code);

        setOnClick(contact_customer_service);
        setOnClick(switch_fast_register);
        setOnClick(switch_account_login);
    }

    @Override
    public void initData() {
        editPwdPresenterImp = new EditPwdPresenterImp();
        editPwdPresenterImp.attachView(this);

        verificationCodePresenterImp = new VerificationCodePresenterImp();
        verificationCodePresenterImp.attachView(this);
    }

    @Override
    public void processClick(View v) {
        int id = v.getId();
        // An if-else chain is used because these ids are runtime fields, not constants that a
        // switch could take.
        if (id== goback_id){
            SdkLoginActivity.startActivity(this);
            finish();
        } else if (id== btn_phone_register_id) {
            phoneRegister();
        } else if (id== btn_find_passwd_id) {
            editPwdMethod();
        } else if (id== btn_get_code_id) {
            // The message type sent with the code request follows the page type; with any other
            // page type the click does nothing.
            if (pageType.equals("phoneRegister")) {
                getCodeMethod(btn_get_code,"reg");
            }else if (pageType.equals("findPasswd")){
                getCodeMethod(btn_get_code,"editpwd");
            }
        } else if (id==  contact_customer_service_id) {
            // The service number is read from the global settings at click time.
            jumpToqq(GlobalVariable.getInstance().getServiceQQNumber());
        } else if (id==close_id) {
            finish();
        } else if (id== switch_fast_register_id) {
            startActivity(new Intent(this, SdkRegistActivity.class));
            finish();
        } else if (id==  switch_account_login_id) {
            SdkLoginActivity.startActivity(this);
            finish();
        }
    }
    //修改密码成功
    @Override
    public void editSuccess(String msg, String data) {
        // A successful edit returns to the login screen and closes this one.
        SdkLoginActivity.startActivity(this);
        finish();
    }

    @Override
    public void editFailed(String msg, String data) {}

    //登录成功
    @Override
    public void loginSuccess(String msg, String data) {
        JYSdkLoginBean loginBean = GsonUtils.GsonToBean(data, JYSdkLoginBean.class);
        JYSdkLoginBean.DataBean dataBean = loginBean.getData();
        // The ID-check screen opens only when the response carries data and the Is_id_check
        // setting is 1.
        if(dataBean != null && JYSDKConfig.Is_id_check==1) {
            //获取参数
            user_id = dataBean.getUser_id();
            sdk_token = dataBean.getSdk_token();
            //实名认证
            JYSdkIdCheckActivity.startActivity((Activity) GameSdkLogic.getInstance().getContext(), user_id, sdk_token);
        }
        // The screen closes whether or not the ID check was started.
        finish();
    }
    @Override
    public void loginFailed(String msg, String data) {}

    @Override
    public void getCodeSuccess(String msg, String data) {
        showToast(data);
    }

    @Override
    public void getCodeFailed(String msg, String data) {
        showToast(data);
    }

    @Override
    public void showAppInfo(String msg, String data) {
        showToast(data);
    }

    //启动跳转到qq聊天界面
    private void jumpToqq(String qqNum) {
        try {
            // The number is appended to the chat URI as is, with no encoding.
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNum;
            // If no installed app handles this URI scheme, startActivity throws
            // ActivityNotFoundException, which the catch below handles.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
            // The install hint is shown only when the chat app's package is absent; other failures
            // are just printed.
            if (!isQQInstall(JYSdkEditPasswordActivity.this)) {
                ToastUtil.showLongHideSoftInput(this,"请安装QQ客户端");
            }
        }
    }

    //检测QQ是否安装
    private boolean isQQInstall(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq"))
                    return true;
            }
        }
        return false;
    }

    //修改密码
    private void editPwdMethod() {
        //获取用户输入的手机号和验证码
        mPhone = edt_phone.getText().toString().trim();
        mCode = edt_code.getText().toString().trim();
        //判断手机号和验证码的长度是否符合适当的长度
        phoneTag = mPhone.length()==11;
        codeTag = mCode.length()==6;

        // LENGTH_EMPTY_PHONE shows only when both fields are empty; if either is filled, the
        // length tags decide, so an 11-character phone with a 5-character code gets
        // LOGIN_FORMERROR_PHONE.
        if(!TextUtils.isEmpty(mPhone) || !TextUtils.isEmpty(mCode)) {
            if ( phoneTag && codeTag) {
                //判断密码合格
                mPassWord = edt_passWord.getText().toString().trim();
                if (!TextUtils.isEmpty(mPassWord)) {
                    // Example: "abcd" (4) fails, "abcde" (5) passes, and a 20-character password
                    // fails.
                    passwordTag = mPassWord.length() > PASSWORD_MIN_LENGTH && mPassWord.length() < PASSWORD_MAX_LENGTH;
                    if (passwordTag) {
                        // The request uses the SDK's shared context rather than this activity.
                        editPwdPresenterImp.editPwd(mPhone, mPassWord, mCode,GameSdkLogic.getInstance().getContext());
                    } else {
                        showToast(LOGIN_FORMERROR);
                    }
                } else {
                    showToast(LENGTH_EMPTY);
                }

            } else {
                showToast(LOGIN_FORMERROR_PHONE);
            }
        }else{
                showToast(LENGTH_EMPTY_PHONE);
        }
    }

    //带有密码的注册
    private void phoneRegister() {
        // The emulator check runs only when the config flag is 1.
        if(JYSDKConfig.IS_SUPPORT_EMULATOR==1) {
            String isEmulator = EmulatorUtils.isEmulator(this);
            try {
                // The helper returns a JSON string; if it cannot be parsed, the error is printed
                // and registration goes on.
                JSONObject jsonObject = new JSONObject(isEmulator);
                if (jsonObject.has("isEmulator")) {
                    boolean isEmulatorDevice = jsonObject.getBoolean("isEmulator");
                    if (isEmulatorDevice) {
                        ToastUtil.showLong("不支持模拟器注册，请在实机注册后登录");
                        // Returning here skips the form checks and the registration request
                        // entirely.
                        return;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //获取用户输入的手机号和验证码
        mPhone = edt_phone.getText().toString().trim();
        mCode = edt_code.getText().toString().trim();
        //判断手机号和验证码的长度是否符合适当的长度
        phoneTag = mPhone.length()==11;
        codeTag = mCode.length()==6;

        if(!TextUtils.isEmpty(mPhone) || !TextUtils.isEmpty(mCode)) {
            if ( phoneTag && codeTag) {
                //判断密码合格
                mPassWord = edt_passWord.getText().toString().trim();
                if (!TextUtils.isEmpty(mPassWord)) {
                    passwordTag = mPassWord.length() > PASSWORD_MIN_LENGTH && mPassWord.length() < PASSWORD_MAX_LENGTH;
                    if (passwordTag) {
                        // Registration goes through the same presenter as the password edit.
                        editPwdPresenterImp.phoneRegister(mPhone, mPassWord, mCode,GameSdkLogic.getInstance().getContext());
                    } else {
                        showToast(LOGIN_FORMERROR);
                    }
                } else {
                    showToast(LENGTH_EMPTY);
                }

            } else {
                showToast(LOGIN_FORMERROR_PHONE);
            }
        }else{
            showToast(LENGTH_EMPTY_PHONE);
        }
    }

    //获取验证码
    private void getCodeMethod(TextView btn_get_code,String msgType) {
        // The phone is not length-checked here; the trimmed text and the button are both passed to
        // the presenter.
        mPhone = edt_phone.getText().toString().trim();
        verificationCodePresenterImp.getCode(btn_get_code,mPhone,msgType,GameSdkLogic.getInstance().getContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both presenters were created in initData, so this relies on initData having run before
        // the activity is destroyed.
        editPwdPresenterImp.detachView();
        verificationCodePresenterImp.detachView();
    }

}
