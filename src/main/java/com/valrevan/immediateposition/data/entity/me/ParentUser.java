/*
 * Holds a single public string field, entEmailSensitive, with no accessors.
 */
package com.valrevan.immediateposition.data.entity.me;

public class ParentUser {
    public String entEmailSensitive;
}
