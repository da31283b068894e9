/*
 * Carries a user name and a new password as plain strings, set together by the two-argument
 * constructor or through setters; the empty constructor leaves both null.
 */
package com.valrevan.immediateposition.data.event;

public class LoginEvent {
    private String userName;
    private String newPassword;

    public LoginEvent() {
    }

    public LoginEvent(String userName, String newPassword) {
        this.userName = userName;
        this.newPassword = newPassword;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
