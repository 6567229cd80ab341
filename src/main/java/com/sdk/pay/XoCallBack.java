package com.sdk.pay;

/**
 * 支付结果回调给游戏。errorCode：0 支付成功，1 处理中/未初始化，2 失败或被拒绝。
 */
public interface XoCallBack {

    void payResult(int code, int errorCode, String msg, String orderId, String payType, String userId);
}
