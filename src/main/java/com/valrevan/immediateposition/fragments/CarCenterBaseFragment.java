package com.valrevan.immediateposition.fragments;

import android.os.Bundle;
import androidx.annotation.Nullable;

import com.valrevan.immediateposition.base.BaseFragment;

/**
 * Base of the car center's tab fragments: reads the car id that newInstance puts in the arguments
 * under "carId".
 */
public class CarCenterBaseFragment extends BaseFragment {

    protected static final String ARG_CAR_ID = "carId";

    protected String carId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            carId = getArguments().getString(ARG_CAR_ID);
        }
    }
}
