/*
 * Dialog that shows the layout's activity rules and closes from its button.
 */
package com.sdk.redpocket;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.sdk.utils.PubUtils;

/**
 * 活动介绍: the red-packet activity's rules (static text in the layout) and a close button.
 */
public class IntroDialog extends Dialog {

    Context aContext;
    Button intro_close;

    public IntroDialog(Context c) {
        super(c, PubUtils.getIdentifier(c, "dialog", "style"));
        aContext = c;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PubUtils.getIdentifier(aContext, "redpocket_intro_dialog", "layout"));

        intro_close = findViewById(PubUtils.getIdentifier(aContext, "intro_close", "id"));
        // A second tap on close within one second is ignored.
        intro_close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dismiss();
            }
        });
    }
}
