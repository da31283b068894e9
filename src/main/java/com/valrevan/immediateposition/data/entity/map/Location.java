/*
 * Holds a nullable latitude and longitude, a float direction and an int locType.
 */
package com.valrevan.immediateposition.data.entity.map;

public class Location {
    public Double latitude;
    public Double longitude;
    public float direction;
    public int locType;
}
