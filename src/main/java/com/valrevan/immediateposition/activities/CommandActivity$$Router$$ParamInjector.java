/*
 * Copies the optional "carId" string extra from the activity's intent into CommandActivity.carId,
 * keeping the current value when the key or the extras are missing.
 */
package com.valrevan.immediateposition.activities;

import android.os.Bundle;

import com.chenenyu.router.ParamInjector;

public class CommandActivity$$Router$$ParamInjector implements ParamInjector {

  @Override public void inject(Object target) {
    CommandActivity t = (CommandActivity) target;
    Bundle bundle = t.getIntent().getExtras();
    if (bundle != null) t.carId = bundle.getString("carId", t.carId);
  }
}
