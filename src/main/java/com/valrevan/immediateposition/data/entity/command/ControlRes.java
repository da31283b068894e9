/*
 * Public-field holder for a result code and a parameter value text.
 */
package com.valrevan.immediateposition.data.entity.command;

public class ControlRes {
    public int resCode;
    public String paramValue;
}
