/*
 * Shows a prompt dialog with a message and one confirm button. An empty message shows the
 * guest-account recharge notice instead. Confirming always calls the listener first. For the
 * "kick", "kickNew" and "real_guest" types, confirming then closes the activity and ends the
 * process, unless closekickout is "true".
 */
package com.sdk.pay;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.sdk.utils.PubUtils;

/**
 * 提示对话框：支付被拒、游客无法充值、实名提示和防沉迷踢下线。
 */
public class PayTsDialog extends Dialog {

    /**
     * Receives the dialog and whether it was confirmed; the confirm button always passes true.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    private static final String GUEST_TIPS = "游客账号无法充值，请先绑定手机或注册账号。";

    private TextView tvTitle;

    /**
     * @param type         "" 支付被拒，"real" 需实名，"kick"/"kickNew" 防沉迷，"real_guest" 游客时长已满
     * @param closekickout "true" 时踢下线对话框只关闭，不结束游戏
     */
    public PayTsDialog(final Activity ctx, int themeResId, final OnCloseListener l, String msg, final String type, final String closekickout) {
        super(ctx, themeResId);
        setContentView(PubUtils.getIdentifier(ctx, "pay_ts_dialog", "layout"));
        tvTitle = findViewById(PubUtils.getIdentifier(ctx, "pay_ts_title", "id"));
        TextView tvMsg = findViewById(PubUtils.getIdentifier(ctx, "pay_ts_msg", "id"));
        // A null or empty message falls back to GUEST_TIPS, so the "" type with no text shows the
        // guest notice.
        tvMsg.setText(PubUtils.isEmpty(msg) ? GUEST_TIPS : msg);
        findViewById(PubUtils.getIdentifier(ctx, "pay_ts_confirm", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before any exit, so it still gets the result when the process
                // is about to end.
                l.onClick(PayTsDialog.this, true);
                boolean kick = "kick".equals(type) || "kickNew".equals(type) || "real_guest".equals(type);
                if (kick && !"true".equals(closekickout)) {
                    ctx.finish();
                    // Finishing the activity is followed by System.exit(0), which ends the whole
                    // process and not just this screen.
                    System.exit(0);
                }
            }
        });
    }

    /**
     * Writes into the layout's own title view, which the constructor looks up.
     */
    @Override
    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }
}
