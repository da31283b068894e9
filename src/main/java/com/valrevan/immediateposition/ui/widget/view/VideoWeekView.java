package com.valrevan.immediateposition.ui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;

/**
 * 视频回看的WeekView
 */
public class VideoWeekView extends WeekView {

    private int radius;

    @Override
    protected void q() {
        // Integer division happens before the multiply, so a minimum of 52 gives 52 / 5 * 2 = 20,
        // not 20.8.
        radius = Math.min(this.q, this.p) / 5 * 2;
        h.setStyle(Paint.Style.STROKE);
    }

    public VideoWeekView(Context context) {
        super(context);
    }

    /**
     * This hook and y draw nothing extra. y returns false.
     */
    @Override
    protected void x(Canvas canvas, Calendar calendar, int x) {
    }

    @Override
    protected boolean y(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        return false;
    }

    @Override
    protected void z(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        float baseLine = this.r;
        int cx = x + this.q / 2;
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.d()), cx, baseLine, k);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.d()), cx, baseLine, calendar.o() ? this.l : calendar.p() ? j : j);
        } else {
            canvas.drawText(String.valueOf(calendar.d()), cx, baseLine, calendar.o() ? this.l : calendar.p() ? b : b);
        }
    }
}
