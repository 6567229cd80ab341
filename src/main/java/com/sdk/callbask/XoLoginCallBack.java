package com.sdk.callbask;

import com.sdk.Bean.UserBean;

/**
 * 给游戏的登录结果
 */
public interface XoLoginCallBack {
    //登陆成功
    void loginSuccess(UserBean bean);

    //登陆失败
    void loginFail(String msg);
}
