/*
 * Draws the 27 labels in equal cells down the view's height and colours the selected one. A
 * touch's Y picks a cell, down and move report only when the cell changes, and up or cancel clears
 * the selection and hides the text view.
 */
package com.valrevan.immediateposition.ui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Letter index bar (A to Z and #). Touching or dragging over a letter reports it to the listener
 * and shows it in the given text view until the finger lifts.
 */
public class NavView extends View {

    public interface OnLetterListener {
        void onLetter(String letter);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterListener listener;
    private TextView textView;
    /**
     * -1 means no letter is selected; otherwise it ranges from 0 to 26.
     */
    private int selected = -1;

    public NavView(Context context) {
        this(context, null);
    }

    public NavView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    public void setListener(OnLetterListener listener) {
        this.listener = listener;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets an equal slice: 540 px of height gives 20 px per letter.
        float cell = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == selected ? Color.parseColor("#1E88E5") : Color.DKGRAY);
            // Shifting the baseline by minus half of ascent plus descent centres the glyph in its
            // cell, and x is the view's middle because of Align.CENTER.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The Y fraction is scaled to a cell: y 100 of 540 gives 5, "F". The cast truncates toward
        // zero, so a slightly negative y such as -5 still gives 0, "A".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Out-of-range indexes are skipped, and comparing with selected makes a drag
                // within one cell fire the listener only once.
                if (index >= 0 && index < LETTERS.length && index != selected) {
                    selected = index;
                    if (listener != null) listener.onLetter(LETTERS[index]);
                    if (textView != null) {
                        textView.setText(LETTERS[index]);
                        textView.setVisibility(VISIBLE);
                    }
                    invalidate();
                }
                // True is returned even out of range so the rest of the gesture keeps coming here.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting lets the next touch on the same letter report it again.
                selected = -1;
                if (textView != null) textView.setVisibility(GONE);
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
