/*
 * The AppKey setter has an empty body, so calling it changes nothing.
 */
package com.sdk.utils;

/**
 * 请求签名用的 AppKey（本版本的请求不签名，没有读取者）
 */
public class SignUtil {

    public static void setAppKey(String key) {
    }
}
