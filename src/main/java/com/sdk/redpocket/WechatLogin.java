package com.sdk.redpocket;

import android.app.Activity;

import com.sdk.utils.PubUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Joining the red-packet activity starts with a WeChat login. WeChat answers in
 * org.cocos2dx.javascript.wxapi.WXEntryActivity, which ends the join through RedpocketSdk.
 */
public class WechatLogin {

    public static void loginSDK(Activity act) {
        String appId = PubUtils.getWxAppID(act);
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
}
