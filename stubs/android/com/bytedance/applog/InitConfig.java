// Stand-in for the ByteDance AppLog SDK, com.bytedance.applog.InitConfig.
// Only the members our code calls. Every call is logged with Log.i("AppLog", ...).
package com.bytedance.applog;

import android.util.Log;

public class InitConfig {
    final String aid;
    final String channel;
    ILogger logger;

    public InitConfig(String aid, String channel) {
        Log.i(AppLog.TAG, "InitConfig aid=" + aid + " channel=" + channel);
        this.aid = aid;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        Log.i(AppLog.TAG, "InitConfig.setUriConfig " + uriConfig);
    }

    public void setImeiEnable(boolean enable) {
        Log.i(AppLog.TAG, "InitConfig.setImeiEnable " + enable);
    }

    public void setAutoTrackEnabled(boolean enable) {
        Log.i(AppLog.TAG, "InitConfig.setAutoTrackEnabled " + enable);
    }

    public void setLogEnable(boolean enable) {
        Log.i(AppLog.TAG, "InitConfig.setLogEnable " + enable);
    }

    public void setEnablePlay(boolean enable) {
        Log.i(AppLog.TAG, "InitConfig.setEnablePlay " + enable);
    }

    public void setLogger(ILogger logger) {
        Log.i(AppLog.TAG, "InitConfig.setLogger " + logger);
        this.logger = logger;
    }

    public void setMacEnable(boolean enable) {
        Log.i(AppLog.TAG, "InitConfig.setMacEnable " + enable);
    }

    public void setAndroidIdEnabled(boolean enable) {
        Log.i(AppLog.TAG, "InitConfig.setAndroidIdEnabled " + enable);
    }
}
