package com.valrevan.immediateposition.services.entities;

/**
 * Description : 坐标（calibrate 接口的返回；旧监控页也用它以 JSON 保存最后的位置）
 */
public class LatLng {
    private double lat;
    private double lng;

    public LatLng() {
    }

    public LatLng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
