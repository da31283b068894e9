/*
 * Holds one search hit: title, detail text, coordinates and a check flag.
 */
package com.valrevan.immediateposition.data.entity.map;

public class SearchLocation {
    public String title;
    public String detail;
    public double latitude;
    public double longitude;
    public boolean check;
}
