/*
 * Returns true when the date is at most 14 days ahead or already past, so 10 days ahead or 3 days
 * ago give true and 20 days ahead gives false; a null date gives false.
 */
package com.valrevan.immediateposition.core.util;

import java.util.Date;

public class ExpiryUtil {

    public static boolean isNearExpiry(Date expiryDate) {
        if (expiryDate == null) return false;
        long diff = expiryDate.getTime() - System.currentTimeMillis();
        return diff > 0 && diff <= 14L * 24 * 60 * 60 * 1000 || diff <= 0;
    }
}
