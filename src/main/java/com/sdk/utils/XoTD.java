/*
 * Sends statistics events to XoTrackingIO and TouTiaoAppLog through a lazily created singleton.
 * Registration goes to both, while login, order and payment events go only to XoTrackingIO.
 * getInstance stores its Activity in a static field on every call, so each event uses whichever
 * Activity was passed last.
 */
package com.sdk.utils;

import android.app.Activity;

import com.sdk.TouTiao.TouTiaoAppLog;
import com.sdk.Track.XoTrackingIO;

/**
 * 统计平台统一入口：转发给热云（XoTrackingIO）和今日头条（TouTiaoAppLog）
 */
public class XoTD {

    private static XoTD instance;
    private static Activity mActivity;

    public static XoTD getInstance(Activity activity) {
        mActivity = activity;
        if (instance == null) {
            instance = new XoTD();
        }
        return instance;
    }

    public void onRegister(String accountId) {
        XoTrackingIO.getInstance(mActivity).onRegister(accountId);
        TouTiaoAppLog.getInstance(mActivity).onRegister();
    }

    public void onLogin(String accountId) {
        XoTrackingIO.getInstance(mActivity).onLogin(accountId);
    }

    /**
     * 下单
     *
     * @param amount    金额（元）
     * @param amountFen 金额（分）
     */
    public void onChargeRequest(String orderId, String goodsName, double amount, String currency, double amountFen, String goodId) {
        // Only the yuan amount reaches XoTrackingIO; currency, amountFen and goodId are not passed
        // on, and the pay type comes from XoPayParam.
        XoTrackingIO.getInstance(mActivity).onChargeRequest(orderId, amount, goodsName, XoPayParam.get_payType());
    }

    /**
     * 支付成功
     *
     * @param amountFen 金额（分）
     */
    public void onChargeSuccess(String accountId, String orderId, String amountFen, String currency, String payType) {
        XoTrackingIO.getInstance(mActivity).onChargeSuccess(accountId, orderId, amountFen, currency, payType);
    }
}
