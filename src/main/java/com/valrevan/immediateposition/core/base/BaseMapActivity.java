/*
 * Base screen that builds a map controller from the subclass's layout in onCreate, forwards pause,
 * resume and destroy to it, and hands the controller to onMapCreated when the controller reports
 * that the map has loaded.
 */
package com.valrevan.immediateposition.core.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.valrevan.immediateposition.map.core.MapController;
import com.valrevan.immediateposition.map.core.MapViews;

public abstract class BaseMapActivity extends BaseActivity {

    protected MapController mapController;

    protected abstract int getLayoutId();

    protected void handleArguments(@Nullable Bundle arguments) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the controller exists, so overrides must not touch mapController; the extras
        // are null when the intent carried none.
        handleArguments(getIntent().getExtras());

        //创建地图控制器
        mapController = MapViews.Companion.createMapController(getSupportFragmentManager(), getWindow().getDecorView(), getLayoutId());
        BaseMapActivity that = this;
        // Subclasses get the loaded map only through onMapCreated, reached from this listener.
        mapController.getListenerManager().setOnMapLoadedListener(() -> that.notifyMapReady());
    }

    private void notifyMapReady() {
        onMapCreated(mapController);
    }

    public void onMapCreated(MapController controller) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controller is torn down after the activity's own destroy work.
        mapController.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapController.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapController.resume();
    }
}
