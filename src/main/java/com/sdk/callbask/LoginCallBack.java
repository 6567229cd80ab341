/*
 * Groups three callback interfaces, for normal login, silent login and registration, each with a
 * success method and a failure method that carries only a string code.
 */
package com.sdk.callbask;

import com.sdk.Bean.UserBean;

public interface LoginCallBack {

    public interface login {
        //登陆成功
        void loginSuccess(UserBean data);

        //登陆失败
        void loginFail(String code);
    }

    public interface silentLogin {
        //登陆成功
        void loginSuccess(UserBean data);

        //登陆失败
        void loginFail(String code);
    }

    public interface regist {
        //注册成功
        void registSuccess();

        //注册失败
        void registFail(String code);
    }
}
