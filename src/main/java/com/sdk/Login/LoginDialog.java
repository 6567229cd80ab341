/*
 * Shows an account and password login dialog, pre-filled from the values LoginUitls holds under
 * "account" and "pwd". The login button checks that both fields are non-empty, shows a
 * non-cancelable waiting dialog and calls LoginXiaoAo.getGuestUserInfo with type "login". Its
 * callbacks move to the UI thread to close the waiting dialog, then either close this dialog or
 * show the error in a toast. The register link replaces this dialog with one_keyRegisDialog. The
 * most recently built instance is kept in a static field so popClose can close it from elsewhere.
 */
package com.sdk.Login;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.Bean.UserBean;
import com.sdk.callbask.LoginGuestCallBack;
import com.sdk.regis.one_keyRegisDialog;
import com.sdk.utils.LoginUitls;
import com.sdk.utils.PubUtils;
import com.sdk.utils.ResourceUtil;
import com.sdk.utils.ResourceUtils;
import com.sdk.utils.WaitingDialog;

/**
 * 账号登录框。账号密码取自上次登录，登录走 LoginXiaoAo "login"，
 * 成功后由 LoginXiaoAo 保存账号并通知 LoginModel 的登录监听。
 */
public class LoginDialog extends Dialog {
    /**
     * Set by each constructor and cleared by popClose. Building a second LoginDialog replaces it,
     * so popClose then reaches only the newer one.
     */
    private static LoginDialog current;
    private Activity mContext;
    private EditText login_account, login_pwd;
    private TextView login_btn, login_regis;
    private WaitingDialog waitingDialog;

    public LoginDialog(Activity activity) {
        // The theme is looked up by name, as a "style" resource named "dialog", rather than
        // through a generated R id.
        super(activity, PubUtils.getIdentifier(activity, "dialog", "style"));
        mContext = activity;
        current = this;
        // One waiting dialog per login dialog, reused on every click. It is non-cancelable, so the
        // user cannot close it while the request is pending.
        waitingDialog = new WaitingDialog(mContext);
        waitingDialog.setCancelable(false);
    }

    /**
     * 关闭正在显示的登录框
     */
    public static void popClose() {
        // The reference is cleared even when the dialog is not showing, so later calls do nothing
        // until a new LoginDialog is built.
        if (current != null && current.isShowing()) {
            current.dismiss();
        }
        current = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A BitmapDrawable with no bitmap draws nothing, so the theme's window background is
        // replaced and only the layout's own background shows.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        setContentView(ResourceUtils.getLayoutResId(mContext, "login_dialog"));
        login_account = findViewById(ResourceUtil.getIdsResId(mContext, "login_account"));
        login_pwd = findViewById(ResourceUtil.getIdsResId(mContext, "login_pwd"));
        login_btn = findViewById(ResourceUtil.getIdsResId(mContext, "login_btn"));
        login_regis = findViewById(ResourceUtil.getIdsResId(mContext, "login_regis"));
        // initView must run after the lookups above because it reads and wires those views.
        initView();
    }

    private void initView() {
        // These are the keys LoginXiaoAo writes after a successful account login.
        login_account.setText(LoginUitls.getStringValue("account"));
        login_pwd.setText(LoginUitls.getStringValue("pwd"));
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, so input made only of spaces counts as empty.
                String account = login_account.getText().toString().trim();
                String pwd = login_pwd.getText().toString().trim();
                if (account.length() == 0) {
                    Toast.makeText(mContext, "账号不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                if (pwd.length() == 0) {
                    Toast.makeText(mContext, "密码不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                waitingDialog.show();
                // The empty last argument is the token, which LoginXiaoAo sends only for type
                // "guest".
                LoginXiaoAo.getGuestUserInfo(mContext, new LoginGuestCallBack() {
                    @Override
                    public void loginSuccess(UserBean bean) {
                        // LoginGuestCallBack may be called on any thread, so all UI work is posted
                        // to the activity.
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                waitingDialog.dismiss();
                                LoginDialog.this.dismiss();
                            }
                        });
                    }

                    @Override
                    public void loginFail(final String msg) {
                        // On failure this dialog stays open so the user can correct the input and
                        // try again.
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                waitingDialog.dismiss();
                                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }, account, pwd, "login", "");
            }
        });
        login_regis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The registration dialog is shown before this one is dismissed. It is
                // non-cancelable, so the back key does not close it.
                one_keyRegisDialog dialog = new one_keyRegisDialog(mContext);
                dialog.setCancelable(false);
                dialog.show();
                LoginDialog.this.dismiss();
            }
        });
    }
}
