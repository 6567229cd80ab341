/*
 * Reports whether the login after an account switch succeeded.
 */
package com.sdk.view;

/**
 * 切换账号监听
 */
public interface YsdkSwitchListener {
    void switchUser(boolean loginSuccess);
}
