/*
 * Hosts one map view inside a FrameLayout and forwards map and lifecycle calls to it through the
 * MapListener2 interface. During construction createMapView reads the map type, builds the
 * matching map view, adds it as a full-size child and keeps it as mapListener. Every public call
 * checks mapListener for null first, so if the type is unrecognised, each call does nothing and
 * isMapReady returns false. The annotated lifecycle methods forward events once this object is
 * registered as an observer of a Lifecycle.
 */
package com.valrevan.immediateposition.ui.widget.view.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.map.History;

import java.util.List;

public class WrapperMapView extends FrameLayout implements LifecycleObserver {
    /**
     * The delegate for all forwarded calls; set by createMapView to the same object that was added
     * as a child, or replaced later through setMapListener.
     */
    private MapListener2 mapListener;

    public WrapperMapView(@NonNull Context context) {
        // Both shorter constructors chain to the three-argument one, so createMapView runs exactly
        // once whichever one is used.
        this(context, null);
    }

    public WrapperMapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WrapperMapView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createMapView();
        initOptions();
    }

    private void addMapView(ViewGroup view) {
        // MATCH_PARENT in both directions makes the map fill the wrapper.
        this.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    private void initOptions() {
    }

    // picks the map implementation for the configured map type
    private void createMapView() {
        // 1 builds BaiMapView, 4 builds GoogleMapView, and 0, 2 or 3 build OsmMapView. Any other
        // value, such as 5, adds no child and leaves mapListener null.
        int mapType = MapTypeUtils.getMapType();
        if (1 == mapType) {
            BaiMapView baiMapView = new BaiMapView(getContext());
            // Each map class is both a ViewGroup added as the child and the MapListener2 delegate,
            // so calls reach the view that is displayed.
            mapListener = baiMapView;
            addMapView(baiMapView);
        } else if (4 == mapType) {
            GoogleMapView googleMapView = new GoogleMapView(getContext());
            mapListener = googleMapView;
            addMapView(googleMapView);
        } else if (mapType == 0 || 2 == mapType || 3 == mapType) {
            OsmMapView osmMapView = new OsmMapView(getContext());
            mapListener = osmMapView;
            addMapView(osmMapView);
        }

    }

    public void moveTo(double latitude, double longitude) {
        if (mapListener != null) {
            mapListener.moveTo(latitude, longitude);
        }
    }

    public void showDevice(double latitude, double longitude, Device device) {
        if (mapListener != null) {
            mapListener.showDevice(latitude, longitude, device);
        }
    }

    public boolean isMapReady() {
        // Also false when no delegate exists, so callers can test readiness without a separate
        // null check.
        return mapListener != null && mapListener.isReady();
    }

    public void drawHistory(List<History> data, int onDate) {
        if (mapListener != null) {
            mapListener.drawHistory(data, onDate);
        }
    }

    public MapListener2 getMapListener() {
        // May return null when the map type matched none of the branches.
        return mapListener;
    }

    public void drawTrack(List<History> data, Device device) {
        if (mapListener != null) {
            mapListener.drawTrack(data, device);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        if (mapListener != null) {
            mapListener.create();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (mapListener != null) {
            mapListener.onDestroy();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (mapListener != null) {
            mapListener.onPause();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (mapListener != null) {
            mapListener.onResume();
        }
    }

    /**
     * Replaces only the delegate; the child view built in the constructor stays displayed, and
     * passing null turns every forwarded call into a no-op.
     */
    public void setMapListener(MapListener2 mapListener2) {
        this.mapListener = mapListener2;
    }

    public void setStart(boolean b) {
        if (mapListener != null) {
            mapListener.setStart(b);
        }
    }


    /**
     * Package-private, so only classes in this package can implement it and be used as the map.
     */
    interface MapListener2 {
        void create();

        void onDestroy();

        void onPause();

        void onResume();

        void setStart(boolean b);

        boolean isReady();

        void moveTo(double latitude, double longitude);

        void showDevice(double latitude, double longitude, Device device);

        void drawHistory(List<History> data, int onDate);

        void drawTrack(List<History> data, Device device);
    }
}
