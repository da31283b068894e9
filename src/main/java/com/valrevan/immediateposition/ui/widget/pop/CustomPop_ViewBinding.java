/*
 * ButterKnife view binding for CustomPop. The constructor stores the car_tree_recycle list in the
 * target and sends clicks on tab_back to target.onViewClicked through a debouncing listener.
 * unbind clears the field, removes the click listener and may run only once.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class CustomPop_ViewBinding implements Unbinder {
  private CustomPop target;

  /**
   * Kept so unbind can detach the click listener it installed.
   */
  private View viewClicked;

  @UiThread
  public CustomPop_ViewBinding(final CustomPop target, View source) {
    this.target = target;

    target.car_tree_recycle = Utils.findRequiredViewAsType(source, R.id.car_tree_recycle, "field 'car_tree_recycle'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tab_back, "method 'onViewClicked'");
    viewClicked = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick.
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
    CustomPop target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.car_tree_recycle = null;

    viewClicked.setOnClickListener(null);
    viewClicked = null;
  }
}
