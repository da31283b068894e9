/*
 * Copies the carId and tabFlag intent extras into a CarCenterActivity when it has any extras.
 */
package com.valrevan.immediateposition.activities;

import android.os.Bundle;

import com.chenenyu.router.ParamInjector;

public class CarCenterActivity$$Router$$ParamInjector implements ParamInjector {
  @Override
  public void inject(Object target) {
    CarCenterActivity substitute = (CarCenterActivity) target;
    Bundle extras = substitute.getIntent().getExtras();
    if (extras == null) {
      return;
    }
    // Each key falls back to the field's current value, so a missing key keeps the defaults "" and
    // 0.
    substitute.carId = extras.getString("carId", substitute.carId);
    substitute.tabFlag = extras.getInt("tabFlag", substitute.tabFlag);
  }
}
