/*
 * Static uid of the logged-in user, set on login and null after logout.
 */
package com.galmeren.jysdklib.mvp.user;

/**
 * 当前登录用户。
 */
public class UserAccountManager {

    public static String sUid;
}
