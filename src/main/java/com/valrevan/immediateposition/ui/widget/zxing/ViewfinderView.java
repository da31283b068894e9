/*
 * Paints the scanner overlay: a translucent mask around a centred square, a white border, and a
 * laser bar stepping down the square about 25 times a second. The square is recomputed on every
 * draw from the view size and CameraManager.FRAME_RATIO, the same share that buildLuminanceSource
 * crops. After drawResultBitmap, the decoded image fills the square and the animation stops;
 * drawViewfinder recycles that bitmap and restarts the animation.
 */
package com.valrevan.immediateposition.ui.widget.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.valrevan.immediateposition.ui.widget.zxing.camera.CameraManager;

/**
 * Drawn over the camera preview: darkens everything outside the centre scan square, frames the
 * square and moves a scan line through it; after a scan it shows the decoded frame in the square
 * until drawViewfinder starts scanning again.
 */
public final class ViewfinderView extends View {

    private static final long ANIMATION_DELAY = 40L;
    private static final int MASK_COLOR = 0x60000000;
    private static final int FRAME_COLOR = Color.WHITE;
    private static final int LASER_COLOR = 0xFF1E88E5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private Bitmap resultBitmap;
    private int laserOffset;

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The square's size follows the same share of the view that the camera crops for decoding. */
    public void setCameraManager(CameraManager cameraManager) {
        invalidate();
    }

    public void drawViewfinder() {
        Bitmap old = resultBitmap;
        resultBitmap = null;
        // The old bitmap is detached before it is recycled, so onDraw never draws a recycled one.
        if (old != null) old.recycle();
        invalidate();
    }

    public void drawResultBitmap(Bitmap barcode) {
        resultBitmap = barcode;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // E.g. a 1080 by 1920 view gives a 675 px square spanning 202 to 877 across and 622 to
        // 1297 down.
        int side = (int) (Math.min(width, height) * CameraManager.FRAME_RATIO);
        frame.set((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        // Four rectangles cover everything outside the square: full-width bands above and below
        // it, and side strips level with it.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        if (resultBitmap != null) {
            // Returning here skips postInvalidateDelayed, so the laser stops while a result is
            // shown.
            canvas.drawBitmap(resultBitmap, null, frame, paint);
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(FRAME_COLOR);
        canvas.drawRect(frame, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(LASER_COLOR);
        // Each frame moves the bar by a fiftieth of the side plus one pixel and wraps at the
        // bottom; a 675 px square gives 14 px steps. The zero check avoids a modulo by zero in a
        // view with no size.
        laserOffset = side == 0 ? 0 : (laserOffset + side / 50 + 1) % side;
        int y = frame.top + laserOffset;
        canvas.drawRect(frame.left + 4, y - 2, frame.right - 4, y + 2, paint);
        // Only the square is redrawn, every 40 ms.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }
}
