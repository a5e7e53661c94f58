/*
 * Shows a real-name form for a name and an ID number, sends it through EditIdCheckPresenterImp,
 * and gets the outcome back through the EditIdCheckView callbacks IdCheckSuccess and
 * IdCheckFailed. View ids are looked up by resource name at runtime through ResourcesUtil, and
 * processClick dispatches on those looked-up ids. The presenter made in initData is used by
 * checkId and detached in onDestroy. On success the age result is written to BaseCallbackManager,
 * its callback is fired, and the form is swapped for a confirmation panel whose button closes the
 * screen. Closing without verifying opens JYSdkTipsActivity, whose button can relaunch this
 * screen.
 */
package com.galmeren.jysdklib.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeren.jysdklib.base.BaseCallbackManager;
import com.galmeren.jysdklib.base.SdkBaseActivity;
import com.galmeren.jysdklib.mvp.Imp.EditIdCheckPresenterImp;
import com.galmeren.jysdklib.mvp.model.JYSdkEditIdCheckBean;
import com.galmeren.jysdklib.mvp.view.EditIdCheckView;
import com.galmeren.jysdklib.tools.GsonUtils;
import com.galmeren.jysdklib.tools.ResourcesUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Real-name check screen. Uid, token and the cancelable flag are passed in static fields, so they
 * outlive the screen and are shared by every launch. The launches that set them put them in the
 * Intent too, where a screen restored after its process was killed reads them back.
 */
public class JYSdkIdCheckActivity extends SdkBaseActivity implements EditIdCheckView {

    /**
     * Resource ids resolved by name in initViews; processClick compares clicked views against
     * them.
     */
    private int edt_name_id = 0;
    private int edt_idcode_id = 0;
    private int btn_idcheck_id = 0;
    private int btn_idcheck_ok_id;
    private int tv_idcheck_describe_id;
    private TextView tv_idcheck_describe;
    private int iv_checkid_close_id;
    private ImageView iv_checkid_close;
    private int ll_idcheck_id;
    private LinearLayout ll_idcheck;
    private int ll_idcheck_ok_id;
    private LinearLayout ll_idcheck_ok;
    private int ll_edt_name_id;
    private LinearLayout ll_edt_name;
    private int ll_edt_idcode_id;
    private LinearLayout ll_edt_idcode;

    private EditText edt_name;
    private EditText edt_idcode;
    private TextView btn_idcheck_ok;

    private TextView btn_idcheck;

    private EditIdCheckPresenterImp editIdCheckPresenterImp;
    /**
     * Stays true unless the four-argument startActivity, or a restored intent, carries false, so
     * the close icon and back key work by default.
     */
    private static boolean mCancelable = true;
    /**
     * This class never clears it. A later launch without uid and token extras reuses the last
     * values, and it is null if no launch has set them.
     */
    private static String mUid = null;
    private static String mToken = null;


    /**
     * Sets no extras, so initViews skips the uid read and the screen submits the uid and token
     * already held in the static fields. JYSdkTipsActivity relaunches through this overload.
     */
    public static void startActivity(Activity activity){
        Intent intent = new Intent(activity, JYSdkIdCheckActivity.class);
        activity.startActivity(intent);
    }
    /**
     * Leaves mCancelable unchanged; no cancelable extra is sent, so initViews falls back to the
     * static value.
     */
    public static void startActivity(Activity activity,String mUid,String mToken){
        JYSdkIdCheckActivity.mUid = mUid;
        JYSdkIdCheckActivity.mToken = mToken;
        Intent intent = new Intent(activity, JYSdkIdCheckActivity.class);
        intent.putExtra("uid", mUid);
        intent.putExtra("token", mToken);
        activity.startActivity(intent);
    }
    /**
     * Passing Cancelable false hides the close icon and makes onKeyUp consume the back key.
     * onDestroy resets the flag to true once the screen is finishing, not when it is recreated.
     */
    public static void startActivity(Activity activity,String mUid,String mToken,boolean Cancelable){
        JYSdkIdCheckActivity.mUid = mUid;
        JYSdkIdCheckActivity.mToken = mToken;
        JYSdkIdCheckActivity.mCancelable = Cancelable;
        Intent intent = new Intent(activity, JYSdkIdCheckActivity.class);
        intent.putExtra("uid", mUid);
        intent.putExtra("token", mToken);
        intent.putExtra("cancelable", Cancelable);
        activity.startActivity(intent);
    }

