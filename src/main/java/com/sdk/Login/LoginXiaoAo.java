/*
 * Builds and posts the form for either guest login or account and password login, then turns the
 * server's JSON reply into a UserBean. getGuestUserInfo picks the fields by type: "guest" sends
 * the token, and any other type sends account and pwd. Device identifiers are added in both cases.
 * On a reply it parses the data with parseUser. For type "login" only, it then stores the
 * credentials, calls cb, and notifies LoginModel, in that order. parseUser reads each field
 * through getString, which turns absent keys and JSON null into Java null.
 */
package com.sdk.Login;

import android.app.Activity;

import com.lorvotra.oaid.YsOaidPlug;
import com.sdk.Bean.UserBean;
import com.sdk.callbask.LoginGuestCallBack;
import com.sdk.model.LoginModel;
import com.sdk.utils.HttpClientHelper;
import com.sdk.utils.IHttpClientPost;
import com.sdk.utils.LoginUitls;
import com.sdk.utils.PubUtils;
import com.sdk.utils.XLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游客登录（type "guest"）和账号密码登录（type "login"）。
 * 账号登录成功后保存账号密码，并通知 LoginModel 的登录监听；游客登录只回调 cb。
 */
public class LoginXiaoAo {

    /**
     * Only the exact string "login" saves the credentials and notifies LoginModel. Any type other
     * than "guest" or "login" still sends the account fields but does neither.
     */
    public static void getGuestUserInfo(Activity activity, final LoginGuestCallBack cb, final String account,
                                        final String pwd, final String type, String token) {
        Map<String, String> params = new HashMap<String, String>();
        if ("guest".equals(type)) {
            params.put("mid", "10101");
            params.put("token", token);
        } else {
            params.put("mid", "10102");
            params.put("account", account);
            params.put("pwd", pwd);
        }
        // Device identifiers are sent for both login types.
        params.put("imei", PubUtils.getImei(activity));
        params.put("OAID", YsOaidPlug.getInstance().getOaid());
        params.put("_androidid", PubUtils.getAndroidId(activity));

        HttpClientHelper.post(activity, params, new IHttpClientPost() {
            @Override
            public void onSuccess(String data) {
                XLog.v(type + " succ " + data);
                UserBean bean;
                // Only a reply that is not a JSON object fails here. A valid object missing every
                // key still yields a bean whose fields are all null.
                try {
                    bean = parseUser(data);
                } catch (JSONException e) {
                    cb.loginFail("parse json error");
                    return;
                }
                // Saved only for account login. LoginDialog reads these keys to pre-fill its
                // fields.
                if ("login".equals(type)) {
                    LoginUitls.setStringValue("account", account);
                    LoginUitls.setStringValue("pwd", pwd);
                }
                // cb runs before the LoginModel listener, on the same thread that delivers
                // onSuccess.
                cb.loginSuccess(bean);
                if ("login".equals(type)) {
                    LoginModel.loginSuccess(bean);
                }
            }

            @Override
            public void onFailure(int responseCode, String msg) {
                XLog.v(type + " fail " + msg);
                // responseCode is dropped, so callers see only msg.
                cb.loginFail(msg);
            }
        });
    }

    /**
     * 解析服务器返回的 USER 字段
     */
    public static UserBean parseUser(String data) throws JSONException {
        // Throws JSONException when data is not a JSON object; onSuccess turns that into
        // loginFail.
        JSONObject json = new JSONObject(data);
        UserBean bean = new UserBean();
        bean.setUserId(getString(json, "userid"));
        bean.setToken(getString(json, "token"));
        bean.setAcloginName(getString(json, "acloginName"));
        bean.setAcloginpwd(getString(json, "acloginpwd"));
        bean.setPhone(getString(json, "phone"));
        bean.setEmail(getString(json, "email"));
        bean.setGameUrl(getString(json, "gameUrl"));
        bean.setShareUrl(getString(json, "shareUrl"));
        bean.setServerUrl(getString(json, "serverUrl"));
        bean.setIsBinding(getString(json, "isBinding"));
        bean.setAge(getString(json, "age"));
        bean.setWorktype(getString(json, "worktype"));
        bean.setRealName(getString(json, "realName"));
        bean.setShowkickout(getString(json, "showkickout"));
        bean.setClosekickout(getString(json, "closekickout"));
        bean.setLoginMinutes(getString(json, "loginMinutes"));
        bean.setIsOpenRealName(getString(json, "isOpenRealName"));
        bean.setPayrealname(getString(json, "payrealname"));
        bean.setShowexitdialog(getString(json, "showexitdialog"));
        return bean;
    }

    private static String getString(JSONObject json, String key) throws JSONException {
        // Returns null for a missing key or a JSON null, so every UserBean field may be null.
        // Non-string values come back in their string form.
        return json.has(key) && !json.isNull(key) ? json.getString(key) : null;
    }
}
