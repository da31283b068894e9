/*
 * Turns the Baidu location client's callbacks into an Rx stream shared by one app-wide instance.
 * Holder.get builds it, which starts repeated fixes; each fix arrives in onReceiveLocation, is
 * remembered if it has a position, and is pushed to a BehaviorSubject that locationObservable
 * checks per subscriber.
 */
package com.valrevan.immediateposition.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.blankj.utilcode.util.LogUtils;
import com.valrevan.immediateposition.PosApp;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The phone's position from the Baidu location client as an Rx stream. locationObservable gives
 * each fix; a fix without a position (no GPS, network or offline result) ends the subscriber's
 * stream with an RxLocationException.
 */
public class RxLocationClient implements BDLocationListener {

    /**
     * Replays the newest fix, even one without a position, to each new subscriber, so a new
     * subscriber fails at once if the last fix failed.
     */
    private final BehaviorSubject<BDLocation> subject = BehaviorSubject.create();
    private LocationClient client;
    /**
     * Written on the location callback and read by the getters; only fixes passing isValid are
     * kept here.
     */
    private BDLocation lastValidLocation;

    public static class Holder {
        private static RxLocationClient instance;

        /**
         * Starts the location client on first use.
         */
        public static synchronized RxLocationClient get() {
            // Synchronized, so concurrent first calls build one client only.
            if (instance == null) {
                instance = new RxLocationClient(PosApp.getInstance());
            }
            return instance;
        }
    }

    public static class RxLocationException extends Exception {

        private final int locType;

        public RxLocationException(int locType) {
            super("location failed: " + locType);
            this.locType = locType;
        }

        public int getLocType() {
            return locType;
        }

        /**
         * Turns a stream error into text for the user; other throwables give their own message.
         */
        public static String resolveLocationException(Throwable throwable) {
            if (!(throwable instanceof RxLocationException)) {
                return throwable.getMessage();
            }
            switch (((RxLocationException) throwable).locType) {
                case BDLocation.TypeServerError:
                    return "定位服务出错";
                case BDLocation.TypeNetWorkException:
                    return "网络不通，定位失败";
                case BDLocation.TypeCriteriaException:
                    return "无法定位，请检查定位权限或开启定位服务";
                default:
                    // An unlisted type n gives 定位失败(n).
                    return "定位失败(" + ((RxLocationException) throwable).locType + ")";
            }
        }
    }

    private RxLocationClient(Context context) {
        try {
            // The application context keeps the client from holding on to a screen.
            client = new LocationClient(context.getApplicationContext());
            client.registerLocationListener(this);
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setCoorType("bd09ll");
            // A fix every 5000 ms, so onReceiveLocation keeps being called after the first.
            option.setScanSpan(5000);
            option.setOpenGps(true);
            option.setIsNeedAddress(true);
            client.setLocOption(option);
            client.start();
        } catch (Exception e) {
            // A failed setup is only logged, so get() still returns an instance.
            LogUtils.e(e.getMessage());
        }
    }

    private static boolean isValid(BDLocation location) {
        int type = location.getLocType();
        return type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation || type == BDLocation.TypeOffLineLocation;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null) return;
        if (isValid(location)) {
            lastValidLocation = location;
        }
        // Fixes without a position are sent too; locationObservable turns them into errors.
        subject.onNext(location);
    }

    public Observable<BDLocation> locationObservable() {
        // hide() keeps callers from casting back to the subject; the thrown error ends only this
        // subscriber's stream.
        return subject.hide().map(location -> {
            if (!isValid(location)) {
                throw new RxLocationException(location.getLocType());
            }
            return location;
        });
    }

    /**
     * The last fix with a position, or null before the first one.
     */
    public BDLocation getLatestLocation() {
        return lastValidLocation;
    }

    /**
     * Same value as getLatestLocation.
     */
    public BDLocation getLastValidLocation() {
        return lastValidLocation;
    }
}
