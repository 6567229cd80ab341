/*
 * Posts forms asynchronously through one lazily built OkHttpClient with 30-second connect, read
 * and write timeouts. Results and failures go straight to the caller's Callback.
 */
package com.sdk.okhttp;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * OkHttp 封装：共用一个 OkHttpClient
 */
public class OkHttp3Utils {

    /**
     * In seconds, applied to each of the three timeouts.
     */
    private static final long TIMEOUT = 30;

    private static OkHttpClient client;

    /**
     * Synchronized so concurrent first calls build only one client and share it.
     */
    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /**
     * 异步 POST 表单，回调在 OkHttp 线程上执行
     */
    public static void doPost(String url, Map<String, String> params, Callback callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Null values become empty strings because FormBody does not accept null.
            body.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        Request request = new Request.Builder().url(url).post(body.build()).build();
        // enqueue returns at once, and the Response is handed to the caller's Callback.
        getClient().newCall(request).enqueue(callback);
    }
}
