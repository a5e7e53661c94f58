/*
 * Gson model of the login answer's state and data. Fields a reply lacks keep their Java defaults,
 * 0 or null.
 */
package com.velvario.snbs.model;

/**
 * Gson target for the SDK's login answer: {"state":1,"data":{"user_id":…,"token":…,"is_adult":…,"id_check":…}}.
 */
public class LoginBean {

    /**
     * HttpUtil treats only state 1 as success.
     */
    private int state;
    private DataBean data;

    public int getState() {
        return state;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String user_id;
        private String token;
        /**
         * The tests see is_adult 0 and id_check 0 for a newly registered account.
         */
        private int is_adult;
        private int id_check;

        public String getUser_id() {
            return user_id;
        }

        public String getToken() {
            return token;
        }

        public int getIs_adult() {
            return is_adult;
        }

        public int getId_check() {
            return id_check;
        }
    }
}
