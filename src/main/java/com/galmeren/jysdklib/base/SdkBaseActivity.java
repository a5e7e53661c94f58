/*
 * An abstract Activity that fixes the setup order for SDK screens and routes every click to one
 * method. A subclass returns a layout id, then finds views, wires listeners and loads data.
 * setOnClick makes this Activity the listener of a view, so that view's clicks reach processClick.
 */
package com.galmeren.jysdklib.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.galmeren.jysdklib.tools.ToastUtil;

/**
 * SDK 页面基类：设置布局后依次 initViews、initListener、initData，点击交给 processClick。
 */
public abstract class SdkBaseActivity extends Activity implements View.OnClickListener {

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initListener();

    public abstract void initData();

    public abstract void processClick(View v);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews so that findViewById has views to return.
        setContentView(getLayoutId());
        initViews();
        initListener();
        initData();
    }

    @Override
    public void onClick(View v) {
        processClick(v);
    }

    public void setOnClick(View view) {
        view.setOnClickListener(this);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T $(int id) {
        return (T) findViewById(id);
    }

    public void showToast(String msg) {
        ToastUtil.showLong(msg);
    }
}
