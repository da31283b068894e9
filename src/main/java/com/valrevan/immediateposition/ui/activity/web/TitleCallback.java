package com.valrevan.immediateposition.ui.activity.web;

/**
 * Told the title of each page that the web view loads.
 */
public interface TitleCallback {
    void onTitleReceived(String title);
}
