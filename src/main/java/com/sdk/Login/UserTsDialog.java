/*
 * Consent dialog shown before use: it shows the user-agreement and privacy text, two character
 * ranges of which are coloured and clickable, and each opens an AccountHelpDialog with its own
 * page. Tapping the decline button replaces this dialog with UserTsDialogTwo. Tapping accept calls
 * XoSdk.isHasPermission() and closes the dialog.
 */
package com.sdk.Login;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sdk.regis.AccountHelpDialog;
import com.sdk.utils.PubUtils;
import com.sdk.utils.ResourceUtil;
import com.sdk.utils.ResourceUtils;
import com.sdk.utils.WaitingDialog;
import com.sdk.utils.XLog;
import com.sdk.utils.XoSdk;

public class UserTsDialog extends Dialog {

    private static Activity mContext;
    private TextView userTsText, btnUserTsNo, btnUserTsYes, userProtpcol, btnPrivacyPolicy;
    private WaitingDialog waitingDialog;

    public UserTsDialog(Activity context) {
        // Uses the style named "FullScreenDialog_new", looked up by name in the host app's
        // resources.
        super(context, PubUtils.getIdentifier(context, "FullScreenDialog_new", "style"));
        mContext = context;
        waitingDialog = new WaitingDialog(mContext);
        waitingDialog.setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutResId(mContext, "user_ts_dialog"));
        userTsText = findViewById(ResourceUtil.getIdsResId(mContext, "userTsText"));
        btnUserTsNo = findViewById(ResourceUtil.getIdsResId(mContext, "btnUserTsNo"));
        btnUserTsYes = findViewById(ResourceUtil.getIdsResId(mContext, "btnUserTsYes"));
        // The span offsets below are character positions in this exact text, so editing the text
        // means checking all four ranges again.
        SpannableString spannableString = new SpannableString("为了更好地保障您的个人权益，请您在注册登录以及软件使用前，仔细阅读并充分理解用前，仔细阅读并充分理解《用户协议》及《隐私政策》以便了解我们收集、使用、存储等信息的情况，以及对相关信息的保护措施，同意后方可使用我们提供的产品与服务。\n" +
                "为确保游戏体验，我们可能会收集、使用一些必要的信息：\n" +
                "-设备信息:用于读取唯一设备标识，方便快速注册账号及找回账户密码，保证账号使用安全\n-存储权限:用于访问您的存储空间，向您提供应用资源缓存、更新、下载等。");
        // Each colour range matches a clickable span below, range 51–55 for the first link and
        // 58–62 for the second; the end index is exclusive.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#1FBC73")), 51, 55, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#1FBC73")), 58, 62, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Tapping this range opens AccountHelpDialog with the user-agreement page, posted to the
        // UI thread.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {

                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        new  AccountHelpDialog(mContext,"dialog","https://sdk.host.example/GameServer/sdk/yonghuxieyi.html").show();
                    }
                });
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overrides the default link style: underline kept, background set to white, and
                // the colour left to the ForegroundColorSpan above.
                ds.setUnderlineText(true); //设置下划线
                ds.bgColor = mContext.getResources().getColor(android.R.color.white);
            }
        }, 51, 55, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Second clickable range, opening AccountHelpDialog with the privacy-policy page.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        new  AccountHelpDialog(mContext,"dialog","https://sdk.host.example/GameServer/sdk/yinsi.html").show();
                    }
                });
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true); //设置下划线
                ds.bgColor = mContext.getResources().getColor(android.R.color.white);
            }
        }, 58, 62, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        userTsText.setText(spannableString);
        // Without LinkMovementMethod the TextView does not send taps to the ClickableSpans, and
        // the links would not respond.
        userTsText.setMovementMethod(LinkMovementMethod.getInstance());
        btnUserTsNo.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {


                // Declining shows UserTsDialogTwo first, not cancelable, and then closes this
                // dialog.
                UserTsDialogTwo dialog = new UserTsDialogTwo(mContext);
                dialog.setCancelable(false);
                dialog.show();
                UserTsDialog.this.dismiss();
            }
        });
        btnUserTsYes.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // Accepting hands control to XoSdk.isHasPermission() before this dialog closes.
                XoSdk.isHasPermission();
                UserTsDialog.this.dismiss();
            }
        });
    }

    /**
     * 键盘监听事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The superclass handles the key, but false is always returned.
        super.onKeyDown(keyCode, event);
        XLog.v("-----" + keyCode);
        return false;
    }

}
