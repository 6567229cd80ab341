package com.sdk.callbask;

/**
 * SDK 初始化结果
 */
public interface XoInitCallBack {
    //初始化成功
    void success();

    //初始化失败
    void fail(String msg);
}
