/*
 * Builds a table with a locked title row, an optional locked first column and an end column inside
 * the given container. The setters only store options, so they must run before setTableData, whose
 * buildViews reads them. Column widths are measured from every row, then shared by the header and
 * each body row so that cells line up. Each row puts its middle cells in its own
 * CustomHorizontalScrollView, registered in scrollViews; when one scrolls, the shared scrollX is
 * updated and every other attached scroll view is moved to the same offset. addTableData later
 * re-measures and rebinds without rebuilding, so the offset survives paging.
 */
package com.valrevan.immediateposition.motorcade.view.locktableview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrevan.immediateposition.motorcade.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Builds a table into a container: the first row (titles) and the first column (row names) stay
 * in place while the middle columns scroll sideways together, and an end column (totals) stays at
 * the right. The body is an XRecyclerView, so the table can be refreshed and paged.
 * Data: rows.get(0) is the title row; every further row starts with its name; ends holds one end
 * cell per data row.
 */
public class LockTableBuilder {

    public interface OnItemClickListener {
        void onItemClick(View item, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View item, int position);
    }

    public interface TableListener {
        void onRefresh(XRecyclerView view, ArrayList<ArrayList<String>> dates, ArrayList<String> topTitle);

        void onLoadMore(XRecyclerView view, ArrayList<ArrayList<String>> dates, ArrayList<String> topTitle);
    }

    private final Context context;
    private final ViewGroup container;
    /**
     * When true, column 0 is drawn outside the scrolling part at its measured width; when false,
     * it scrolls with the other columns.
     */
    private boolean lockFirstColumn = true;
    /**
     * When true, the title row sits in headerRow above the list and the adapter skips tableData
     * row 0; when false, the header is hidden and the title row becomes the list's first item.
     */
    private boolean lockFirstRow = true;
    private int maxColumnWidth = 100;
    private int minColumnWidth = 70;
    private int minRowHeight = 20;
    private int maxRowHeight = 60;
    private int textViewSize = 16;
    private float cellPadding = 0f;
    /**
     * Colour fields hold resource ids, where 0 means unset and color() substitutes a fallback.
     */
    private int firstRowBackgroundColor = 0;
    private int tableHeadTextColor = 0;
    private int tableContentTextColor = 0;
    private int itemSelectorColor = 0;
    /**
     * Replaces empty cells when data is copied, and fills cells, end cells and first cells that
     * are missing.
     */
    private String nullableString = "N/A";
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private TableListener tableViewListener;

    /**
     * The builder's own copy; the same list object is handed to TableListener callbacks.
     */
    private final ArrayList<ArrayList<String>> tableData = new ArrayList<>();
    private final ArrayList<String> endData = new ArrayList<>();
    /**
     * Pixel width per column index, rebuilt by measureColumns.
     */
    private final ArrayList<Integer> columnWidths = new ArrayList<>();
    /**
     * Middle scroll views of the rows now bound; scrollX is their shared horizontal offset.
     */
    private final Set<HorizontalScrollView> scrollViews = new HashSet<>();
    private String endTitle = "";
    private int scrollX = 0;
    private XRecyclerView tableScrollView;
    private LinearLayout headerRow;
    private RowAdapter adapter;

