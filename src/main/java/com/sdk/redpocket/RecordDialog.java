/*
 * Dialog that asks the red-packet server for the role's withdrawal records as soon as it is
 * created. The answer comes back on a worker thread, so each result is posted to the main looper.
 * There the list is rebuilt with one text line for each record, or a placeholder when the list is
 * empty. A failure only shows a toast with the server's description.
 */
package com.sdk.redpocket;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.utils.PubUtils;
import com.sdk.utils.XoSdk;
import com.sdk.utils.YPubUtils;

import java.util.List;

/**
 * 提现记录: asks the red-packet server for the role's withdrawals and lists them, one line each.
 */
public class RecordDialog extends Dialog {

    /**
     * Context used for resource lookups, the toast and the new row views.
     */
    Context aContext;
    /**
     * Container that showRecords() empties and refills.
     */
    LinearLayout record_list;
    Button record_close;

    public RecordDialog(Context c) {
        super(c, PubUtils.getIdentifier(c, "dialog", "style"));
        aContext = c;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PubUtils.getIdentifier(aContext, "redpocket_record_dialog", "layout"));

        record_list = findViewById(PubUtils.getIdentifier(aContext, "record_list", "id"));
        record_close = findViewById(PubUtils.getIdentifier(aContext, "record_close", "id"));
        record_close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dismiss();
            }
        });

        // The callbacks arrive on RedpocketSdk's worker thread.
        final Handler mainThread = new Handler(Looper.getMainLooper());
        // One request each time onCreate runs, using the role info held in XoSdk.
        RedpocketSdk.getRecord(XoSdk.getRedpocketreleInfo(), new RedpocketSdkRecordCallback() {
            @Override
            public void success(final List<RecordInfo> records, String desc) {
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        showRecords(records);
                    }
                });
            }

            @Override
            public void failed(final String desc) {
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        // The toast uses the dialog's context, not the dialog's window.
                        Toast.makeText(aContext, desc, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Must run on the main thread, since it changes views.
     */
    private void showRecords(List<RecordInfo> records) {
        // Clears old rows first, so a repeated result replaces the list instead of adding to it.
        record_list.removeAllViews();
        // An empty list shows a single "no records" line instead of nothing.
        if (records.size() == 0) {
            record_list.addView(newLine("暂无提现记录"));
            return;
        }
        for (int i = 0; i < records.size(); i++) {
            RecordInfo record = records.get(i);
            // Each line reads amount in yuan, then time, then type, separated by spaces, for
            // example the amount from cash 150 followed by 元.
            record_list.addView(newLine(YPubUtils.changeFen2Yuan(record.getCash()) + "元 "
                    + record.getTime() + " " + record.getType()));
        }
    }

    private TextView newLine(String text) {
        TextView line = new TextView(aContext);
        line.setText(text);
        line.setTextColor(aContext.getResources().getColor(PubUtils.getIdentifier(aContext, "rp_text", "color")));
        // Padding is in pixels: 8 above and 8 below each line.
        line.setPadding(0, 8, 0, 8);
        return line;
    }
}
