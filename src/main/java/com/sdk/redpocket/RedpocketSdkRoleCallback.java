package com.sdk.redpocket;

import java.util.List;

/**
 * Result of a red-packet role request. Called on a worker thread.
 */
public interface RedpocketSdkRoleCallback {

    void success(RedpocketRoleInfo roleInfo, List<CommCashInfo> levelConfigs, List<CommCashInfo> cumConfigs, String desc);

    void failed(String desc);
}
