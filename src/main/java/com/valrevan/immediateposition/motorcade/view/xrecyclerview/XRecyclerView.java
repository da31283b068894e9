/*
 * Adds pull-to-refresh and load-more to a RecyclerView. onTouchEvent records where a gesture
 * starts, and when it ends with the list at its top after a downward drag longer than
 * refreshDistance, refresh() calls the listener. onScrollStateChanged calls onLoadMore when
 * scrolling stops with the last item visible and the list unable to move further down. The
 * isRefreshing and isLoadingData flags block repeat calls until the owner calls refreshComplete or
 * loadMoreComplete, and isNoMore blocks load-more until a refresh clears it. The progress style
 * values are only stored and returned here.
 */
package com.valrevan.immediateposition.motorcade.view.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * A list with pull-to-refresh (drag down while at the top) and load-more (scroll to the end).
 * Each ends when the owner calls refreshComplete / loadMoreComplete; setNoMore stops load-more
 * until the next refresh.
 */
public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /** Item count when load-more last fired; the owner resets it on refresh. */
    public int previousTotal = 0;
    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isRefreshing = false;
    private boolean isLoadingData = false;
    private boolean isNoMore = false;
    private int refreshProgressStyle = 0;
    private int loadingMoreProgressStyle = 0;
    /**
     * -1 means no gesture is being tracked.
     */
    private float downY = -1;
    private final int refreshDistance;

    public XRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public XRecyclerView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 60 dp in pixels; for example, 180 px at density 3.
        refreshDistance = (int) (60 * getResources().getDisplayMetrics().density);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    public void setRefreshProgressStyle(int style) {
        refreshProgressStyle = style;
    }

    public int getRefreshProgressStyle() {
        return refreshProgressStyle;
    }

    public void setLoadingMoreProgressStyle(int style) {
        loadingMoreProgressStyle = style;
    }

    public int getLoadingMoreProgressStyle() {
        return loadingMoreProgressStyle;
    }

    public void setNoMore(boolean noMore) {
        // Also ends any pending load, so a page that reports no more data need not call
        // loadMoreComplete.
        isLoadingData = false;
        isNoMore = noMore;
    }

    public boolean isNoMore() {
        return isNoMore;
    }

    public void refreshComplete() {
        isRefreshing = false;
    }

    public void loadMoreComplete() {
        isLoadingData = false;
    }

    public void refresh() {
        // Refresh is skipped while one is already running; starting one clears isNoMore so that
        // load-more works again.
        if (pullRefreshEnabled && loadingListener != null && !isRefreshing) {
            isRefreshing = true;
            isNoMore = false;
            loadingListener.onRefresh();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // If ACTION_DOWN was not seen here, the first move starts the gesture instead.
                if (downY == -1) downY = e.getRawY();
                break;
            default:
                // Reached on UP, CANCEL and other actions. Example: at density 2 the threshold is
                // 120 px, so a drag from 300 to 450 at the top (150 px) refreshes.
                if (downY != -1 && !canScrollVertically(-1) && e.getRawY() - downY > refreshDistance) {
                    refresh();
                }
                downY = -1;
                break;
        }
        // super always runs, so normal scrolling is unaffected by the tracking.
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only an idle list with a listener and no pending or blocked work can trigger load-more.
        if (state != SCROLL_STATE_IDLE || loadingListener == null || isLoadingData || isRefreshing
                || !loadingMoreEnabled || isNoMore) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) return;
        int lastVisible;
        if (layoutManager instanceof GridLayoutManager) {
            lastVisible = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Staggered grids give one last position per span, and the largest of them is used.
            int[] into = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            lastVisible = into.length == 0 ? -1 : into[0];
            for (int value : into) lastVisible = Math.max(lastVisible, value);
        } else if (layoutManager instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else {
            return;
        }
        // A list with no children never triggers; the last item must be visible and the list must
        // be unable to scroll further down.
        if (layoutManager.getChildCount() > 0 && lastVisible >= layoutManager.getItemCount() - 1
                && !canScrollVertically(1)) {
            // The flag is set before the callback, so scroll-state changes during onLoadMore
            // cannot fire it again.
            isLoadingData = true;
            loadingListener.onLoadMore();
        }
    }
}
