/*
 * Draws an adapter's items as a vertical wheel of rows and turns it by touch. A single float
 * offset, in pixels, is the whole scroll state: onDraw places each row relative to it, and touch
 * moves change it directly. On release, settleTo starts an OverScroller animation, and
 * computeScroll copies its values back into offset until it rests on a multiple of the row height.
 * Row height derives from the text size, so measuring, drawing, selection and snapping agree. With
 * circulation on, row indices wrap modulo the item count; with it off, offset is clamped between
 * the first and last row.
 */
package com.valrevan.immediateposition.ui.widget.view.pickerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.OverScroller;

/**
 * A vertical wheel: the items of an adapter in rows, the selected one in the middle between the
 * centre decoration's lines. Drag or fling to turn it; it settles on a whole row. With
 * circulation on, the rows wrap around.
 */
public class PickerView extends View {

    /**
     * Supplies the rows; getText gives the string that onDraw shows, and a null item yields an
     * empty string.
     */
    public abstract static class Adapter<T> {
        public abstract int getItemCount();

        public abstract T getItem(int position);

        public String getText(int position) {
            T item = getItem(position);
            return item == null ? "" : item.toString();
        }
    }

    /**
     * Lets callers rewrite a row's text just before it is drawn; it receives the text already
     * converted by the adapter.
     */
    public interface Formatter {
        CharSequence format(PickerView pickerView, int position, CharSequence item);
    }

    /**
     * Replaces the default pair of lines around the selected row; it is given that row's rectangle
     * across the full view width.
     */
    public interface CenterDecoration {
        void drawIndicator(PickerView pickerView, Canvas canvas, int left, int top, int right, int bottom);
    }

    public interface OnSelectedListener {
        void onSelected(PickerView pickerView, int position);
    }

