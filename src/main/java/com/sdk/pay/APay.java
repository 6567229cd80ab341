package com.sdk.pay;

import android.app.Activity;
import android.content.Intent;

/**
 * 支付渠道基类。
 */
public abstract class APay {

    protected Activity mActivity;
    protected Payment mPayment;

    protected int mPayNumber;
    protected float mPayRMB;
    protected String mPayCodeType;
    protected String mPayXo;
    protected String mRemark;
    protected String mOrderID;
    protected PayCallback mPayCallback;

    public APay(Activity act, Payment pay) {
        this.mActivity = act;
        this.mPayment = pay;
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
        this.mPayNumber = payNumber;
        this.mPayRMB = payRMB;
        this.mPayCodeType = payCodeType;
        this.mPayXo = payXo;
        this.mRemark = remark;
        this.mOrderID = orderID;
        this.mPayCallback = payCallback;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
