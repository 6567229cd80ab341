package com.sdk.redpocket;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Joining the red-packet activity starts with a WeChat login. WeChat answers in
 * org.cocos2dx.javascript.wxapi.WXEntryActivity, which ends the join through RedpocketSdk.
 */
public class WechatLogin {

    private static final String WX_APPID_KEY = "XO_WX_APPID";

    public static void loginSDK(Activity act) {
        String appId = getWxAppId(act);
        IWXAPI api = WXAPIFactory.createWXAPI(act, appId, true);
        api.registerApp(appId);
        if (!api.isWXAppInstalled()) {
            RedpocketSdk.join_Fail("未安装微信，无法参与活动");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "redpocket";
        api.sendReq(req);
    }

    /**
     * The WeChat app id from the manifest meta-data XO_WX_APPID; "" when absent.
     */
    public static String getWxAppId(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object v = ai.metaData == null ? null : ai.metaData.get(WX_APPID_KEY);
            return v == null ? "" : String.valueOf(v);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
