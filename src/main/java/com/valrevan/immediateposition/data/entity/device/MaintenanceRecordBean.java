/*
 * Declares an empty type with no fields or methods.
 */
package com.valrevan.immediateposition.data.entity.device;

public class MaintenanceRecordBean {

}
