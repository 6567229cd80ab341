/*
 * Registers by phone number, code and password, with the code request set up by the parent dialog.
 * A successful registration saves the phone and password locally. It closes the dialog on the UI
 * thread and notifies LoginModel of registration and then login with the parsed user. Any failure,
 * including a response that cannot be parsed, goes to LoginModel.registFail and the parent's
 * fail().
 */
package com.sdk.regis;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvotra.oaid.YsOaidPlug;
import com.sdk.Bean.UserBean;
import com.sdk.Login.LoginXiaoAo;
import com.sdk.Login.PhoneCodeDialog;
import com.sdk.model.LoginModel;
import com.sdk.utils.HttpClientHelper;
import com.sdk.utils.IHttpClientPost;
import com.sdk.utils.LoginUitls;
import com.sdk.utils.PubUtils;
import com.sdk.utils.ResourceUtil;
import com.sdk.utils.ResourceUtils;
import com.sdk.utils.XLog;

import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机注册：手机号 + 验证码 + 密码，注册成功即登录（通知 LoginModel 的登录监听）。
 */
public class RegisDialog extends PhoneCodeDialog {
    /**
     * Input fields for phone, code and password.
     */
    private EditText rp_phone, rp_code, rp_pwd;
    /**
     * Controls for getting a code, submitting and going back.
     */
    private TextView rp_getcode, rp_btn, rp_back;

    public RegisDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent's setup runs before this layout is set.
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        setContentView(ResourceUtils.getLayoutResId(mContext, "regis_dialog"));
        rp_phone = findViewById(ResourceUtil.getIdsResId(mContext, "rp_phone"));
        rp_code = findViewById(ResourceUtil.getIdsResId(mContext, "rp_code"));
        rp_pwd = findViewById(ResourceUtil.getIdsResId(mContext, "rp_pwd"));
        rp_getcode = findViewById(ResourceUtil.getIdsResId(mContext, "rp_getcode"));
        rp_btn = findViewById(ResourceUtil.getIdsResId(mContext, "rp_btn"));
        rp_back = findViewById(ResourceUtil.getIdsResId(mContext, "rp_back"));
        initView();
    }

    private void initView() {
        // The code button sends the phone field's number with operation "regis".
        initGetCode(rp_getcode, rp_phone, "regis");
        rp_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed, so text of only spaces counts as empty.
                String phone = rp_phone.getText().toString().trim();
                String code = rp_code.getText().toString().trim();
                String pwd = rp_pwd.getText().toString().trim();
                // Fields are checked in order: phone, code, password. Only the first empty one is
                // reported, and no request is sent.
                if (phone.length() == 0) {
                    Toast.makeText(mContext, "手机号不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                if (code.length() == 0) {
                    Toast.makeText(mContext, "验证码不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                if (pwd.length() == 0) {
                    Toast.makeText(mContext, "密码不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                // The waiting dialog is shown before the request; the success path dismisses it on
                // the UI thread.
                waitingDialog.show();
                regist(phone, code, pwd);
            }
        });
        rp_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back opens the one-key registration dialog without a cancel option, then
                // closes this one.
                one_keyRegisDialog dialog = new one_keyRegisDialog(mContext);
                dialog.setCancelable(false);
                dialog.show();
                RegisDialog.this.dismiss();
            }
        });
    }

    /**
     * Device identifiers go with the phone, code and password.
     */
    private void regist(final String phone, String code, final String pwd) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mid", "10103");
        params.put("phone", phone);
        params.put("code", code);
        params.put("pwd", pwd);
        params.put("imei", PubUtils.getImei(mContext));
        params.put("OAID", YsOaidPlug.getInstance().getOaid());
        params.put("_androidid", PubUtils.getAndroidId(mContext));
        HttpClientHelper.post(mContext, params, new IHttpClientPost() {
            @Override
            public void onSuccess(String data) {
                XLog.v("regist succ " + data);
                final UserBean bean;
                try {
                    bean = LoginXiaoAo.parseUser(data);
                } catch (JSONException e) {
                    // A parse error takes the failure path with code 200, so the caller sees it as
                    // a registration failure.
                    onFailure(200, "parse json error");
                    return;
                }
                // Credentials are saved on the request thread before any UI change.
                LoginUitls.setStringValue("account", phone);
                LoginUitls.setStringValue("pwd", pwd);
                // UI work moves to the main thread, while the LoginModel calls below stay on the
                // request thread.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        waitingDialog.dismiss();
                        Toast.makeText(mContext, "注册成功", Toast.LENGTH_SHORT).show();
                        dismiss();
                    }
                });
                // The registration notice comes before the login notice, and both come after the
                // credentials are saved.
                LoginModel.registSuccess();
                LoginModel.loginSuccess(bean);
            }

            @Override
            public void onFailure(int responseCode, String msg) {
                XLog.v("regist fail " + msg);
                // LoginModel is told first, then the dialog's own fail() handles the message.
                LoginModel.registFail(msg);
                fail(msg);
            }
        });
    }
}
