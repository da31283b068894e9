/*
 * Holds one car status span: car id, type, start and end times, duration, mileage, oil, and start
 * and end locations.
 */
package com.valrevan.immediateposition.data.entity.motorcade;

import com.valrevan.immediateposition.data.entity.map.LatLng;

public class CarStatusData {
    public String carId;
    public int type;
    public String startTime;
    public String endTime;
    public Long duration;
    public String mileage;
    public String oil;
    public LocationVO fleetCarLocationVO;

    /**
     * Inside this file, this nested LatLng hides the imported map LatLng, so the fields below name
     * it as CarStatusData.LatLng.
     */
    public static class LatLng {
        public double lat;
        public double lon;
        public double latc;
        public double lonc;
        public String address;
    }

    public static class LocationVO {
        public CarStatusData.LatLng startLocation;
        public CarStatusData.LatLng endLocation;
    }
}
