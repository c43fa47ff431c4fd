/*
 * Mutable static limits on how many text and video inquiries may run at once.
 */
package com.jalvera.doctor.phone.config;

/**
 * 程序配置
 */

public class AppConfig {
    /**
     * 图文问诊同时接诊上限
     */
    public static int maxTextInquiries = 3;

    public static int maxVideoInquiries=1 ;
}
