/*
 * Holds the token_id parsed from a payment-init reply; it is empty until set.
 */
package com.sdk.weixinHyW;

/**
 * 汇付宝下单返回的信息。
 */
public class PaymentInfo {

    private String tokenID = "";

    public String getTokenID() {
        return tokenID;
    }

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }
}
