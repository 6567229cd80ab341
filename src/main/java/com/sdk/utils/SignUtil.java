package com.sdk.utils;

/**
 * 保存请求签名用的 AppKey
 */
public class SignUtil {

    private static String appKey = "";

    public static void setAppKey(String key) {
        appKey = key == null ? "" : key;
    }
}