    /**
     * Rows that onMeasure asks room for; onDraw itself draws whatever rows fit the actual height.
     */
    private static final int VISIBLE_ROWS = 5;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fadePaint = new Paint();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private Adapter<?> adapter;
    private Formatter formatter;
    private CenterDecoration centerDecoration;
    private boolean circulation = true;
    private boolean canTap = true;
    private int textColor = Color.GRAY;
    private int topFade;
    private int bottomFade;
    /** Scroll offset in px; row i is centred when offset == i * rowHeight. */
    private float offset;
    /**
     * lastY follows the finger for incremental moves, while downY keeps the press point so that
     * ACTION_UP can tell a tap from a drag.
     */
    private float lastY;
    private float downY;
    /**
     * Obtained lazily on the first touch and recycled on up or cancel, so each gesture starts with
     * fresh samples.
     */
    private VelocityTracker velocityTracker;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 16sp in pixels; because rowHeight is derived from this paint, it also fixes the row
        // height.
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        linePaint.setColor(Color.LTGRAY);
    }

    public void setAdapter(Adapter<?> adapter) {
        this.adapter = adapter;
        // Offset returns to row 0 because the old offset may lie past the new item count;
        // requestLayout is needed because measuring depends on the row height.
        offset = 0;
        requestLayout();
        invalidate();
    }

    public Adapter<?> getAdapter() {
        return adapter;
    }

    public void setFormatter(Formatter formatter) {
        this.formatter = formatter;
        invalidate();
    }

    public void setCenterDecoration(CenterDecoration decoration) {
        centerDecoration = decoration;
        invalidate();
    }

    public void setIsCirculation(boolean circulation) {
        this.circulation = circulation;
        invalidate();
    }

    public void setCanTap(boolean canTap) {
        this.canTap = canTap;
    }

    /** Colour of the item texts and of the lines around the selected row. */
    public void setColor(int textColor, int lineColor) {
        this.textColor = textColor;
        linePaint.setColor(lineColor);
        invalidate();
    }

    /** Heights in dp of the fading edges at the top and at the bottom. */
    public void gradientHeight(int top, int bottom) {
        float density = getResources().getDisplayMetrics().density;
        topFade = (int) (top * density);
        bottomFade = (int) (bottom * density);
        invalidate();
    }

    public int getSelectedPosition() {
        int count = count();
        // -1 signals an empty or missing adapter.
        if (count == 0) return -1;
        // Nearest row to the offset; e.g. offset 100 with 44 px rows rounds 2.27 to 2. With
        // circulation a negative index wraps, so -1 with five items gives 4; otherwise it is
        // clamped into range.
        int position = Math.round(offset / rowHeight());
        return circulation ? Math.floorMod(position, count) : Math.max(0, Math.min(count - 1, position));
    }

    public void setSelectedPosition(int position, boolean smooth) {
        if (count() == 0) return;
        int target = Math.max(0, Math.min(count() - 1, position));
        // Stops any running fling or settle so that computeScroll does not overwrite the new
        // offset.
        scroller.forceFinished(true);
        float to = target * rowHeight();
        // Animates from the current offset through the scroller, whose values computeScroll copies
        // into offset; scroller positions are ints, so fractions of a pixel are dropped.
        if (smooth && rowHeight() > 0) {
            scroller.startScroll(0, (int) offset, 0, (int) (to - offset));
        } else {
            offset = to;
        }
        invalidate();
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private float rowHeight() {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Full text height (descent minus the negative ascent) times 2.2 leaves room around each
        // line; e.g. a 20 px text line makes a 44 px row.
        return (metrics.descent - metrics.ascent) * 2.2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows but accepts the parent's limits through resolveSize.
        int height = resolveSize((int) (rowHeight() * VISIBLE_ROWS), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = count();
        float row = rowHeight();
        float centerY = getHeight() / 2f;
        if (count > 0) {
            // First and last row indices that can reach the visible area, with one spare on each
            // side; e.g. offset 0, half height 110 and 44 px rows give -4 to 4.
            int first = (int) Math.floor((offset - centerY) / row) - 1;
            int last = (int) Math.ceil((offset + centerY) / row) + 1;
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            for (int i = first; i <= last; i++) {
                // Without circulation, indices outside the item range draw nothing, leaving empty
                // space above the first item and below the last.
                int position = circulation ? Math.floorMod(i, count) : i;
                if (position < 0 || position >= count) continue;
                // Row i sits i rows below the centre, shifted up by the offset.
                float y = centerY + i * row - offset;
                // 0 at the centre, rising to 1 at the edge and capped there; the +1 keeps the
                // divisor above zero. Alpha then falls linearly from 255 at the centre to 102 at
                // the edge.
                float distance = Math.min(1f, Math.abs(y - centerY) / (centerY + 1));
                // The colour is set again on every row before the alpha, because setColor also
                // replaces the alpha.
                textPaint.setColor(textColor);
                textPaint.setAlpha((int) (255 * (1f - 0.6f * distance)));
                CharSequence text = adapter.getText(position);
                if (formatter != null) text = formatter.format(this, position, text);
                // Ascent is negative, so subtracting half of ascent plus descent lowers the
                // baseline until the glyphs are centred vertically on y.
                canvas.drawText(String.valueOf(text), getWidth() / 2f, y - (metrics.ascent + metrics.descent) / 2, textPaint);
            }
        }
        // The band is one row tall around the vertical centre, the same spot where a multiple of
        // the row height in offset places a row.
        int top = (int) (centerY - row / 2);
        int bottom = (int) (centerY + row / 2);
        if (centerDecoration != null) {
            centerDecoration.drawIndicator(this, canvas, 0, top, getWidth(), bottom);
        } else {
            canvas.drawLine(0, top, getWidth(), top, linePaint);
            canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
        }
        // Fades are drawn last so they cover the text, the lines and the decoration.
        drawFades(canvas);
    }

    private void drawFades(Canvas canvas) {
        // The fades blend from opaque white to transparent.
        int background = Color.WHITE;
        if (topFade > 0) {
            fadePaint.setShader(new LinearGradient(0, 0, 0, topFade, background, Color.TRANSPARENT, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, getWidth(), topFade, fadePaint);
        }
        if (bottomFade > 0) {
            int h = getHeight();
            fadePaint.setShader(new LinearGradient(0, h - bottomFade, 0, h, Color.TRANSPARENT, background, Shader.TileMode.CLAMP));
            canvas.drawRect(0, h - bottomFade, getWidth(), h, fadePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With nothing to scroll, the view does not consume the gesture, so it can go elsewhere.
        if (count() == 0) return false;
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                downY = lastY;
                // Keeps scrolling parents from taking over a drag that started here.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive delta, which raises offset and brings later
                // rows toward the centre.
                offset += lastY - event.getY();
                lastY = event.getY();
                clampOffset();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // Velocity in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                // A release within a quarter row of the press point counts as a tap, and the wheel
                // turns to the tapped row; e.g. a tap 90 px below the centre with 44 px rows moves
                // two rows on.
                if (canTap && Math.abs(event.getY() - downY) < rowHeight() / 4) {
                    int rows = Math.round((event.getY() - getHeight() / 2f) / rowHeight());
                    settleTo(Math.round(offset / rowHeight()) + rows);
                } else if (Math.abs(velocity) > 300) {
                    // A fling turns three rows per 1000 px/s, with the sign flipped because an
                    // upward fling has negative velocity but must raise offset; e.g. -1000 px/s
                    // moves three rows on.
                    int rows = Math.round(-velocity / 1000f * 3);
                    settleTo(Math.round(offset / rowHeight()) + rows);
                } else {
                    // A slow release snaps to the nearest row.
                    settleTo(Math.round(offset / rowHeight()));
                }
                recycleTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Cancel also snaps to the nearest row, so the wheel does not rest between rows.
                settleTo(Math.round(offset / rowHeight()));
                recycleTracker();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void recycleTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void settleTo(int rowIndex) {
        // A circular wheel may settle on any index, because onDraw and getSelectedPosition wrap
        // it; a finite one is clamped to its ends.
        if (!circulation) rowIndex = Math.max(0, Math.min(count() - 1, rowIndex));
        // Settles over 250 ms; computeScroll applies the intermediate values.
        scroller.startScroll(0, (int) offset, 0, (int) (rowIndex * rowHeight() - offset), 250);
        invalidate();
    }

    private void clampOffset() {
        // A circular wheel's offset may grow without bound in either direction.
        if (circulation) return;
        // The largest allowed offset centres the last item.
        offset = Math.max(0, Math.min((count() - 1) * rowHeight(), offset));
    }

    @Override
    public void computeScroll() {
        // Runs during each draw while an animation is active; each step invalidates, which leads
        // back here until the scroller finishes.
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrY();
            invalidate();
        }
    }
}
