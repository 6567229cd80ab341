/*
 * Requests for phone verification codes: send a code, check a code, and confirm moving the account
 * to a new phone.
 */
package com.sdk.presenter;

public interface ILoginPresenter {
    /**
     * 发送短信验证码
     */
    void sendVerifyCode(String phone, String operation);

    /**
     * 校验验证码
     */
    void TradeVerifyCode(String phone, String code, String operation);

    /**
     * 确认换绑手机
     */
    void TradeEnsureVerifyCode(String phone, String code, String oldPhone, String oldCode);
}
