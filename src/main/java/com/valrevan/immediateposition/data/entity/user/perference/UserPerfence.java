/*
 * Wraps a single public preference string, with no methods or checks.
 */
package com.valrevan.immediateposition.data.entity.user.perference;

public class UserPerfence {
    public String perfenceString;
}
