// Generated code from Butter Knife. Do not modify!
package com.valrevan.immediateposition.ui.widget.pop;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.valrevan.immediateposition.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Finds three text views of a FenceTypeChoosePop in the source view, stores them in its fields and
 * sends their clicks to its onViewClicked. unbind() undoes this.
 */
public class FenceTypeChoosePop_ViewBinding implements Unbinder {
  private FenceTypeChoosePop target;

  /**
   * The view is kept so that unbind() can remove its click listener after the target's fields are
   * cleared.
   */
  private View view7f0a1a0c;

  private View view7f0a1c6b;

  private View view7f0a1c6c;

  @UiThread
  public FenceTypeChoosePop_ViewBinding(final FenceTypeChoosePop target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is not in the source view.
    view = Utils.findRequiredView(source, R.id.tv_circle, "field 'circleTv' and method 'onViewClicked'");
    target.circleTv = Utils.castView(view, R.id.tv_circle, "field 'circleTv'", TextView.class);
    view7f0a1a0c = view;
    // A DebouncingOnClickListener ignores clicks that come right after one it has just handled.
    // All three views share onViewClicked, which tells them apart by the view it is given.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_poly, "field 'polyTv' and method 'onViewClicked'");
    target.polyTv = Utils.castView(view, R.id.tv_poly, "field 'polyTv'", TextView.class);
    view7f0a1c6b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_area, "field 'areaTv' and method 'onViewClicked'");
    target.areaTv = Utils.castView(view, R.id.tv_area, "field 'areaTv'", TextView.class);
    view7f0a1c6c = view;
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
    FenceTypeChoosePop target = this.target;
    // A second unbind() throws instead of failing on cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circleTv = null;
    target.polyTv = null;
    target.areaTv = null;

    // The listeners are removed so the views no longer hold a reference to the target.
    view7f0a1a0c.setOnClickListener(null);
    view7f0a1a0c = null;
    view7f0a1c6b.setOnClickListener(null);
    view7f0a1c6b = null;
    view7f0a1c6c.setOnClickListener(null);
    view7f0a1c6c = null;
  }
}
