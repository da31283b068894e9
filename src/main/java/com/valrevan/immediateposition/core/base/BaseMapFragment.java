package com.valrevan.immediateposition.core.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrevan.immediateposition.map.core.MapController;
import com.valrevan.immediateposition.map.core.MapViews;

/**
 * Fragment that hosts a map in the view named by getMapViewId; the map's controller follows this
 * fragment's resume, pause, state and destroy callbacks.
 */
public abstract class BaseMapFragment extends CustomBaseFragment {

    protected MapController mapController;

    /**
     * Id of the view in this fragment's layout that holds the map.
     */
    protected abstract int getMapViewId();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mapController = MapViews.Companion.createMapController(getChildFragmentManager(), view, getMapViewId());
        // Map setup belongs in onMapReady, which runs once the map reports ready.
        mapController.getListenerManager().setOnMapLoadedListener(() -> onMapReady(mapController, view, savedInstanceState));
    }

    public void onMapReady(MapController controller, View mapUi, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapController != null) {
            mapController.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapController != null) {
            mapController.pause();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapController != null) {
            mapController.saveState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mapController != null) {
            mapController.destroy();
            mapController = null;
        }
    }
}
