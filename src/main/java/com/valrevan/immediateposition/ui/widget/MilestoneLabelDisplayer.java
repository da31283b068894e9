/*
 * Draws a text label for each milestone on an osmdroid track overlay, as a white box with a dark
 * grey outline and centred dark grey text. The constructor sizes all paints from the screen
 * density, and draw turns each milestone's object into text and paints the box, then its outline,
 * then the text around the canvas origin.
 */
package com.valrevan.immediateposition.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.osmdroid.views.overlay.milestones.MilestoneDisplayer;

import java.util.Locale;

/**
 * Draws the label of each milestone on a replayed track: the step's object as text in a small
 * white box with a dark outline, e.g. the distance in km that a distance lister hands in.
 */
public class MilestoneLabelDisplayer extends MilestoneDisplayer {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Gap in pixels between the text and the box edge on every side: 3 dp, so 6 px at density 2.
     */
    private final float padding;

    public MilestoneLabelDisplayer(double orientation, boolean fixed, Context context) {
        super(orientation, fixed);
        float density = context.getResources().getDisplayMetrics().density;
        padding = 3 * density;
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(11 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        boxPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density);
        borderPaint.setColor(Color.DKGRAY);
    }

    @Override
    protected void draw(Canvas canvas, Object object) {
        if (object == null) return;
        // A Double is read as metres, so 1234.0 becomes "1.2 km"; Locale.US keeps the dot as the
        // decimal separator. Any other object shows its toString.
        String text = object instanceof Double
                ? String.format(Locale.US, "%.1f km", (Double) object / 1000.0)
                : object.toString();
        float halfWidth = textPaint.measureText(text) / 2 + padding;
        // The text baseline sits on y=0 and ascent is negative, so top lies above the baseline and
        // bottom below it, each pushed out by the padding.
        float top = textPaint.ascent() - padding;
        float bottom = textPaint.descent() + padding;
        canvas.drawRect(-halfWidth, top, halfWidth, bottom, boxPaint);
        // The fill is drawn before the outline so that the white box does not cover the stroke.
        canvas.drawRect(-halfWidth, top, halfWidth, bottom, borderPaint);
        canvas.drawText(text, 0, 0, textPaint);
    }
}
