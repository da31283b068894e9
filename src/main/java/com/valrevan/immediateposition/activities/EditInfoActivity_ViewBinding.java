// Generated code from Butter Knife. Do not modify!
package com.valrevan.immediateposition.activities;

import android.view.View;
import android.widget.EditText;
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
 * Binds EditInfoActivity's top bar and its two text fields, plus one button whose tap calls the
 * activity's no-argument onViewClicked.
 */
public class EditInfoActivity_ViewBinding implements Unbinder {
  private EditInfoActivity target;

  /**
   * Held only so unbind can remove the button's listener.
   */
  private View view7f0a11f1;

  /**
   * Takes the window's decor view as root, so it must run after setContentView; any missing
   * required view throws.
   */
  @UiThread
  public EditInfoActivity_ViewBinding(EditInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditInfoActivity_ViewBinding(final EditInfoActivity target, View source) {
    this.target = target;

    View view;
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    target.editCarNo = Utils.findRequiredViewAsType(source, R.id.edit_car_no, "field 'editCarNo'", EditText.class);
    target.editMachineName = Utils.findRequiredViewAsType(source, R.id.edit_machine_name, "field 'editMachineName'", EditText.class);
    // The button is found by id only, since the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.button, "method 'onViewClicked'");
    view7f0a11f1 = view;
    // The debouncing listener ignores clicks that arrive before its own re-enable post has run on
    // the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.editCarNo = null;
    target.editMachineName = null;

    // The listener is cleared before the field, because once the field is nulled nothing is left
    // to reach the view.
    view7f0a11f1.setOnClickListener(null);
    view7f0a11f1 = null;
  }
}
