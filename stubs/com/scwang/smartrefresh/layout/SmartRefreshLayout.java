// Stand-in for com.scwang.smartrefresh.layout.SmartRefreshLayout (SmartRefreshLayout 1.x, not served).
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * A container for one content view, with a header above it and a footer below it. Pulling the
 * content down past the header's height refreshes, pulling it up past the footer's height (or
 * scrolling a list to its end) loads more; the app ends each with finishRefresh / finishLoadMore.
 * The content, header and footer are its children: from the layout file (a header or footer is
 * told by its type) or set with setRefreshHeader / setRefreshFooter.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;
    private static final int ANIMATION_DURATION = 300;

    private View mContent;
    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;
    private int mHeaderHeight;
    private int mFooterHeight;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore;
    private boolean mManualLoadMore;
    private boolean mEnableAutoLoadMore = true;
    private boolean mEnableFooterFollowWhenNoMoreData;
    private boolean mNoMoreData;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private OnMultiPurposeListener mMultiPurposeListener;

    private RefreshState mState = RefreshState.None;
    private int mSpinner;
    private ValueAnimator mAnimator;
    private long mLastOpenTime;

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    private final ViewTreeObserver.OnScrollChangedListener mScrollListener = this::checkAutoLoadMore;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipToPadding(false);
    }

    // ---- children ------------------------------------------------------------------------

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    /** Tells the header, the footer and the content apart among the children. */
    private void findChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) {
                if (mRefreshHeader == null) {
                    mRefreshHeader = (RefreshHeader) child;
                }
            } else if (child instanceof RefreshFooter) {
                if (mRefreshFooter == null) {
                    mRefreshFooter = (RefreshFooter) child;
                    if (!mManualLoadMore) {
                        mEnableLoadMore = true;
                    }
                }
            } else if (mContent == null) {
                mContent = child;
            }
        }
    }

    @Override
    public SmartRefreshLayout setRefreshHeader(@NonNull RefreshHeader header) {
        if (mRefreshHeader != null) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        header.onStateChanged(this, RefreshState.None, mState);
        return this;
    }

    @Override
    public SmartRefreshLayout setRefreshFooter(@NonNull RefreshFooter footer) {
        if (mRefreshFooter != null) {
            removeView(mRefreshFooter.getView());
        }
        mRefreshFooter = footer;
        addView(footer.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (!mManualLoadMore) {
            mEnableLoadMore = true;
        }
        footer.setNoMoreData(mNoMoreData);
        footer.onStateChanged(this, RefreshState.None, mState);
        return this;
    }

    // ---- settings and listeners ----------------------------------------------------------

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableFooterFollowWhenNoMoreData(boolean enabled) {
        // The flag is only stored: unlike the library, the footer is never kept showing below the
        // content once there is no more data.
        mEnableFooterFollowWhenNoMoreData = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        if (listener != null && !mManualLoadMore) {
            mEnableLoadMore = true;
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        mMultiPurposeListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mRefreshFooter != null) {
            mRefreshFooter.setNoMoreData(noMoreData);
        }
        return this;
    }

    @NonNull
    @Override
    public RefreshState getState() {
        return mState;
    }

    // ---- refresh and load more -----------------------------------------------------------

    @Override
    public boolean autoRefresh() {
        if (mState != RefreshState.None || !mEnableRefresh || mRefreshHeader == null) {
            return false;
        }
        // Runs once the layout is attached and measured, so the header's height is known.
        post(() -> {
            if (mState == RefreshState.None && mEnableRefresh && mRefreshHeader != null) {
                startRefresh();
            }
        });
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        long shown = System.currentTimeMillis() - mLastOpenTime;
        return finishRefresh((int) Math.min(Math.max(0, ANIMATION_DURATION - shown), ANIMATION_DURATION));
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        postDelayed(() -> {
            if (mState != RefreshState.Refreshing || mRefreshHeader == null) {
                return;
            }
            setState(RefreshState.RefreshFinish);
            // The header is always told of success, unlike the library, where finishRefresh can
            // report a failed refresh.
            int hold = mRefreshHeader.onFinish(this, true);
            if (mMultiPurposeListener != null) {
                mMultiPurposeListener.onHeaderFinish(mRefreshHeader, true);
            }
            postDelayed(() -> animateSpinner(0, () -> setState(RefreshState.None)), Math.max(0, hold));
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        long shown = System.currentTimeMillis() - mLastOpenTime;
        return finishLoadMore((int) Math.min(Math.max(0, ANIMATION_DURATION - shown), ANIMATION_DURATION));
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed) {
        return finishLoadMore(delayed, false);
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(0, true);
    }

    private SmartRefreshLayout finishLoadMore(int delayed, boolean noMoreData) {
        postDelayed(() -> {
            if (mState != RefreshState.Loading || mRefreshFooter == null) {
                if (noMoreData) {
                    setNoMoreData(true);
                }
                return;
            }
            setState(RefreshState.LoadFinish);
            int hold = mRefreshFooter.onFinish(this, true);
            if (mMultiPurposeListener != null) {
                mMultiPurposeListener.onFooterFinish(mRefreshFooter, true);
            }
            if (noMoreData) {
                setNoMoreData(true);
            }
            postDelayed(() -> animateSpinner(0, () -> setState(RefreshState.None)), Math.max(0, hold));
        }, Math.max(0, delayed));
        return this;
    }

    /**
     * Unlike the library, the header is never sent onReleased or onStartAnimator here; it hears of
     * the refresh only through onStateChanged and onMoving.
     */
    private void startRefresh() {
        mLastOpenTime = System.currentTimeMillis();
        setState(RefreshState.Refreshing);
        animateSpinner(mHeaderHeight, () -> {
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh(this);
            }
            if (mMultiPurposeListener != null) {
                mMultiPurposeListener.onRefresh(this);
            }
        });
    }

    private void startLoadMore() {
        mLastOpenTime = System.currentTimeMillis();
        setState(RefreshState.Loading);
        animateSpinner(-mFooterHeight, () -> {
            if (mLoadMoreListener != null) {
                mLoadMoreListener.onLoadMore(this);
            }
            if (mMultiPurposeListener != null) {
                mMultiPurposeListener.onLoadMore(this);
            }
        });
    }

    private boolean canLoadMore() {
        return mEnableLoadMore && mRefreshFooter != null && !mNoMoreData;
    }

    /** A list scrolled to its end loads more by itself. */
    private void checkAutoLoadMore() {
        if (mState != RefreshState.None || !mEnableAutoLoadMore || !canLoadMore() || mLoadMoreListener == null
                || mContent == null || mContent.getHeight() == 0) {
            return;
        }
        float x = mContent.getWidth() / 2f;
        float y = mContent.getHeight() / 2f;
        if (!canScroll(mContent, 1, x, y) && canScroll(mContent, -1, x, y)) {
            startLoadMore();
        }
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mRefreshHeader != null) {
            mRefreshHeader.onStateChanged(this, old, state);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.onStateChanged(this, old, state);
        }
        if (mMultiPurposeListener != null) {
            mMultiPurposeListener.onStateChanged(this, old, state);
        }
    }

    // ---- spinner: how far the content is moved down (> 0) or up (< 0) ---------------------

    private void moveSpinner(int spinner, boolean dragging) {
        mSpinner = spinner;
        if (mContent != null) {
            mContent.setTranslationY(spinner);
        }
        if (mRefreshHeader != null) {
            int offset = Math.max(spinner, 0);
            mRefreshHeader.getView().setTranslationY(offset);
            if (offset > 0 || !dragging) {
                float percent = mHeaderHeight == 0 ? 0 : offset / (float) mHeaderHeight;
                mRefreshHeader.onMoving(dragging, percent, offset, mHeaderHeight, mHeaderHeight * 2);
                if (mMultiPurposeListener != null) {
                    mMultiPurposeListener.onHeaderMoving(mRefreshHeader, dragging, percent, offset, mHeaderHeight,
                            mHeaderHeight * 2);
                }
            }
        }
        if (mRefreshFooter != null) {
            int offset = Math.max(-spinner, 0);
            mRefreshFooter.getView().setTranslationY(-offset);
            if (offset > 0 || !dragging) {
                float percent = mFooterHeight == 0 ? 0 : offset / (float) mFooterHeight;
                mRefreshFooter.onMoving(dragging, percent, offset, mFooterHeight, mFooterHeight * 2);
                if (mMultiPurposeListener != null) {
                    mMultiPurposeListener.onFooterMoving(mRefreshFooter, dragging, percent, offset, mFooterHeight,
                            mFooterHeight * 2);
                }
            }
        }
    }

    private void animateSpinner(int target, Runnable end) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mSpinner == target) {
            mAnimator = null;
            moveSpinner(target, false);
            end.run();
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(mSpinner, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> moveSpinner((Integer) a.getAnimatedValue(), false));
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator == animation) {
                    mAnimator = null;
                }
                if (!mCancelled) {
                    end.run();
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }

    // ---- touch ---------------------------------------------------------------------------

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev);
                break;
            default:
                break;
        }
        return mDragging;
    }

    /** Starts a drag once the finger has moved past the slop towards a side that may be pulled. */
    private void checkDragStart(MotionEvent ev) {
        if (mDragging || mState != RefreshState.None || mContent == null) {
            return;
        }
        float dy = ev.getY() - mDownY;
        float dx = ev.getX() - mDownX;
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return;
        }
        float x = mDownX - mContent.getLeft();
        float y = mDownY - mContent.getTop();
        if (dy > 0 && mEnableRefresh && mRefreshHeader != null && !canScroll(mContent, -1, x, y)) {
            mDragging = true;
        } else if (dy < 0 && mEnableLoadMore && mRefreshFooter != null && !canScroll(mContent, 1, x, y)) {
            mDragging = true;
        }
        if (mDragging) {
            mDownY += dy > 0 ? mTouchSlop : -mTouchSlop;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
                checkDragStart(ev);
            }
            if (!mDragging) {
                return mState == RefreshState.None && (mEnableRefresh || mEnableLoadMore);
            }
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                // The pull follows the finger linearly at half rate with no limit, unlike the
                // library, which damps the pull so it never passes the maximum drag height.
                int spinner = (int) ((ev.getY() - mDownY) * DRAG_RATE);
                if (spinner > 0) {
                    setState(spinner >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else if (spinner < 0) {
                    setState(-spinner >= mFooterHeight && canLoadMore()
                            ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                }
                moveSpinner(spinner, true);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mState == RefreshState.ReleaseToRefresh) {
                    startRefresh();
                } else if (mState == RefreshState.ReleaseToLoad) {
                    startLoadMore();
                } else {
                    animateSpinner(0, () -> setState(RefreshState.None));
                }
                return true;
            default:
                return true;
        }
    }

    /** Whether the view at (x, y) inside view, or view itself, can still scroll in direction. */
    private static boolean canScroll(View view, int direction, float x, float y) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft();
                float cy = y + group.getScrollY() - child.getTop();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
                        && canScroll(child, direction, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- measure and layout --------------------------------------------------------------

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mContent == null) {
            findChildren();
        }
        int width = 0;
        int height = 0;
        int horizontal = getPaddingLeft() + getPaddingRight();
        int vertical = getPaddingTop() + getPaddingBottom();
        if (mContent != null && mContent.getVisibility() != GONE) {
            LayoutParams lp = mContent.getLayoutParams();
            int childWidth = getChildMeasureSpec(widthMeasureSpec, horizontal, lp.width);
            int childHeight = getChildMeasureSpec(heightMeasureSpec, vertical, lp.height);
            mContent.measure(childWidth, childHeight);
            width = mContent.getMeasuredWidth();
            height = mContent.getMeasuredHeight();
        }
        int resolvedWidth = resolveSize(width + horizontal, widthMeasureSpec);
        int resolvedHeight = resolveSize(height + vertical, heightMeasureSpec);
        int innerWidth = MeasureSpec.makeMeasureSpec(Math.max(0, resolvedWidth - horizontal), MeasureSpec.EXACTLY);
        mHeaderHeight = measureEdge(mRefreshHeader, innerWidth);
        mFooterHeight = measureEdge(mRefreshFooter, innerWidth);
        setMeasuredDimension(resolvedWidth, resolvedHeight);
    }

    private int measureEdge(RefreshInternal edge, int widthSpec) {
        if (edge == null) {
            return 0;
        }
        View view = edge.getView();
        LayoutParams lp = view.getLayoutParams();
        int heightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        return Math.max(view.getMeasuredHeight(), DensityUtil.dp2px(60));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = r - l - getPaddingRight();
        int bottom = b - t - getPaddingBottom();
        if (mContent != null && mContent.getVisibility() != GONE) {
            mContent.layout(left, top, left + mContent.getMeasuredWidth(), top + mContent.getMeasuredHeight());
        }
        if (mRefreshHeader != null) {
            View header = mRefreshHeader.getView();
            header.layout(left, top - mHeaderHeight, right, top);
        }
        if (mRefreshFooter != null) {
            View footer = mRefreshFooter.getView();
            footer.layout(left, bottom, right, bottom + mFooterHeight);
        }
        if (mState == RefreshState.Refreshing && mAnimator == null) {
            moveSpinner(mHeaderHeight, false);
        } else if (mState == RefreshState.Loading && mAnimator == null) {
            moveSpinner(-mFooterHeight, false);
        } else {
            moveSpinner(mSpinner, true);
        }
    }
}
