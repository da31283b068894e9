package com.valrevan.immediateposition.data.entity.me;

import java.util.List;

/** One row of the version table: a function group or a function, with one cell per version. */
public class TableRow {
    private String rowTitle;
    private List<ProductChild> values;
    private boolean isGroup;

    public TableRow() {
    }

    public TableRow(String rowTitle, List<ProductChild> values, boolean isGroup) {
        this.rowTitle = rowTitle;
        this.values = values;
        this.isGroup = isGroup;
    }

    public String getRowTitle() {
        return rowTitle;
    }

    public List<ProductChild> getValues() {
        return values;
    }

    public boolean isGroup() {
        return isGroup;
    }
}