    public LockTableBuilder(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    public LockTableBuilder setLockFirstColumn(boolean lock) {
        lockFirstColumn = lock;
        return this;
    }

    public LockTableBuilder setLockFirstRow(boolean lock) {
        lockFirstRow = lock;
        return this;
    }

    /** In dp. */
    public LockTableBuilder setMaxColumnWidth(int width) {
        maxColumnWidth = width;
        return this;
    }

    /** In dp. */
    public LockTableBuilder setMinColumnWidth(int width) {
        minColumnWidth = width;
        return this;
    }

    /** In dp. */
    public LockTableBuilder setMinRowHeight(int height) {
        minRowHeight = height;
        return this;
    }

    /** In dp. */
    public LockTableBuilder setMaxRowHeight(int height) {
        maxRowHeight = height;
        return this;
    }

    /** In sp. */
    public LockTableBuilder setTextViewSize(int size) {
        textViewSize = size;
        return this;
    }

    /** In dp. */
    public LockTableBuilder setCellPadding(float padding) {
        cellPadding = padding;
        return this;
    }

    public LockTableBuilder setFirstRowBackgroundColor(int colorRes) {
        firstRowBackgroundColor = colorRes;
        return this;
    }

    public LockTableBuilder setTableHeadTextColor(int colorRes) {
        tableHeadTextColor = colorRes;
        return this;
    }

    public LockTableBuilder setTableContentTextColor(int colorRes) {
        tableContentTextColor = colorRes;
        return this;
    }

    public LockTableBuilder setItemSelectorColor(int colorRes) {
        itemSelectorColor = colorRes;
        return this;
    }

    public LockTableBuilder setNullableString(String text) {
        nullableString = text;
        return this;
    }

    public LockTableBuilder setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }

