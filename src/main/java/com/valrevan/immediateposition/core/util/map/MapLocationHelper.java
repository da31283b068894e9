package com.valrevan.immediateposition.core.util.map;

import com.blankj.utilcode.util.LogUtils;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.core.util.env.LocationTracker;
import com.valrevan.immediateposition.map.callback.MapCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Locates the phone once for a map screen: starts the shared LocationTracker when needed and hands
 * the next valid fix to the screen on the main thread. isFirst is passed on with the fix, so a
 * screen can move its camera on the first request and only move its marker on later ones.
 */
public class MapLocationHelper {

    private static final MapLocationHelper INSTANCE = new MapLocationHelper();

    private Disposable request;

    public static MapLocationHelper getInstance() {
        return INSTANCE;
    }

    /** A new request replaces one that has not answered yet. */
    public void startLocation(MapCallback callback, boolean isFirst) {
        stopLocation();
        if (LocationTracker.LocationHolder.isNotInitialized()) {
            LocationTracker.LocationHolder.init(PosApp.getInstance());
        }
        request = LocationTracker.LocationHolder.get().validLocations()
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(location -> callback.onLocationChanged(location, isFirst),
                        throwable -> LogUtils.e(throwable.getMessage()));
    }

    public void stopLocation() {
        if (request != null && !request.isDisposed()) {
            request.dispose();
        }
        request = null;
    }
}
