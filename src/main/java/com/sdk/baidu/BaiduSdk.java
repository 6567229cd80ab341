/*
 * Reports purchases to BaiduAction. getInstance runs BaiduAction.init once with the application
 * context, and onPay logs a PURCHASE action carrying the amount in fen.
 */
package com.sdk.baidu;

import android.app.Activity;

import com.baidu.mobads.action.BaiduAction;
import com.sdk.utils.XLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百度转化回传（BaiduAction）。getInstance 时初始化一次。
 */
public class BaiduSdk {

    private static BaiduSdk instance;

    /**
     * Synchronized so that concurrent first calls create one instance and run init only once.
     */
    public static synchronized BaiduSdk getInstance(Activity activity) {
        if (instance == null) {
            instance = new BaiduSdk();
            BaiduAction.init(activity.getApplicationContext());
        }
        return instance;
    }

    /**
     * 付费回传
     *
     * @param fen 金额（分）
     */
    public static void onPay(int fen) {
        XLog.v("BaiduSdk onPay " + fen);
        JSONObject param = new JSONObject();
        try {
            // Only a JSONException from put is caught and logged. The action is still sent with
            // whatever param holds.
            param.put("purchase_money", fen);
        } catch (JSONException e) {
            XLog.v("BaiduSdk onPay " + e);
        }
        BaiduAction.logAction(BaiduAction.PURCHASE, param);
    }
}
