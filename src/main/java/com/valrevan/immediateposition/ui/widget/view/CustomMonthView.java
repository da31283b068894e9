package com.valrevan.immediateposition.ui.widget.view;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.MonthView;
import com.haibin.calendarview.c_2;

public class CustomMonthView extends MonthView {

    private Paint ringPaint = new Paint();
    private Paint strokePaint = new Paint();
    private int radius;
    private int lineInset;

    public CustomMonthView(Context context) {
        super(context);
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(h.getColor());
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(dp(context, 1));
        // Blur mask filters need software rendering, so without this layer type the glow from the
        // mask filter below would not appear.
        setLayerType(LAYER_TYPE_SOFTWARE, ringPaint);
        ringPaint.setMaskFilter(new BlurMaskFilter(30, BlurMaskFilter.Blur.SOLID));

        strokePaint.setColor(0xFF9F9F9F);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(dp(context, 2));
        strokePaint.setFakeBoldText(true);
        lineInset = dp(context, 18);
    }

    private static int dp(Context context, float value) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel; for example, 18 at density 2.75 gives 49.5 + 0.5, which
        // becomes 50.
        return (int) (value * scale + 0.5f);
    }

    @Override
    protected void r() {
        // Half of the smaller of q and p, so the circle fits inside both.
        radius = Math.min(q, p) / 2;
        k.setTextSize(dp(getContext(), 17));
    }

    @Override
    protected void y(Canvas canvas, c_2 day, int x, int y) {
    }

    @Override
    protected boolean z(Canvas canvas, c_2 calendar, int x, int y, boolean hasScheme) {
        canvas.drawCircle(x + q / 2, y + p / 2, radius, i_3);
        return true;
    }

    @Override
    protected void A(Canvas canvas, c_2 calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // The baseline is r plus the cell's y, raised by 1dp.
        float baselineY = r + y - dp(getContext(), 1);
        int cx = x + q / 2;
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.d()), cx, baselineY, k);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.d()), cx, baselineY, calendar.o() ? l : calendar.p() ? j : c);

        } else {
            canvas.drawText(String.valueOf(calendar.d()), cx, baselineY, calendar.o() ? l : calendar.p() ? b : c);
        }

        // strike a diagonal line through the selected day
        if (g(calendar)) {
            int offset = lineInset;
            // Inset by lineInset (18dp) on both axes, so the line runs at exactly 45 degrees only
            // when q equals p.
            canvas.drawLine(x + offset, y + offset, x + q - offset, y + p - offset, strokePaint);
        }

    }

}
