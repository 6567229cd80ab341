/*
 * Builds event records as JSON objects and sends each one, with an event flag, to the server
 * through HttpClientHelper.post. A new event (n other than 0) that fails to send is queued in
 * XoSdk.dbHelper. Queued rows are re-sent with n set to 0; a row is deleted on success and kept on
 * failure. A static set holds the payloads being re-sent, so the same row is never re-sent twice
 * at once. The Context is a static field set from the last non-null activity passed to
 * getInstance, and nothing is sent until it is set.
 */
package com.sdk.utils;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 平台数据统计：注册、登录、充值事件。
 * 通过 HttpClientHelper 发送（mid 10300，flag 1 注册 2 登录 3 充值，json 事件内容）。
 * 发送失败时保存到 XoSdk.dbHelper，之后由 XoSdk.updateXiaoaoPlatform 补发。
 */
public class XiaoaoPlatform {

    private static final String MID = "10300";
    private static final int FLAG_REGISTER = 1;
    private static final int FLAG_LOGIN = 2;
    private static final int FLAG_RECHARGE = 3;

    private static XiaoaoPlatform instance;
    /**
     * Holds the application context rather than the activity, so the static field does not keep an
     * activity alive.
     */
    private static Context mContext;
    //正在补发的数据，避免同一行同时发两次
    private static final Set<String> resending = new HashSet<String>();

    public static XiaoaoPlatform getInstance(Activity activity) {
        if (activity != null) {
            mContext = activity.getApplicationContext();
        }
        if (instance == null) {
            instance = new XiaoaoPlatform();
        }
        return instance;
    }

    /**
     * 注册（创建角色）
     */
    public void postregister(String accountId, String serverId, String appId, String roleId) {
        JSONObject json = new JSONObject();
        put(json, "accountid", accountId);
        put(json, "serverid", serverId);
        put(json, "appid", appId);
        put(json, "roleid", roleId);
        // The last argument, 1, marks this as a new event, so a failed send is queued when
        // XoSdk.dbHelper exists.
        postXiaoaoPlatform(json.toString(), FLAG_REGISTER, 1);
    }

    /**
     * 角色登录
     */
    public void postlogin(String accountId, String serverId, String appId, String level, String roleId) {
        JSONObject json = new JSONObject();
        put(json, "accountid", accountId);
        put(json, "serverid", serverId);
        put(json, "appid", appId);
        put(json, "level", level);
        put(json, "roleid", roleId);
        postXiaoaoPlatform(json.toString(), FLAG_LOGIN, 1);
    }

    /**
     * 充值成功
     *
     * @param amount   金额（元）
     * @param testflag "0" 测试 "1" 正式
     * @param status   支付状态，"1" 成功
     * @param type     事件类型，"3" 充值
     */
    public void postRecharge(String accountId, String serverId, String appId, String amount, String goodsName, String goodId,
                             String productName, String testflag, String status, String orderId, String roleId, String payType, String type) {
        JSONObject json = new JSONObject();
        put(json, "accountid", accountId);
        put(json, "serverid", serverId);
        put(json, "appid", appId);
        put(json, "amount", amount);
        put(json, "goodsname", goodsName);
        put(json, "goodsid", goodId);
        put(json, "productname", productName);
        put(json, "testflag", testflag);
        put(json, "status", status);
        put(json, "orderid", orderId);
        put(json, "roleid", roleId);
        put(json, "paytype", payType);
        put(json, "type", type);
        postXiaoaoPlatform(json.toString(), FLAG_RECHARGE, 1);
    }

    /**
     * 发送一条统计数据
     *
     * @param n 0 表示补发数据库中已保存的一行：成功删除该行，失败保留；
     *          其他值表示新数据：失败时保存到数据库
     */
    public static void postXiaoaoPlatform(final String json, final int flag, final int n) {
        // Calls made before getInstance has received an activity are dropped here and never
        // queued.
        if (mContext == null || json == null) {
            XLog.v("XiaoaoPlatform not ready");
            return;
        }
        if (n == 0) {
            synchronized (resending) {
                // add() returns false when the payload is already being re-sent, so a second
                // resend of the same row returns without a request.
                if (!resending.add(json)) {
                    return;
                }
            }
        }
        // The payload goes as one form field next to mid and flag; for example, a login event
        // sends flag "2" with the JSON string as json.
        Map<String, String> params = new HashMap<String, String>();
        params.put("mid", MID);
        params.put("flag", String.valueOf(flag));
        params.put("json", json);
        HttpClientHelper.post(mContext, params, new IHttpClientPost() {
            @Override
            public void onSuccess(String data) {
                XLog.v("XiaoaoPlatform succ " + flag + " " + json);
                if (n == 0) {
                    if (XoSdk.dbHelper != null) {
                        // Deletes every stored row with this exact payload, then frees the payload
                        // for later resends.
                        XoSdk.dbHelper.delete(json);
                    }
                    done(json);
                }
            }

            @Override
            public void onFailure(int responseCode, String msg) {
                XLog.v("XiaoaoPlatform fail " + flag + " " + msg);
                if (n == 0) {
                    // A failed resend only releases the payload; its row stays in the database for
                    // the next attempt.
                    done(json);
                } else if (XoSdk.dbHelper != null) {
                    // insert() ignores a payload that is already stored, so repeated failures of
                    // the same event do not add duplicate rows.
                    XoSdk.dbHelper.insert(json, flag);
                }
            }
        });
    }

    private static void done(String json) {
        synchronized (resending) {
            resending.remove(json);
        }
    }

    /**
     * Null values are stored as "", so every key is present in the JSON; a JSONException is only
     * logged.
     */
    private static void put(JSONObject json, String key, String value) {
        try {
            json.put(key, value == null ? "" : value);
        } catch (JSONException e) {
            XLog.v("XiaoaoPlatform json " + e);
        }
    }
}
