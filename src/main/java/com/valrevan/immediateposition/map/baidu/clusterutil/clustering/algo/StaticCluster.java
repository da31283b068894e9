/*
 * Holds the items that GridBasedAlgorithm.getClusters puts into one grid cell, calling add once
 * per item. Running latitude and longitude sums let getPosition return the items' mean without
 * walking the list again.
 */
package com.valrevan.immediateposition.map.baidu.clusterutil.clustering.algo;

import com.baidu.mapapi.model.LatLng;
import com.valrevan.immediateposition.map.baidu.clusterutil.clustering.Cluster;
import com.valrevan.immediateposition.map.baidu.clusterutil.clustering.ClusterItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A cluster whose items are fixed once clustering has run.
 */
public class StaticCluster<T extends ClusterItem> implements Cluster<T> {

    private final List<T> items = new ArrayList<>();
    private double latitudeSum;
    private double longitudeSum;

    public void add(T item) {
        items.add(item);
        LatLng position = item.getPosition();
        latitudeSum += position.latitude;
        longitudeSum += position.longitude;
    }

    @Override
    public LatLng getPosition() {
        // An empty cluster would divide by zero here, so it reports 0,0 instead.
        if (items.isEmpty()) {
            return new LatLng(0.0, 0.0);
        }
        // Two items at latitudes 30 and 32 give a centre latitude of 62 / 2 = 31.
        return new LatLng(latitudeSum / items.size(), longitudeSum / items.size());
    }

    @Override
    public Collection<T> getItems() {
        return items;
    }

    @Override
    public int getSize() {
        return items.size();
    }
}
