/*
 * Sends name, ID card, account id and role id as one real-name request. It parses a successful
 * response into a RealNameModel and passes it to the view. A parse error becomes a view failure,
 * so the view gets exactly one callback either way.
 */
package com.sdk.presenter;

import android.app.Activity;

import com.sdk.RealName.RealHttpClientHelper;
import com.sdk.RealName.RealNameModel;
import com.sdk.utils.XLog;
import com.sdk.utils.YSdk;
import com.sdk.view.RealNameView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证请求，结果交给 RealNameView（在请求线程回调）
 */
public class RealPresenter implements IRealPresenter {
    private Activity mActivity;
    private RealNameView view;

    public RealPresenter(Activity activity, RealNameView view) {
        this.mActivity = activity;
        this.view = view;
    }

    @Override
    public void saveRealName(String name, String idCard) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mid", "10108");
        params.put("name", name);
        params.put("idcard", idCard);
        // Account and role ids are read from YSdk at call time; a role must already be known.
        params.put("accountid", YSdk.getAccountid());
        params.put("roleid", YSdk.getRoleid());
        RealHttpClientHelper.post(mActivity, params, new IRealHttpClientPost() {
            @Override
            public void onSuccess(String data) {
                XLog.v("saveRealName succ " + data);
                RealNameModel model;
                try {
                    model = parse(data);
                } catch (JSONException e) {
                    // A parse error is reported as a fixed message and success() is skipped.
                    view.fail("parse json error");
                    return;
                }
                view.success(model);
            }

            @Override
            public void onFailure(int responseCode, String msg) {
                XLog.v("saveRealName fail " + msg);
                view.fail(msg);
            }
        });
    }

    /**
     * Any of the three keys may be missing: {"msg":"ok"} gives age and loginMinutes as null.
     */
    private static RealNameModel parse(String data) throws JSONException {
        JSONObject json = new JSONObject(data);
        RealNameModel model = new RealNameModel();
        model.setAge(getString(json, "age"));
        model.setLoginMinutes(getString(json, "loginMinutes"));
        model.setMsg(getString(json, "msg"));
        return model;
    }

    private static String getString(JSONObject json, String key) throws JSONException {
        // The isNull check turns a JSON null into Java null, not the text "null"; a number such as
        // 18 becomes "18".
        return json.has(key) && !json.isNull(key) ? json.getString(key) : null;
    }
}
