package com.sdk.ysdk;

/**
 * 应用宝 YSDK 配置。本版本未接入 YSDK。
 */
public class YsdkConfig {

    //YSDK 登录的 openid，未接入时为 ""
    public static String getOpenid() {
        return "";
    }
}
