/*
 * Sends a blocking form POST through one shared OkHttpClient and reports the outcome to a Handler.
 * The result arrives as a Message with one of three what codes that the caller supplies. doPost
 * must run off the main thread, and the Handler carries the result to the thread that owns it.
 */
package com.sdk.gwweixin;

import android.app.Activity;
import android.os.Handler;

import java.nio.charset.Charset;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 支付下单请求：表单 POST，结果以 Message 发给 handler。
 */
public class HttpUtil {

    private static HttpUtil instance;
    private final OkHttpClient client = new OkHttpClient();

    private HttpUtil() {
    }

    public static HttpUtil getInstance() {
        if (instance == null) {
            instance = new HttpUtil();
        }
        return instance;
    }

    /**
     * 阻塞请求，须在工作线程调用。HTTP 200 时发 okWhat（obj 为返回内容），其它状态码发 failWhat，异常发 errorWhat。
     */
    public void doPost(Activity act, Map<String, String> params, String url, String charset, Handler handler, int okWhat, int failWhat, int errorWhat) {
        try {
            // charset names the form encoding. An unknown name throws, and the throw is reported
            // with errorWhat.
            FormBody.Builder builder = new FormBody.Builder(Charset.forName(charset));
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Null values are sent as empty strings because FormBody does not accept null.
                builder.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            Request request = new Request.Builder().url(url).post(builder.build()).build();
            Response response = client.newCall(request).execute();
            try {
                // The body is read once here; string() consumes it.
                String body = response.body() == null ? "" : response.body().string();
                if (response.code() == 200) {
                    handler.obtainMessage(okWhat, body).sendToTarget();
                } else {
                    // For example, a 404 with body "x" arrives as "HTTP 404 x".
                    handler.obtainMessage(failWhat, "HTTP " + response.code() + " " + body).sendToTarget();
                }
            } finally {
                // Closed in finally so the response is released even when sending the message
                // throws.
                response.close();
            }
        } catch (Exception e) {
            // Network errors and any exception from building the request end up here, with the
            // exception's toString as obj.
            handler.obtainMessage(errorWhat, String.valueOf(e)).sendToTarget();
        }
    }
}