    public static void startActivity(Activity activity,int type){
        Intent intent = new Intent(activity, JYSdkIdCheckActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return ResourcesUtil.getLayoutId(this, "jy_editidcheck");
    }

    @Override
    public void initViews() {
        // Only launches that carried a uid overwrite the statics; a launch with no extras keeps
        // the previous pair.
        if (getIntent().hasExtra("uid")) {
            mUid = getIntent().getStringExtra("uid");
            mToken = getIntent().getStringExtra("token");
        }
        // The current static value is the default, so a missing extra keeps the flag as the last
        // launch or onDestroy reset left it, normally true.
        mCancelable = getIntent().getBooleanExtra("cancelable", mCancelable);
        edt_name_id = ResourcesUtil.getIdId(this, "edt_name");
        edt_idcode_id = ResourcesUtil.getIdId(this, "edt_idcode");
        btn_idcheck_id = ResourcesUtil.getIdId(this, "btn_idcheck");
        iv_checkid_close_id = ResourcesUtil.getIdId(this, "iv_checkid_close");
        tv_idcheck_describe_id = ResourcesUtil.getIdId(this, "tv_idcheck_describe");
        ll_edt_name_id = ResourcesUtil.getIdId(this, "ll_edt_name");
        ll_edt_idcode_id = ResourcesUtil.getIdId(this, "ll_edt_idcode");

        edt_name = $(edt_name_id);
        edt_idcode = $(edt_idcode_id);
        btn_idcheck = $(btn_idcheck_id);
        iv_checkid_close = $(iv_checkid_close_id);
        tv_idcheck_describe = $(tv_idcheck_describe_id);
        ll_edt_name = $(ll_edt_name_id);
        ll_edt_idcode = $(ll_edt_idcode_id);

        ll_idcheck_id = ResourcesUtil.getIdId(this, "ll_idcheck");
        ll_idcheck_ok_id = ResourcesUtil.getIdId(this,"ll_idcheck_ok");
        btn_idcheck_ok_id = ResourcesUtil.getIdId(this,"btn_idcheck_ok");
        ll_idcheck = $(ll_idcheck_id);
        ll_idcheck_ok = $(ll_idcheck_ok_id);
        btn_idcheck_ok = $(btn_idcheck_ok_id);


        // Only hides the icon. The back key is blocked separately in onKeyUp, which reads the same
        // flag.
        if (mCancelable == false){
            iv_checkid_close.setVisibility(View.GONE);
        }
        
    }

    @Override
    public void initListener() {
        setOnClick(btn_idcheck);

        setOnClick(iv_checkid_close);
        setOnClick(btn_idcheck_ok);
    }

    @Override
    public void initData() {
        // The presenter is created here. checkId and onDestroy both use it, so it must exist
        // before any click or teardown.
        editIdCheckPresenterImp = new EditIdCheckPresenterImp();
        editIdCheckPresenterImp.attachView(JYSdkIdCheckActivity.this);
    }

    @Override
    public void processClick(View v) {
        int id = v.getId();
        if (id == btn_idcheck_id) {
            checkId();
        } else if (id == iv_checkid_close_id) {
            // JYSdkTipsActivity compares its button label against the last argument here to decide
            // whether to relaunch this screen. Finishing removes this screen, so backing out of
            // the prompt does not return here.
            JYSdkTipsActivity.startActivity(JYSdkIdCheckActivity.this,"认证信息","鉴于您未完成实名认证，根据国家相关法规，将把您纳入防沉迷系，系统对您的游戏时间进行限制，请点击前往认证，感谢您的理解！","认证");
            JYSdkIdCheckActivity.this.finish();
        }else if (id == btn_idcheck_ok_id){
            // The confirmation button is shown only after IdCheckSuccess, so this closes the
            // screen once verification is done.
            JYSdkIdCheckActivity.this.finish();
        }

    }


    /**
     * 身份证认证
     */
    private void checkId() {

        // Both fields are trimmed and sent even when empty; this method does no validation of its
        // own.
        String name = edt_name.getText().toString().trim();
        String idcode = edt_idcode.getText().toString().trim();
        editIdCheckPresenterImp.editIdCheck(mUid,mToken,name,idcode,JYSdkIdCheckActivity.this);
    }


    @Override
    public void showAppInfo(String message, String data) {

    }

    @Override
    public void IdCheckSuccess(String message, String data) {
        System.out.println("IdCheckSuccess ===================> "+data);
        // data is parsed as the whole response bean. When its data part is null, no callback fires
        // and no text is set, but the confirmation panel below is still shown.
        JYSdkEditIdCheckBean jySdkEditIdCheckBean = GsonUtils.GsonToBean(data,JYSdkEditIdCheckBean.class);
        if (jySdkEditIdCheckBean.getData() != null){
            int is_adult = jySdkEditIdCheckBean.getData().getIs_adult();

            //向前端回调参数。
            BaseCallbackManager.idCheckStatus = 0;
            // The response handed on is a JSON object with one key; for example, is_adult 1 gives
            // {"is_adult":1}. Status and response are stored before execIdCheckCallback runs.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("is_adult",is_adult);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            BaseCallbackManager.idCheckResponse = jsonObject.toString();
            BaseCallbackManager.execIdCheckCallback();
            // Only exactly 1 counts as adult; any other value, 0 included, picks the under-18
            // text.
            if (is_adult == 1){
                tv_idcheck_describe.setText("已完成实名认证，您已年满18周岁，可以自由进行游戏活动，祝您游戏愉快！");
            }else {
                tv_idcheck_describe.setText("已完成实名认证，您未年满18周岁，自动纳入未成年人防沉迷系统，系统将对您的游戏时间及充值行为进行相关限制，感谢您的理解，祝你游戏愉快！");
            }
        }
        // Swaps the form for the confirmation panel and hides the close icon even on a cancelable
        // launch, so btn_idcheck_ok is left as the on-screen way out.
        ll_idcheck.setVisibility(View.GONE);
        iv_checkid_close.setVisibility(View.GONE);
        ll_edt_name.setVisibility(View.GONE);
        ll_edt_idcode.setVisibility(View.GONE);
        ll_idcheck_ok.setVisibility(View.VISIBLE);
    }

    @Override
    public void IdCheckFailed(String message, String data) {
        // The toast shows data, not message, so the failure text is expected in data.
        showToast(data);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Relies on initData having created the presenter.
        editIdCheckPresenterImp.detachView();
        // Only the cancelable flag is reset, and only when the screen is finishing, so a recreated
        // screen keeps it. Uid and token stay set for the next launch.
        if (isFinishing()) {
            JYSdkIdCheckActivity.mCancelable = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Adds nothing to the default. The cancelable guard lives in onKeyUp, which decides
        // whether default back handling is reached.
        super.onBackPressed();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Consumes the back key-up only when not cancelable. Otherwise the default handling runs,
        // which goes back on the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            return isConsumeBackKey() || super.onKeyUp(keyCode, event);
        }else {
            return super.onKeyUp(keyCode, event);
        }
    }
    /**
     * True exactly when the screen was launched or restored with cancelable false.
     */
    private boolean isConsumeBackKey() {
        return (!mCancelable);
    }
}
