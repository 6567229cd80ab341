package com.sdk.utils;

/**
 * 登录账号库（本版本没有调用者使用它的成员）
 */
public class LoginDbHelper {
}
