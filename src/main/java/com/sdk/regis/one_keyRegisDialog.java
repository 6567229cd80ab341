/*
 * Shows a registration form prefilled from stored preferences, and sends the player on to phone
 * registration, login, or the agreement pages. The register button needs the agreement box ticked,
 * then hands the typed name and password to LoginXiaoAo.getGuestUserInfo. Its callbacks close the
 * waiting dialog, store the credentials and dismiss this dialog. The LoginView callbacks Success
 * and Fail also tear down the waiting dialog, then either save the credentials through PhoneUtil
 * or show the message. saveMyBitmap writes the window's drawing cache, which onCreate enables, to
 * a PNG on external storage.
 */
package com.sdk.regis;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.Bean.UserBean;
import com.sdk.Login.LoginDialog;
import com.sdk.Login.LoginXiaoAo;
import com.sdk.callbask.LoginGuestCallBack;
import com.sdk.utils.LoginUitls;
import com.sdk.utils.PhoneUtil;
import com.sdk.utils.PubUtils;
import com.sdk.utils.ResourceUtil;
import com.sdk.utils.ResourceUtils;
import com.sdk.utils.WaitingDialog;
import com.sdk.utils.XLog;
import com.sdk.view.LoginView;

import java.io.File;
import java.io.FileOutputStream;

public class one_keyRegisDialog extends Dialog implements LoginView {

    /**
     * Static, so each new instance replaces the activity that the callbacks of every instance use.
     */
    private static Activity mContext;
    private EditText regis_user;
    private EditText regis_pwd;
    private TextView regis_btns;
    private TextView already_login;
    private TextView phone_regis_btn;
    private TextView txtuserAgreement;
    private TextView txtAgreement;
    private CheckBox chBoxAgreement;
    /**
     * Created non-cancelable in the constructor and set to null after its first dismissal, so
     * later callbacks skip it; it is never recreated for this instance.
     */
    private WaitingDialog waitingDialog;

    private ImageView back;
    /**
     * Millisecond timestamps for the one-second double-tap guards on the login and
     * phone-registration buttons.
     */
    private long lastLoginClickTime,lastRegisClickTime;

    public one_keyRegisDialog(Activity context) {
        // The theme is found at runtime by the name "dialog" with type "style", so the host app's
        // resources must contain that style.
        super(context, PubUtils.getIdentifier(context, "dialog", "style"));
        mContext = context;
        waitingDialog = new WaitingDialog(mContext);
        waitingDialog.setCancelable(false);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty BitmapDrawable as the window background makes the dialog's frame transparent.
        this.getWindow().setBackgroundDrawable(new BitmapDrawable());// 设置透明
        // The drawing cache is built here so that saveMyBitmap can later read the rendered window
        // as a bitmap.
        this.getWindow().getDecorView().setDrawingCacheEnabled(true);
        this.getWindow().getDecorView().buildDrawingCache();

        // The layout and every view ID are resolved by name, so renaming a view in activity_regis
        // makes findViewById return null and initView then fails.
        setContentView(ResourceUtils.getLayoutResId(mContext,"activity_regis"));

        regis_user = findViewById(ResourceUtil.getIdsResId(mContext, "regis_user"));
        regis_pwd = findViewById(ResourceUtil.getIdsResId(mContext, "regis_pwd"));
        regis_btns = findViewById(ResourceUtil.getIdsResId(mContext, "regis_btns"));
        already_login = findViewById(ResourceUtil.getIdsResId(mContext, "already_login"));
        phone_regis_btn = findViewById(ResourceUtil.getIdsResId(mContext, "phone_regis_btn"));
        txtuserAgreement= findViewById(ResourceUtil.getIdsResId(mContext, "txtuserAgreement"));
        txtAgreement = findViewById(ResourceUtil.getIdsResId(mContext, "txtAgreement"));
        chBoxAgreement= findViewById(ResourceUtil.getIdsResId(mContext, "chBoxAgreement"));
        // Must run after all views are bound, because initView dereferences each of them.
        initView();
    }

