/*
 * Connects CameraSelectDialog's annotated fields and click method to the views of an inflated
 * layout. ButterKnife.bind in the dialog's onCreateView returns an instance of this class as the
 * Unbinder. Every lookup is required, so a layout missing one of these ids fails at bind time with
 * an exception naming the field. Both buttons go to the same onViewClicked, which tells them apart
 * by view id, and unbind undoes everything set up here.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class CameraSelectDialog_ViewBinding implements Unbinder {
  private CameraSelectDialog target;

  private View okBtnView;

  private View cancelBtnView;

  /**
   * The two text views are found first. Each button is then looked up once, cast into its field,
   * kept for unbind and given a debouncing click listener that ignores rapid repeat taps.
   */
  @UiThread
  public CameraSelectDialog_ViewBinding(final CameraSelectDialog target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.oilElectricityTv = Utils.findRequiredViewAsType(source, R.id.oil_electricity_tv, "field 'oilElectricityTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ok_btn, "field 'okBtn' and method 'onViewClicked'");
    target.okBtn = Utils.castView(view, R.id.ok_btn, "field 'okBtn'", TextView.class);
    okBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'onViewClicked'");
    target.cancelBtn = Utils.castView(view, R.id.cancel_btn, "field 'cancelBtn'", TextView.class);
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraSelectDialog target = this.target;
    // target also serves as the bound flag. It is nulled first, so a second unbind throws instead
    // of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.oilElectricityTv = null;
    target.okBtn = null;
    target.cancelBtn = null;

    // Removing the listeners stops the buttons from calling into a destroyed dialog and drops
    // their references to it.
    okBtnView.setOnClickListener(null);
    okBtnView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
  }
}
