/*
 * Converts between Baidu LatLng values, app status records, BDLocation fixes and a
 * "longitude,latitude" text form. Stringify and Latlngify undo each other, and both put longitude
 * first, while the LatLng constructor takes latitude first.
 */
package com.valrevan.immediateposition.util;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.valrevan.immediateposition.services.entities.CompositeStatus;
import com.valrevan.immediateposition.services.entities.Status;

public class LatlngUtils {

    public static final LatLng getLatlng(CompositeStatus compositeStatus) {
        if (compositeStatus == null) {
            throw new NullPointerException("compositeStatus == null");
        }

        Status status = compositeStatus.status;
        return new LatLng(status.latc, status.lonc);
    }


    public static final LatLng getLatlng(BDLocation bdLocation) {
        if (bdLocation == null) {
            throw new NullPointerException("bdLocation == null");
        }

        return new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
    }


    public static final String Stringify(LatLng latLng) {
        // Longitude comes first: LatLng(29.76323, 106.943774) gives "106.943774,29.76323".
        return String.valueOf(latLng.longitude) + "," + String.valueOf(latLng.latitude);
    }


    public static final LatLng Latlngify(String latlngStr) {
        String[] strs = latlngStr.split(",");
        // Exactly one comma is required, so "1,2,3" or "12" throws; non-numeric parts throw
        // NumberFormatException from parseDouble.
        if (strs.length == 2) {
            double lon = Double.parseDouble(strs[0]);
            double lat = Double.parseDouble(strs[1]);
            return new LatLng(lat, lon);
        }

        throw new RuntimeException("wrong format, must be \"106.943774,29.763230\" like string");
    }



}
