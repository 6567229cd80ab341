package com.sdk.utils;

/**
 * HttpClientHelper.post 的结果回调（在 OkHttp 线程上调用）
 */
public interface IHttpClientPost {

    void onSuccess(String data);

    void onFailure(int responseCode, String msg);
}
