/*
 * Submits a player's real name and ID card number for verification.
 */
package com.sdk.presenter;

public interface IRealPresenter {
    /**
     * 提交实名信息
     */
    void saveRealName(String name, String idCard);
}
