/*
 * Deletes tabs, carriage returns and newlines, then collapses runs of spaces to one: "a\t b\n  c"
 * becomes "a b c". Null text throws.
 */
package com.jalvera.doctor.phone.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文本格式化
 */

public class TextNormalizer {

    public static String normalize(String text) {
        Pattern pattern = Pattern.compile("\t|\r|\n");
        Matcher matcher = pattern.matcher(text);
        String afterNormalize = matcher.replaceAll("");
        afterNormalize = afterNormalize.replaceAll(" +", " ");
        return afterNormalize;
    }
}
