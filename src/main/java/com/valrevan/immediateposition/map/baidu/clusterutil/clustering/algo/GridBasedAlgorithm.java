package com.valrevan.immediateposition.map.baidu.clusterutil.clustering.algo;

import com.baidu.mapapi.model.LatLng;
import com.valrevan.immediateposition.map.baidu.clusterutil.clustering.Cluster;
import com.valrevan.immediateposition.map.baidu.clusterutil.clustering.ClusterItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Groups items that fall into the same square cell of the Web Mercator world at the given zoom.
 * The world is 256 * 2^zoom pixels wide, so one cell covers gridSize pixels on screen whatever the
 * zoom: items closer than about one cell end up in one cluster.
 */
public class GridBasedAlgorithm<T extends ClusterItem> {

    private static final int DEFAULT_GRID_SIZE = 100;

    private final Set<T> items = Collections.synchronizedSet(new LinkedHashSet<T>());
    private int gridSize = DEFAULT_GRID_SIZE;

    public void addItem(T item) {
        items.add(item);
    }

    public void clearItems() {
        items.clear();
    }

    public Collection<T> getItems() {
        synchronized (items) {
            return new ArrayList<>(items);
        }
    }

    public void setGridSize(int gridSize) {
        this.gridSize = gridSize;
    }

    public List<Cluster<T>> getClusters(float zoom) {
        double worldSize = 256.0 * Math.pow(2.0, zoom);
        Map<Long, StaticCluster<T>> cells = new LinkedHashMap<>();
        for (T item : getItems()) {
            LatLng position = item.getPosition();
            double x = (position.longitude / 360.0 + 0.5) * worldSize;
            double sin = Math.sin(Math.toRadians(Math.max(-85.0, Math.min(85.0, position.latitude))));
            double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
            long cellX = (long) Math.floor(x / gridSize);
            long cellY = (long) Math.floor(y / gridSize);
            long key = (cellX << 32) ^ (cellY & 0xffffffffL);
            StaticCluster<T> cluster = cells.get(key);
            if (cluster == null) {
                cluster = new StaticCluster<>();
                cells.put(key, cluster);
            }
            cluster.add(item);
        }
        return new ArrayList<Cluster<T>>(cells.values());
    }
}
