/*
 * The shape of a login or register reply. GameSdkLogic saves user_id and sdk_token, and opens the
 * id check when id_check is not 1.
 */
package com.galmeren.jysdklib.mvp.model;

/**
 * 登录、注册接口应答。
 */
public class JYSdkLoginBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String user_id;
        private String sdk_token;
        private int id_check;

        public String getUser_id() {
            return user_id;
        }

        public String getSdk_token() {
            return sdk_token;
        }

        public int getId_check() {
            return id_check;
        }
    }
}
