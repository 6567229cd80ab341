// Stand-in for the Baidu OCPC action (conversion) SDK, com.baidu.mobads.action.BaiduAction.
// Only the static members our code calls (BaiduSdk). Every call is logged with Log.i("BaiduAction", ...).
package com.baidu.mobads.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class BaiduAction {
    private static final String TAG = "BaiduAction";

    /** Action type of a purchase; its param carries purchase_money in fen. */
    public static final String PURCHASE = "PURCHASE";

    private static String sPackage;
    private static int sSeq;

    public static void init(Context context) {
        sPackage = context.getPackageName();
        Log.i(TAG, "init package=" + sPackage);
    }

    public static void logAction(String actionType, JSONObject actionParam) {
        String text = "logAction type=" + actionType + " param=" + actionParam;
        if (sPackage == null) {
            Log.i(TAG, text + " dropped: not initialised");
            return;
        }
        sSeq++;
        Log.i(TAG, text + " seq=" + sSeq + " package=" + sPackage);
    }
}
