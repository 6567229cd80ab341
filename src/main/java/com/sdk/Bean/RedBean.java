package com.sdk.Bean;

/**
 * 红包信息（XoSdk 只持有一个实例）
 */
public class RedBean {
}
