package com.valrevan.immediateposition.data.entity.me;

import java.util.List;

public class TableItem {
    private String headerTitles;
    private String rowData;
    private List<ProductChild> columnTitles;

    public TableItem() {
    }

    public TableItem(String headerTitles, List<ProductChild> columnTitles) {
        this.headerTitles = headerTitles;
        this.columnTitles = columnTitles;
    }

    public String getHeaderTitles() {
        return headerTitles;
    }

    public void setHeaderTitles(String headerTitles) {
        this.headerTitles = headerTitles;
    }

    public String getRowData() {
        return rowData;
    }

    public void setRowData(String rowData) {
        this.rowData = rowData;
    }

    public List<ProductChild> getColumnTitles() {
        return columnTitles;
    }

    public void setColumnTitles(List<ProductChild> columnTitles) {
        this.columnTitles = columnTitles;
    }
}
