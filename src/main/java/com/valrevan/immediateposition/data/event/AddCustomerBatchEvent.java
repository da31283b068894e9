/*
 * Carries a user string and an integer id, set together by the two-argument constructor or one at
 * a time through setters; the empty constructor leaves null and 0.
 */
package com.valrevan.immediateposition.data.event;

public class AddCustomerBatchEvent {
    private String user;
    private int id;

    public AddCustomerBatchEvent() {
    }

    public AddCustomerBatchEvent(String user, int id) {
        this.user = user;
        this.id = id;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
