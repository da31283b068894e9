/*
 * Copies the carId intent extra into a FenceActivity; without the extra or any bundle, carId keeps
 * its empty default.
 */
package com.valrevan.immediateposition.activities;

import android.os.Bundle;

import com.chenenyu.router.ParamInjector;

/**
 * Generated
 */

public class FenceActivity$$Router$$ParamInjector implements ParamInjector {

  @Override
  public void inject(Object target) {
    FenceActivity t = (FenceActivity) target;
    Bundle bundle = t.getIntent().getExtras();
    if (bundle != null) t.carId = bundle.getString("carId", t.carId);
  }
}
