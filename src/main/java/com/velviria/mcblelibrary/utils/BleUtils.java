/*
 * Declares BleUtils as a final class with no fields or methods.
 */
package com.velviria.mcblelibrary.utils;

public final class BleUtils {
}
