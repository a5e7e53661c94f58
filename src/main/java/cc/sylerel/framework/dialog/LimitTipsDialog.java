package cc.sylerel.framework.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galmeren.jysdklib.tools.ResourcesUtil;

/**
 * Shared tips dialog. Its text is applied in onCreate, and its only button closes it.
 */
public class LimitTipsDialog extends BaseDialog implements View.OnClickListener {

    private static LimitTipsDialog limitTipsDialog;

    private TextView tv_limit_tips;
    private TextView tv_limit_tips_ok;
    private String mTips;
    private int tv_limit_tips_ok_id;
    private Context mOwnerContext;

    /**
     * Returns one shared instance, made anew when the caller's context is not the one the dialog
     * was made with, so a later activity never shows it on an earlier one's window.
     */
    public static LimitTipsDialog getInstance(Context context) {
        if (limitTipsDialog == null || limitTipsDialog.mOwnerContext != context) {
            limitTipsDialog = new LimitTipsDialog(context);
        }

        return limitTipsDialog;
    }

    /**
     * The text is copied into the view in onCreate, which a Dialog runs once, on its first show,
     * and straight into the view when it is set after that.
     */
    public LimitTipsDialog setTips(String tips) {
        mTips = tips;
        if (tv_limit_tips != null) {
            tv_limit_tips.setText(tips);
        }
        return this;
    }

    /**
     * A showing dialog is dismissed and then shown again. This acts on the shared instance, not
     * necessarily on this.
     */
    public LimitTipsDialog showTips() {
        if (limitTipsDialog.isShowing()) {
            limitTipsDialog.dismiss();
        }
        limitTipsDialog.show();
        return this;
    }

    public LimitTipsDialog(Context context) {
        super(context);
        mOwnerContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesUtil.getLayoutId(getContext(), "dkm_layout_limit_pay_tips"));

        tv_limit_tips = findViewById(ResourcesUtil.getIdId(getContext(), "tv_limit_tips"));

        // Kept in a field so onClick can compare a view's id against it.
        tv_limit_tips_ok_id = ResourcesUtil.getIdId(getContext(), "tv_limit_tips_ok");

        tv_limit_tips.setText(mTips);
        tv_limit_tips_ok = findViewById(tv_limit_tips_ok_id);


        tv_limit_tips_ok.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Only the OK view registers this listener, so other ids are never expected here.
        if (v.getId() == tv_limit_tips_ok_id) {
            dismiss();
        }
    }
}
