// Stand-in for com.chanven.lib.cptr.loadmore.OnLoadMoreListener (Android-Cube-Ultra-Pull-To-Refresh fork).
package com.chanven.lib.cptr.loadmore;

public interface OnLoadMoreListener {
    /** The content reached its end: load the next page, then call loadMoreComplete. */
    void loadMore();
}
