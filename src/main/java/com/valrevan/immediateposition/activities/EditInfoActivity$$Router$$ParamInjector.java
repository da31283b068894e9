/*
 * Copies the carId, carNo and machineName extras into an EditInfoActivity; each field's current
 * value is the default, so absent keys or absent extras leave the initializers.
 */
package com.valrevan.immediateposition.activities;

import android.os.Bundle;

import com.chenenyu.router.ParamInjector;

/**
 * Generated
 */

public class EditInfoActivity$$Router$$ParamInjector implements ParamInjector {

  @Override
  public void inject(Object target) {
    EditInfoActivity t = (EditInfoActivity) target;
    Bundle bundle = t.getIntent().getExtras();
    if (bundle == null) {
      return;
    }
    t.carId = bundle.getString("carId", t.carId);
    t.carNo = bundle.getString("carNo", t.carNo);
    t.machineName = bundle.getString("machineName", t.machineName);
  }
}
