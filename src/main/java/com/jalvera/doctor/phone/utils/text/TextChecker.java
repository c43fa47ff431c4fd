package com.jalvera.doctor.phone.utils.text;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * String checks and text helpers.
 */
public class TextChecker {

    private static final Pattern DIGITS = Pattern.compile("\\d+");

    /**
     * Null or "".
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * A drug id that is missing (null or "") means the drug was not picked from the pharmacy's
     * list.
     */
    public static boolean isMissing(String drugId) {
        return isEmpty(drugId);
    }

    /**
     * Not null and not "".
     */
    public static boolean isValid(String text) {
        return !isEmpty(text);
    }

    /**
     * Digits 0-9 only, at least one; false for null or "".
     */
    public static boolean isNumeric(String text) {
        return !isEmpty(text) && DIGITS.matcher(text).matches();
    }

    /**
     * A fraction from 0 to 1 as a whole percentage: 0.456 gives "45%".
     */
    public static String getPercentString(float fraction) {
        return String.format(Locale.CHINA, "%d%%", (int) (fraction * 100));
    }

    /**
     * The number of characters in the text; 0 for null.
     */
    public static int getTextLength(String text) {
        return text == null ? 0 : text.length();
    }
}
