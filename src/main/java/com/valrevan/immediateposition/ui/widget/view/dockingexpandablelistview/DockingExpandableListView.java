package com.valrevan.immediateposition.ui.widget.view.dockingexpandablelistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * Expandable list that keeps the header of the group at the top of the screen pinned over the
 * list while that group's children scroll by. Its adapter must be a DockingListAdapter, which
 * says for the first visible row whether the header is hidden, pinned or pushed up by the next
 * group.
 */
public class DockingExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    private View dockingHeader;
    private int dockingHeaderWidth;
    private int dockingHeaderHeight;
    private int dockingHeaderState = DockingListAdapter.DOCKING_HEADER_HIDDEN;
    private IDockingHeaderUpdateListener listener;

    public DockingExpandableListView(Context context) {
        this(context, null);
    }

    public DockingExpandableListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.expandableListViewStyle);
    }

    public DockingExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnScrollListener(this);
    }

    /**
     * The header view is drawn over the list; the listener fills it for the group it stands for
     * each time that group changes its docking state.
     */
    public void setDockingHeader(View header, IDockingHeaderUpdateListener listener) {
        this.dockingHeader = header;
        this.listener = listener;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (dockingHeader != null) {
            measureChild(dockingHeader, widthMeasureSpec, heightMeasureSpec);
            dockingHeaderWidth = dockingHeader.getMeasuredWidth();
            dockingHeaderHeight = dockingHeader.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (dockingHeader != null) {
            dockingHeader.layout(0, 0, dockingHeaderWidth, dockingHeaderHeight);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dockingHeader != null && dockingHeaderState != DockingListAdapter.DOCKING_HEADER_HIDDEN) {
            drawChild(canvas, dockingHeader, getDrawingTime());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (dockingHeader != null && visibleItemCount > 0) {
            updateDockingHeader(firstVisibleItem);
        }
    }

    private void updateDockingHeader(int firstVisibleItem) {
        if (!(getExpandableListAdapter() instanceof DockingListAdapter)) {
            return;
        }
        DockingListAdapter adapter = (DockingListAdapter) getExpandableListAdapter();
        long packedPosition = getExpandableListPosition(firstVisibleItem);
        int groupPosition = getPackedPositionGroup(packedPosition);
        int childPosition = getPackedPositionChild(packedPosition);
        if (groupPosition < 0) {
            return;
        }
        dockingHeaderState = adapter.getDockingState(groupPosition, childPosition);
        if (dockingHeaderState != DockingListAdapter.DOCKING_HEADER_HIDDEN) {
            if (listener != null) {
                listener.onUpdate(dockingHeader, groupPosition, isGroupExpanded(groupPosition));
            }
            int top = 0;
            if (dockingHeaderState == DockingListAdapter.DOCKING_HEADER_DOCKING) {
                // The last child of the group is on top: the header moves up with its bottom edge.
                View firstRow = getChildAt(0);
                if (firstRow != null && firstRow.getBottom() < dockingHeaderHeight) {
                    top = firstRow.getBottom() - dockingHeaderHeight;
                }
            }
            dockingHeader.layout(0, top, dockingHeaderWidth, top + dockingHeaderHeight);
        }
        invalidate();
    }

    /**
     * Fills the pinned header for the group that it stands for.
     */
    public interface IDockingHeaderUpdateListener {
        void onUpdate(View headerView, int groupPosition, boolean expanded);
    }
}
