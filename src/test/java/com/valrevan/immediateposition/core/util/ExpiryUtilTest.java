/*
 * Checks ExpiryUtil.isNearExpiry against dates set relative to the current clock. The test expects
 * every date from three days past to 13.9 days ahead to count as near expiry, and 14.1 days ahead
 * and null not to.
 */
package com.valrevan.immediateposition.core.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

public class ExpiryUtilTest {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private static Date inDays(double days) {
        // Fractional days are scaled to milliseconds and truncated, so 13.9 days gives
        // 1,200,960,000 ms past now. The 0.1-day margins keep each check clear of the clock moving
        // between this call and the assertion.
        return new Date(System.currentTimeMillis() + (long) (days * DAY));
    }

    @Test
    public void aDeviceIsNearExpiryWithinFourteenDaysAndOnceExpired() {
        assertTrue(ExpiryUtil.isNearExpiry(inDays(1)));
        assertTrue(ExpiryUtil.isNearExpiry(inDays(13.9)));
        assertTrue(ExpiryUtil.isNearExpiry(inDays(-3)));
        assertFalse(ExpiryUtil.isNearExpiry(inDays(14.1)));
        assertFalse(ExpiryUtil.isNearExpiry(null));
    }
}
