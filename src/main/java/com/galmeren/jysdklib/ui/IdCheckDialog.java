/*
 * Shows a modal dialog that collects a name and an ID code and submits them, with the uid and
 * token given to setUseData, through EditIdCheckPresenterImp. onCreate inflates the layout by
 * resource name, wires the close and submit views to this dialog as click listener, and then
 * attaches the presenter with this dialog as its view. The presenter's result callbacks come back
 * here: a success with data is relayed to the listener from setListener before the dialog closes,
 * and a failure only shows a toast. setUseData has to be called before the submit button is
 * pressed, or null uid and token are sent.
 */
package com.galmeren.jysdklib.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeren.jysdklib.mvp.Imp.EditIdCheckPresenterImp;
import com.galmeren.jysdklib.mvp.model.JYSdkEditIdCheckBean;
import com.galmeren.jysdklib.mvp.view.EditIdCheckView;
import com.galmeren.jysdklib.tools.GsonUtils;
import com.galmeren.jysdklib.tools.ResourcesUtil;
import com.galmeren.jysdklib.tools.ToastUtil;

public class IdCheckDialog extends Dialog implements EditIdCheckView, View.OnClickListener {
    private EditText edt_name_dialog;
    private EditText edt_idcode_dialog;
    private TextView btn_idcheck_dialog;
    private ImageView iv_checkid_dialog_close;

    /**
     * View ids resolved by name in initView; onClick compares the clicked view's id against these,
     * so they are filled before any click can arrive.
     */
    private int iv_checkid_dialog_close_id;
    private int edt_name_dialog_id;
    private int edt_idcode_dialog_id;
    private int btn_idcheck_dialog_id;

    private EditIdCheckPresenterImp editIdCheckPresenterImp;
    /**
     * Outside listener set through setListener; while it is null, neither success nor close
     * dismisses the dialog.
     */
    EditIdCheckView editIdCheckView;
    String mUid;
    String mToken;

    public IdCheckDialog(Context context) {
        super(context);
        // Window features must be requested before content is set, and onCreate sets the content
        // later, so this call sits in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去除标题栏
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false); //设置禁止点击空白处隐藏
    }

    public  void setUseData(String Uid, String Token){
        this.mUid=Uid;
        this.mToken=Token;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is found by name at runtime rather than through a generated R constant.
        setContentView(ResourcesUtil.getLayoutId(getContext(),"jy_editidcheck_dialog"));
        initView();
        initEven();
        initData();
    }
    private void initView() {
        iv_checkid_dialog_close_id = ResourcesUtil.getIdId(getContext(),"iv_checkid_dialog_close");
        iv_checkid_dialog_close = findViewById(iv_checkid_dialog_close_id);
        edt_name_dialog_id = ResourcesUtil.getIdId(getContext(),"edt_name_dialog");
        edt_name_dialog = findViewById(edt_name_dialog_id);
        edt_idcode_dialog_id = ResourcesUtil.getIdId(getContext(),"edt_idcode_dialog");
        edt_idcode_dialog = findViewById(edt_idcode_dialog_id);
        btn_idcheck_dialog_id = ResourcesUtil.getIdId(getContext(),"btn_idcheck_dialog");
        btn_idcheck_dialog = findViewById(btn_idcheck_dialog_id);
    }
    private void initEven() {
        iv_checkid_dialog_close.setOnClickListener(this);
        btn_idcheck_dialog.setOnClickListener(this);
    }
    private void initData() {
        editIdCheckPresenterImp = new EditIdCheckPresenterImp();
        editIdCheckPresenterImp.attachView(this);
    }
    private void checkId() {
        // Both fields are trimmed but not checked here; empty values go to the presenter
        // unchanged.
        String name = edt_name_dialog.getText().toString().trim();
        String idcode = edt_idcode_dialog.getText().toString().trim();
        editIdCheckPresenterImp.editIdCheck(mUid, mToken, name, idcode, getContext());
    }

    @Override
    public void IdCheckSuccess(String msg, String data) {
        System.out.println("IdCheckSuccess ===================> "+ data);
        JYSdkEditIdCheckBean jySdkEditIdCheckBean = GsonUtils.GsonToBean(data, JYSdkEditIdCheckBean.class);
        // The listener is told and the dialog dismissed only when the parsed bean holds a data
        // object and a listener is set; otherwise the dialog stays open.
        if (jySdkEditIdCheckBean.getData()!=null){
            if (editIdCheckView!=null){
                editIdCheckView.IdCheckSuccess(msg,data);
                dismiss();
            }
        }
    }

    @Override
    public void IdCheckFailed(String msg, String data) {
        // A failure keeps the dialog open so the user can correct the input and submit again.
        ToastUtil.showLong(data);
    }

    @Override
    public void showAppInfo(String msg, String data) {}
    //实名认证监听
    public void setListener(EditIdCheckView editIdCheckView) {
        this.editIdCheckView = editIdCheckView;
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // An if-else chain is used because the ids are runtime values, not compile-time constants,
        // so a switch cannot take them.
        if(id==iv_checkid_dialog_close_id){
            if (editIdCheckView!=null){
                // Closing is reported to the listener as a failure with code "1" and empty data.
                editIdCheckView.IdCheckFailed("1","");
                dismiss();
            }
        }else if(id==btn_idcheck_dialog_id){
            checkId();
        }
    }

}
