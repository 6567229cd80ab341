/*
 * First step of rebinding a phone: the user enters the current phone and a code, and the dialog
 * asks LoginPresenter either to send a code or to verify it. The presenter answers through the
 * RegistView callbacks success() and fail(), and the step field tells success() which request it
 * answers. A sent code starts a 120-second resend countdown on the get-code button. A verified
 * code saves the phone and code through LoginUitls under "phone" and "verift", opens
 * TradeBindPhoneTwoDialog, which reads those keys back, and closes this dialog.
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
import com.sdk.utils.LoginDbHelper;
import com.sdk.utils.LoginUitls;
import com.sdk.utils.PubUtils;
import com.sdk.utils.ResourceUtil;
import com.sdk.utils.ResourceUtils;
import com.sdk.utils.WaitingDialog;
import com.sdk.utils.XLog;
import com.sdk.view.RegistView;

public class TradeBindPhoneDialog extends Dialog implements RegistView {
    private EditText trade_phone, trade_verift;
    private TextView trade_btn, trade_getcode;
    private ImageView back;
    private static Activity mContext;
    private LoginDbHelper loginDbHelper;
    /**
     * Must be set before each presenter call, because success() reads it to choose its branch; any
     * value other than 1 or 2 makes success() do nothing.
     */
    private int step = -1;//-1初始 1获取验证码 2校验验证码
    /**
     * Countdown length in milliseconds, 120000 ms being 120 seconds, during which the get-code
     * button stays disabled.
     */
    private final int COUNTTIME = 120000;
    private WaitingDialog waitingDialog;
    private ILoginPresenter loginPresenter;
    /**
     * Sent with both the send-code and verify-code requests.
     */
    private String operation = "lookforPWD";
    private MyCountDown myCount;

    /**
     * The presenter is built with this dialog as its view, so its results come back through
     * success() and fail() below.
     */
    public TradeBindPhoneDialog(Activity activity) {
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
        // Not cancelable, so the user cannot dismiss the spinner while a request is pending; only
        // success() or fail() close it.
        waitingDialog.setCancelable(false);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A BitmapDrawable with no bitmap draws nothing, so the window behind the layout is
        // transparent.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        // The layout and view ids are looked up by name at runtime, so the host app's resources
        // must define these names.
        setContentView(ResourceUtils.getLayoutResId(mContext, "trade_bind_phone"));
        trade_phone = findViewById(ResourceUtil.getIdsResId(mContext, "trade_phone"));
        trade_verift = findViewById(ResourceUtil.getIdsResId(mContext, "trade_verift"));
        trade_getcode = findViewById(ResourceUtil.getIdsResId(mContext, "trade_getcode"));
        trade_btn = findViewById(ResourceUtil.getIdsResId(mContext, "trade_btn"));
        back = findViewById(ResourceUtil.getIdsResId(mContext, "back"));
        initView();
    }

    private void initView() {
        trade_btn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                String phone = trade_phone.getText().toString().trim();
                // The input is trimmed first, so a field holding only spaces is rejected as empty.
                if (phone.length() == 0) {
                    Toast.makeText(mContext, "账号不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                String code = trade_verift.getText().toString().trim();
                if (code.length() == 0) {
                    Toast.makeText(mContext, "验证码不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                // Marks the pending request as verification before the call, so the later
                // success() takes the step-2 path.
                step = 2;
                loginPresenter.TradeVerifyCode(phone, code,operation);
                if (waitingDialog != null) {
                    waitingDialog.show();
                }
            }
        });
        trade_getcode.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                String phone = trade_phone.getText().toString().trim();
                if (phone.length() == 0) {
                    Toast.makeText(mContext, "账号不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                // Marks the pending request as send-code, so success() starts the countdown rather
                // than moving on.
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
                // Back goes to PhoneCenterDialog, which is shown before this dialog is dismissed.
                PhoneCenterDialog centerDialog = new PhoneCenterDialog(mContext);
                centerDialog.setCancelable(false);
                centerDialog.show();
                TradeBindPhoneDialog.this.dismiss();
            }
        });
    }

    /**
     * 键盘监听事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The superclass still handles the key, but its result is discarded and the event is
        // reported as not handled.
        super.onKeyDown(keyCode, event);
        XLog.v("-----" + keyCode);
        return false;
    }

    @Override
    public void fail(final String s) {
        try {
            // Callbacks may arrive off the main thread, so closing the spinner and showing the
            // server's message are posted to the UI thread.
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
            // With step 1 a code was sent: close the spinner and start a new countdown on the UI
            // thread.
            if (step == 1) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (waitingDialog != null) {
                            waitingDialog.dismiss();
                        }
                        // With 1000 ms ticks, onTick receives the remaining time, so the button
                        // reads 119 or 120 first and counts down to 1 before onFinish re-enables
                        // it.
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
                        TradeBindPhoneTwoDialog nextDialog = new TradeBindPhoneTwoDialog(mContext);
                        nextDialog.setCancelable(false);
                        nextDialog.show();
                        // The trimmed phone and code are saved for TradeBindPhoneTwoDialog, which
                        // sends them as the old phone and code when the new number is confirmed.
                        LoginUitls.setStringValue("phone",trade_phone.getText().toString().trim());
                        LoginUitls.setStringValue("verift",trade_verift.getText().toString().trim());
                        // Resets to the initial state so a late duplicate callback does nothing.
                        step = -1;
                        TradeBindPhoneDialog.this.dismiss();
                    }
                });
                // Stops a running countdown so its ticks no longer update the button once the
                // dialog moves on.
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
            trade_getcode.setEnabled(false);
            // Integer division truncates, so 119500 ms left shows as 119.
            trade_getcode.setText("重新获取(" + (l / 1000) + ")");
        }

        @Override
        public void onFinish() {
            trade_getcode.setEnabled(true);
            trade_getcode.setText("发送验证码");
        }


    }
}
