package com.jalvera.doctor.phone.config;

/**
 * 程序配置
 */

public class AppConfig {
    /**
     * 默认失败重试次数
     */
    public static int maxRetries = 3;

    /**
     * Public and non-final, so any class can overwrite it at runtime.
     */
    public static int defaultMode=1 ;
}
