/*
 * A singleton that holds values from the init reply; GameSdkLogic.init sets the service contact
 * value only when init succeeds.
 */
package com.galmeren.jysdklib.config;

/**
 * 初始化接口返回的全局参数。
 */
public class GlobalVariable {

    private static GlobalVariable instance;

    /**
     * This stays an empty string until a successful init replaces it.
     */
    private String serviceQQNumber = "";

    public static synchronized GlobalVariable getInstance() {
        if (instance == null) {
            instance = new GlobalVariable();
        }
        return instance;
    }

    public String getServiceQQNumber() {
        return serviceQQNumber;
    }

    public void setServiceQQNumber(String serviceQQNumber) {
        this.serviceQQNumber = serviceQQNumber;
    }
}
