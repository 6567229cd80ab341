// Stand-in for the ByteDance AppLog SDK, com.bytedance.applog.game.GameReportHelper.
// Only the members our code calls. Each builds the event and reports it through
// AppLog.onEventV3, which logs it with Log.i("AppLog", ...).
package com.bytedance.applog.game;

import android.util.Log;

import com.bytedance.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class GameReportHelper {
    private static final String TAG = "AppLog";

    public static void onEventRegister(String method, boolean isSuccess) {
        Log.i(TAG, "GameReportHelper.onEventRegister method=" + method + " isSuccess=" + isSuccess);
        JSONObject params = new JSONObject();
        try {
            params.put("method", method);
            params.put("is_success", isSuccess);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.onEventV3("register", params);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNum,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        Log.i(TAG, "GameReportHelper.onEventPurchase contentType=" + contentType + " contentName=" + contentName
                + " contentId=" + contentId + " contentNum=" + contentNum + " paymentChannel=" + paymentChannel
                + " currency=" + currency + " isSuccess=" + isSuccess + " currencyAmount=" + currencyAmount);
        JSONObject params = new JSONObject();
        try {
            params.put("content_type", contentType);
            params.put("content_name", contentName);
            params.put("content_id", contentId);
            params.put("content_num", contentNum);
            params.put("payment_channel", paymentChannel);
            params.put("currency", currency);
            params.put("is_success", isSuccess);
            params.put("currency_amount", currencyAmount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.onEventV3("purchase", params);
    }
}
