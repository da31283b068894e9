package com.valrevan.immediateposition.core.util.map;

import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;
import com.valrevan.immediateposition.data.entity.map.LatLng;

import java.util.List;

/**
 * 地图工具类
 *
 */

public class MapUtils2 {

    /**
     * Great-circle distance between two degree coordinates, returned in yards. Example: two points
     * one degree of latitude apart on the same meridian give about 111,195 m, returned as about
     * 121,604 yards.
     */
    public static double calculateDistance(double lat1, double lng1,
                                           double lat2, double lng2) {
        double earthRadius = 6.37099681E06; // 地球平均半径，单位米

        // 将经纬度从度数转换为弧度
        lat1 = toRadians(lat1);
        lng1 = toRadians(lng1);
        lat2 = toRadians(lat2);
        lng2 = toRadians(lng2);

        // 使用 Haversine 公式计算距离
        double dLat = lat2 - lat1;
        double dLng = lng2 - lng1;
        double a = Math.pow(Math.sin(dLat / 2), 2) +
                Math.cos(lat1) * Math.cos(lat2) *
                        Math.pow(Math.sin(dLng / 2), 2);
        double c = 2 * Math.asin(Math.sqrt(a));
        double distance = earthRadius * c;
        // 保留四位小数
        long intPart4 = Math.round(distance * 10000);
        distance = intPart4 / 10000.0;
        // 米换算为码
        return distance*1.0936132983377;
    }

    public static double toRadians(double degrees) {
        return degrees * Math.PI / 180;
    }



    /**
     * Each band is an inclusive upper bound: 200 gives 18, 201 gives 17. Zero and negative values
     * give 18; anything above 200000 gives 3.
     */
    public static float getZoomForDistance(int distance) {
        if (distance <= 200)       return 18.0f;
        else if (distance <= 500)  return 17.0f;
        else if (distance <= 1000) return 16.0f;
        else if (distance <= 2000) return 15.0f;
        else if (distance <= 5000) return 14.0f;
        else if (distance <= 10000) return 13.0f;
        else if (distance <= 20000) return 12.0f;
        else if (distance <= 25000) return 11.0f;
        else if (distance <= 50000) return 10.0f;
        else if (distance <= 100000) return 9.0f;
        else if (distance <= 200000) return 8.0f;
        else                        return 3.0f;
    }


    /**
     * 获取多个点的中心点
     */
    public static LatLng getCenter2(List<LatLng> points) {
        // Centre of the bounding box, not the average: latitudes 0, 0 and 10 give 5, not 3.33.
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (LatLng p : points) {
            boundsBuilder.include(MapUtils.toBaiduLatLng(p));
        }
        LatLngBounds bounds = boundsBuilder.build();
        return MapUtils.fromBaiduLatLng(bounds.getCenter());
    }

    /**
     * 获取多个点的最大距离
     * @return 距离（米）
     */
    public static double getMaxDistance(List<LatLng> points, LatLng center) {
        // An empty list returns 0.
        double maxDistance = 0;
        for (LatLng p : points) {
            double temp = DistanceUtil.getDistance(MapUtils.toBaiduLatLng(center), MapUtils.toBaiduLatLng(p));
            if (temp > maxDistance) {
                maxDistance = temp;
            }
        }
        return maxDistance;
    }

    // 根据各点到中心点的最大距离计算缩放级别
    public static float getZoomForBounds(List<LatLng> points, LatLng center) {
        double maxDistance = getMaxDistance(points, center);
        // Example: a farthest point 1000 m away gives 250, which falls in the under-500 band and
        // returns 15. Bands are exclusive upper bounds; an empty list gives 18 and 2,000,000 or
        // more gives 3.
        double metersPerPixel = maxDistance / 4;

        if (metersPerPixel < 50) return 18f;
        else if (metersPerPixel < 100) return 17f;
        else if (metersPerPixel < 200) return 16f;
        else if (metersPerPixel < 500) return 15f;
        else if (metersPerPixel < 1000) return 14f;
        else if (metersPerPixel < 2000) return 13f;
        else if (metersPerPixel < 5000) return 12f;
        else if (metersPerPixel < 10000) return 11f;
        else if (metersPerPixel < 20000) return 10f;
        else if (metersPerPixel < 25000) return 9f;
        else if (metersPerPixel < 50000) return 8f;
        else if (metersPerPixel < 100000) return 7f;
        else if (metersPerPixel < 200000) return 6f;
        else if (metersPerPixel < 500000) return 5f;
        else if (metersPerPixel < 1_000_000) return 4f;
        else if (metersPerPixel < 2_000_000) return 3f;
        else return 3f;
    }

}
