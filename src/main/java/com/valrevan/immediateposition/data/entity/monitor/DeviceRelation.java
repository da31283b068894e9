/*
 * Holds one public field, entName, with no accessors or logic.
 */
package com.valrevan.immediateposition.data.entity.monitor;

public class DeviceRelation {
    public String entName;
}
