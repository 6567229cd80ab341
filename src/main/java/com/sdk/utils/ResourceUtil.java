/*
 * Looks up a view id resource by name and returns 0 when none exists.
 */
package com.sdk.utils;

import android.content.Context;

/**
 * 按名字查找资源 id
 */
public class ResourceUtil {

    public static int getIdsResId(Context context, String name) {
        return PubUtils.getIdentifier(context, name, "id");
    }
}
