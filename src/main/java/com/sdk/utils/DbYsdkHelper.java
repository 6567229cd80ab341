package com.sdk.utils;

import android.content.Context;

/**
 * 未上报成功的 YSDK 订单结果，等待补发。
 * 表 ysdk：json（行的键），flag（补发时 POST 的内容）
 */
public class DbYsdkHelper extends DbHelper {

    public DbYsdkHelper(Context context) {
        super(context, "xo_ysdk.db", "ysdk");
    }

    /**
     * 补发成功后删除
     */
    public void deleteJson(String json) {
        delete(json);
    }
}
