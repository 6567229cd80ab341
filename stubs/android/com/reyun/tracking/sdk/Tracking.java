// Stand-in for the Reyun tracking SDK, com.reyun.tracking.sdk.Tracking.
// Only the static members our code calls. Every call is logged with Log.i("Reyun", ...).
package com.reyun.tracking.sdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class Tracking {
    private static final String TAG = "Reyun";

    private static String sAppKey;
    private static String sChannelId;
    /** "" until initWithKeyAndChannelId; then an id made once per install and kept. */
    private static String sDeviceId = "";

    public static void initWithKeyAndChannelId(Application app, String appKey, String channelId) {
        SharedPreferences sp = app.getSharedPreferences("reyun_tracking", Context.MODE_PRIVATE);
        String id = sp.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("device_id", id).apply();
        }
        sAppKey = appKey;
        sChannelId = channelId;
        sDeviceId = id;
        Log.i(TAG, "initWithKeyAndChannelId appKey=" + appKey + " channelId=" + channelId + " deviceId=" + id);
    }

    public static void setOrder(String orderId, String currency, float amount) {
        event("setOrder orderId=" + orderId + " currency=" + currency + " amount=" + amount);
    }

    public static void setPayment(String transactionId, String paymentType, String currency, float amount) {
        event("setPayment transactionId=" + transactionId + " paymentType=" + paymentType
                + " currency=" + currency + " amount=" + amount);
    }

    public static void setRegisterWithAccountID(String accountId) {
        event("setRegisterWithAccountID accountId=" + accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        event("setLoginSuccessBusiness accountId=" + accountId);
    }

    public static String getDeviceId() {
        Log.i(TAG, "getDeviceId " + sDeviceId);
        return sDeviceId;
    }

    public static void exitSdk() {
        Log.i(TAG, "exitSdk appKey=" + sAppKey);
        sAppKey = null;
        sChannelId = null;
        sDeviceId = "";
    }

    /** Logs an event; events before init (or after exitSdk) are dropped. */
    private static void event(String text) {
        if (sAppKey == null) {
            Log.i(TAG, text + " dropped: not initialised");
            return;
        }
        Log.i(TAG, text + " appKey=" + sAppKey + " channelId=" + sChannelId + " deviceId=" + sDeviceId);
    }
}
