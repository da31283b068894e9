/*
 * An empty Activity that only overrides onNewIntent, passing each new intent to the superclass and
 * then to PushAutoTrackHelper.
 */
package com.valrevan.immediateposition.ui.widget.zxing;

import android.app.Activity;
import android.content.Intent;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public final class PreferencesActivity extends Activity {

  @Override
  @SensorsDataInstrumented
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    PushAutoTrackHelper.onNewIntent(this, intent);
  }
}
