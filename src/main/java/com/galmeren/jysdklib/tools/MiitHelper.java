/*
 * Starts the device-identifier SDK with this object as its listener. When the SDK reports support
 * and a non-empty OAID, that OAID is stored under LocalDataStore.JY_OAID. One lazily created
 * shared instance is handed out.
 */
package com.galmeren.jysdklib.tools;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.galmeren.toutiaopluginlib.openapi.LocalDataStore;

/**
 * 移动安全联盟设备ID：拿到 OAID 后保存到 LocalDataStore.JY_OAID。
 */
public class MiitHelper implements IIdentifierListener {

    private static MiitHelper miitHelper;

    public static synchronized MiitHelper getMiitHelper() {
        if (miitHelper == null) {
            miitHelper = new MiitHelper();
        }
        return miitHelper;
    }

    public void getDeviceIds(Context context) {
        // The returned code is only logged. The OAID, if any, arrives later through OnSupport.
        int code = MdidSdkHelper.InitSdk(context, true, this);
        System.out.println("===================MiitHelper InitSdk code: " + code);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // An unsupported device, a null supplier or an empty OAID leaves the stored value
        // untouched.
        if (isSupport && supplier != null && !TextUtils.isEmpty(supplier.getOAID())) {
            LocalDataStore.addOaidFromSP(LocalDataStore.JY_OAID, supplier.getOAID());
        }
    }
}
