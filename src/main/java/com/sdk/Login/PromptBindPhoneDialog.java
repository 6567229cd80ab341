/*
 * Lets the user bind a phone number to the current account using an SMS code. Code sending and its
 * countdown come from PhoneCodeDialog with operation "verifynum". The bind button checks both
 * fields, shows the waiting dialog and posts the phone, the code and XoSdk's account id. On
 * success it records the binding in LoginUitls and XoSdk before closing, and PhoneCenterDialog's
 * dismiss listener reads that state. On failure the inherited fail shows the message and leaves
 * the dialog open.
 */
package com.sdk.Login;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.utils.HttpClientHelper;
import com.sdk.utils.IHttpClientPost;
import com.sdk.utils.LoginUitls;
import com.sdk.utils.ResourceUtil;
import com.sdk.utils.ResourceUtils;
import com.sdk.utils.XLog;
import com.sdk.utils.XoSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定手机提示框：发送验证码，绑定当前账号的手机。
 */
public class PromptBindPhoneDialog extends PhoneCodeDialog {
    private EditText bind_phone, bind_code;
    private TextView bind_getcode, bind_btn, bind_later;

    public PromptBindPhoneDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is Dialog's onCreate; PhoneCodeDialog does not override it.
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        setContentView(ResourceUtils.getLayoutResId(mContext, "prompt_bind_phone"));
        bind_phone = findViewById(ResourceUtil.getIdsResId(mContext, "bind_phone"));
        bind_code = findViewById(ResourceUtil.getIdsResId(mContext, "bind_code"));
        bind_getcode = findViewById(ResourceUtil.getIdsResId(mContext, "bind_getcode"));
        bind_btn = findViewById(ResourceUtil.getIdsResId(mContext, "bind_btn"));
        bind_later = findViewById(ResourceUtil.getIdsResId(mContext, "bind_later"));
        // Must follow the lookups because it passes bind_getcode and bind_phone to initGetCode.
        initView();
    }

    private void initView() {
        initGetCode(bind_getcode, bind_phone, "verifynum");
        bind_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is read again at bind time, separately from the number the code was
                // sent to.
                String phone = bind_phone.getText().toString().trim();
                if (phone.length() == 0) {
                    Toast.makeText(mContext, "手机号不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                String code = bind_code.getText().toString().trim();
                if (code.length() == 0) {
                    Toast.makeText(mContext, "验证码不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                waitingDialog.show();
                bindPhone(phone, code);
            }
        });
        bind_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing through dismiss also cancels any running countdown.
                dismiss();
            }
        });
    }

    /**
     * Called after waitingDialog is shown; both callbacks close it.
     */
    private void bindPhone(final String phone, String code) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mid", "10107");
        params.put("phone", phone);
        params.put("code", code);
        params.put("accountid", XoSdk.get_accountid());
        HttpClientHelper.post(mContext, params, new IHttpClientPost() {
            @Override
            public void onSuccess(String data) {
                XLog.v("bind phone succ " + data);
                // Local state is updated before the close is posted to the UI thread, so a dismiss
                // listener already sees the new phone.
                LoginUitls.setStringValue("bindType", "true");
                XoSdk.setIsBinding(phone);
                XoSdk.setPhone(phone);
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        waitingDialog.dismiss();
                        Toast.makeText(mContext, "手机绑定成功", Toast.LENGTH_LONG).show();
                        // This is this dialog's dismiss, which also cancels the countdown.
                        dismiss();
                    }
                });
            }

            @Override
            public void onFailure(int responseCode, String msg) {
                XLog.v("bind phone fail " + msg);
                // fail posts to the UI thread itself, so no runOnUiThread is needed here.
                fail(msg);
            }
        });
    }
}
