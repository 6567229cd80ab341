/*
 * Asks the server, with mid 10400, whether an order may be paid. The reply's pay type, pay channel
 * and tip texts are stored in public fields of a shared instance. getCheckResult resets those
 * fields, posts the order, then blocks on a latch until the callback runs or 60 seconds pass. It
 * returns whether a JSON reply was parsed, and callers read the fields after it returns. getGuest
 * separately checks the stored credentials.
 */
package com.sdk.pay;

import android.app.Activity;

import com.sdk.utils.HttpClientHelper;
import com.sdk.utils.IHttpClientPost;
import com.sdk.utils.PhoneUtil;
import com.sdk.utils.PubUtils;
import com.sdk.utils.XLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 下单前向服务器校验订单（mid 10400），得到支付方式和提示文字。
 */
public class CheckPayOrderId {

    /**
     * Default real-name tip. It is restored on every check and kept when the server sends an empty
     * one.
     */
    private static final String REAL_TIPS = "根据国家防沉迷规定，充值前请先完成实名认证。";

    private static CheckPayOrderId instance;

    /** "xiaoaopay" 可支付，"openGuest" 游客不可支付，"fail" 拒绝 */
    public String paytype = "";
    /** "hywpay" 或 "ysgweixin" */
    public String payXotype = "";
    public String rechage_tips = "";
    public String real_tips = REAL_TIPS;

    private CheckPayOrderId() {
    }

    public static CheckPayOrderId getInstance() {
        if (instance == null) {
            instance = new CheckPayOrderId();
        }
        return instance;
    }

    /**
     * 阻塞请求（HttpClientHelper.post 并等待其回调），须在工作线程调用。
     *
     * @param productId 游戏的商品ID
     * @param totalPrice  金额（分）
     * @return 服务器返回 status 0 时为 true
     */
    public boolean getCheckResult(Activity act, String accountid, String productId, String serverid, String userId, String orderId, int totalPrice) {
        // Reset first, so a failed or timed-out check leaves the defaults rather than the previous
        // order's values.
        paytype = "";
        payXotype = "";
        rechage_tips = "";
        real_tips = REAL_TIPS;
        Map<String, String> params = new HashMap<String, String>();
        params.put("mid", "10400");
        params.put("accountid", accountid);
        // productId is sent under the key "callbackurl".
        params.put("callbackurl", productId);
        params.put("serverid", serverid);
        params.put("userid", userId);
        params.put("orderid", orderId);
        params.put("amount", String.valueOf(totalPrice));
        final CountDownLatch done = new CountDownLatch(1);
        // A one-element array lets the anonymous callback set the result.
        final boolean[] ok = {false};
        HttpClientHelper.post(act, params, new IHttpClientPost() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    paytype = json.optString("paytype", "");
                    payXotype = json.optString("payXotype", "");
                    rechage_tips = json.optString("rechage_tips", "");
                    String tips = json.optString("real_tips", "");
                    if (!PubUtils.isEmpty(tips)) {
                        real_tips = tips;
                    }
                    // Reached only when the reply parsed. optString never throws, so a non-JSON
                    // reply leaves ok false and every field at its reset value.
                    ok[0] = true;
                } catch (JSONException e) {
                    XLog.v("CheckPayOrderId error:" + e);
                }
                // Counted down on both paths, so await returns as soon as a reply arrives.
                done.countDown();
            }

            @Override
            public void onFailure(int responseCode, String msg) {
                XLog.v("CheckPayOrderId:" + responseCode + "," + msg);
                done.countDown();
            }
        });
        try {
            // The timeout result is ignored. After 60 seconds without a reply, ok[0] is still
            // false.
            done.await(60, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            return false;
        }
        // True whenever the reply parsed as a JSON object; no field of it is checked here.
        return ok[0];
    }

    /**
     * 未用账号密码登录过（游客）时为 true。
     */
    public boolean getGuest(Activity act) {
        String account = PhoneUtil.getStringValue(act, "account", "");
        String pwd = PhoneUtil.getStringValue(act, "pwd", "");
        // Guest means both stored values are empty. Either one being present counts as an account
        // user.
        return PubUtils.isEmpty(account) && PubUtils.isEmpty(pwd);
    }
}
