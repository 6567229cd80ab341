/*
 * Builds a form-style map for each of three phone verification requests. Each map carries its own
 * mid value, and all three go through one shared post helper. A successful phone rebinding also
 * saves the new phone number in XoSdk. The view gets success() or fail(msg) once for each request.
 */
package com.sdk.presenter;

import android.app.Activity;

import com.sdk.utils.HttpClientHelper;
import com.sdk.utils.IHttpClientPost;
import com.sdk.utils.XLog;
import com.sdk.utils.XoSdk;
import com.sdk.view.RegistView;

import java.util.HashMap;
import java.util.Map;

/**
 * 验证码和换绑手机请求，结果交给 RegistView（在请求线程回调）
 */
public class LoginPresenter implements ILoginPresenter {
    private Activity mActivity;
    private RegistView view;

    public LoginPresenter(Activity activity, RegistView view) {
        this.mActivity = activity;
        this.view = view;
    }

    @Override
    public void sendVerifyCode(String phone, String operation) {
        // A new map for each call, so the requests share no state.
        Map<String, String> params = new HashMap<String, String>();
        params.put("mid", "10104");
        params.put("phone", phone);
        params.put("operation", operation);
        post(params, null);
    }

    @Override
    public void TradeVerifyCode(String phone, String code, String operation) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mid", "10105");
        params.put("phone", phone);
        params.put("code", code);
        params.put("operation", operation);
        // The account id is read from XoSdk when the request is made, not when the presenter is
        // built.
        params.put("accountid", XoSdk.get_accountid());
        post(params, null);
    }

    @Override
    public void TradeEnsureVerifyCode(String phone, String code, String oldPhone, String oldCode) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mid", "10106");
        params.put("phone", phone);
        params.put("code", code);
        params.put("oldphone", oldPhone);
        params.put("oldcode", oldCode);
        params.put("accountid", XoSdk.get_accountid());
        // Only rebinding passes a phone number, so only this request changes the stored phone.
        post(params, phone);
    }

    /**
     * @param newPhone 换绑成功后记下的新手机号，其他请求为 null
     */
    private void post(final Map<String, String> params, final String newPhone) {
        HttpClientHelper.post(mActivity, params, new IHttpClientPost() {
            @Override
            public void onSuccess(String data) {
                // The mid in the log tells the three requests apart.
                XLog.v("mid " + params.get("mid") + " succ " + data);
                // A null newPhone means this was not a rebinding.
                if (newPhone != null) {
                    // The phone is stored before view.success(), so the view already sees the new
                    // number.
                    XoSdk.setPhone(newPhone);
                }
                view.success();
            }

            @Override
            public void onFailure(int responseCode, String msg) {
                XLog.v("mid " + params.get("mid") + " fail " + msg);
                // The server's message goes to the view unchanged.
                view.fail(msg);
            }
        });
    }
}
