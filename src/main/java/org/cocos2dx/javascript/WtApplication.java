/*
 * Runs the base application setup first, then hands this application to SdkInterface.appInit.
 */
package org.cocos2dx.javascript;

import com.sdk.utils.XoApplication;

public class WtApplication extends XoApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        SdkInterface.appInit(this);
    }
}
