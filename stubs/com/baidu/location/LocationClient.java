// Stand-in for Baidu LBS location SDK (com.baidu.location.LocationClient): a device stand-in that, while the app may locate, reports the platform LocationManager's latest fix, or a fixed test place near the test fleet when the system has none, converted into the requested coordinate system.
package com.baidu.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.utils.ChinaCoordinates;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Locates through the platform providers (GPS and network), once or every scan span; without a system fix it reports the test place, and nothing while location is not allowed. */
public class LocationClient {

    /** Where the stand-in device is (WGS-84) while the system has no fix: a test place among the test fleet's cars. */
    static final double TEST_LATITUDE = 22.5375;
    static final double TEST_LONGITUDE = 114.0520;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final List<BDAbstractLocationListener> abstractListeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            deliver(latest());
            if (started) {
                main.postDelayed(this, Math.max(1000L, option.scanSpan));
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public LocationClient(Context context, LocationClientOption option) {
        this(context);
        setLocOption(option);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !abstractListeners.contains(listener)) {
            abstractListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        abstractListeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks the platform for fixes, and reports the latest one at once and then every scan span. */
    @SuppressLint("MissingPermission")
    public void start() {
        if (started) {
            return;
        }
        started = true;
        main.post(scan);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        long interval = Math.max(1000L, option.scanSpan);
        for (String provider : providers()) {
            try {
                if (!manager.isProviderEnabled(provider)) {
                    continue;
                }
                // This stub takes fixes from the platform GPS and network providers chosen by
                // providers(). The Baidu SDK locates through its own location service instead.
                manager.requestLocationUpdates(provider, interval, 0f, platformListener, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                // No permission or no such provider: this source gives nothing.
            }
        }
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        main.removeCallbacks(scan);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            manager.removeUpdates(platformListener);
        }
    }

    public void restart() {
        stop();
        start();
    }

    private List<String> providers() {
        List<String> providers = new ArrayList<>();
        if (option.openGps && option.locationMode != LocationClientOption.LocationMode.Battery_Saving) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (option.locationMode != LocationClientOption.LocationMode.Device_Sensors) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        return providers;
    }

    /** The newest fix that the platform holds, else the test place; none while the app may not locate. */
    @SuppressLint("MissingPermission")
    private Location latest() {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        for (String provider : providers()) {
            try {
                Location known = manager == null ? null : manager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // No such provider: this source gives nothing.
            }
        }
        if (last == null) {
            // When the app holds location permission but the system has no fix, this stub makes up
            // a fix at the fixed test place, stamped with the current time. The Baidu SDK reports
            // no made-up position.
            last = new Location(LocationManager.GPS_PROVIDER);
            last.setLatitude(TEST_LATITUDE);
            last.setLongitude(TEST_LONGITUDE);
            last.setTime(System.currentTimeMillis());
        }
        return last;
    }

    private void deliver(Location location) {
        if (!started || location == null) {
            return;
        }
        BDLocation fix = toBDLocation(location);
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(fix);
        }
        for (BDAbstractLocationListener listener : new ArrayList<>(abstractListeners)) {
            listener.onReceiveLocation(fix);
        }
        if (option.scanSpan < 1000) {
            // An interval under one second asks for a single fix.
            stop();
        }
    }

    private BDLocation toBDLocation(Location location) {
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        String coorType = option.coorType == null ? "gcj02" : option.coorType.toLowerCase(Locale.ROOT);
        double[] point = {lat, lng};
        if (!"wgs84".equals(coorType) && !ChinaCoordinates.outOfChina(lat, lng)) {
            point = ChinaCoordinates.wgs84ToGcj02(lat, lng);
            if (coorType.startsWith("bd09")) {
                point = ChinaCoordinates.gcj02ToBd09(point[0], point[1]);
            }
        }
        BDLocation fix = new BDLocation();
        fix.setLatitude(point[0]);
        fix.setLongitude(point[1]);
        fix.setRadius(location.hasAccuracy() ? location.getAccuracy() : 0f);
        fix.setDirection(location.hasBearing() ? location.getBearing() : 0f);
        fix.setSpeed(location.hasSpeed() ? location.getSpeed() * 3.6f : 0f);
        // Only the GPS and network location types are ever set here. The SDK's other kinds, such
        // as offline fixes or the error types, never occur in this stub.
        fix.setLocType(LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        fix.setLocationWhere(ChinaCoordinates.outOfChina(lat, lng)
                ? BDLocation.LOCATION_WHERE_OUT_CN : BDLocation.LOCATION_WHERE_IN_CN);
        fix.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(location.getTime())));
        return fix;
    }
}
