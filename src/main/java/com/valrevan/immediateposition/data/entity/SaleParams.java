/*
 * A set of device IMEIs, without duplicates, and the target user's id.
 */
package com.valrevan.immediateposition.data.entity;

import java.util.Set;

public class SaleParams {
    public Set<String> imei;
    public String targetUserId;
}
