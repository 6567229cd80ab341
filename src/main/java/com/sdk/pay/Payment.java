/*
 * Routes a payment request to a channel by payment type. Only "hywpay" is handled; any other type
 * fails at once through the callback. The channel used by the latest payment is kept, so that
 * later activity results can be sent to it.
 */
package com.sdk.pay;

import android.app.Activity;
import android.content.Intent;

import com.sdk.utils.PubUtils;
import com.sdk.utils.XLog;
import com.sdk.weixinHyW.IPayHywWeiXin;

/**
 * 支付渠道分发。
 */
public class Payment {

    private static Payment instance;
    /**
     * Debug flag, kept only for setMode and getMode.
     */
    private static boolean mode = false;

    /** 汇付宝微信支付进行中时为 "weixin"，收到结果后为 null。 */
    public static String wxHywType;

    /**
     * The channel of the most recent hywpay payment; it stays set after that payment ends.
     */
    private APay lastPay;

    private Payment() {
    }

    public static Payment getInstance(Activity act) {
        if (instance == null) {
            instance = new Payment();
        }
        return instance;
    }

    public static void setMode(boolean debug) {
        mode = debug;
    }

    public static boolean getMode() {
        return mode;
    }

    /**
     * 在 UI 线程调用。
     *
     * @param totalPrice 金额（分）
     * @param textName   商品名称
     * @param orderId    游戏订单号
     * @param payType    支付方式，例如 "hywpay"
     */
    public void pay(Activity activity, int totalPrice, String textName, String orderId, String payType, PayCallback cb) {
        XLog.v("Payment.pay:" + payType + "," + totalPrice + "," + textName + "," + orderId);
        if ("hywpay".equals(payType)) {
            PubUtils.showProgressDialog(activity);
            // Shows a progress dialog first, then hands the order to the hywpay channel.
            lastPay = IPayHywWeiXin.getInstance(activity, this);
            lastPay.pay(1, totalPrice, textName, payType, orderId, orderId, cb);
        } else {
            // Answers on the caller's thread with errorCode 2 (failure) and the rejected type in
            // the message.
            cb.payResult(1, 2, "暂不支持该支付方式：" + payType, orderId, payType);
        }
    }

    /**
     * Does nothing until a hywpay payment has set lastPay.
     */
    public void payAcResult(int requestCode, int resultCode, Intent data) {
        if (lastPay != null) {
            lastPay.onActivityResult(requestCode, resultCode, data);
        }
    }
}
