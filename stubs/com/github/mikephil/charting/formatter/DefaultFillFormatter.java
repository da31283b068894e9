// Stand-in for com.github.mikephil.charting.formatter.DefaultFillFormatter (MPAndroidChart 3.1).
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/** Fills to zero when the data crosses it, else to the axis end nearest the data. */
public class DefaultFillFormatter implements IFillFormatter {
    @Override
    public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
        LineData data = dataProvider.getLineData();
        if (dataSet.getYMax() > 0 && dataSet.getYMin() < 0) {
            return 0f;
        }
        float max = data.getYMax() > 0 ? 0f : dataProvider.getAxis(dataSet.getAxisDependency()).getAxisMaximum();
        float min = data.getYMin() < 0 ? 0f : dataProvider.getAxis(dataSet.getAxisDependency()).getAxisMinimum();
        return dataSet.getYMin() >= 0 ? min : max;
    }
}
