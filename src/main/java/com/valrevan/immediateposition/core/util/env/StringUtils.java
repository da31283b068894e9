package com.valrevan.immediateposition.core.util.env;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return text != null && text.length() > 0;
    }

    /** Digits only, as the callers parse it to a whole number: "12" but not "", "-3" or "10.5". */
    public static boolean isNumeric(String text) {
        return text != null && text.matches("\\d+");
    }

    /**
     * Keeps the text before the first '%', so "ab%cd" gives "ab". Input without '%' is returned
     * unchanged, and null throws.
     */
    public static String truncateAtPercent(String province) {
        if (province.contains("%")) {
            return province.substring(0, province.indexOf("%"));
        } else {
            return province;
        }
    }
}
