/*
 * Outcome of one request: the response text, or a code and a message.
 */
package com.sdk.presenter;

/**
 * RealHttpClientHelper 的请求结果
 */
public interface IRealHttpClientPost {
    void onSuccess(String data);

    void onFailure(int responseCode, String msg);
}
