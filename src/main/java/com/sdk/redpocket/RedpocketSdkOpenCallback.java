package com.sdk.redpocket;

/**
 * Whether the red-packet activity is open (errorCode 0). Called on a worker thread.
 */
public interface RedpocketSdkOpenCallback {

    void result(int errorCode, String desc);
}
