/*
 * Places children in a grid of equal cells, filled row by row from the top left, with each child
 * centered in its cell. setmCellWidth and setmCellHeight set the cell size and request a new
 * layout. onMeasure limits each child to at most one cell, and onLayout gets the column count from
 * the width it is given.
 */
package com.valrevan.immediateposition.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FixGridLayout extends ViewGroup {
    private int cellWidth;
    private int cellHeight;

    public FixGridLayout(Context context) {
        super(context);
    }

    public FixGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onLayout(boolean b, int l, int t, int r, int b1) {
        int cellWidth = this.cellWidth;
        int cellHeight = this.cellHeight;
        int width = r - l;
        // Only whole cells count. For example, width 700 with cellWidth 200 gives 3 columns,
        // leaving 100 px unused on the right.
        int cols = width / cellWidth;
        cols = cols < 0 ? 1 : cols;
        int childNumber = getChildCount();
        int currentRow = 0;
        int x = 0;
        int y = 0;
        for (int i = 0; i < childNumber; i++) {
            View childView = getChildAt(i);

            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();
            // Splits the spare space evenly on both sides. For example, a 200 px cell with a 160
            // px child gives a 20 px offset.
            int padding_x = (cellWidth - childWidth) / 2;
            int childRealLeft = x + padding_x;
            int childRealRight = childRealLeft + childWidth;
            int padding_y = (cellHeight - childHeight) / 2;
            int childRealTop = y + padding_y;
            int childRealBottom = childRealTop + childHeight;
            childView.layout(childRealLeft, childRealTop, childRealRight, childRealBottom);

            // currentRow holds the column index within the row. It steps right until the last
            // column, then wraps to x 0 one cell lower. With 3 columns, children 0 to 2 fill the
            // first row and child 3 starts the second.
            if (currentRow < cols - 1) {
                currentRow += 1;
                x = x + cellWidth;
            } else {
                currentRow = 0;
                y = y + cellHeight;
                x = 0;
            }
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.AT_MOST);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.AT_MOST);
        int childNumber = getChildCount();
        for (int i = 0; i < childNumber; i++) {
            View childView = getChildAt(i);
            childView.measure(childWidthSpec, childHeightSpec);
        }
        // Asks for count times cell size in both directions, as if every child sat in one row and
        // also in one column. resolveSize then fits each value to the parent's constraint.
        setMeasuredDimension(
                resolveSize(cellWidth * childNumber, widthMeasureSpec),
                resolveSize(cellHeight * childNumber, heightMeasureSpec));
    }

    public void setmCellHeight(int mCellHeight) {
        this.cellHeight = mCellHeight;
        requestLayout();
    }

    public void setmCellWidth(int mCellWidth) {
        this.cellWidth = mCellWidth;
        requestLayout();
    }
}
