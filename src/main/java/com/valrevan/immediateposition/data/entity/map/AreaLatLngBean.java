/*
 * Mirrors a GeoJSON-style response: a list of features, each with a geometry whose coordinates
 * nest four lists deep. The nested types have only getters and no constructors with arguments, so
 * only reflection-based parsing can fill them.
 */
package com.valrevan.immediateposition.data.entity.map;

import java.util.List;

public class AreaLatLngBean {
    private List<AreaLatLngBean.FeaturesBean> features;

    public List<AreaLatLngBean.FeaturesBean> getFeatures() {
        return features;
    }

    public void setFeatures(List<AreaLatLngBean.FeaturesBean> features) {
        this.features = features;
    }

    public static class FeaturesBean {
        private GeometryBean geometry;

        public GeometryBean getGeometry() {
            return geometry;
        }
    }

    /**
     * A GeoJSON multipolygon: polygons, each a list of rings, each a list of [longitude, latitude].
     */
    public static class GeometryBean {
        /**
         * Index order is polygon, ring, point, coordinate. For example, [0][0][0][0] is the first
         * longitude of the first ring.
         */
        private List<List<List<List<Double>>>> coordinates;

        public List<List<List<List<Double>>>> getCoordinates() {
            return coordinates;
        }
    }
}
