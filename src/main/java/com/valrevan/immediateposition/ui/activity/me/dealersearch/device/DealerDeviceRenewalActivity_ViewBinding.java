/*
 * Connects DealerDeviceRenewalActivity's annotated fields to the views in its layout and routes
 * clicks on the card-type row and the IMEI row to onViewClicked. The constructor fills every field
 * and keeps the two clickable views so unbind can detach their listeners before it nulls the
 * fields. Construction must run on the UI thread, and unbind may run only once.
 */
package com.valrevan.immediateposition.ui.activity.me.dealersearch.device;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class DealerDeviceRenewalActivity_ViewBinding implements Unbinder {
  private DealerDeviceRenewalActivity target;

  /**
   * Held only so unbind can remove the click listeners; the activity's own fields are nulled
   * separately.
   */
  private View cardTypeView;
  private View imeiView;

  @UiThread
  public DealerDeviceRenewalActivity_ViewBinding(final DealerDeviceRenewalActivity target, View source) {
    this.target = target;

    View view;
    target.device_cardTypeTv = Utils.findRequiredViewAsType(source, R.id.device_cardTypeTv, "field 'device_cardTypeTv'", TextView.class);
    target.dealer_device_markEt = Utils.findRequiredViewAsType(source, R.id.dealer_device_markEt, "field 'dealer_device_markEt'", EditText.class);
    // The view is fetched untyped because it serves both the field cast and the click listener;
    // the quoted text names both uses in the missing-view error.
    view = Utils.findRequiredView(source, R.id.card_typeRt, "field 'card_typeRt' and method 'onViewClicked'");
    target.card_typeRt = Utils.castView(view, R.id.card_typeRt, "field 'card_typeRt'", RelativeLayout.class);
    cardTypeView = view;
    // The debouncing listener drops a click that arrives soon after another, on top of the
    // activity's own fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.dealer_device_nameTv = Utils.findRequiredViewAsType(source, R.id.dealer_device_nameTv, "field 'dealer_device_nameTv'", TextView.class);
    target.dealer_device_imeiTv = Utils.findRequiredViewAsType(source, R.id.dealer_device_imeiTv, "field 'dealer_device_imeiTv'", TextView.class);
    target.dealer_device_platform_expiresTv = Utils.findRequiredViewAsType(source, R.id.dealer_device_platform_expiresTv, "field 'dealer_device_platform_expiresTv'", TextView.class);
    target.device_platform_expires_renewalTv = Utils.findRequiredViewAsType(source, R.id.device_platform_expires_renewalTv, "field 'device_platform_expires_renewalTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dealer_device_imeiLv, "field 'dealer_device_imeiLv' and method 'onViewClicked'");
    target.dealer_device_imeiLv = Utils.castView(view, R.id.dealer_device_imeiLv, "field 'dealer_device_imeiLv'", LinearLayout.class);
    imeiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tv_words_number = Utils.findRequiredViewAsType(source, R.id.tv_words_number, "field 'tv_words_number'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.iv_tick = Utils.findRequiredViewAsType(source, R.id.iv_tick, "field 'iv_tick'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DealerDeviceRenewalActivity target = this.target;
    // The nulled target marks a finished unbind, so a repeat call throws here before reaching the
    // view fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.device_cardTypeTv = null;
    target.dealer_device_markEt = null;
    target.card_typeRt = null;
    target.dealer_device_nameTv = null;
    target.dealer_device_imeiTv = null;
    target.dealer_device_platform_expiresTv = null;
    target.device_platform_expires_renewalTv = null;
    target.dealer_device_imeiLv = null;
    target.tv_words_number = null;
    target.tv_right = null;
    target.iv_tick = null;

    // Removing the listeners drops their references to the activity before the held views are
    // released.
    cardTypeView.setOnClickListener(null);
    cardTypeView = null;
    imeiView.setOnClickListener(null);
    imeiView = null;
  }
}
