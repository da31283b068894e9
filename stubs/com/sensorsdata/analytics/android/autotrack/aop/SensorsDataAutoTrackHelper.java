// Stand-in for SensorsData Analytics SDK (com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper): click and widget tracking hooks that record nothing.
package com.sensorsdata.analytics.android.autotrack.aop;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

/** Hooks that the analytics plugin put into click and widget callbacks; each accepts its call. */
public class SensorsDataAutoTrackHelper {

    private SensorsDataAutoTrackHelper() {
    }

    public static void trackViewOnClick(View view) {
    }

    public static void trackDialog(DialogInterface dialogInterface, int whichButton) {
    }

    public static void trackListView(AdapterView<?> adapterView, View view, int position) {
    }

    public static void trackRadioGroup(RadioGroup view, int checkedId) {
    }

    public static void trackDrawerOpened(View view) {
    }

    public static void trackDrawerClosed(View view) {
    }
}
