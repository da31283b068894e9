// Stand-in for com.baseframe.utils.RandomUtils (made-up base library, no registry serves it): random strings.
package com.baseframe.utils;

import java.security.SecureRandom;

public final class RandomUtils {

    private static final SecureRandom RANDOM = new SecureRandom();

    private RandomUtils() {
    }

    /**
     * A string of the given length whose characters are drawn at random from source.
     */
    public static String randomString(String source, int length) {
        if (source == null || source.isEmpty() || length <= 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(source.charAt(RANDOM.nextInt(source.length())));
        }
        return sb.toString();
    }
}
