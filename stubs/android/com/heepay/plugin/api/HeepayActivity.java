/*
 * Stand-in for the Heepay pay plugin's activity (com.heepay.plugin.api.HeepayActivity), a billing stand-in.
 * It charges nothing: it returns result code 4128 with respCode "-1" ("支付未完成") unless
 * HeepayPlugin.answerPaid was set to true (tests only), then "01".
 */
package com.heepay.plugin.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class HeepayActivity extends Activity {

    static final int RESULT_PAY = 4128;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String params = getIntent().getStringExtra(HeepayPlugin.EXTRA_PARAMS);
        String[] parts = params == null ? new String[0] : params.split(",", -1);
        Intent data = new Intent();
        if (parts.length != 4 || parts[0].isEmpty() || parts[2].isEmpty()) {
            data.putExtra("respCode", "-1");
            data.putExtra("respMessage", "参数错误");
        } else if (HeepayPlugin.answerPaid) {
            data.putExtra("respCode", "01");
            data.putExtra("respMessage", "支付成功");
        } else {
            data.putExtra("respCode", "-1");
            data.putExtra("respMessage", "支付未完成");
        }
        Log.i(HeepayPlugin.TAG, "result " + data.getStringExtra("respCode") + " " + data.getStringExtra("respMessage") + " for " + params);
        setResult(RESULT_PAY, data);
        finish();
    }
}
