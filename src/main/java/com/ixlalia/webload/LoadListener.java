package com.ixlalia.webload;

/**
 * 加载监听接口
 *
 */
public interface LoadListener {

    /**
     * 加载完成
     */
    void onFinish();
}
