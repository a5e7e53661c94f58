/*
 * The shape of the init reply, with field names matching the JSON keys. GameSdkLogic.init copies
 * is_id_check, is_support_emulator and service_qq into config.
 */
package com.galmeren.jysdklib.mvp.model;

/**
 * 初始化接口应答。
 */
public class JYSdkInitBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String h5_url;
        /**
         * A value of 1 turns on the id check after login.
         */
        private int is_id_check;
        private int is_support_emulator;
        private String service_qq;

        public String getH5_url() {
            return h5_url;
        }

        public int getIs_id_check() {
            return is_id_check;
        }

        public int getIs_support_emulator() {
            return is_support_emulator;
        }

        public String getService_qq() {
            return service_qq;
        }
    }
}
