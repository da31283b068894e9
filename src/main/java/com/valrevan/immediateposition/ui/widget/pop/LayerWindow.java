package com.valrevan.immediateposition.ui.widget.pop;

import android.app.Activity;
import android.view.Gravity;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.monitor.LayerView;
import com.valrevan.immediateposition.ui.widget.monitor.MonitorStateListener;

/**
 * The map layer panel (map type and the layer switches of LayerView) in a window over the map
 * page. The page is the listener of the switches; the show/hide setters pick which switches the
 * page offers.
 */
public class LayerWindow extends BaseWindow {

    private final LayerView layerView;

    public LayerWindow(Activity context) {
        super(context);
        setLayout(R.layout.pop_layer_window);
        layerView = mainView.findViewById(R.id.layer_view);
        mainView.setOnClickListener(v -> dismiss());
    }

    public void setListener(MonitorStateListener listener) {
        layerView.setMOnComponentClickListener(listener);
    }

    /** Reads the stored layer settings again, so the switches match what the map shows. */
    public void getLocalMapLayerSettings() {
        layerView.getLocalMapLayerSettings();
    }

    public void setClusterStatus(boolean isOn) {
        layerView.setClusterStatus(isOn);
    }

    /** Hides the map settings when the account watches special devices (pets and the like). */
    public void setPet() {
        layerView.updateMapSettingsVisibility();
    }

    public void isShowInclude(boolean isShow) {
        layerView.setIncludeSubVisible(isShow);
    }

    public void isShowPOI(boolean isShow) {
        layerView.setPoiVisible(isShow);
    }

    public void isShowCluster(boolean isShow) {
        layerView.updateClusterItem(isShow);
    }

    public void isShowDeviceName(boolean isShow) {
        layerView.setDeviceNameVisible(isShow);
    }

    public void isShowPlateNumber(boolean isShow) {
        layerView.setPlateNumberVisible(isShow);
    }

    public void show() {
        shouldAnimation = true;
        showAtLocation(context.getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }
}
