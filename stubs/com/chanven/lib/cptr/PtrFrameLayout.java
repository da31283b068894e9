// Stand-in for com.chanven.lib.cptr.PtrFrameLayout (Android-Cube-Ultra-Pull-To-Refresh fork): pull to refresh and load more around one content view.
package com.chanven.lib.cptr;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;

/**
 * The last child from the layout is the content. Pulling it down from its top shows a header;
 * released past the header's height it starts the handler's refresh. With load-more enabled,
 * showing the end of the content (after a scroll or a layout) calls the load-more listener once
 * until loadMoreComplete.
 */
public class PtrFrameLayout extends FrameLayout {
    private View content;
    private final View header;
    private final int headerHeight;
    private final int touchSlop;
    private PtrHandler ptrHandler;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadMoreEnable;
    private boolean loadingMore;
    private boolean hasMore = true;
    private boolean refreshing;
    private boolean dragging;
    private float downX;
    private float downY;
    private float offset;
    private ValueAnimator animator;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The header is always a 56 dp spinner here; the library takes its header from
        // setHeaderView or a layout attribute.
        headerHeight = (int) (56 * getResources().getDisplayMetrics().density);
        ProgressBar progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        header = progress;
        header.setVisibility(INVISIBLE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            // Takes the last child whatever the count; the library throws when the frame holds
            // more than two children.
            setContent(getChildAt(getChildCount() - 1));
        }
        LayoutParams lp = new LayoutParams(headerHeight, headerHeight, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        addView(header, 0, lp);
        header.setTranslationY(-headerHeight);
    }

    private void setContent(View view) {
        content = view;
        // Load-more follows scroll changes only and shows no footer; the library adds a load-more
        // footer to list contents.
        content.setOnScrollChangeListener((v, x, y, oldX, oldY) -> checkLoadMore());
    }

    public View getContentView() {
        return content;
    }

    public View getHeaderView() {
        return header;
    }

    public void setPtrHandler(PtrHandler handler) {
        ptrHandler = handler;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Ends a refresh: the header slides away. */
    public void refreshComplete() {
        refreshing = false;
        animateTo(0);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
    }

    public boolean isLoadMoreEnable() {
        return loadMoreEnable;
    }

    /** Ends a load-more; with {@code hasMore} false, reaching the end no longer loads. */
    public void loadMoreComplete(boolean hasMore) {
        loadingMore = false;
        this.hasMore = hasMore;
    }

    private void checkLoadMore() {
        if (loadMoreEnable && hasMore && !loadingMore && !refreshing && onLoadMoreListener != null
                && content != null && !content.canScrollVertically(1)) {
            loadingMore = true;
            onLoadMoreListener.loadMore();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!refreshing && dy > touchSlop && dy > Math.abs(ev.getX() - downX)
                        && ptrHandler != null && ptrHandler.checkCanDoRefresh(this, content, header)) {
                    dragging = true;
                    downY = ev.getY();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Half of the finger's travel, never above the top.
                setOffset(Math.max(0, (ev.getY() - downY) / 2));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // A release at one header height starts a refresh here; by default the library
                // needs 1.2 header heights and divides finger travel by 1.7 rather than 2.
                if (offset >= headerHeight && ptrHandler != null) {
                    refreshing = true;
                    animateTo(headerHeight);
                    ptrHandler.onRefreshBegin(this);
                } else {
                    animateTo(0);
                }
                return true;
            default:
                return true;
        }
    }

    private void setOffset(float value) {
        offset = value;
        if (content != null) content.setTranslationY(value);
        header.setTranslationY(value - headerHeight);
        header.setVisibility(value > 0 ? VISIBLE : INVISIBLE);
    }

    private void animateTo(float target) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(200);
        animator.addUpdateListener(a -> setOffset((Float) a.getAnimatedValue()));
        animator.start();
    }
}
