// Stand-in for com.scwang.smartrefresh.layout.header.ClassicsHeader (SmartRefreshLayout 1.x, not served).
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The classic pull-down header: a state text and, below it, the time of the last refresh. The
 * texts are static so that an app can set them once for all headers made afterwards.
 */
public class ClassicsHeader extends InternalClassics implements RefreshHeader {

    public static String REFRESH_HEADER_PULLING = "Pull down to refresh";
    public static String REFRESH_HEADER_REFRESHING = "Refreshing...";
    public static String REFRESH_HEADER_LOADING = "Loading...";
    public static String REFRESH_HEADER_RELEASE = "Release to refresh";
    public static String REFRESH_HEADER_FINISH = "Refresh complete";
    public static String REFRESH_HEADER_FAILED = "Refresh failed";
    /** A SimpleDateFormat pattern for the last refresh time; empty shows no time. */
    public static String REFRESH_HEADER_UPDATE = "'Last update' M-d HH:mm";

    private boolean mEnableLastTime = true;
    /**
     * The last refresh time is kept only in this field, so a new header shows no time until its
     * first successful refresh. The library's header instead keeps that time in shared preferences
     * and shows it from the start.
     */
    private Date mLastTime;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTitleText.setText(REFRESH_HEADER_PULLING);
        updateLastTime();
    }

    public ClassicsHeader setEnableLastTime(boolean enabled) {
        mEnableLastTime = enabled;
        updateLastTime();
        return this;
    }

    @Override
    protected CharSequence textFor(RefreshState state) {
        switch (state) {
            case None:
            case PullDownToRefresh:
                return REFRESH_HEADER_PULLING;
            case ReleaseToRefresh:
                return REFRESH_HEADER_RELEASE;
            case Refreshing:
                return REFRESH_HEADER_REFRESHING;
            case Loading:
                return REFRESH_HEADER_LOADING;
            default:
                return null;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        mProgressView.setVisibility(GONE);
        mTitleText.setText(success ? REFRESH_HEADER_FINISH : REFRESH_HEADER_FAILED);
        if (success) {
            mLastTime = new Date();
            updateLastTime();
        }
        return mFinishDuration;
    }

    private void updateLastTime() {
        String pattern = REFRESH_HEADER_UPDATE;
        if (!mEnableLastTime || mLastTime == null || pattern == null || pattern.isEmpty()) {
            mSubText.setVisibility(GONE);
            return;
        }
        String text;
        try {
            text = new SimpleDateFormat(pattern, Locale.getDefault()).format(mLastTime);
        } catch (IllegalArgumentException e) {
            text = pattern;
        }
        mSubText.setText(text);
        mSubText.setVisibility(VISIBLE);
    }
}
