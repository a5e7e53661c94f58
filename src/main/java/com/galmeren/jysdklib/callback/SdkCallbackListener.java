/*
 * A generic callback for SDK requests; every use here passes the reply text as data.
 */
package com.galmeren.jysdklib.callback;

/**
 * SDK 内部回调：code 0 为成功。
 */
public interface SdkCallbackListener<T> {

    void callback(int code, T data);
}
