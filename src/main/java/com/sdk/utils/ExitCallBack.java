package com.sdk.utils;

/**
 * 退出弹框回调
 */
public interface ExitCallBack {

    //确认退出
    void ok();

    //取消退出
    void cannel();
}
