/*
 * Real-name result: a RealNameModel on success, a message on failure.
 */
package com.sdk.view;

import com.sdk.RealName.RealNameModel;

/**
 * RealPresenter 的实名认证结果，可能在任意线程回调
 */
public interface RealNameView {
    void success(RealNameModel model);

    void fail(String message);
}
