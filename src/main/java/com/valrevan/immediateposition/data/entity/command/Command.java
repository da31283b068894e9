/*
 * One command, or a group of commands, as sent by the server and shown as a row in a multi-type
 * list through MultiItemEntity. It carries parameters, nested command lists, texts for display and
 * confirmation, and an order number; getItemType decides which row layout a command gets.
 */
package com.valrevan.immediateposition.data.entity.command;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

public class Command implements MultiItemEntity {
    private String orderName;
    /**
     * parameters may be null; the getter returns the stored list itself.
     */
    private List<CommandParameter> parameters;
    private int controlType;
    private String orderId;
    /**
     * orderList holds nested Command objects, so commands form a tree of this same type.
     */
    private List<Command> orderList;
    private String orderType;
    private String orderTypeName;
    /**
     * Zero means unset; getItemType then works the type out from other fields.
     */
    private int itemType;
    private String switchEchoValue;
    private String remark;
    private String confirmMsg;
    /**
     * childOrderList, defaultChildOrderId and confirmMsg have getters only, as does sort.
     */
    private List<Command> childOrderList;
    private String defaultChildOrderId;
    /**
     * The server's order number of the command. The sub-tag screens pick theirs by it: 0 reads the
     * tags, 1 sets the associated list, 2 clears it.
     */
    private int sort;

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public List<CommandParameter> getParameters() {
        return parameters;
    }

    public void setParameters(List<CommandParameter> parameters) {
        this.parameters = parameters;
    }

    public int getControlType() {
        return controlType;
    }

    public void setControlType(int controlType) {
        this.controlType = controlType;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public List<Command> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<Command> orderList) {
        this.orderList = orderList;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderTypeName() {
        return orderTypeName;
    }

    public void setOrderTypeName(String orderTypeName) {
        this.orderTypeName = orderTypeName;
    }

    /**
     * The list row type: 1 a group header (no orderId), 3 a switch (it has an echo value), 2 a
     * command; an itemType that was set wins.
     */
    @Override
    public int getItemType() {
        // Example: orderId null gives 1 whatever else is set; orderId "7" with switchEchoValue "0"
        // gives 3; orderId "7" with no echo value gives 2.
        if (itemType != 0) return itemType;
        return orderId == null ? 1 : switchEchoValue != null ? 3 : 2;
    }

    /**
     * Any nonzero value overrides the derived type; passing 0 restores it.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getSwitchEchoValue() {
        return switchEchoValue;
    }

    public void setSwitchEchoValue(String switchEchoValue) {
        this.switchEchoValue = switchEchoValue;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getConfirmMsg() {
        return confirmMsg;
    }

    public List<Command> getChildOrderList() {
        return childOrderList;
    }

    public String getDefaultChildOrderId() {
        return defaultChildOrderId;
    }

    public int getSort() {
        return sort;
    }
}
