// Generated code from Butter Knife. Do not modify!
package com.valrevan.immediateposition.activities;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.valrevan.immediateposition.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Fills AboutActivity's view fields from its window and routes taps on three items to the
 * activity's onViewClicked(View). unbind undoes all of it.
 */
public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  /**
   * Each clickable view is held in its own field only so unbind can remove its listener. The
   * activity has no field for these views.
   */
  private View view7f0e008e;

  private View view7f0e008f;

  private View view7f0e0090;

  /**
   * Uses the window's decor view as the root, so the lookups see the whole window and only succeed
   * after the activity's content view is set.
   */
  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws IllegalStateException when the id is missing from the layout or the
    // view is of another class, so a layout change fails here at bind time.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    target.layoutVersion = Utils.findRequiredViewAsType(source, R.id.layout_version, "field 'layoutVersion'", LinearLayout.class);
    target.layoutReleaseDate = Utils.findRequiredViewAsType(source, R.id.layout_release_date, "field 'layoutReleaseDate'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.menu.menu_about_on_click, "method 'onViewClicked'");
    view7f0e008e = view;
    // All three items share one handler and pass the tapped view, which is the only thing that
    // tells the activity which item was hit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.menu.menu_about_on_click_2, "method 'onViewClicked'");
    view7f0e008f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.menu.menu_about_on_click_3, "method 'onViewClicked'");
    view7f0e0090 = view;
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
    AboutActivity target = this.target;
    // A second unbind finds target already null and throws instead of passing quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.layoutVersion = null;
    target.layoutReleaseDate = null;

    view7f0e008e.setOnClickListener(null);
    view7f0e008e = null;
    view7f0e008f.setOnClickListener(null);
    view7f0e008f = null;
    view7f0e0090.setOnClickListener(null);
    view7f0e0090 = null;
  }
}
