/*
 * Shows a full-screen terms dialog whose two buttons decide whether the app continues. Declining
 * ends the process. Accepting opens the non-cancelable UserTsDialog and closes this one. The views
 * are looked up by resource name at creation, so the layout must define all three ids.
 */
package com.sdk.Login;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sdk.utils.PubUtils;
import com.sdk.utils.ResourceUtil;
import com.sdk.utils.ResourceUtils;
import com.sdk.utils.WaitingDialog;
import com.sdk.utils.XLog;

/**
 * 用户条款弹窗
 */

public class UserTsDialogTwo extends Dialog {
    private Activity mContext;
    private WaitingDialog waitingDialog;

    private TextView userTsText, btnUserTsNo, btnUserTsYes;


    public UserTsDialogTwo(Activity context) {
        super(context, PubUtils.getIdentifier(context, "FullScreenDialog_new", "style"));
        this.mContext = context;
        waitingDialog = new WaitingDialog(mContext);
        waitingDialog.setCancelable(false);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutResId(mContext, "user_tsnew_dialog"));
        userTsText = findViewById(ResourceUtil.getIdsResId(mContext, "userTsText"));
        btnUserTsNo = findViewById(ResourceUtil.getIdsResId(mContext, "btnUserTsNo"));
        btnUserTsYes = findViewById(ResourceUtil.getIdsResId(mContext, "btnUserTsYes"));

        btnUserTsNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // System.exit(0) terminates the whole process, not just this dialog.
                System.exit(0);
                UserTsDialogTwo.this.dismiss();
            }
        });

        btnUserTsYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next dialog is shown first, and only then is this one dismissed.
                UserTsDialog dialog = new UserTsDialog(mContext);
                dialog.setCancelable(false);
                dialog.show();
                UserTsDialogTwo.this.dismiss();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key code is logged, and the event is always reported as unhandled, whatever super
        // returned.
        super.onKeyDown(keyCode, event);
        XLog.v("-----" + keyCode);
        return false;
    }
}
