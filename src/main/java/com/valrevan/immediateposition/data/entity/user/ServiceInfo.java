/*
 * Holds a service provider's entity name, contact, phone, email and address as public strings.
 */
package com.valrevan.immediateposition.data.entity.user;

public class ServiceInfo {
    public String entName;
    public String linkMan;
    public String phone;
    public String email;
    public String address;
}
