/*
 * Holds one nickname as a public field.
 */
package com.valrevan.immediateposition.data.entity.user;

public class CustomerManager {
    public String nickName;
}
