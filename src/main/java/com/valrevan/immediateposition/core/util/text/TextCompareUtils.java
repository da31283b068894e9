package com.valrevan.immediateposition.core.util.text;

import android.text.TextUtils;

/**
 * Checks on edited text fields: blank input, a field emptied although it had a value, names with
 * characters the platform refuses, and unchanged values.
 */
public class TextCompareUtils {

    /** Null, empty or only whitespace. */
    public static boolean isEmptyText(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** The field is blank now although it was loaded with a value. */
    public static boolean becameEmpty(String input, String original) {
        return isEmptyText(input) && !TextUtils.isEmpty(original);
    }

    /** Whitespace, or characters outside the basic plane (emoji). */
    public static boolean containsIllegalChars(String text) {
        if (text == null) return false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c) || Character.isSurrogate(c)) return true;
        }
        return false;
    }

    public static boolean isInvalidText(String text) {
        return containsIllegalChars(text);
    }

    /** Equal texts; null equals null only. */
    public static boolean isSameText(String first, String second) {
        return TextUtils.equals(first, second);
    }

    public static boolean isSame(String first, String second) {
        return isSameText(first, second);
    }

    public static boolean isEqual(String first, String second) {
        return isSameText(first, second);
    }
}
