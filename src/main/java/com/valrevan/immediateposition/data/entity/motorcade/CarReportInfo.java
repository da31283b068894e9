/*
 * Pairs a type with a mileage, both as strings.
 */
package com.valrevan.immediateposition.data.entity.motorcade;

public class CarReportInfo {
    public String type;
    public String mileage;
}
