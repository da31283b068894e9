/*
 * Describes one cell value through an int includeFlag, an int deepColor, a remark string and a
 * boolean value3. TableRow holds a list of these, one per version column. The filled constructors
 * take includeFlag first and deepColor third, not the field order.
 */
package com.valrevan.immediateposition.data.entity.me;

public class ProductChild {
    private int deepColor;
    private String remark;
    private int includeFlag;
    private boolean value3;

    public ProductChild() {
    }

    public ProductChild(int includeFlag, String remark, int deepColor, boolean value3) {
        this.deepColor = deepColor;
        this.remark = remark;
        this.includeFlag = includeFlag;
        this.value3 = value3;
    }

    /**
     * Leaves value3 at its default, false; otherwise it sets the same fields as the four-argument
     * constructor.
     */
    public ProductChild(int includeFlag, String remark, int deepColor) {
        this.includeFlag = includeFlag;
        this.remark = remark;
        this.deepColor = deepColor;
    }

    public int getDeepColor() {
        return deepColor;
    }

    public void setDeepColor(int deepColor) {
        this.deepColor = deepColor;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getIncludeFlag() {
        return includeFlag;
    }

    public void setIncludeFlag(int includeFlag) {
        this.includeFlag = includeFlag;
    }

    public boolean isValue3() {
        return value3;
    }

    public void setValue3(boolean value3) {
        this.value3 = value3;
    }
}
