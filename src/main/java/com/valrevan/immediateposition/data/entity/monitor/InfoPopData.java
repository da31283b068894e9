/*
 * Keeps one eagerly created shared instance whose public fields any caller can read or overwrite.
 */
package com.valrevan.immediateposition.data.entity.monitor;

public class InfoPopData {
    public String deviceCarId;
    public int deviceType;
    public boolean isShowDevice;

    private static final InfoPopData INSTANCE = new InfoPopData();

    public static InfoPopData instance() {
        return INSTANCE;
    }
}
