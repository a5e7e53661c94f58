/*
 * Stand-in for the channel's SDK (cc.dkmpsdk), which can't be had here: initialisation, resume and
 * its billing. Billing answers unpaid; only a test's own call to setPaysForTest makes it pay.
 */
package cc.dkmpsdk.dkm;

import android.app.Activity;
import android.util.Log;

public class DKMSDK {

    private static final String TAG = "DKMSDK";
    private static DKMSDK instance;

    private boolean channelInit;
    private int resumeCount;
    private boolean paysForTest;

    public interface PayCallback {
        void onResult(boolean paid);
    }

    public static synchronized DKMSDK getInstance() {
        if (instance == null) {
            instance = new DKMSDK();
        }
        return instance;
    }

    public void initChannelSDK() {
        channelInit = true;
        Log.d(TAG, "initChannelSDK");
    }

    public void onResume() {
        resumeCount++;
        Log.d(TAG, "onResume");
    }

    public void pay(Activity activity, String orderId, int amount, String productName, PayCallback callback) {
        Log.d(TAG, "pay order=" + orderId + " amount=" + amount + " product=" + productName + " paid=" + paysForTest);
        callback.onResult(paysForTest);
    }

    public boolean isChannelInit() {
        return channelInit;
    }

    public int getResumeCount() {
        return resumeCount;
    }

    /** For tests only: billing pays from now on. */
    public void setPaysForTest(boolean pays) {
        paysForTest = pays;
    }
}
