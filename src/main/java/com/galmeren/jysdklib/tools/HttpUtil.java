/*
 * Sends form-encoded POSTs to the configured JY_SDK_URL base plus an action path, and turns the
 * reply into a (code, text) pair for an SdkCallbackListener. Every request runs on one shared
 * background thread, so requests go out and finish one at a time in call order. The listener is
 * always invoked on the main looper.
 */
package com.galmeren.jysdklib.tools;

import android.os.Handler;
import android.os.Looper;

import com.galmeren.jygeneralimp.config.PlatformConfig;
import com.galmeren.jysdklib.callback.SdkCallbackListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 账号服务器请求：POST 表单，按调用顺序在一个子线程发出（角色先于订单到达），结果回到主线程。
 * code 0 带服务器的整段应答；1 带服务器的 msg；2 带网络错误。
 */
public class HttpUtil {

    /**
     * With a single worker, a slow or timed-out request (up to 5 s to connect plus 5 s to read)
     * delays every request queued after it.
     */
    private static final ExecutorService REQUESTS = Executors.newSingleThreadExecutor();

    /**
     * @param params 参数名与值交替排列
     */
    public static void post(final String action, final SdkCallbackListener<String> listener, final String... params) {
        REQUESTS.execute(new Runnable() {
            @Override
            public void run() {
                int code;
                String result;
                try {
                    StringBuilder body = new StringBuilder();
                    // Names and values are read in pairs. An odd trailing name is dropped and a
                    // null value is sent as empty. Example: ("user_name", "a b", "password", null)
                    // gives the body "user_name=a+b&password=".
                    for (int i = 0; i + 1 < params.length; i += 2) {
                        body.append(i == 0 ? "" : "&").append(URLEncoder.encode(params[i], "UTF-8")).append('=')
                                .append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
                    }
                    URL url = new URL(PlatformConfig.getInstance().getData("JY_SDK_URL", "") + action);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream os = conn.getOutputStream()) {
                        os.write(body.toString().getBytes("UTF-8"));
                    }
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // A non-2xx status makes getInputStream throw, which also ends in the code 2
                    // branch.
                    try (InputStream is = conn.getInputStream()) {
                        byte[] buffer = new byte[4096];
                        int len;
                        while ((len = is.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    }
                    result = out.toString("UTF-8");
                    JSONObject json = new JSONObject(result);
                    // Only state 1 counts as success. A missing state reads as 0 and gives code 1,
                    // whose text is msg, or empty if the reply has no msg.
                    code = json.optInt("state") == 1 ? 0 : 1;
                    if (code != 0) {
                        result = json.optString("msg");
                    }
                } catch (Exception e) {
                    // Any failure, including a reply that is not a JSON object, maps to code 2
                    // with this fixed text. The exception itself is only printed.
                    code = 2;
                    result = "网络异常，请稍后重试";
                    System.out.println("===================HttpUtil " + action + " failed: " + e);
                }
                final int finalCode = code;
                final String finalResult = result;
                // Delivering on the main looper lets listeners update views directly.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.callback(finalCode, finalResult);
                    }
                });
            }
        });
    }
}
