/*
 * Pairs column titles, a list of VersionInfo, with a list of TableRow. TableRow documents one cell
 * per version, so each row's values line up with columnTitles by index.
 */
package com.valrevan.immediateposition.data.entity.me;

import java.util.List;

public class TableData {
    private List<VersionInfo> columnTitles;
    private List<TableRow> rows;

    public TableData() {
    }

    /**
     * Stores both list references as given, so later changes made to those lists show through
     * here.
     */
    public TableData(List<VersionInfo> columnTitles, List<TableRow> rows) {
        this.columnTitles = columnTitles;
        this.rows = rows;
    }

    public List<VersionInfo> getColumnTitles() {
        return columnTitles;
    }

    public void setColumnTitles(List<VersionInfo> columnTitles) {
        this.columnTitles = columnTitles;
    }

    public List<TableRow> getRows() {
        return rows;
    }

    public void setRows(List<TableRow> rows) {
        this.rows = rows;
    }
}
