// Stand-in for the Kuaishou ad-conversion monitor SDK, com.kwai.monitor.log.TurboAgent.
// Only the static members our code calls (XoApplication, XoSdk, MonitorUtils). Every call is logged with Log.i("TurboAgent", ...).
package com.kwai.monitor.log;

import android.content.Context;
import android.util.Log;

public class TurboAgent {
    private static final String TAG = "TurboAgent";

    private static String sAppId;
    private static String sChannel;
    private static boolean sPageActive;

    public static void init(Context context, String appId, String channel) {
        sAppId = appId;
        sChannel = channel;
        Log.i(TAG, "init appId=" + appId + " channel=" + channel + " package=" + context.getPackageName());
    }

    public static void onPageResume() {
        sPageActive = true;
        event("onPageResume");
    }

    public static void onPagePause() {
        sPageActive = false;
        event("onPagePause");
    }

    public static void onGameCreateRole(String roleName) {
        event("onGameCreateRole roleName=" + roleName);
    }

    public static void onGameUpgradeRole(int level) {
        event("onGameUpgradeRole level=" + level);
    }

    public static void onPay(double amount) {
        event("onPay amount=" + amount);
    }

    /** Logs an event; events before init are dropped. */
    private static void event(String text) {
        if (sAppId == null) {
            Log.i(TAG, text + " dropped: not initialised");
            return;
        }
        Log.i(TAG, text + " appId=" + sAppId + " channel=" + sChannel + " pageActive=" + sPageActive);
    }
}
