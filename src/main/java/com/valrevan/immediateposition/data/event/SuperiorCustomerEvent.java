/*
 * Holds a userName and an id, both plain Strings passed to the two-argument constructor or set
 * later. The default constructor leaves them null.
 */
package com.valrevan.immediateposition.data.event;

public class SuperiorCustomerEvent {
    private String userName;
    private String id;

    public SuperiorCustomerEvent() {
    }

    public SuperiorCustomerEvent(String userName, String id) {
        this.userName = userName;
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
