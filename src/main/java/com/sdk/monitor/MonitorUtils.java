package com.sdk.monitor;

import android.app.Activity;

import com.kwai.monitor.log.TurboAgent;
import com.sdk.utils.PubUtils;
import com.sdk.utils.XLog;

/**
 * 快手广告转化监测（TurboAgent）。getInstance 时初始化一次；
 * 事件在初始化前也可调用，由 TurboAgent 自己处理。
 */
public class MonitorUtils {

    private static MonitorUtils instance;

    public static synchronized MonitorUtils getInstance(Activity activity) {
        if (instance == null) {
            instance = new MonitorUtils();
            TurboAgent.init(activity.getApplicationContext(), PubUtils.getGameID(activity), PubUtils.getAppID(activity));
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
        TurboAgent.onPay(yuan);
    }
}
