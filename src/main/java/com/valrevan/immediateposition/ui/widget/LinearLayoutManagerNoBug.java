/*
 * Behaves like LinearLayoutManager, except that exceptions thrown while laying out children are
 * caught.
 */
package com.valrevan.immediateposition.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * desc   : 描述：捕获布局子View时出现的异常
 */
public class LinearLayoutManagerNoBug extends LinearLayoutManager {

    public LinearLayoutManagerNoBug(Context context) {
        super(context);
    }

    public LinearLayoutManagerNoBug(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