    public LockTableBuilder setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
        return this;
    }

    public LockTableBuilder setTableViewListener(TableListener listener) {
        tableViewListener = listener;
        return this;
    }

    /**
     * Both getters return the same list, which is null until the first build.
     */
    public XRecyclerView getTableScrollView() {
        return tableScrollView;
    }

    public XRecyclerView getRecyclerView() {
        return tableScrollView;
    }

    /** Replaces the table with these rows (title row first) and end cells. */
    public void setTableData(ArrayList<ArrayList<String>> rows, ArrayList<String> ends, String endTitle) {
        // A null end title becomes "", so the header's end cell is blank rather than
        // nullableString.
        this.endTitle = endTitle == null ? "" : endTitle;
        copyData(rows, ends);
        buildViews();
    }

    /** Shows the grown data set after a further page; the table keeps its scroll position. */
    public void addTableData(ArrayList<ArrayList<String>> rows, ArrayList<String> ends) {
        // copyData clears the old data first, so rows must hold the whole table, title row
        // included, and not just the new page.
        copyData(rows, ends);
        // Before the first build there are no views to update, so a full build is done instead.
        if (tableScrollView == null) {
            buildViews();
            return;
        }
        // The new rows may widen columns, so widths are measured again, the header is rebuilt with
        // them, and the visible rows are rebound.
        measureColumns();
        fillHeader();
        adapter.notifyDataSetChanged();
    }

    private void copyData(ArrayList<ArrayList<String>> rows, ArrayList<String> ends) {
        tableData.clear();
        if (rows != null) {
            for (ArrayList<String> row : rows) {
                ArrayList<String> copy = new ArrayList<>();
                // TextUtils.isEmpty is also true for null, so both null and "" cells become
                // nullableString.
                for (String cell : row) copy.add(TextUtils.isEmpty(cell) ? nullableString : cell);
                tableData.add(copy);
            }
        }
        endData.clear();
        // End cells are copied as given; only a null end is replaced later, in bindRow.
        if (ends != null) endData.addAll(ends);
    }

    /**
     * The widest row sets the column count; shorter rows are padded in bindRow.
     */
    private int columnCount() {
        int count = 0;
        for (ArrayList<String> row : tableData) count = Math.max(count, row.size());
        return count;
    }

    private void measureColumns() {
        columnWidths.clear();
        int min = TableUtils.dpToPx(context, minColumnWidth);
        int max = TableUtils.dpToPx(context, maxColumnWidth);
        // Both sides of cellPadding plus 8 dp of slack; for example, cellPadding 5 at density 2
        // adds 10 * 2 + 16 = 36 px.
        int padding = TableUtils.dpToPx(context, cellPadding) * 2 + TableUtils.dpToPx(context, 8);
        for (int column = 0; column < columnCount(); column++) {
            int width = 0;
            for (ArrayList<String> row : tableData) {
                if (column < row.size()) {
                    width = Math.max(width, TableUtils.measureTextWidth(context, row.get(column), textViewSize) + padding);
                }
            }
            // The widest text in the column is clamped into min..max; with 70 and 100 dp at
            // density 2, a 336 px column becomes 200 px and a narrow one becomes 140 px.
            columnWidths.add(Math.max(min, Math.min(max, width)));
        }
    }

    /**
     * Applies the same measure-pad-clamp rule to the end column, over endTitle and every end cell;
     * it is recomputed for each bound row.
     */
    private int endWidth() {
        int width = TableUtils.measureTextWidth(context, endTitle, textViewSize);
        for (String end : endData) width = Math.max(width, TableUtils.measureTextWidth(context, end, textViewSize));
        width += TableUtils.dpToPx(context, cellPadding) * 2 + TableUtils.dpToPx(context, 8);
        return Math.max(TableUtils.dpToPx(context, minColumnWidth), Math.min(TableUtils.dpToPx(context, maxColumnWidth), width));
    }

    private void buildViews() {
        container.removeAllViews();
        scrollViews.clear();
        // A new data set starts scrolled back to offset 0, with no stale scroll views registered.
        scrollX = 0;
        measureColumns();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        headerRow = new LinearLayout(context);
        headerRow.setOrientation(LinearLayout.HORIZONTAL);
        // The header gets a background only when a colour was set.
        if (firstRowBackgroundColor != 0) headerRow.setBackgroundColor(color(firstRowBackgroundColor, Color.LTGRAY));
        root.addView(headerRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        fillHeader();
        // The header is filled even when hidden, because addTableData and later rebinds expect
        // headerRow to exist.
        headerRow.setVisibility(lockFirstRow ? View.VISIBLE : View.GONE);

        tableScrollView = new XRecyclerView(context);
        tableScrollView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new RowAdapter();
        tableScrollView.setAdapter(adapter);
        tableScrollView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                if (tableViewListener != null) tableViewListener.onRefresh(tableScrollView, tableData, titleRow());
            }

            @Override
            public void onLoadMore() {
                if (tableViewListener != null) tableViewListener.onLoadMore(tableScrollView, tableData, titleRow());
            }
        });
        // A height of 0 with weight 1 gives the list all of root's height below the header.
        root.addView(tableScrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        container.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private ArrayList<String> titleRow() {
        // Returns the live first row, not a copy, or an empty list when there is no data.
        return tableData.isEmpty() ? new ArrayList<>() : tableData.get(0);
    }

    private void fillHeader() {
        // The old header scroll view is removed from the registry before its views are dropped, so
        // it no longer receives synced scrolls.
        releaseScrolls(headerRow);
        headerRow.removeAllViews();
        ArrayList<String> titles = titleRow();
        int textColor = color(tableHeadTextColor, Color.DKGRAY);
        bindRow(headerRow, titles, endTitle, textColor);
    }

    /** Fills a row layout: locked first cell, scrolling middle cells, end cell. */
    private void bindRow(LinearLayout row, ArrayList<String> cells, String end, int textColor) {
        // Rows are recycled, so this row's previous scroll view is unregistered before the row is
        // rebuilt.
        releaseScrolls(row);
        row.removeAllViews();
        int height = TableUtils.dpToPx(context, minRowHeight);
        // The locked first cell needs column 0's width, so it is skipped when there are no
        // columns.
        if (lockFirstColumn && !columnWidths.isEmpty()) {
            row.addView(cell(cells.isEmpty() ? nullableString : cells.get(0), columnWidths.get(0), height, textColor));
        }
        CustomHorizontalScrollView scroll = new CustomHorizontalScrollView(context);
        scroll.setHorizontalScrollBarEnabled(false);
        LinearLayout middle = new LinearLayout(context);
        middle.setOrientation(LinearLayout.HORIZONTAL);
        int start = lockFirstColumn ? 1 : 0;
        for (int column = start; column < columnWidths.size(); column++) {
            // A row shorter than the widest row is padded with nullableString cells, so every row
            // has the same cells.
            String text = column < cells.size() ? cells.get(column) : nullableString;
            middle.addView(cell(text, columnWidths.get(column), height, textColor));
        }
        scroll.addView(middle);
        // Width 0 with weight 1 lets the scroll view take the room between the first cell and the
        // end cell, which keeps the end cell at the right.
        row.addView(scroll, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        scrollViews.add(scroll);
        // Posted so that the offset is applied after layout has given the middle cells their
        // width; new and rebound rows join at the current offset.
        scroll.post(() -> scroll.scrollTo(scrollX, 0));
        scroll.setOnScrollChangeListener((view, x, y) -> {
            // A synced scrollTo on another view calls back with x equal to scrollX and returns
            // here, so views do not keep moving each other.
            if (x == scrollX) return;
            scrollX = x;
            for (HorizontalScrollView other : scrollViews) {
                if (other != view && other.isAttachedToWindow()) other.scrollTo(x, 0);
            }
        });
        row.addView(cell(end == null ? nullableString : end, endWidth(), height, textColor));
    }

    private void releaseScrolls(LinearLayout row) {
        for (int i = 0; i < row.getChildCount(); i++) {
            View child = row.getChildAt(i);
            if (child instanceof HorizontalScrollView) scrollViews.remove(child);
        }
    }

    private TextView cell(String text, int width, int minHeight, int textColor) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(textViewSize);
        view.setTextColor(textColor);
        view.setText(text);
        view.setMinHeight(minHeight);
        // Never below minHeight, even when maxRowHeight converts to less.
        view.setMaxHeight(Math.max(minHeight, TableUtils.dpToPx(context, maxRowHeight)));
        int padding = TableUtils.dpToPx(context, cellPadding);
        view.setPadding(padding, padding, padding, padding);
        view.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    private int color(int res, int fallback) {
        if (res == 0) return fallback;
        try {
            // ContextCompat.getColor throws for an id it cannot resolve, and the fallback is then
            // used.
            return ContextCompat.getColor(context, res);
        } catch (Exception e) {
            return fallback;
        }
    }

    /**
     * One item per body row; each bind rebuilds all the cells of the row.
     */
    private class RowAdapter extends RecyclerView.Adapter<RowAdapter.RowHolder> {

        class RowHolder extends RecyclerView.ViewHolder {
            final LinearLayout row;

            RowHolder(LinearLayout row) {
                super(row);
                this.row = row;
            }
        }

        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // A pressed-state highlight is added only when a selector colour was set.
            if (itemSelectorColor != 0) {
                StateListDrawable selector = new StateListDrawable();
                selector.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(color(itemSelectorColor, Color.LTGRAY)));
                selector.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
                row.setBackground(selector);
            }
            return new RowHolder(row);
        }

        @Override
        public void onBindViewHolder(@NonNull RowHolder holder, int position) {
            // Adapter position to tableData index: with a locked first row, position 0 is row 1;
            // otherwise it is the title row 0.
            int dataRow = position + (lockFirstRow ? 1 : 0);
            int endIndex = dataRow - 1;
            // The title row has no end cell and uses endTitle; otherwise data row 3 reads
            // endData.get(2), and an index past the end gives nullableString.
            String end = dataRow == 0 ? endTitle : endIndex < endData.size() ? endData.get(endIndex) : nullableString;
            int textColor = dataRow == 0 ? color(tableHeadTextColor, Color.DKGRAY) : color(tableContentTextColor, Color.DKGRAY);
            bindRow(holder.row, tableData.get(dataRow), end, textColor);
            holder.row.setOnClickListener(v -> {
                // The position is read at click time; it is the adapter position, so with a locked
                // first row, 0 means tableData row 1.
                if (onItemClickListener != null) onItemClickListener.onItemClick(v, holder.getBindingAdapterPosition());
            });
            holder.row.setOnLongClickListener(v -> {
                // Returning false when no listener is set leaves the long press unconsumed.
                if (onItemLongClickListener == null) return false;
                onItemLongClickListener.onItemLongClick(v, holder.getBindingAdapterPosition());
                return true;
            });
        }

        @Override
        public int getItemCount() {
            // The title row is left out when it is locked, and max(0, ...) keeps the count at 0
            // for empty data.
            return Math.max(0, tableData.size() - (lockFirstRow ? 1 : 0));
        }
    }
}
