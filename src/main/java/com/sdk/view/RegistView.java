/*
 * Request outcome: success without data, or fail with a message.
 */
package com.sdk.view;

/**
 * LoginPresenter 的请求结果，可能在任意线程回调
 */
public interface RegistView {
    void success();

    void fail(String msg);
}
