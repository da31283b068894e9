/*
 * Holds a speed colour type, which may be null, and its value text.
 */
package com.valrevan.immediateposition.data.entity.user;

public class UserConfigResponse {
    public Integer speedColorType;
    public String speedColorValue;
}
