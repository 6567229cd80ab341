package com.sdk.floatUtils;

import android.app.Activity;
import android.content.res.Resources;

/**
 * Holds the Activity the float button is shown over, and converts dp to px.
 */
public class WindowUtil {

    private static Activity mActivity;

    public static void setContext(Activity activity) {
        mActivity = activity;
    }

    public static Activity getContext() {
        return mActivity;
    }

    public static int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
