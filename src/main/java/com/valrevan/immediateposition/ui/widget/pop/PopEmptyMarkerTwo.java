/*
 * Declares an empty final class with no fields or methods.
 */
package com.valrevan.immediateposition.ui.widget.pop;

public final class PopEmptyMarkerTwo {
}
