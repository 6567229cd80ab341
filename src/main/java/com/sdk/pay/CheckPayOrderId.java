package com.sdk.pay;

import android.app.Activity;

import com.sdk.utils.PhoneUtil;
import com.sdk.utils.PubUtils;
import com.sdk.utils.XLog;

import org.json.JSONObject;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下单前向服务器校验订单（mid 10400），得到支付方式和提示文字。
 */
public class CheckPayOrderId {

    private static final String URL = "https://api.example/GameServer/client/index.jsp";
    private static final String REAL_TIPS = "根据国家防沉迷规定，充值前请先完成实名认证。";

    private static CheckPayOrderId instance;
    private static final OkHttpClient client = new OkHttpClient();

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
     * 阻塞请求，须在工作线程调用。
     *
     * @param callbackurl 游戏的商品ID
     * @param totalPrice  金额（分）
     * @return 服务器返回 status 0 时为 true
     */
    public boolean getCheckResult(Activity act, String accountid, String callbackurl, String serverid, String userId, String orderId, int totalPrice) {
        paytype = "";
        payXotype = "";
        rechage_tips = "";
        real_tips = REAL_TIPS;
        try {
            FormBody body = new FormBody.Builder()
                    .add("mid", "10400")
                    .add("accountid", accountid == null ? "" : accountid)
                    .add("callbackurl", callbackurl == null ? "" : callbackurl)
                    .add("serverid", serverid == null ? "" : serverid)
                    .add("userid", userId == null ? "" : userId)
                    .add("orderid", orderId == null ? "" : orderId)
                    .add("amount", String.valueOf(totalPrice))
                    .add("channelid", PubUtils.getAppID(act))
                    .add("gameid", PubUtils.getGameID(act))
                    .build();
            Request request = new Request.Builder().url(URL).post(body).build();
            Response response = client.newCall(request).execute();
            try {
                String data = response.body() == null ? "" : response.body().string();
                XLog.v("CheckPayOrderId:" + response.code() + "," + data);
                if (response.code() != 200) {
                    return false;
                }
                JSONObject json = new JSONObject(data);
                if (json.optInt("status", -1) != 0) {
                    rechage_tips = json.optString("description", "");
                    return false;
                }
                paytype = json.optString("paytype", "");
                payXotype = json.optString("payXotype", "");
                rechage_tips = json.optString("rechage_tips", "");
                String tips = json.optString("real_tips", "");
                if (!PubUtils.isEmpty(tips)) {
                    real_tips = tips;
                }
                return true;
            } finally {
                response.close();
            }
        } catch (Exception e) {
            XLog.v("CheckPayOrderId error:" + e);
            return false;
        }
    }

    /**
     * 未用账号密码登录过（游客）时为 true。
     */
    public boolean getGuest(Activity act) {
        String account = PhoneUtil.getStringValue(act, "account", "");
        String pwd = PhoneUtil.getStringValue(act, "pwd", "");
        return PubUtils.isEmpty(account) && PubUtils.isEmpty(pwd);
    }
}
