/*
 * Wraps the Baidu location client as one shared tracker that pushes its fixes to RxJava streams.
 * LocationHolder.init builds the tracker, which registers itself as the listener and starts the
 * client. Each call to onReceiveLocation converts the fix, may reproject its coordinates,
 * remembers the latest valid fix and pushes to two BehaviorSubjects. currentLocations fails on a
 * bad fix, while validLocations carries only fixes that passed isLocationValid.
 * LocationHolder.release stops the client and completes both streams, after which init must be
 * called again.
 */
package com.valrevan.immediateposition.core.util.env;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.map.MapUtils;
import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.blankj.utilcode.util.LogUtils;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.core.util.map.CoordinateConverter2;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.data.entity.map.Location;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

public class LocationTracker implements BDLocationListener {
    /**
     * Receives every fix, valid or not; currentLocations turns an invalid one into an error.
     */
    private final io.reactivex.subjects.BehaviorSubject<Location> currentSubject = io.reactivex.subjects.BehaviorSubject.create();
    /**
     * Receives only lastValidLocation, so its subscribers keep seeing the last good fix while
     * newer fixes fail.
     */
    private final io.reactivex.subjects.BehaviorSubject<Location> validSubject = io.reactivex.subjects.BehaviorSubject.create();
    private LocationClientOption option;
    private LocationClient client;
    private Location currentLocation;
    /**
     * Set only when isLocationValid holds, so it can lag behind currentLocation; it is null until
     * the first good fix.
     */
    private Location lastValidLocation;

    private static LocationClientOption createDefaultOption() {

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");//bd09，bd09ll
        // The interval is in milliseconds, so a fix arrives about every five seconds while the
        // client runs.
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIgnoreKillProcess(false);//设置在停止时是否杀死定位进程
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        option.setNeedDeviceDirect(true);            //设置是否需要设备方向结果
        return option;
    }

    private void release() {
        if (client != null) {
            client.stop();
            client.unRegisterLocationListener(this);
        }
        // Completing the subjects ends every open subscription, so a released tracker cannot emit
        // again, and LocationHolder drops it.
        currentSubject.onComplete();
        validSubject.onComplete();
    }

    public static class LocationException extends Exception {
        public LocationException(String message) { super(message); }

        public static String getUserMessage(Throwable e) {
            String fixedMessage = PosApp.getInstance().getResources().getString(R.string.location_failed_2);
            // Only a LocationException carries a message built by describeLocType; any other error
            // gets the fixed resource text.
            return e instanceof LocationException ? e.getMessage() : fixedMessage;
        }
    }

    public static boolean isLocationValid(Location l) {
        int type = l.locType;
        // Any other type, including the error codes named in describeLocType, counts as invalid.
        return type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation || type == BDLocation.TypeOffLineLocation;
    }

    private void emitValid() {
        // Skipping the emission when nobody subscribes means the subject stores nothing from that
        // time, so a later subscriber gets only the last fix emitted while someone was subscribed.
        if (lastValidLocation != null && validSubject.hasObservers()) {
            validSubject.onNext(lastValidLocation);
        }
    }

    private void emitCurrent() {
        if (currentSubject.hasObservers()) {
            currentSubject.onNext(currentLocation);
        }
    }

    public static String describeLocType(Location l) {
        int v = l.locType;
        String desc;
        switch (v) {
            case BDLocation.TypeServerError:
                desc = PosApp.getInstance().getResources().getString(R.string.location_server_error);
                break;
            case BDLocation.TypeNetWorkException:
                desc = PosApp.getInstance().getResources().getString(R.string.location_network_error);
                break;
            case BDLocation.TypeCriteriaException:
                desc = PosApp.getInstance().getResources().getString(R.string.location_criteria_error);
                break;
            default:
                // For example, code 7, which matches no case above, yields the resource text
                // followed by ": 7".
                desc = PosApp.getInstance().getResources().getString(R.string.location_error_code) + ": " + l.locType;
        }
        return desc;
    }

    // 公有 API
    public Observable<Location> validLocations() {
        return validSubject.hide().map(new Function<Location, Location>() {
            @Override
            public Location apply(Location l) throws Exception {
                return !isLocationValid(l) ? null : l;
            }
        });
    }

    public Observable<Location> currentLocations() {
        return currentSubject.hide().map(new Function<Location, Location>() {
        @Override
        public Location apply(@NonNull Location loc) throws Exception {
            if (!isLocationValid(loc)) {
                // Throwing here ends the stream with onError, so a subscriber must resubscribe to
                // get later fixes.
                throw new LocationException(describeLocType(loc));
            }
            return loc;
        }
        });
    }

    // 持有结构：单例通过 LocationHolder

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        currentLocation = MapUtils.fromBDLocation(bdLocation);
        // 国内定位且地图类型为 2 时转换坐标，台湾省使用单独的转换
        if (isLocationValid(currentLocation) && bdLocation.getLocationWhere() == 1
                && MapTypeUtils.getMapType() == 2) {
            // Index 0 of the result is written to longitude and index 1 to latitude below.
            double[] latLng = CoordinateConverter2.convert(bdLocation.getLongitude(), bdLocation.getLatitude());
            // When the province equals this literal, convertTaiwan replaces the first result; both
            // calls take the raw Baidu coordinates.
            if (com.blankj.utilcode.util.StringUtils.equals(bdLocation.getProvince(), "\u53f0\u6e7e\u7701")) {
                latLng = CoordinateConverter2.convertTaiwan(bdLocation.getLongitude(), bdLocation.getLatitude());
            }
            currentLocation.longitude = latLng[0];
            currentLocation.latitude = latLng[1];
        }
        // This check runs after the conversion, so lastValidLocation holds the converted
        // coordinates.
        if (isLocationValid(currentLocation)) {
            lastValidLocation = currentLocation;
        }
        // For each fix the current stream is fed before the valid stream.
        emitCurrent();
        emitValid();
    }

    private LocationTracker(Context context) {
        this(context, createDefaultOption());
    }

    private LocationTracker(Context context, LocationClientOption option) {
        try {
            client = new LocationClient(context.getApplicationContext());
            client.registerLocationListener(this);
            this.option = option;
            // 带参数的定位初始化
            client.setLocOption(option);
            // 启动定位服务
            client.start();
        } catch (Exception e) {
            // Failures are only logged, so the tracker still exists but may never get a fix;
            // client can then be null, which release checks.
            LogUtils.e(e.getMessage());
        }
    }

    public static class LocationHolder {
        private static LocationTracker instance;

        private static void ensureInit() { }

        public static boolean isNotInitialized() { return instance == null; }

        public static void init(Context context) {
            // A second init while a tracker exists is ignored, so the options and context of the
            // first call stay in force.
            if (instance == null) {
                instance = new LocationTracker(context);
            }
        }

        public static void release() {
            if (instance != null) {
                instance.release();
            }
            instance = null;
        }

        /**
         * Returns null before init is called and after release.
         */
        public static LocationTracker get() {
            ensureInit();
            return instance;
        }
    }
}
