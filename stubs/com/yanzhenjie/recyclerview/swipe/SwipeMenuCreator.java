// Stand-in for com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator (SwipeRecyclerView 1.x).
package com.yanzhenjie.recyclerview.swipe;

/** Fills the left and right menus of a row of the given view type. */
public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
}
