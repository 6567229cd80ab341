package com.sdk.pay;

/**
 * 支付渠道结果回调给 SDK。errorCode：0 支付成功，1 处理中，2 失败。orderid 不为 null。
 */
public interface PayCallback {

    void payResult(int code, int errorCode, String msg, String orderid, String payType);
}
