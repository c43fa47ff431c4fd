/*
 * Turns a byte count into a short readable string using units of 1024.
 */
package com.jalvera.doctor.phone.chat.media.picker.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class FileSizeFormatter {

    /**
     * Zero or negative gives 0B. Under 1024 gives whole bytes. Under 1024² is rounded half-up to a
     * whole K. Under 1024³ is rounded to one decimal with M. Anything larger is rounded to two
     * decimals with GB. For example, 1536 gives 1.5, which rounds to "2K", and 2097152 gives
     * "2.0M".
     */
    public static String formatSize(long sizeParam) {
        String size;
        if (sizeParam <= 0) {
            size = "0B";
        } else if (sizeParam < 1024) {
            size =  sizeParam + "B";
        } else if (sizeParam >= 1024 && sizeParam < 1024 * 1024) {
            int result = (int) new BigDecimal(sizeParam * 1.0 / 1024).setScale(0, RoundingMode.HALF_UP).doubleValue();
            size =  result+ "K";
        } else if (sizeParam >= 1024 * 1024 && sizeParam < 1024 * 1024 * 1024) {
            double result = new BigDecimal(sizeParam * 1.0 / (1024 * 1024)).setScale(1, RoundingMode.HALF_UP).doubleValue();
            size = result + "M";
        } else {
            double result = new BigDecimal(sizeParam * 1.0 / (1024 * 1024 * 1024)).setScale(2, RoundingMode.HALF_UP).doubleValue();
            size = result + "GB";
        }
        return size;
    }

}
