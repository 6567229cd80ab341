package com.sdk.utils;

import java.util.List;

/**
 * 权限申请结果（只回调其中一个）
 */
public interface OnPermission {

    /**
     * 全部授予
     *
     * @param granted 已授予的权限
     * @param isAll   是否全部授予
     */
    void hasPermission(List<String> granted, boolean isAll);

    /**
     * 有权限被拒绝
     *
     * @param denied 被拒绝的权限
     * @param quick  是否被永久拒绝（不再询问）
     */
    void noPermission(List<String> denied, boolean quick);
}
