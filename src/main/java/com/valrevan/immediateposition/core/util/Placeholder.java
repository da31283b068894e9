package com.valrevan.immediateposition.core.util;

/**
 * Final with no members; it carries no state and cannot be subclassed.
 */
public final class Placeholder {
}
