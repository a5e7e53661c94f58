/*
 * Gson model for the real-name answer. Only data.is_adult is mapped, and other keys are ignored.
 */
package com.velvario.snbs.model;

/**
 * Gson target for the whole real-name answer of the check dialog: {"state":…,"data":{"is_adult":…}}.
 */
public class CheckIdBean2 {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Stays 0 if the reply has no is_adult.
         */
        private int is_adult;

        public int getIs_adult() {
            return is_adult;
        }
    }
}
