/*
 * Describes one device-management entry by int ids for an operation, an icon and a name, each kept
 * under two sets of field names. The three-argument constructor fills both sets; the four-argument
 * one fills only the operation-prefixed fields and operation, leaving icon and name at 0.
 */
package com.valrevan.immediateposition.data.entity.device;

public class DeviceManagementOverviewBean {
    private int operationIconId;
    private int operationNameId;
    private int operationType;
    private int operation;
    private int icon;
    private int name;

    public DeviceManagementOverviewBean() {
    }

    /**
     * Right after this constructor getIcon equals getOperationIconId, getName equals
     * getOperationNameId and getOperation equals getOperationType, but each setter changes only
     * one copy, so the pairs can drift apart afterwards.
     */
    public DeviceManagementOverviewBean(int operation, int icon, int name) {
        this.operation = operation;
        this.icon = icon;
        this.name = name;
        // The adapters read the entry by these names.
        this.operationType = operation;
        this.operationIconId = icon;
        this.operationNameId = name;
    }

    /**
     * Callers using this constructor and then reading getIcon or getName get 0.
     */
    public DeviceManagementOverviewBean(int operationIconId, int operationNameId, int operationType, int operation) {
        this.operationIconId = operationIconId;
        this.operationNameId = operationNameId;
        this.operationType = operationType;
        this.operation = operation;
    }

    public int getOperationIconId() {
        return operationIconId;
    }

    public void setOperationIconId(int operationIconId) {
        this.operationIconId = operationIconId;
    }

    public int getOperationNameId() {
        return operationNameId;
    }

    public void setOperationNameId(int operationNameId) {
        this.operationNameId = operationNameId;
    }

    public int getOperationType() {
        return operationType;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getName() {
        return name;
    }

    public void setName(int name) {
        this.name = name;
    }
}
