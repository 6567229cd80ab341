/*
 * Forwards order, payment, registration and login events to the Tracking SDK. initTracking starts
 * the OAID plugin, Tracking and the AppLog wrapper in that order, then stores "IsStartApp" as "1"
 * through PhoneUtil. getInstance ignores its Activity argument.
 */
package com.sdk.Track;

import android.app.Activity;
import android.util.Log;

import com.lorvotra.oaid.YsOaidPlug;
import com.reyun.tracking.sdk.Tracking;
import com.sdk.TouTiao.TouTiaoAppLog;
import com.sdk.utils.PhoneUtil;
import com.sdk.utils.PubUtils;

public class XoTrackingIO {

    private static XoTrackingIO instnce;

    public static XoTrackingIO getInstance(Activity ct) {
        if (instnce == null) {
            instnce = new XoTrackingIO();
        }
        return instnce;
    }

    //初始化统计平台
    public static void initTracking(Activity ct) {
        Log.d("yssdk", "初始化媒体SDK");
        YsOaidPlug.getInstance().startRun(ct);
        Tracking.initWithKeyAndChannelId(ct.getApplication(), PubUtils.getTracking(ct), PubUtils.getAppID(ct));
        TouTiaoAppLog.getInstance(ct).initTouTiao();
        //初始化后开关置位1
        PhoneUtil.setString(ct, "IsStartApp", "1");
    }


    public void onChargeRequest(String id, double amount, String name, String payType) {
        // The double goes through its string form to a float, e.g. 6.0 becomes "6.0" and then
        // 6.0f.
        Tracking.setOrder(id, "CNY", Float.parseFloat(amount + ""));
    }

    public void onChargeSuccess(String accountId, String orderId, String amountFen, String currency, String payType) {
        // The amount is in fen and is divided by 100, e.g. "600" becomes 6.0. A non-numeric string
        // throws NumberFormatException.
        Tracking.setPayment(orderId, payType, currency, Float.parseFloat(amountFen) / 100);
    }

    public void onRegister(String accountId) {
        // The account ID is unused; the device ID serves as the account ID.
        Tracking.setRegisterWithAccountID(Tracking.getDeviceId());
    }

    public void onLogin(String accountId) {
        Tracking.setLoginSuccessBusiness(accountId);
    }
}
