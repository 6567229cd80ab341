/*
 * Starts TurboAgent as the process starts, after Application setup, passing the game ID and app ID
 * that PubUtils reads for this context.
 */
package com.sdk.utils;

import android.app.Application;

import com.kwai.monitor.log.TurboAgent;

/**
 * SDK 的 Application 基类，游戏的 Application 继承它。
 */
public class XoApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // 快手转化监测随应用启动初始化，页面、角色和付费事件随时可报
        TurboAgent.init(this, PubUtils.getGameID(this), PubUtils.getAppID(this));
    }
}
