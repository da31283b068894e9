/*
 * Compares an Update delivered by an observable with the installed versionCode and, when it is
 * newer, starts UpdateActivity with that Update as a parcelable extra. With mute set, the
 * already-latest and network-error toasts are suppressed, which suits background checks.
 */
package com.valrevan.immediateposition.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.valrevan.immediateposition.services.entities.Update;
import com.valrevan.immediateposition.util.RxUtils;

import io.reactivex.Observable;

public class UpdateManager {
    public static final String EXTRA_UPDATE = "extra_update";

    /**
     * An equal version counts as current: installed 5 and server 5 gives the latest-version toast,
     * while server 6 starts UpdateActivity. Errors show only the exception's simple class name.
     */
    public void checkNewVersion(Observable<Update> observable, Activity activity, boolean mute) {
        observable.compose(RxUtils.applySchedulers())
                .subscribe(update -> {
                    if (update.version <= getVersion(activity)) {
                        if (!mute) {
                            Toast.makeText(activity, "已经是最新版本", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Intent intent = new Intent(activity, UpdateActivity.class);
                        intent.putExtra(EXTRA_UPDATE, update);
                        activity.startActivity(intent);
                    }
                }, throwable -> {
                    if (!mute) {
                        Toast.makeText(activity,
                                "网络连接错误:\n" + throwable.getClass().getSimpleName(),
                                Toast.LENGTH_LONG)
                                .show();
                    }
                });
    }

    /**
     * Any failure falls back to 0, so every server version above 0 is then treated as newer.
     */
    private int getVersion(Context context) {
        //获取packagemanager的实例
        int version = 0;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }
}
