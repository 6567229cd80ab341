/*
 * Wraps the AppLog analytics SDK behind a singleton that remembers the most recently passed
 * Activity. initTouTiao builds an InitConfig and starts AppLog only when PubUtils reports a
 * positive app ID. The register and purchase reports make the same check before forwarding to
 * GameReportHelper. Every PubUtils lookup reads the static Activity, so all methods act on
 * whichever Activity was last given to getInstance.
 */
package com.sdk.TouTiao;

import android.app.Activity;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.sdk.utils.PubUtils;

public class TouTiaoAppLog {
    private static TouTiaoAppLog instance;
    private static Activity mActivity;


    public static TouTiaoAppLog getInstance(Activity activity) {
        // The static Activity is replaced on every call, even when the instance already exists, so
        // a later caller changes the context that all methods use.
        mActivity = activity;
        if (instance == null) {
            instance = new TouTiaoAppLog();

        }
        return instance;
    }

    public void initTouTiao() {

        Log.d("yssdk", "toutiao initTouTiao");
        try {
            // A zero or negative ID skips AppLog setup entirely, and the same test turns
            // onRegister and onPurchase into no-ops.
            if (PubUtils.getTTiaoAppID(mActivity) > 0) {


                try {
                    // Both numeric IDs are converted to decimal strings for the config.
                    final InitConfig config = new InitConfig("" + PubUtils.getTTiaoAppID(mActivity), "" + PubUtils.getAppID(mActivity));

                    config.setUriConfig(0);

                    config.setImeiEnable(false);

                    config.setAutoTrackEnabled(true);

                    config.setLogEnable(true);

                    config.setEnablePlay(true);



                    config.setLogger(new ILogger() {
                        @Override
                        public void log(String msg, Throwable e) {
                            Log.d("Jrtt_log", msg, e);
                        }
                    });

                    config.setMacEnable(false);
                    config.setAndroidIdEnabled(true);
                    // Set statically on AppLog before init so that it applies from the start.
                    AppLog.setEncryptAndCompress(true);

                    AppLog.init(mActivity, config);
                } catch (Exception e) {
                    Log.d("yssdk", "处理莫名其妙的闪退");
                }



                Log.d("yssdk", "toutiao is tt app");
            } else {
                Log.d("yssdk", "toutiao is man app");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onRegister() {
        Log.d("yssdk", "toutiao onRegister");
        if (PubUtils.getTTiaoAppID(mActivity) > 0) {

            // Reports a successful registration with the method label "mobile".
            GameReportHelper.onEventRegister("mobile", true);
        }
    }

    public void onPurchase(String orderId,String goodsName,String goodsId,String payType,int amount)
    {
        Log.d("yssdk", "toutiao onPurchase");
        if (PubUtils.getTTiaoAppID(mActivity) > 0) {

            // Quantity is always 1. Pay type "1" selects the first payment label and any other
            // value the second; a null pay type throws.
            GameReportHelper.onEventPurchase(orderId, goodsName, goodsId, 1, (payType.equals("1") ? "支付宝" : "微信"), "CNY", true, amount);
        }
    }
}
