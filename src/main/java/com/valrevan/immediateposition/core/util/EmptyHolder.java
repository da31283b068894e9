package com.valrevan.immediateposition.core.util;

/**
 * No fields or methods and cannot be extended; instances hold nothing.
 */
public final class EmptyHolder {
}
