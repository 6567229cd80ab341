/*
 * Shared base for dialogs that ask for an SMS code. A subclass calls initGetCode with its send
 * button, phone field and operation name, and this class handles the rest. A tap checks the phone,
 * shows the waiting dialog, and asks a new LoginPresenter to send the code, passing this dialog as
 * its RegistView. success starts a countdown that disables the button and shows the remaining
 * seconds; fail shows the message in a toast. dismiss cancels the countdown so it stops updating
 * the button after the dialog closes.
 */
package com.sdk.Login;

import android.app.Activity;
import android.app.Dialog;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.presenter.LoginPresenter;
import com.sdk.utils.PubUtils;
import com.sdk.utils.WaitingDialog;
import com.sdk.view.RegistView;

/**
 * 带短信验证码的弹框（PromptBindPhoneDialog、RegisDialog）：发送验证码、120 秒重发倒计时、等待框和失败提示。
 */
public abstract class PhoneCodeDialog extends Dialog implements RegistView {
    /**
     * Countdown length in milliseconds: 120000 ms is 120 seconds.
     */
    private final int COUNTTIME = 120000;
    protected Activity mContext;
    protected WaitingDialog waitingDialog;
    private TextView getcode;
    private CountDownTimer myCount;

    public PhoneCodeDialog(Activity activity) {
        super(activity, PubUtils.getIdentifier(activity, "dialog", "style"));
        mContext = activity;
        waitingDialog = new WaitingDialog(mContext);
        waitingDialog.setCancelable(false);
    }

    /**
     * 点击 getcode 时把 phone 里的手机号发去取验证码
     */
    protected void initGetCode(TextView getcode, final EditText phone, final String operation) {
        // Kept for success, which uses it. initGetCode must run before any code request succeeds,
        // or getcode is still null.
        this.getcode = getcode;
        getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = phone.getText().toString().trim();
                if (number.length() == 0) {
                    Toast.makeText(mContext, "手机号不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                waitingDialog.show();
                // A new presenter is built for each tap. Its result comes back through success or
                // fail.
                new LoginPresenter(mContext, PhoneCodeDialog.this).sendVerifyCode(number, operation);
            }
        });
    }

    @Override
    public void dismiss() {
        // Stops the timer so onTick and onFinish no longer change the button after the dialog
        // closes.
        if (myCount != null) {
            myCount.cancel();
        }
        super.dismiss();
    }

    /**
     * 验证码已发送
     */
    @Override
    public void success() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                waitingDialog.dismiss();
                // Any running timer is cancelled, so a second success restarts from the full time
                // instead of leaving two timers updating the button.
                if (myCount != null) {
                    myCount.cancel();
                }
                myCount = new CountDownTimer(COUNTTIME, 1000) {
                    @Override
                    public void onTick(long l) {
                        // Remaining milliseconds are divided by 1000; for example, 119500 ms shows
                        // 119.
                        getcode.setEnabled(false);
                        getcode.setText("重新获取(" + (l / 1000) + ")");
                    }

                    @Override
                    public void onFinish() {
                        getcode.setEnabled(true);
                        getcode.setText("发送验证码");
                    }
                }.start();
            }
        });
    }

    @Override
    public void fail(final String msg) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The button stays enabled on failure because no countdown starts.
                waitingDialog.dismiss();
                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
            }
        });
    }
}
