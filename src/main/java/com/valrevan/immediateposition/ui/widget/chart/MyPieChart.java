package com.valrevan.immediateposition.ui.widget.chart;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.PieChart;

/**
 * The app's pie chart (alarm type shares, speed bands). It stays inside scrolling pages: while a
 * finger is on the chart, the parents don't take the gesture, so the pie can be rotated and its
 * slices tapped.
 */
public class MyPieChart extends PieChart {

    public MyPieChart(Context context) {
        super(context);
    }

    public MyPieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyPieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        if (getParent() != null) {
            boolean down = event.getActionMasked() == android.view.MotionEvent.ACTION_DOWN
                    || event.getActionMasked() == android.view.MotionEvent.ACTION_MOVE;
            getParent().requestDisallowInterceptTouchEvent(down);
        }
        return super.onTouchEvent(event);
    }
}
