/*
 * Passes login and registration results to static listeners and posts role events to the server.
 * Instances only set the shared activity and listeners. The dispatch methods are static, so
 * LoginXiaoAo and the dialogs can reach them without a reference. The four role reports build a
 * base map with roleParams, add their own fields and hand it to report. report logs the outcome
 * and sends nothing while no LoginModel has been constructed.
 */
package com.sdk.model;

import android.app.Activity;

import com.sdk.Bean.UserBean;
import com.sdk.callbask.LoginCallBack;
import com.sdk.utils.HttpClientHelper;
import com.sdk.utils.IHttpClientPost;
import com.sdk.utils.XLog;
import com.sdk.utils.XoSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录/注册结果分发和角色数据上报。
 * 监听是静态的：每种一个，add 时替换，触发后保留（登录框可能在通知游戏后再次打开）。
 */
public class LoginModel {
    /**
     * Set by the constructor, so the most recent LoginModel wins. report needs it and skips
     * sending while it is null.
     */
    private static Activity mActivity;
    private static LoginCallBack.login loginListener;
    private static LoginCallBack.regist registListener;

    public LoginModel(Activity activity) {
        mActivity = activity;
    }

    /**
     * Replaces any earlier listener; only the latest one is called.
     */
    public void addLoginListener(LoginCallBack.login listener) {
        loginListener = listener;
    }

    public void addRegistListener(LoginCallBack.regist listener) {
        registListener = listener;
    }

    public static void loginSuccess(UserBean bean) {
        // With no listener set, the result is dropped.
        if (loginListener != null) {
            loginListener.loginSuccess(bean);
        }
    }

    public static void registSuccess() {
        if (registListener != null) {
            registListener.registSuccess();
        }
    }

    public static void registFail(String msg) {
        if (registListener != null) {
            registListener.registFail(msg);
        }
    }

    /**
     * 角色登录上报数据：角色ID + 角色名
     */
    public static void LoginRole(String roleId, String roleName) {
        // Each report sends its own mid value.
        Map<String, String> params = roleParams("10201", roleId);
        params.put("rolename", roleName);
        report("LoginRole", params);
    }

    /**
     * 创建角色上报数据：角色ID + 角色名 + 区服名
     */
    public static void CreateRole(String roleId, String roleName, String serverName) {
        Map<String, String> params = roleParams("10202", roleId);
        params.put("rolename", roleName);
        params.put("servername", serverName);
        report("CreateRole", params);
    }

    /**
     * 角色升级上报数据：角色ID + 级别 + 角色名。
     */
    public static void UpdateRoleLevels(String roleId, int level, String roleName) {
        Map<String, String> params = roleParams("10203", roleId);
        // Numbers are sent as decimal strings; for example, level 12 is sent as "12".
        params.put("level", String.valueOf(level));
        params.put("rolename", roleName);
        report("UpdateRoleLevels", params);
    }

    /**
     * 角色充值上报数据：角色ID + 支付金额 + 角色名
     */
    public static void UpdateRolePay(String roleId, int money, String roleName) {
        Map<String, String> params = roleParams("10204", roleId);
        params.put("money", String.valueOf(money));
        params.put("rolename", roleName);
        report("UpdateRolePay", params);
    }

    private static Map<String, String> roleParams(String mid, String roleId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mid", mid);
        // accountid is read from XoSdk when the report is built, so a report made before login
        // carries whatever XoSdk holds at that moment.
        params.put("accountid", XoSdk.get_accountid());
        params.put("roleid", roleId);
        return params;
    }

    private static void report(final String name, Map<String, String> params) {
        if (mActivity == null) {
            XLog.v(name + " not sent: no activity");
            return;
        }
        // Results are only logged. There is no retry and no callback to the caller.
        HttpClientHelper.post(mActivity, params, new IHttpClientPost() {
            @Override
            public void onSuccess(String data) {
                XLog.v(name + " succ " + data);
            }

            @Override
            public void onFailure(int responseCode, String msg) {
                XLog.v(name + " fail " + responseCode + " " + msg);
            }
        });
    }
}
