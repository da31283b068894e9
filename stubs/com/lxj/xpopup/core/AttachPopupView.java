// Stand-in for com.lxj.xpopup.core.AttachPopupView (XPopup 2.x, not served).
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.enums.PopupPosition;

import java.util.Arrays;

/**
 * A popup whose content opens next to the view it is attached to ({@code atView}): below it, or
 * above it when asked for {@link PopupPosition#Top} or when there is more room above. Its left edge
 * meets the view's, or it is centred on the view when asked, and it stays on screen.
 */
public class AttachPopupView extends BasePopupView {

    private final int[] mAnchor = new int[4];
    /** After each layout of the window: when the anchor moved since the content was placed, the popup is laid out again. */
    private final ViewTreeObserver.OnGlobalLayoutListener mFollowAnchor = () -> {
        int[] placed = mAnchor.clone();
        if (getPopupContentView() != null && anchorBounds() && !Arrays.equals(placed, mAnchor)) {
            requestLayout();
        }
    };

    public AttachPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(mFollowAnchor);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(mFollowAnchor);
        super.onDetachedFromWindow();
    }

    @Override
    protected FrameLayout.LayoutParams createContentLayoutParams() {
        return new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
    }

    /** The anchor's left, top, right and bottom in this view's coordinates; false without one. */
    private boolean anchorBounds() {
        View atView = popupInfo == null ? null : popupInfo.atView;
        if (atView == null || !atView.isAttachedToWindow()) {
            return false;
        }
        int[] anchor = new int[2];
        int[] self = new int[2];
        atView.getLocationOnScreen(anchor);
        getLocationOnScreen(self);
        mAnchor[0] = anchor[0] - self[0];
        mAnchor[1] = anchor[1] - self[1];
        mAnchor[2] = mAnchor[0] + atView.getWidth();
        mAnchor[3] = mAnchor[1] + atView.getHeight();
        return true;
    }

    private boolean opensAbove(int height) {
        PopupPosition position = popupInfo.popupPosition;
        if (position == PopupPosition.Top) {
            return true;
        }
        if (position == PopupPosition.Bottom) {
            return false;
        }
        return height - mAnchor[3] < mAnchor[1];
    }

    /** Measures the content to the room beside the anchor, as the anchor now lies. */
    private void measureContent(View content, int width, int height) {
        int room = opensAbove(height) ? mAnchor[1] : height - mAnchor[3];
        content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(Math.max(0, room), MeasureSpec.AT_MOST));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View content = getPopupContentView();
        if (content == null || !anchorBounds()) {
            return;
        }
        measureContent(content, getMeasuredWidth(), getMeasuredHeight());
    }

    /** Places the content beside the anchor, measured again to the room that the anchor leaves as it now lies. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View content = getPopupContentView();
        if (content == null || !anchorBounds()) {
            return;
        }
        int width = right - left;
        int height = bottom - top;
        measureContent(content, width, height);
        int w = content.getMeasuredWidth();
        int h = content.getMeasuredHeight();
        int x = popupInfo.isCenterHorizontal ? (mAnchor[0] + mAnchor[2] - w) / 2 : mAnchor[0];
        x = Math.max(0, Math.min(x, width - w));
        int y = opensAbove(height) ? mAnchor[1] - h : mAnchor[3];
        content.layout(x, y, x + w, y + h);
    }
}
