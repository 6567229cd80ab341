/*
 * Every WeChat callback intent is handled and the activity then finishes at once, so it does not
 * stay on screen. Requests coming from WeChat (onReq) are just closed. The exchange of the code
 * for an openid goes on in a background thread that holds the Application, not this activity.
 */
package org.cocos2dx.javascript.wxapi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.sdk.redpocket.RedpocketSdk;
import com.sdk.utils.PubUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * WeChat delivers the answer to WechatLogin's auth request here. An accepted request's code is turned
 * into the user's openid, which joins the red-packet activity (RedpocketSdk.join_Succ); a refusal or
 * any error ends the join with RedpocketSdk.join_Fail.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * WeChat's OAuth endpoint. Given the app id, the secret and an authorization code, it answers
     * with JSON holding the openid.
     */
    private static final String ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id is the same PubUtils value that getOpenId sends with the secret. The false
        // argument turns off the SDK's signature check.
        api = WXAPIFactory.createWXAPI(this, PubUtils.getWxAppID(this), false);
        // handleIntent returns false when the intent carries no WeChat data; finishing then closes
        // this activity, which has no content of its own.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent handled below when a new one arrives
        // while the activity still exists.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only auth responses affect the join; any other response type just finishes the activity.
        if (resp instanceof SendAuth.Resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                getOpenId(((SendAuth.Resp) resp).code);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                RedpocketSdk.join_Fail("已取消微信授权");
            } else if (resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
                RedpocketSdk.join_Fail("微信授权被拒绝");
            } else {
                // Any other code goes into the text, for example a code of -1 gives 微信授权失败(-1).
                RedpocketSdk.join_Fail("微信授权失败(" + resp.errCode + ")");
            }
        }
        // finish runs right after getOpenId has started its thread, so the join's result arrives
        // after this activity is gone.
        finish();
    }

    /**
     * Trades the auth code for the openid on a worker thread, then ends the join either way.
     */
    private void getOpenId(final String code) {
        // The Application is taken before the thread starts because this activity finishes before
        // the request completes, and join_Succ needs a Context that outlives it.
        final Application application = getApplication();
        final String appId = PubUtils.getWxAppID(this);
        final String secret = PubUtils.getWxAppSecret(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // HttpUrl's builder percent-encodes each value. A null code is sent as an empty
                // string, so the request is still made and the failure arrives through the reply.
                HttpUrl url = HttpUrl.get(ACCESS_TOKEN_URL).newBuilder()
                        .addQueryParameter("appid", appId)
                        .addQueryParameter("secret", secret)
                        .addQueryParameter("code", code == null ? "" : code)
                        .addQueryParameter("grant_type", "authorization_code")
                        .build();
                Request request = new Request.Builder().url(url).get().build();
                // try-with-resources closes the response and frees its connection on every path,
                // including both early returns.
                try (Response response = new OkHttpClient().newCall(request).execute()) {
                    // A status outside 2xx reports the HTTP code, for example a 500 reply fails
                    // with 获取微信授权信息失败(500).
                    if (!response.isSuccessful() || response.body() == null) {
                        RedpocketSdk.join_Fail("获取微信授权信息失败(" + response.code() + ")");
                        return;
                    }
                    JSONObject json = new JSONObject(response.body().string());
                    // optString gives "" when openid is missing. Such a reply counts as a failure,
                    // and its errmsg, or "", is appended to the message.
                    String openid = json.optString("openid", "");
                    if (openid.length() == 0) {
                        RedpocketSdk.join_Fail("获取微信授权信息失败：" + json.optString("errmsg", ""));
                        return;
                    }
                    RedpocketSdk.join_Succ(openid, application);
                } catch (IOException | JSONException e) {
                    RedpocketSdk.join_Fail("网络异常，获取微信授权信息失败");
                }
            }
        }).start();
    }
}
