/*
 * Shows a title, a body and a single button whose label decides the action. The label 认证 reopens
 * JYSdkIdCheckActivity and the label 确定 just closes the prompt. With 确定, the close icon is also
 * hidden. startActivity puts the three strings in the intent, initViews copies them from the
 * intent into the static fields, and initData trims them into the views.
 */
package com.galmeren.jysdklib.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeren.jysdklib.base.SdkBaseActivity;
import com.galmeren.jysdklib.tools.ResourcesUtil;

/**
 * Generic prompt screen. Title, body and button label come through static fields set by
 * startActivity, and are read back from the intent, which outlives the process.
 */
public class JYSdkTipsActivity extends SdkBaseActivity {


    /**
     * Shared by every instance and overwritten on each launch and again in initViews, so the
     * values shown are the intent's.
     */
    private static String mTitle;
    private static String mBody;
    private static String mOkbuttondes;
    private int tv_tips_title_id;
    private TextView tv_tips_title;
    private int tv_tips_body_id;
    private TextView tv_tips_body;
    private int btn_tips_ok_id;
    private TextView btn_tips_ok;
    private int iv_tips_close_id;
    private ImageView iv_tips_close;


    /**
     * All three strings must be non-null, since initViews and initData call trim on them.
     */
    public static void startActivity(Activity activity,String title,String body,String okbuttondes){
        JYSdkTipsActivity.mTitle = title;
        JYSdkTipsActivity.mBody = body;
        JYSdkTipsActivity.mOkbuttondes = okbuttondes;
        Intent intent = new Intent(activity, JYSdkTipsActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("body", body);
        intent.putExtra("okbuttondes", okbuttondes);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return ResourcesUtil.getLayoutId(this, "jy_tips");
    }

    @Override
    public void initViews() {
        // initViews and initData trim these static strings. Launching this screen directly,
        // without the startActivity above, leaves them null and throws.
        JYSdkTipsActivity.mTitle = getIntent().getStringExtra("title");
        JYSdkTipsActivity.mBody = getIntent().getStringExtra("body");
        JYSdkTipsActivity.mOkbuttondes = getIntent().getStringExtra("okbuttondes");
        tv_tips_title_id = ResourcesUtil.getIdId(this, "tv_tips_title");
        tv_tips_body_id = ResourcesUtil.getIdId(this, "tv_tips_body");
        btn_tips_ok_id = ResourcesUtil.getIdId(this, "btn_tips_ok");
        iv_tips_close_id = ResourcesUtil.getIdId(this,"iv_tips_close");

        tv_tips_title = $(tv_tips_title_id);
        tv_tips_body = $(tv_tips_body_id);
        btn_tips_ok = $(btn_tips_ok_id);
        iv_tips_close = $(iv_tips_close_id);

        // With the 确定 label, the button alone closes the prompt, so the icon is removed. Other
        // labels, such as 认证, keep it as a way to dismiss without verifying.
        if (JYSdkTipsActivity.mOkbuttondes.trim().equals("确定")){
            iv_tips_close.setVisibility(View.GONE);
        }


    }

    @Override
    public void initListener() {
        setOnClick(btn_tips_ok);
        setOnClick(iv_tips_close);
    }

    @Override
    public void initData() {
        // The texts are trimmed before display, so processClick can compare the button text
        // directly against the two labels.
        tv_tips_title.setText(JYSdkTipsActivity.mTitle.trim());
        tv_tips_body.setText(JYSdkTipsActivity.mBody.trim());
        btn_tips_ok.setText(JYSdkTipsActivity.mOkbuttondes.trim());
    }

    @Override
    public void processClick(View v) {
        int id = v.getId();
        if (id == btn_tips_ok_id){
            // Uses the launch with no extras, so the check screen reuses the uid and token left in
            // its static fields by an earlier launch. A label other than these two leaves the
            // prompt open.
            if (btn_tips_ok.getText().toString().trim().equals("认证")){
                JYSdkIdCheckActivity.startActivity(JYSdkTipsActivity.this);
                JYSdkTipsActivity.this.finish();
            }else if (btn_tips_ok.getText().toString().trim().equals("确定")){
                JYSdkTipsActivity.this.finish();
            }
        }else if (id == iv_tips_close_id){
            JYSdkTipsActivity.this.finish();
        }else {
            // Any other clicked view also closes the prompt.
            JYSdkTipsActivity.this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
