/*
 * Looks up layout and view id resources by name in this package; each lookup returns 0 when no
 * such resource exists.
 */
package com.sdk.utils;

import android.content.Context;

/**
 * 按名字查找布局和控件 id
 */
public class ResourceUtils {

    public static int getLayoutResId(Context context, String name) {
        return PubUtils.getIdentifier(context, name, "layout");
    }

    public static int getIdsResId(Context context, String name) {
        return PubUtils.getIdentifier(context, name, "id");
    }
}
