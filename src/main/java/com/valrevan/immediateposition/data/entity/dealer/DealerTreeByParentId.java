/*
 * Holds one public name field, the only data an instance carries.
 */
package com.valrevan.immediateposition.data.entity.dealer;

public class DealerTreeByParentId {
    public String name;
}
