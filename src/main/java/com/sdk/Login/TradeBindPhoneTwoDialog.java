/*
 * Second step of rebinding a phone: the user enters the new phone and a code sent to it, and the
 * dialog sends these with the old phone and code that TradeBindPhoneDialog saved. LoginPresenter
 * reports back through success() and fail(), and the step field tells success() whether a code was
 * sent (step 1, start the 120-second resend countdown) or the rebind was confirmed (step 2). On
 * confirmation it shows a success toast, opens LoginDialog and closes itself. Back cancels the
 * countdown and reopens the first step.
 */
package com.sdk.Login;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.callbask.LoginCallBack;
import com.sdk.model.LoginModel;
import com.sdk.presenter.ILoginPresenter;
import com.sdk.presenter.LoginPresenter;
import com.sdk.utils.LoginUitls;
import com.sdk.utils.PubUtils;
import com.sdk.utils.ResourceUtil;
import com.sdk.utils.ResourceUtils;
import com.sdk.utils.WaitingDialog;
import com.sdk.utils.XLog;
import com.sdk.view.RegistView;
import com.tencent.mm.opensdk.utils.Log;

public class TradeBindPhoneTwoDialog extends Dialog implements RegistView {
    private EditText trade_phones, trade_verifts;
    private TextView trade_btns, trade_getcodes;
    private ImageView back;
    private Activity mContext;
    /**
     * Must be set before each presenter call, because success() reads it to pick its branch; other
     * values make success() do nothing.
     */
    private int step = -1;//-1初始 1获取验证码 2确认换绑
    /**
     * 120000 ms, that is 120 seconds, before the get-code button can be used again.
     */
    private final int COUNTTIME = 120000;
    private WaitingDialog waitingDialog;
    private ILoginPresenter loginPresenter;
    /**
     * Sent only with the send-code request; the confirm request does not take it.
     */
    private String operation = "verifynum";
    private MyCountDown myCount;
    /**
     * Filled from LoginUitls when confirm is pressed, not when the dialog is built, so they hold
     * whatever the first step last saved.
     */
    public String oldPhone,oldCode;

    /**
     * The presenter receives this dialog as its view, so results return through success() and
     * fail().
     */
    public TradeBindPhoneTwoDialog(Activity activity) {
        super(activity, PubUtils.getIdentifier(activity, "dialog", "style"));
        mContext = activity;
        step = -1;
        if (loginPresenter == null)
            loginPresenter = new LoginPresenter(mContext, this);
        LoginModel loginModel = new LoginModel(mContext);
        loginModel.addRegistListener(new LoginCallBack.regist() {
            @Override
            public void registSuccess() {

                XLog.v("registSuccess");
            }

            @Override
            public void registFail(String msg) {


            }
        });
        waitingDialog = new WaitingDialog(mContext);
        // The spinner cannot be cancelled by the user; only success() or fail() close it.
        waitingDialog.setCancelable(false);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty BitmapDrawable draws nothing, leaving the window background transparent.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        setContentView(ResourceUtils.getLayoutResId(mContext, "trade_bind_phone_two"));
        trade_phones = findViewById(ResourceUtil.getIdsResId(mContext, "trade_phones"));
        trade_verifts = findViewById(ResourceUtil.getIdsResId(mContext, "trade_verifts"));
        trade_getcodes = findViewById(ResourceUtil.getIdsResId(mContext, "trade_getcodes"));
        trade_btns = findViewById(ResourceUtil.getIdsResId(mContext, "trade_btns"));
        back = findViewById(ResourceUtil.getIdsResId(mContext, "back"));
        initView();
    }

    private void initView() {
        trade_btns.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                String phone = trade_phones.getText().toString().trim();
                // Trimmed input is checked, so a field of spaces counts as empty and no request is
                // sent.
                if (phone.length() == 0) {
                    Toast.makeText(mContext, "账号不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                String code = trade_verifts.getText().toString().trim();
                if (code.length() == 0) {
                    Toast.makeText(mContext, "验证码不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                // Keys written by TradeBindPhoneDialog after it verified the old phone's code.
                oldPhone  = LoginUitls.getStringValue("phone");
                oldCode = LoginUitls.getStringValue("verift");
                Log.i("qx","旧手机号"+oldPhone);
                // Set before the call so success() treats the reply as confirmation of the rebind.
                step = 2;
                // Sends the new phone and code together with the old pair saved by the first step.
                loginPresenter.TradeEnsureVerifyCode(phone, code,oldPhone, oldCode);
                if (waitingDialog != null) {
                    waitingDialog.show();
                }
            }
        });
        trade_getcodes.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                String phone = trade_phones.getText().toString().trim();
                if (phone.length() == 0) {
                    Toast.makeText(mContext, "账号不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                // Marks the pending request as send-code, so success() starts the countdown.
                step = 1;
                loginPresenter.sendVerifyCode(phone, operation);
                if (waitingDialog != null) {
                    waitingDialog.show();
                }
            }
        });
        back.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // The countdown is cancelled first so its ticks stop updating this dialog's button
                // once it is dismissed.
                if (myCount != null) myCount.cancel();
                TradeBindPhoneDialog firstStepDialog = new TradeBindPhoneDialog(mContext);
                firstStepDialog.setCancelable(false);
                firstStepDialog.show();
                TradeBindPhoneTwoDialog.this.dismiss();
            }
        });
    }

    /**
     * 键盘监听事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The superclass handles the key, and false is returned no matter what it reports.
        super.onKeyDown(keyCode, event);
        XLog.v("-----" + keyCode);
        return false;
    }

    @Override
    public void fail(final String s) {
        try {
            // Posted to the UI thread because presenter callbacks may come from a worker thread;
            // closes the spinner and shows the message.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (waitingDialog != null) {
                        waitingDialog.dismiss();
                    }
                    Toast.makeText(mContext, s, Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void success() {
        try {
            XLog.v("step==" + step);
            if (step == 1) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (waitingDialog != null) {
                            waitingDialog.dismiss();
                        }
                        // A new countdown with 1000 ms ticks disables the button and shows the
                        // remaining seconds until onFinish.
                        myCount = new MyCountDown(COUNTTIME, 1000);
                        myCount.start();
                    }
                });
            } else if (step == 2) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (waitingDialog != null) {
                            waitingDialog.dismiss();
                        }
                        // After a successful rebind the user is sent to LoginDialog.
                        Toast.makeText(mContext, "换绑手机号成功", Toast.LENGTH_LONG).show();
                        LoginDialog loginDialog = new LoginDialog(mContext);
                        loginDialog.setCancelable(false);
                        loginDialog.show();
                        // Back to the initial state so a repeated callback has no effect.
                        step = -1;
                        TradeBindPhoneTwoDialog.this.dismiss();
                    }
                });
                // Stops any running countdown before the dialog goes away.
                if (myCount != null) {
                    myCount.cancel();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public class MyCountDown extends CountDownTimer {
        public MyCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            trade_getcodes.setEnabled(false);
            // Remaining milliseconds are divided by 1000 with truncation, so 59999 shows as 59.
            trade_getcodes.setText("重新获取(" + (l / 1000) + ")");
        }

        @Override
        public void onFinish() {
            trade_getcodes.setEnabled(true);
            trade_getcodes.setText("发送验证码");
        }


    }
}
