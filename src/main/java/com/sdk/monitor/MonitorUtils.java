/*
 * Forwards role creation, level-up and payment events to TurboAgent, logging each one first. The
 * methods are static and do not use the instance that getInstance returns; its activity argument
 * is not used.
 */
package com.sdk.monitor;

import android.app.Activity;

import com.kwai.monitor.log.TurboAgent;
import com.sdk.utils.XLog;

/**
 * 快手广告转化监测（TurboAgent，由 XoApplication 初始化）。
 */
public class MonitorUtils {

    private static MonitorUtils instance;

    public static synchronized MonitorUtils getInstance(Activity activity) {
        if (instance == null) {
            instance = new MonitorUtils();
        }
        return instance;
    }

    //创建角色
    public static void onGameCreateRole(String roleName) {
        XLog.v("MonitorUtils onGameCreateRole " + roleName);
        TurboAgent.onGameCreateRole(roleName);
    }

    //角色升级
    public static void onGameUpgradeRole(int level) {
        XLog.v("MonitorUtils onGameUpgradeRole " + level);
        TurboAgent.onGameUpgradeRole(level);
    }

    /**
     * 付费
     *
     * @param yuan 金额（元）
     */
    public static void onPay(int yuan) {
        XLog.v("MonitorUtils onPay " + yuan);
        // Takes yuan, while BaiduSdk.onPay takes fen. A 6-yuan payment is passed as 6 here and as
        // 600 there.
        TurboAgent.onPay(yuan);
    }
}
