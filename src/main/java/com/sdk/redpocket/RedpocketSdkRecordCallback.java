package com.sdk.redpocket;

import java.util.List;

/**
 * Result of the withdrawal-record request. Called on a worker thread.
 */
public interface RedpocketSdkRecordCallback {

    void success(List<RecordInfo> records, String desc);

    void failed(String desc);
}
