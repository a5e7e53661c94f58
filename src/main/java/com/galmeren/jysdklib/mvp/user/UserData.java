/*
 * An immutable uid and token pair. logout keeps the uid but stores an empty token, which a later
 * token login would send.
 */
package com.galmeren.jysdklib.mvp.user;

/**
 * 上次登录的用户，用于 token 登录。
 */
public class UserData {

    private final String uid;
    private final String sdkToken;

    public UserData(String uid, String sdkToken) {
        this.uid = uid;
        this.sdkToken = sdkToken;
    }

    public String getUid() {
        return uid;
    }

    public String getSdkToken() {
        return sdkToken;
    }
}