    private void initView() {
        // getStringValue returns "" while the LoginUitls preferences are not initialised, so the
        // fields start empty in that case.
        regis_user.setText(LoginUitls.getStringValue("accountName"));
        regis_pwd.setText(LoginUitls.getStringValue("accountPwd"));
        //手机注册
        phone_regis_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    mContext.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // Example: a second tap 600 ms after the first gives 600 < 1000, so no
                            // second RegisDialog opens. The dismiss below still runs.
                            if(System.currentTimeMillis()-lastRegisClickTime<1000){
                                return;
                            }
                            lastRegisClickTime=System.currentTimeMillis();
                            RegisDialog dialog = new RegisDialog(mContext);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs on every tap, after the runnable is posted, so this dialog closes whether
                // or not a new RegisDialog was shown.
                dismiss();
            }
        });

        //注册并登陆
        regis_btns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XLog.v("go to login");
                // With the box unticked, the user gets a long toast and no request is made.
                if(!chBoxAgreement.isChecked()){
                    Toast.makeText(mContext,"请认真阅读用户协议",Toast.LENGTH_LONG).show();
                    return;
                }
                // Sends the raw, untrimmed field text with the action "login" and an empty last
                // argument; the callbacks post their view work through runOnUiThread.
                LoginXiaoAo.getGuestUserInfo(mContext, new LoginGuestCallBack() {
                    @Override
                    public void loginSuccess(UserBean user) {
                        try {
                            mContext.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    if(waitingDialog!=null){
                                        waitingDialog.dismiss();
                                        waitingDialog=null;
                                    }

                                    // Saved trimmed under "account" and "pwd", which are different
                                    // keys from the "accountName" and "accountPwd" that initView
                                    // reads.
                                    LoginUitls.setStringValue("account",regis_user.getText().toString().trim());
                                    LoginUitls.setStringValue("pwd",regis_pwd.getText().toString().trim());

                                    Toast.makeText(mContext, "账号注册成功，请妥善保存账号",Toast.LENGTH_SHORT).show();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            if(waitingDialog!=null){
                                waitingDialog.dismiss();
                                waitingDialog=null;
                            }
                        }

                        // Called right after the runnable is posted, so the dialog can close
                        // before the credentials are stored and the toast appears.
                        dismiss();
                    }

                    @Override
                    public void loginFail(final String msg) {
                        if(waitingDialog!=null){
                            waitingDialog.dismiss();
                            waitingDialog=null;
                        }
                        mContext.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }, regis_user.getText().toString(), regis_pwd.getText().toString(), "login",
                        "");
            }
        });
        // Same pattern as the phone button: a one-second guard before opening LoginDialog, then
        // this dialog is dismissed.
        already_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    mContext.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // Example: taps 1500 ms apart give 1500 >= 1000, so the second tap
                            // opens another LoginDialog.
                            if(System.currentTimeMillis()-lastLoginClickTime<1000){
                                return;
                            }
                            lastLoginClickTime=System.currentTimeMillis();
                            LoginDialog dialog = new LoginDialog(mContext);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismiss();
            }
        });

       //用户协议
        txtuserAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the user agreement page in an AccountHelpDialog themed "dialog"; the
                // registration dialog stays open underneath it.
                AccountHelpDialog ac=new AccountHelpDialog(mContext,"dialog","https://api.example/GameServer/sdk/yonghuxieyi.html");
                ac.show();
            }
        });

        //隐私协议
        txtAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mContext.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // Opens the privacy page the same way, also without dismissing
                                // this dialog.
                                AccountHelpDialog ac=new AccountHelpDialog(mContext,"dialog","https://api.example/GameServer/sdk/yinsi.html");
                                ac.show();
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super still runs, but its result is thrown away and false is returned, so every key is
        // reported as not handled here.
        super.onKeyDown(keyCode, event);
        return false;
    }

    /**
     * Writes the cached window image to <SD path>/avendor/ScreenImages/vendor_account.png and
     * overwrites any earlier capture. On success it sets "accountSave" to "ok", asks the media
     * scanner to index the file and shows a toast. Any exception is only printed.
     */
    public void saveMyBitmap() {
        Bitmap bitmap = this.getWindow().getDecorView()
                .getDrawingCache();
        String savePath = PubUtils
                .getSDCardPath() + "/avendor/ScreenImages";
        XLog.v("SavePath = " + savePath);

        try {
            File path = new File(savePath);
            // 文件
            String filepath = savePath + "/vendor_account.png";
            XLog.v("filepath = " + filepath);
            File file = new File(filepath);

            // mkdirs also creates missing parent folders; its result is not checked, so a failure
            // only shows up when the stream opens below, inside the outer catch.
            if (!path.exists()) {
                XLog.v("path is not exists");
                path.mkdirs();
            }
            if (!file.exists()) {
                XLog.v("file create new ");
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            if (null != fos) {
                // PNG is lossless, so Bitmap.compress ignores the quality value 90.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
                fos.close();
                XLog.v("save ok");
                // Reached only if compress, flush and close all finished without throwing.
                LoginUitls.setStringValue("accountSave", "ok");

                try {
                    // The scan broadcast lets gallery apps see the new image; if it fails, the
                    // saved file and the "accountSave" flag remain and the toast still shows.
                    Intent intent = new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(file);
                    intent.setData(uri);
                    mContext.sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showToast();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the toast to the UI thread, so saveMyBitmap may be called from a background thread;
     * all exceptions are swallowed.
     */
    private void showToast() {
        try {
            if (mContext != null) {
                mContext.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(mContext,
                                "新账号以截图的方式保存到您的手机中。",
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * The LoginView success path closes the waiting dialog and stores the trimmed fields through
     * PhoneUtil under the keys "accountName" and "accountPwd". Then it closes the dialog.
     */
    @Override
    public void Success() {
        if(waitingDialog!=null){
            waitingDialog.dismiss();
            waitingDialog=null;
        }

        //保存一下账号，密码
        PhoneUtil.setString(mContext,LoginUitls.accountName,regis_user.getText().toString().trim());
        PhoneUtil.setString(mContext,LoginUitls.accountPwd,regis_pwd.getText().toString().trim());

        dismiss();
    }

    /**
     * The dismissal and the long toast both run on the UI thread, so a failure reported from a
     * background thread can still update the view.
     */
    @Override
    public void Fail(final String message) {
        try {

            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(waitingDialog!=null){
                        waitingDialog.dismiss();
                        waitingDialog=null;
                    }
                    Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
