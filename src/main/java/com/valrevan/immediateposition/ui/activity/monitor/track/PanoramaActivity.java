/*
 * Shows a street-level panorama at the LatLng passed in the intent, titled with the device name.
 * It builds a map controller for the current map type's layout and forwards pause, resume and
 * destroy to it. As its PanoramaListener, it shows a loading dialog until the panorama changes or
 * reports a load error, which also shows a warning toast.
 */
package com.valrevan.immediateposition.ui.activity.monitor.track;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.base.BaseActivity;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.map.LatLng;
import com.valrevan.immediateposition.map.core.MapViews;
import com.valrevan.immediateposition.map.core.PanoramaListener;
import com.valrevan.immediateposition.map.core.Positionable;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.jetbrains.annotations.Nullable;

public class PanoramaActivity extends BaseActivity implements PanoramaListener {
    private Positionable mapFragment;
    private QMUITopBar topBar;
    private LatLng latLng;
    private Device device;

    private int getLayoutResId() {
        // Map type 1 uses activity_panorama; every other type uses the ali layout.
        return MapTypeUtils.getMapType() == 1 ? R.layout.activity_panorama : R.layout.activity_panorama_ali;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read first so initTopBar can title the bar with the device.
        // requestWindowFeature must come before setContentView, as Android requires.
        readIntentExtras();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutResId());
        initTopBar();
        initMapFragment(savedInstanceState);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            latLng = intent.getParcelableExtra("LATLNG");
            device = intent.getParcelableExtra("device");
        }
        // With no position there is nothing to show, so the activity is finished.
        if (latLng == null) {
            finish();
        }
    }

    private void initMapFragment(Bundle savedInstanceState) {
        // The controller is bound to the R.id.map container in the window's view tree and reports
        // panorama events back to this activity.
        mapFragment = MapViews.Companion.createMarkerController(getSupportFragmentManager(), getWindow().getDecorView(),
                R.id.map, this);
        if (mapFragment != null) {
            mapFragment.setPosition(latLng);
            mapFragment.saveState(savedInstanceState);
            // This dialog is dismissed by onPanoramaChange or by onPanoramaLoadError.
            showLoadingDialog();
        }
    }

    private void initTopBar() {
        topBar = findViewById(R.id.topbar);
        // The first back button added is hidden, and a second one carries the click handler.
        topBar.addLeftBackImageButton().setVisibility(View.GONE);
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClick);

        if (device != null) {
            topBar.setTitle(device.machineName + "");
        }
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapFragment != null)
            mapFragment.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapFragment != null)
            mapFragment.pause();
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (mapFragment != null)
            mapFragment.resume();
    }

    @Override
    public void onPanoramaLoadError(int state) {
        // The error may be reported off the main thread, so the toast and the dismissal are posted
        // to it.
        runOnUiThread(() -> showMapState(state));
    }

    @Override
    public void onPanoramaChange() {
        dismissLoadingDialog();
    }

    private void showMapState(int state) {
        // State 1 and every other value pick different warning texts; either way the loading
        // dialog is dismissed.
        if (state == 1) {
            showWarningToast(getString(R.string.is_using_mapbox));
        } else {
            showWarningToast(getString(R.string.not_using_mapbox));
        }
        dismissLoadingDialog();
    }
}
