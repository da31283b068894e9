package com.valrevan.immediateposition.core.util;

import android.text.InputFilter;
import android.widget.EditText;

import java.util.Arrays;

/**
 * Caps the number of characters a text field takes, keeping the filters it already has.
 */
public class InputLimitUtils {

    public static void limitLength(EditText editText, int maxLength) {
        InputFilter[] filters = editText.getFilters();
        InputFilter[] limited = Arrays.copyOf(filters, filters.length + 1);
        limited[filters.length] = new InputFilter.LengthFilter(maxLength);
        editText.setFilters(limited);
    }
}
