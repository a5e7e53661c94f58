/*
 * Parses JSON text into an instance of the given class through one shared, thread-safe Gson
 * instance.
 */
package com.galmeren.jysdklib.tools;

import com.google.gson.Gson;

public class GsonUtils {

    private static final Gson gson = new Gson();

    public static <T> T GsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
