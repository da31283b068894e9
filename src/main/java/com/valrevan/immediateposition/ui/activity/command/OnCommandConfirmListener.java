/*
 * Receives the collected parameter map when a parameter dialog's OK passes validation.
 */
package com.valrevan.immediateposition.ui.activity.command;

import java.util.Map;

public interface OnCommandConfirmListener {
    public void onConfirm(Map<String,Object> result);
}
