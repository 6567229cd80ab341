/*
 * Collects a name and an ID number, sends them through RealPresenter, and passes the outcome to
 * the RealNameCallback given by the caller; fail and success are the presenter-facing view
 * methods. What the back button and the back key do depends on three string flags passed in:
 * whether login forces verification, whether payment requires it, and whether the dialog was
 * opened at login. A failed check leaves the dialog open for another try. A success reports the
 * play minutes and age, starts the minor's play timer when it applies, and closes the dialog.
 */
package com.sdk.RealName;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.Login.LoginDialog;
import com.sdk.presenter.IRealPresenter;
import com.sdk.presenter.RealPresenter;
import com.sdk.utils.ResourceUtils;
import com.sdk.utils.WaitingDialog;
import com.sdk.utils.XLog;
import com.sdk.utils.YPubUtils;
import com.sdk.utils.YSdk;
import com.tencent.mm.opensdk.utils.Log;

/**
 * 实名认证弹框
 */

public class RealNameDialog extends Dialog implements com.sdk.view.RealNameView {

    private IRealPresenter realPresenter;

    private EditText real_name, real_id;
    private TextView real_state, real_btn;
    private ImageView back;

    private Activity mContext;

    private WaitingDialog waitingDialog;
    private RealNameCallback realNameCallback;

    /**
     * "1" forces verification and "0" does not; initView turns null or empty values into "0".
     */
    private String isOpenReal = "0";

    public static int USER_ADULTS;
    public static int USER_REQEUST_FAIL = -1; // 失败的结果
    public static int USER_UNDERAGE = -2; // 结果非实名用户
    public String isOpenPay = "false";//防沉迷

    /**
     * When the dialog is not opened at login, "1" lets the back button cancel; any other value
     * leaves back without a listener.
     */
    private String payrealname = "1";
    private String loginTypeRealname;



    /**
     * @param payrealname 支付实名制
     */
    public RealNameDialog(Activity mContext, String isOpenRealName, String payrealname, String loginTypeRealname, RealNameCallback realNameCallback) {
        super(mContext, YPubUtils.getIdentifier(mContext, "dialog", "style"));
        this.mContext = mContext;
        this.isOpenReal = isOpenRealName;
        this.realNameCallback = realNameCallback;
        this.payrealname = payrealname;
        this.loginTypeRealname = loginTypeRealname;
        if (null == realPresenter)
            realPresenter = new RealPresenter(mContext, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty BitmapDrawable draws nothing, so the window background is transparent and only
        // the layout itself shows.
        this.getWindow().setBackgroundDrawable(new BitmapDrawable());
        setContentView(ResourceUtils.getLayoutResId(mContext, "name_real"));
        real_name = findViewById(ResourceUtils.getIdsResId(mContext, "real_name"));
        real_id = findViewById(ResourceUtils.getIdsResId(mContext, "real_id"));
        real_btn = findViewById(ResourceUtils.getIdsResId(mContext, "real_btn"));
        back = findViewById(ResourceUtils.getIdsResId(mContext, "back"));
        initView();
    }

    /**
     * 设置视图、事件
     */
    private void initView() {
        real_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty after trimming. The first empty one shows its own
                // toast, and no request is sent.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String name = real_name.getText().toString().trim();
                        String id = real_id.getText().toString().trim();
                        if (name.length() == 0) {
                            Toast.makeText(mContext, "姓名不能为空", Toast.LENGTH_LONG).show();
                            return;
                        } else if (id.length() == 0) {
                            Toast.makeText(mContext, "身份证信息不能为空", Toast.LENGTH_LONG).show();
                            return;
                        }

                        // This click only calls the presenter; it does not close the dialog.
                        realPresenter.saveRealName(name, id);
                    }
                });
            }
        });

        try {

            // Together with the next check, a null or empty flag becomes "0", so isOpenReal is
            // never null when it is compared below.
            if (YPubUtils.isEmpty(isOpenReal)){
                isOpenReal = "0";
            }

            if("".equals(isOpenReal) || isOpenReal == null){
                isOpenReal = "0";
            }
            XLog.v("isReal:" + isOpenReal);
            Log.i("qx","支付实名payrealname+++"+payrealname);
            Log.i("qx","登录强制isOpenReal+++"+isOpenReal);
            Log.i("qx","登陆区分RealType"+loginTypeRealname);


            // Opened at login: when verification is forced, back shows a reminder and returns to
            // LoginDialog instead of cancelling; when it is not forced, back reports cancel to the
            // caller. Any other isOpenReal value leaves back without a listener. A null
            // loginTypeRealname throws here, and the catch below leaves back without a listener.
            if(loginTypeRealname.equals("true")){
                if(isOpenReal.equals("1")){
                    back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(mContext, "请先完成实名", Toast.LENGTH_LONG).show();
                            // A new non-cancelable login dialog is shown, and then this one is
                            // dismissed.
                            LoginDialog dialog = new LoginDialog(mContext);
                            dialog.setCancelable(false);
                            dialog.show();
                            dismiss();
                        }
                    });
                }else if(isOpenReal.equals("0")){
                    back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            realNameCallback.cancel();//取消返回值给游戏
                            dismiss();
                        }
                    });
                }
            }
            else {

                // Opened outside login: back cancels only when payrealname is "1".
                if (payrealname.equals("1")) {

                    back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            realNameCallback.cancel();//取消返回值给游戏
                            dismiss();
                        }
                    });
                }


            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 按下键盘时调用
     * 强制实名时禁用返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of back is checked, not repeats. With forced verification it
        // returns false without calling super, so the dialog never starts tracking the press and
        // is not cancelled by it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            if (isOpenReal.equals("1"))
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 实名认证接口回调
     * 失败
     */
    @Override
    public void fail(final String message) {
        try {
            if (waitingDialog != null) waitingDialog.dismiss();
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The caller is told first, then the server's message is shown; the dialog
                    // stays open for another attempt.
                    realNameCallback.fail();//返回错误结果
                    Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 实名认证接口回调
     * 成功
     */
    @Override
    public void success(final RealNameModel model) {
        try {
            if (waitingDialog != null) waitingDialog.dismiss();
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Login minutes and age arrive as strings and are parsed to ints before they
                    // reach the caller.
                    realNameCallback.success(model, YPubUtils.parseInt(model.getLoginMinutes()), YPubUtils.parseInt(model.getAge()));//登录返回值给游戏
                    // 如果是未成年，开启防沉迷定时
                    if (YPubUtils.parseInt(model.getAge()) > 0 && YPubUtils.parseInt(model.getAge()) < 18) {
                        if (!YPubUtils.isEmpty(YSdk.getAccountid()) && null != YSdk.timerUtil) {
                            YSdk.timerUtil.setTimer(YSdk.refresh, YSdk.refresh, realNameCallback);
                        }
                    }
                    Toast.makeText(mContext, model.getMsg(), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called outside the try, so the dialog closes even when the block above throws.
        dismiss();
    }

}
