package com.valrevan.immediateposition.data.entity.me;

import java.util.List;

public class TableRow {
    private String funcName;
    private List<ProductChild> cellsForGroup;
    private boolean value2;

    public TableRow() {
    }

    public TableRow(String funcName, List<ProductChild> cellsForGroup, boolean value2) {
        this.funcName = funcName;
        this.cellsForGroup = cellsForGroup;
        this.value2 = value2;
    }

    public String getFuncName() {
        return funcName;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }

    public List<ProductChild> getCellsForGroup() {
        return cellsForGroup;
    }

    public void setCellsForGroup(List<ProductChild> cellsForGroup) {
        this.cellsForGroup = cellsForGroup;
    }

    public boolean isValue2() {
        return value2;
    }

    public void setValue2(boolean value2) {
        this.value2 = value2;
    }
}
