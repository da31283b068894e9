// Stand-in for com.scwang.smartrefresh.layout.api.RefreshFooter (SmartRefreshLayout 1.x, not served).
package com.scwang.smartrefresh.layout.api;

/** The view shown below the content while pulling up to load more. */
public interface RefreshFooter extends RefreshInternal {

    /** Shows that everything has been loaded; returns whether the footer shows it. */
    boolean setNoMoreData(boolean noMoreData);
}
