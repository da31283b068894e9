package com.valrevan.immediateposition.core.util;

/**
 * Guards against repeated taps. Both checks share the one click clock of
 * AppCommonUtils.isDoubleClick: a tap within a second of the last accepted tap is a fast click.
 */
public class ClickUtils {

    public static boolean isFastClick() {
        return AppCommonUtils.isDoubleClick();
    }

    public static boolean isFastDoubleClick() {
        return AppCommonUtils.isDoubleClick();
    }
}
