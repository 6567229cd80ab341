/*
 * Groups Android permission names into arrays that can be passed together to
 * XXPermissions.permission() or isHasPermission(); both classes here are non-instantiable holders
 * of constants.
 */
package com.sdk.utils;

import android.Manifest;

/**
 * 权限组
 */
public final class Permission {

    private Permission() {
    }

    public static final class Group {

        private Group() {
        }

        //存储
        public static final String[] STORAGE = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        //设备信息
        public static final String[] PHONE = new String[]{
                Manifest.permission.READ_PHONE_STATE};
    }
}
