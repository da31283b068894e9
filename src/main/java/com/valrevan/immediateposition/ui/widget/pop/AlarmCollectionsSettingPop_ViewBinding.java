/*
 * Binds AlarmCollectionsSettingPop's views through ButterKnife: the constructor looks up fifteen
 * views by id, stores them in the target's fields, and routes clicks on the confirm and cancel
 * buttons to onViewClicked. unbind reverses this by nulling those fields and detaching the click
 * listeners. The dialog calls it from onDestroy, and its query callbacks rely on the nulled fields
 * to skip late answers.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class AlarmCollectionsSettingPop_ViewBinding implements Unbinder {
  /**
   * Nulled at the start of unbind, so a second unbind call throws instead of clearing again.
   */
  private AlarmCollectionsSettingPop target;

  /**
   * Held only so unbind can remove the button's click listener.
   */
  private View confirmView;

  private View cancelView;

  @UiThread
  public AlarmCollectionsSettingPop_ViewBinding(final AlarmCollectionsSettingPop target,
      View source) {
    this.target = target;

    View view;
    // The description string names the field in the error ButterKnife raises when the layout has
    // no view with this id.
    target.titleSOSIv = Utils.findRequiredViewAsType(source, R.id.title_sos_iv, "field 'titleSOSIv'", ImageView.class);
    target.titlePowerOffIv = Utils.findRequiredViewAsType(source, R.id.title_power_off_iv, "field 'titlePowerOffIv'", ImageView.class);
    target.titleOilIv = Utils.findRequiredViewAsType(source, R.id.title_oil_iv, "field 'titleOilIv'", ImageView.class);
    target.titleACCIv = Utils.findRequiredViewAsType(source, R.id.title_acc_iv, "field 'titleACCIv'", ImageView.class);
    target.platformNotificSOSSC = Utils.findRequiredViewAsType(source, R.id.platform_notific_sos_sc, "field 'platformNotificSOSSC'", SwitchCompat.class);
    target.platformNotificPowerOffSC = Utils.findRequiredViewAsType(source, R.id.platform_notific_power_off_sc, "field 'platformNotificPowerOffSC'", SwitchCompat.class);
    target.platformNotificOilSC = Utils.findRequiredViewAsType(source, R.id.platform_notific_oil_sc, "field 'platformNotificOilSC'", SwitchCompat.class);
    target.platformNotificACCSC = Utils.findRequiredViewAsType(source, R.id.platform_notific_acc_sc, "field 'platformNotificACCSC'", SwitchCompat.class);
    target.platformNotificUndervoltageSC = Utils.findRequiredViewAsType(source, R.id.platform_notific_undervoltage_sc, "field 'platformNotificUndervoltageSC'", SwitchCompat.class);
    target.platformNotificOverpressureSC = Utils.findRequiredViewAsType(source, R.id.platform_notific_overpressure_sc, "field 'platformNotificOverpressureSC'", SwitchCompat.class);
    target.platformNotificPRDSC = Utils.findRequiredViewAsType(source, R.id.platform_notific_prd_sc, "field 'platformNotificPRDSC'", SwitchCompat.class);
    target.smsNotificSOSSC = Utils.findRequiredViewAsType(source, R.id.sms_notific_sos_sc, "field 'smsNotificSOSSC'", SwitchCompat.class);
    target.smsNotificPowerOffSC = Utils.findRequiredViewAsType(source, R.id.sms_notific_power_off_sc, "field 'smsNotificPowerOffSC'", SwitchCompat.class);
    target.smsNotificOilSC = Utils.findRequiredViewAsType(source, R.id.sms_notific_oil_sc, "field 'smsNotificOilSC'", SwitchCompat.class);
    target.smsNotificACCSC = Utils.findRequiredViewAsType(source, R.id.sms_notific_acc_sc, "field 'smsNotificACCSC'", SwitchCompat.class);
    // Both buttons share onViewClicked, which branches on the view id; the debouncing listener
    // ignores a click that follows another too quickly.
    view = Utils.findRequiredView(source, R.id.confirm_btn, "method 'onViewClicked'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onViewClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmCollectionsSettingPop target = this.target;
    // Detects a repeated unbind on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleSOSIv = null;
    target.titlePowerOffIv = null;
    target.titleOilIv = null;
    target.titleACCIv = null;
    target.platformNotificSOSSC = null;
    target.platformNotificPowerOffSC = null;
    target.platformNotificOilSC = null;
    target.platformNotificACCSC = null;
    target.platformNotificUndervoltageSC = null;
    target.platformNotificOverpressureSC = null;
    target.platformNotificPRDSC = null;
    target.smsNotificSOSSC = null;
    target.smsNotificPowerOffSC = null;
    target.smsNotificOilSC = null;
    target.smsNotificACCSC = null;

    // Clearing the listeners drops their references to the target dialog.
    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
