/*
 * Shows a full-screen splash layout and asks for the two location and two external-storage
 * permissions through the base activity. Only when all of them are granted does it wait two
 * seconds, close itself and route to "main". If any is denied, a required-permission dialog is
 * shown instead, and its quit action closes the splash, so the app never moves on without these
 * permissions.
 */
package com.valrevan.immediateposition.activities;

import android.Manifest;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.chenenyu.router.Router;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.base.BaseActivity;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        checkPermissions(
                () -> doSplash(),
                (deniedPermission, grantedPermission) -> showRequiredPermissionDeniedDialog(deniedPermission,
                        (dialog, index) -> {
                    dialog.dismiss();
                    // Closing the splash here ends the flow; doSplash is never reached on this
                    // path.
                    finish();
                }),
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        );
    }

    final void doSplash() {
        Observable.timer(2000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe((aLong) -> {
                    finish();
                    Router.build("main").go(this);
                });
    }

}
