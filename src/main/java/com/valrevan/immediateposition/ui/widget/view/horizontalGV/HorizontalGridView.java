/*
 * Places one GridView inside a HorizontalScrollView and, in setData, sizes it so the items wrap
 * into the requested number of rows. The grid gets as many columns as are needed to fit every item
 * into those rows. Each column is one screen width divided by the requested column count. The grid
 * is made as wide as all its columns together, so the scroll view can pan across it. The cell
 * adapter reads the icon and text arrays held by this view, and the grid has no adapter until
 * setData runs.
 */
package com.valrevan.immediateposition.ui.widget.view.horizontalGV;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

/**
 * A grid of icon-and-label cells that scrolls sideways: the given number of rows, with one screen
 * width holding the given number of columns.
 */
public class HorizontalGridView extends HorizontalScrollView {

    /**
     * Receives the inner GridView as its parent, not this scroll view.
     */
    public interface OnItemClickListener {
        void onItemClick(GridView parent, View view, int position);
    }

    private final GridView gridView;
    /**
     * Both arrays start empty, and setData replaces them; the adapter indexes them by position.
     */
    private int[] icons = new int[0];
    private CharSequence[] texts = new CharSequence[0];

    public HorizontalGridView(Context context) {
        this(context, null);
    }

    public HorizontalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        gridView = new GridView(context);
        // NO_STRETCH keeps every column at the set width, so the grid width computed in setData
        // matches its columns.
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setGravity(Gravity.CENTER);
        addView(gridView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setData(int[] icons, CharSequence[] texts, int rows, int columns) {
        this.icons = icons;
        this.texts = texts;
        // Only positions that have both an icon and a text are shown; extra entries in the longer
        // array are ignored.
        int count = Math.min(icons.length, texts.length);
        int rowCount = Math.max(1, rows);
        // Ceiling division; rows of zero or less count as 1. For example, 10 items in 2 rows give
        // 5 per row, and 10 items in 3 rows give (10 + 2) / 3 = 4.
        int perRow = (count + rowCount - 1) / rowCount;
        // For example, a 1080 px wide screen with 4 columns gives 270 px cells; a columns value of
        // zero or less counts as 1.
        int cellWidth = getResources().getDisplayMetrics().widthPixels / Math.max(1, columns);
        gridView.setNumColumns(Math.max(1, perRow));
        gridView.setColumnWidth(cellWidth);
        // Continuing the example, 5 columns of 270 px make a 1350 px grid, wider than the screen,
        // so it scrolls; with no items the width is still one cell.
        gridView.setLayoutParams(new LayoutParams(cellWidth * Math.max(1, perRow), ViewGroup.LayoutParams.WRAP_CONTENT));
        gridView.setAdapter(new CellAdapter(count));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        // Each call replaces the previous listener; a null listener installs a wrapper that does
        // nothing.
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) listener.onItemClick(gridView, view, position);
        });
    }

    private class CellAdapter extends BaseAdapter {
        /**
         * Fixed when setData creates the adapter, so the grid never asks for a position past the
         * shorter array.
         */
        private final int count;

        CellAdapter(int count) {
            this.count = count;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int position) {
            return texts[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell only if it is a TextView.
            TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            // 8 dp converted to pixels; the gap between icon and text is half of that.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
            cell.setPadding(pad, pad, pad, pad);
            cell.setGravity(Gravity.CENTER);
            cell.setCompoundDrawablePadding(pad / 2);
            cell.setText(texts[position]);
            // The icon resource goes above the text.
            cell.setCompoundDrawablesWithIntrinsicBounds(0, icons[position], 0, 0);
            return cell;
        }
    }
}
