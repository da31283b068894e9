/*
 * Holds four strings, including remindTime, which is stored as text with no parsing or format
 * check, so callers convert it themselves.
 */
package com.valrevan.immediateposition.data.entity.message;

public class CustomRemindDetailBean {
    /**
     * Null until set; getRemindTime returns it unchanged.
     */
    private String remindTime;
    private String itemName;
    private String remark;
    private String machineName;

    public String getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getMachineName() {
        return machineName;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }
}
