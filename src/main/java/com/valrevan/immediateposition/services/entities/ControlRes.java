/*
 * Gson-mapped result of a control command for a car: the command type, a parameter name and value,
 * and an integer result code.
 */
package com.valrevan.immediateposition.services.entities;

import com.google.gson.annotations.SerializedName;

public class ControlRes {

    @SerializedName("carId")
    public int carId;

    @SerializedName("controlType")
    public int controlType;

    @SerializedName("paramName")
    public String paramName;

    @SerializedName("paramValue")
    public String paramValue;

    @SerializedName("resCode")
    public int resCode;
}
