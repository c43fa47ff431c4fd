package com.jalvera.doctor.phone.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats times given in milliseconds.
 * <p>
 * format and formatDate with a pattern are the same; format, formatDate and formatTime with a
 * boolean are the same friendly time.
 */
public class DateUtils {

    /**
     * The time in the local time zone, e.g. "HH:mm" gives "14:30".
     */
    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String formatDate(long millis, String pattern) {
        return format(millis, pattern);
    }

    /**
     * A length of time rather than a point in time, so no time zone is applied: 60000 with
     * "mm:ss" gives "01:00".
     */
    public static String formatDuration(long durationMillis, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(durationMillis));
    }

    /**
     * Friendly time: today "HH:mm", yesterday "昨天 HH:mm", otherwise "yyyy-MM-dd HH:mm". With
     * abbreviate the time of day is left out before today: "昨天" or "yyyy-MM-dd".
     */
    public static String formatTime(long millis, boolean abbreviate) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long startOfToday = today.getTimeInMillis();
        today.add(Calendar.DAY_OF_MONTH, -1);
        long startOfYesterday = today.getTimeInMillis();

        String time = format(millis, "HH:mm");
        if (millis >= startOfToday) {
            return time;
        } else if (millis >= startOfYesterday) {
            return abbreviate ? "昨天" : "昨天 " + time;
        } else {
            return format(millis, abbreviate ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm");
        }
    }

    public static String format(long millis, boolean abbreviate) {
        return formatTime(millis, abbreviate);
    }

    public static String formatDate(long millis, boolean abbreviate) {
        return formatTime(millis, abbreviate);
    }
}
