package com.sdk.RealName;

/**
 * 实名认证及防沉迷计时回调
 */
public interface RealNameCallback {
    /**
     * 实名认证成功
     *
     * @param eff_time 单次可在线分钟数
     * @param age      年龄
     */
    void success(RealNameModel result, int eff_time, int age);

    /**
     * 已在线时长（毫秒）
     */
    void onlineTime(int eff_time);

    //实名认证失败
    void fail();

    //取消实名
    void cancel();
}
