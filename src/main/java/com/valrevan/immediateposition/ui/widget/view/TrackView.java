/*
 * Draws a track line, an image at the track's head, and a marker image at a fixed point. onDraw
 * strokes trackPath first, then the head bitmap around headPosition, then the marker bitmap around
 * location, so later images cover earlier ones. The head needs markerRect, which is first built
 * later in the same draw. The head therefore appears only from the draw after the marker's first
 * one.
 */
package com.valrevan.immediateposition.ui.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class TrackView extends View {
    private Bitmap headBitmap, markerBitmap;
    private Paint trackPaint, headPaint, markerPaint;
    private Path trackPath;
    /**
     * x and y of the head's center in view coordinates.
     */
    private float[] headPosition = new float[2];
    private Rect markerRect;
    private Point location;

    /**
     * Builds the paints and path once, in the constructor. The track is a 10 px anti-aliased
     * stroke with round caps, and the image paints filter bitmaps when scaling.
     */
    private void initPaints() {
        trackPaint = new Paint();
        trackPaint.setColor(Color.parseColor("#ff00ff42"));
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(10.0f);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setAntiAlias(true);

        headPaint = new Paint();
        headPaint.setAntiAlias(true);
        headPaint.setFilterBitmap(true);

        markerPaint = new Paint();
        markerPaint.setAntiAlias(true);
        markerPaint.setFilterBitmap(true);
        trackPath = new Path();
    }

    public TrackView(Context context) {
        this(context, null);
    }

    public TrackView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrackView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(trackPath, trackPaint);
        if (headBitmap != null && markerRect != null) {
            int width = headBitmap.getWidth();
            int height = headBitmap.getHeight();
            RectF headRect = new RectF();
            // Each side is offset by the full bitmap size, so the image is drawn at twice its
            // size. For example, a 40×30 bitmap at (100,100) fills x 60 to 140 and y 70 to 130.
            headRect.left = headPosition[0] - width;
            headRect.right = headPosition[0] + width;
            headRect.top = headPosition[1] - height;
            headRect.bottom = headPosition[1] + height;
            canvas.drawBitmap(headBitmap, null, headRect, headPaint);
        }

        if (markerBitmap != null && location != null) {
            // Built once and reused, so later changes to location or markerBitmap do not move it.
            // For example, a 64 px wide marker at x 200 spans x 168 to 232.
            if (markerRect == null) {
                int width = markerBitmap.getWidth() / 2;
                int height = markerBitmap.getHeight() / 2;
                markerRect = new Rect();
                markerRect.left = location.x - width;
                markerRect.right = location.x + width;
                markerRect.top = location.y - height;
                markerRect.bottom = location.y + height;
            }
            canvas.drawBitmap(markerBitmap, null, markerRect, markerPaint);
        }

    }
}
