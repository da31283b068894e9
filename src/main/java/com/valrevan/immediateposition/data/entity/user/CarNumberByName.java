/*
 * Holds a user's id, name, under count, address and remark as public strings with no accessors.
 */
package com.valrevan.immediateposition.data.entity.user;

public class CarNumberByName {
    public String id;
    public String userName;
    public String underCount;
    public String address;
    public String remark;
}
