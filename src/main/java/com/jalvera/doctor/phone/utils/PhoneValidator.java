package com.jalvera.doctor.phone.utils;

import android.text.TextUtils;

import com.jalvera.doctor.phone.utils.text.TextChecker;

import java.util.regex.Pattern;

/**
 * Checks for phone numbers and numeric input.
 */
public class PhoneValidator {

    // 手机号：1开头的11位数字
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    /**
     * A mainland mobile number: 11 digits starting with 1. Null or empty is not valid.
     */
    public static boolean isValid(String phone) {
        return !TextUtils.isEmpty(phone) && MOBILE.matcher(phone).matches();
    }

    /**
     * Digits only, at least one. Null or empty is not a number.
     */
    public static boolean isNumber(String text) {
        return TextChecker.isNumeric(text);
    }
}
