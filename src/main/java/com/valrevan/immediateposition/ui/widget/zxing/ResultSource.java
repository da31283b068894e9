package com.valrevan.immediateposition.ui.widget.zxing;

/**
 * Where the scan request came from: another app's intent, a zxing:// link, or the app itself.
 */
enum ResultSource {
    NATIVE_APP_INTENT,
    ZXING_LINK,
    NONE
}
