/*
 * Shows long toasts through x.app(), optionally after closing the soft keyboard of an Activity's
 * focused view.
 */
package com.galmeren.jysdklib.tools;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cc.sylerel.framework.utils.x;

public class ToastUtil {

    public static void showLong(String msg) {
        // The toast is not tied to any caller's Activity, so it can be shown from code that holds
        // none.
        Toast.makeText(x.app(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 先收起软键盘，再提示。
     */
    public static void showLongHideSoftInput(Activity activity, String msg) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to close the keyboard for, so only the
        // toast is shown.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
        showLong(msg);
    }
}
