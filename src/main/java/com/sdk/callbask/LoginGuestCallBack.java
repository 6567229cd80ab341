package com.sdk.callbask;

import com.sdk.Bean.UserBean;

/**
 * LoginXiaoAo 的结果回调，可能在任意线程回调
 */
public interface LoginGuestCallBack {
    //登陆成功
    void loginSuccess(UserBean bean);

    //登陆失败
    void loginFail(String msg);
}
