// Stand-in for Baidu LBS map SDK (com.baidu.mapapi.map.MyLocationData): the own location shown on the map.
package com.baidu.mapapi.map;

/** Own location: position, accuracy radius in metres, heading and speed. */
public class MyLocationData {

    public final double latitude;
    public final double longitude;
    public final float speed;
    public final float direction;
    public final float accuracy;

    MyLocationData(Builder builder) {
        latitude = builder.latitude;
        longitude = builder.longitude;
        speed = builder.speed;
        direction = builder.direction;
        accuracy = builder.accuracy;
    }

    /** Makes own-location data. */
    public static class Builder {

        private double latitude;
        private double longitude;
        private float speed;
        private float direction;
        private float accuracy;

        public Builder latitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder speed(float speed) {
            this.speed = speed;
            return this;
        }

        public Builder direction(float direction) {
            this.direction = direction;
            return this;
        }

        public Builder accuracy(float accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        public MyLocationData build() {
            return new MyLocationData(this);
        }
    }
}
