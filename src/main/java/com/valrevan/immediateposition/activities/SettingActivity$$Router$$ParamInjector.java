/*
 * Copies the "carId" extra of the launching intent into SettingActivity.carId; with no extras or
 * no such key, the field keeps its current value.
 */
package com.valrevan.immediateposition.activities;

import android.os.Bundle;

import com.chenenyu.router.ParamInjector;

public class SettingActivity$$Router$$ParamInjector implements ParamInjector {
  @Override public void inject(Object target) {
    SettingActivity t = (SettingActivity) target;
    Bundle bundle = t.getIntent().getExtras();
    if (bundle != null) t.carId = (java.lang.String) bundle.getString("carId", t.carId);
  }
}
