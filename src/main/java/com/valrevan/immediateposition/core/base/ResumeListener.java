/*
 * Callback contract with a single no-argument onResume method.
 */
package com.valrevan.immediateposition.core.base;

public interface ResumeListener {
    void onResume();
}
