/*
 * Declares an empty final class with no members.
 */
package com.valrevan.immediateposition.core.util.env;

public final class Placeholder {
}
