/*
 * The shape of the id check reply: a data object holding is_adult as an int.
 */
package com.galmeren.jysdklib.mvp.model;

/**
 * 实名认证接口应答。
 */
public class JYSdkEditIdCheckBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int is_adult;

        public int getIs_adult() {
            return is_adult;
        }
    }
}
