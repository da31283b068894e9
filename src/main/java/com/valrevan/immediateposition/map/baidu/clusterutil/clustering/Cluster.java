package com.valrevan.immediateposition.map.baidu.clusterutil.clustering;

import com.baidu.mapapi.model.LatLng;

import java.util.Collection;

/**
 * 聚合（百度地图）
 *
 * A group of items that are drawn as one marker at the given zoom.
 */
public interface Cluster<T extends ClusterItem> {

    /**
     * Centre of the group: the mean of its items' positions.
     */
    LatLng getPosition();

    Collection<T> getItems();

    int getSize();
}
