/*
 * Stand-in for the Heepay pay plugin (com.heepay.plugin.api.HeepayPlugin), a billing stand-in written from
 * our caller (IPayHywWeiXin) only. It opens HeepayActivity for result with request code 0; that activity
 * answers UNPAID unless a test sets answerPaid.
 */
package com.heepay.plugin.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class HeepayPlugin {

    static final String TAG = "Heepay";
    static final String EXTRA_PARAMS = "heepay_params";

    /** Only tests set this; the stand-in never reports a paid order otherwise. */
    public static boolean answerPaid = false;

    /**
     * @param params "token_id,agent_id,agent_bill_id,pay_type"
     */
    public static void pay(Activity activity, String params) {
        Log.i(TAG, "pay " + params);
        Intent intent = new Intent(activity, HeepayActivity.class);
        intent.putExtra(EXTRA_PARAMS, params);
        activity.startActivityForResult(intent, 0);
    }
}
