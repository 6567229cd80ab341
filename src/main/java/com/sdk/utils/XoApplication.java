package com.sdk.utils;

import android.app.Application;

/**
 * SDK 的 Application 基类，游戏的 Application 继承它。
 */
public class XoApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
