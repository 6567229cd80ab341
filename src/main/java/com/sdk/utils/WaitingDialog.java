/*
 * Shows a dialog built from the package's "dialog" style and "waiting_dialog" layout, both looked
 * up by name at runtime; a resource that is not found resolves to id 0.
 */
package com.sdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

/**
 * 等待中的转圈弹框
 */
public class WaitingDialog extends Dialog {

    private Activity mContext;

    public WaitingDialog(Activity context) {
        super(context, PubUtils.getIdentifier(context, "dialog", "style"));
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutResId(mContext, "waiting_dialog"));
    }
}
