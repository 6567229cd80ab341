package com.sdk.pay;

import android.app.Activity;
import android.content.Intent;

/**
 * 支付渠道基类。
 */
public abstract class APay {

    public APay(Activity act, Payment pay) {
    }

    /**
     * @param payNumber   回调里原样带回的 code
     * @param payRMB      金额（分）
     * @param payCodeType 商品名称
     * @param payXo       支付方式
     * @param remark      备注
     * @param orderID     游戏订单号
     */
    public void pay(int payNumber, float payRMB, String payCodeType, String payXo, String remark, String orderID, PayCallback payCallback) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
