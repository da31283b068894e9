package com.valrevan.immediateposition.map.baidu.clusterutil.clustering;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.valrevan.immediateposition.map.baidu.clusterutil.clustering.algo.GridBasedAlgorithm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 百度地图点聚合管理
 *
 * Keeps the items of the clustered layer and draws them on a Baidu map: items that share a grid
 * cell at the current zoom become one cluster marker showing their count, a lone item gets its own
 * marker with its marker icon. Clustering runs again on cluster() and whenever a camera move ends
 * at another zoom. Registered as the map's marker click and status change listener while the
 * clustered layer is on.
 */
public class ClusterManager<T extends ClusterItem> implements BaiduMap.OnMarkerClickListener,
        BaiduMap.OnMapStatusChangeListener {

    /**
     * Smallest group drawn as a cluster; a group of one is drawn as its item.
     */
    private static final int MIN_CLUSTER_SIZE = 2;

    /**
     * Told when a cluster marker is tapped; true consumes the tap.
     */
    public interface ClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    /**
     * Told when the marker of a lone item is tapped; true consumes the tap.
     */
    public interface ClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    /**
     * Markers that this manager added to the map, removable together.
     */
    public static class MarkerCollection {
        private final BaiduMap map;
        private final List<Marker> markers = new ArrayList<>();

        MarkerCollection(BaiduMap map) {
            this.map = map;
        }

        Marker add(MarkerOptions options) {
            Overlay overlay = map.addOverlay(options);
            if (!(overlay instanceof Marker)) {
                return null;
            }
            Marker marker = (Marker) overlay;
            markers.add(marker);
            return marker;
        }

        public void clear() {
            for (Marker marker : markers) {
                marker.remove();
            }
            markers.clear();
        }
    }

    private final Context context;
    private final BaiduMap map;
    private final GridBasedAlgorithm<T> algorithm = new GridBasedAlgorithm<>();
    private final MarkerCollection markerCollection;
    private final MarkerCollection clusterMarkerCollection;
    private final Map<Marker, T> itemMarkers = new HashMap<>();
    private final Map<Marker, Cluster<T>> clusterMarkers = new HashMap<>();
    private final Map<Integer, BitmapDescriptor> clusterIcons = new HashMap<>();
    private ClusterClickListener<T> clusterClickListener;
    private ClusterItemClickListener<T> clusterItemClickListener;
    private float lastZoom = -1f;

    public ClusterManager(Context context, BaiduMap map) {
        this.context = context;
        this.map = map;
        this.markerCollection = new MarkerCollection(map);
        this.clusterMarkerCollection = new MarkerCollection(map);
    }

    public void setOnClusterClickListener(ClusterClickListener<T> listener) {
        this.clusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(ClusterItemClickListener<T> listener) {
        this.clusterItemClickListener = listener;
    }

    public GridBasedAlgorithm<T> getAlgorithm() {
        return algorithm;
    }

    public MarkerCollection getMarkerCollection() {
        return markerCollection;
    }

    public MarkerCollection getClusterMarkerCollection() {
        return clusterMarkerCollection;
    }

    public void clearItems() {
        algorithm.clearItems();
    }

    /**
     * A null item is skipped.
     */
    public void addItem(T item) {
        if (item != null) {
            algorithm.addItem(item);
        }
    }

    /**
     * Groups the items for the current zoom and redraws every marker of the layer.
     */
    public void cluster() {
        MapStatus status = map.getMapStatus();
        float zoom = status != null ? status.zoom : 12f;
        lastZoom = zoom;
        markerCollection.clear();
        clusterMarkerCollection.clear();
        itemMarkers.clear();
        clusterMarkers.clear();
        for (Cluster<T> cluster : algorithm.getClusters(zoom)) {
            if (cluster.getSize() < MIN_CLUSTER_SIZE) {
                for (T item : cluster.getItems()) {
                    Marker marker = markerCollection.add(new MarkerOptions()
                            .position(item.getPosition())
                            .icon(item.getMarkerIcon())
                            .anchor(0.5f, 0.5f));
                    if (marker != null) {
                        itemMarkers.put(marker, item);
                    }
                }
            } else {
                Marker marker = clusterMarkerCollection.add(new MarkerOptions()
                        .position(cluster.getPosition())
                        .icon(getClusterIcon(cluster.getSize()))
                        .anchor(0.5f, 0.5f)
                        .zIndex(20));
                if (marker != null) {
                    clusterMarkers.put(marker, cluster);
                }
            }
        }
    }

    /**
     * A round badge with the number of items; bigger groups get a larger, darker badge.
     */
    private BitmapDescriptor getClusterIcon(int size) {
        int bucket = size < 10 ? size : size < 50 ? 10 : size < 100 ? 50 : size < 500 ? 100 : 500;
        BitmapDescriptor icon = clusterIcons.get(bucket);
        if (icon != null) {
            return icon;
        }
        float density = context.getResources().getDisplayMetrics().density;
        int diameter = (int) ((bucket < 10 ? 36 : bucket < 100 ? 44 : 52) * density);
        Bitmap bitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(bucket < 10 ? Color.rgb(0x2E, 0x7D, 0xF6) : bucket < 100 ? Color.rgb(0xF5, 0x9A, 0x23)
                : Color.rgb(0xE5, 0x39, 0x35));
        float radius = diameter / 2f;
        canvas.drawCircle(radius, radius, radius, paint);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * density);
        String text = bucket < 10 ? String.valueOf(bucket) : bucket + "+";
        canvas.drawText(text, radius, radius - (paint.descent() + paint.ascent()) / 2, paint);
        icon = BitmapDescriptorFactory.fromBitmap(bitmap);
        clusterIcons.put(bucket, icon);
        return icon;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Cluster<T> cluster = clusterMarkers.get(marker);
        if (cluster != null) {
            return clusterClickListener != null && clusterClickListener.onClusterClick(cluster);
        }
        T item = itemMarkers.get(marker);
        if (item != null) {
            return clusterItemClickListener != null && clusterItemClickListener.onClusterItemClick(item);
        }
        return false;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status, int reason) {
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    /**
     * Groups change only with the zoom, so a pan keeps the markers as they are.
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        if (status != null && status.zoom != lastZoom) {
            cluster();
        }
    }
}
