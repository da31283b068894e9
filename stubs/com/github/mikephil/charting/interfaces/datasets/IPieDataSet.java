// Stand-in for com.github.mikephil.charting.interfaces.datasets.IPieDataSet (MPAndroidChart 3.1).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.PieEntry;

public interface IPieDataSet extends IDataSet<PieEntry> {
    /** Gap between slices in pixels. */
    float getSliceSpace();

    /** How far a highlighted slice moves out, in pixels. */
    float getSelectionShift();
}
