/*
 * Shows the phone number bound to the current account, taken from XoSdk.getPhone, and leads to the
 * change-binding, bind or back-to-login dialogs. showPhone chooses which of center_trade and
 * center_bind is visible from whether a phone is bound, so only the matching action can be tapped.
 * Change-binding and back replace this dialog. Binding opens on top of it and calls showPhone
 * again when it closes.
 */
package com.sdk.Login;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sdk.utils.PubUtils;
import com.sdk.utils.ResourceUtil;
import com.sdk.utils.ResourceUtils;
import com.sdk.utils.XoSdk;

/**
 * 手机/账号中心：显示绑定的手机，换绑或绑定手机，返回登录框。
 */
public class PhoneCenterDialog extends Dialog {
    private Activity mContext;
    private TextView center_phone, center_trade, center_bind, center_back;

    public PhoneCenterDialog(Activity activity) {
        super(activity, PubUtils.getIdentifier(activity, "dialog", "style"));
        mContext = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        setContentView(ResourceUtils.getLayoutResId(mContext, "phone_center"));
        center_phone = findViewById(ResourceUtil.getIdsResId(mContext, "center_phone"));
        center_trade = findViewById(ResourceUtil.getIdsResId(mContext, "center_trade"));
        center_bind = findViewById(ResourceUtil.getIdsResId(mContext, "center_bind"));
        center_back = findViewById(ResourceUtil.getIdsResId(mContext, "center_back"));
        initView();
    }

    private void initView() {
        // Runs after the views are found, so the text and button visibility are already correct on
        // first show.
        showPhone();
        center_trade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new dialog is shown before this one is dismissed.
                TradeBindPhoneDialog dialog = new TradeBindPhoneDialog(mContext);
                dialog.setCancelable(false);
                dialog.show();
                PhoneCenterDialog.this.dismiss();
            }
        });
        center_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 绑定框盖在本页上，关闭后回到这里并刷新手机号
                PromptBindPhoneDialog dialog = new PromptBindPhoneDialog(mContext);
                dialog.setCancelable(false);
                // The listener fires on every close, including "later" without binding. In that
                // case showPhone redraws the same state.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        showPhone();
                    }
                });
                dialog.show();
            }
        });
        center_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back builds a new LoginDialog, which also becomes the instance
                // LoginDialog.popClose will close.
                LoginDialog dialog = new LoginDialog(mContext);
                dialog.setCancelable(false);
                dialog.show();
                PhoneCenterDialog.this.dismiss();
            }
        });
    }

    private void showPhone() {
        String phone = XoSdk.getPhone();
        // An unbound account shows only the bind action and a bound one shows only change-binding,
        // so the two buttons are never visible together.
        if (PubUtils.isEmpty(phone)) {
            center_phone.setText("未绑定手机");
            center_trade.setVisibility(View.GONE);
            center_bind.setVisibility(View.VISIBLE);
        } else {
            center_phone.setText("已绑定手机：" + phone);
            center_trade.setVisibility(View.VISIBLE);
            center_bind.setVisibility(View.GONE);
        }
    }
}
