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
 * Binds PersonalActivity's top bar and four row layouts. Each row is both a field of the activity
 * and a click target that calls onViewClicked(View) with itself.
 */
public class PersonalActivity_ViewBinding implements Unbinder {
  private PersonalActivity target;

  /**
   * Holds the same views as the activity's row fields, but as plain View, so unbind can still
   * detach listeners after it has cleared those fields.
   */
  private View view7f0a137e;

  private View view7f0a137f;

  private View view7f0a1380;

  private View view7f0a1381;

  /**
   * Takes the window's decor view as root; a required id missing from it throws at bind time.
   */
  @UiThread
  public PersonalActivity_ViewBinding(PersonalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalActivity_ViewBinding(final PersonalActivity target, View source) {
    this.target = target;

    View view;
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    // Each row is found once as a plain View. castView then checks that it is a LinearLayout and
    // throws IllegalStateException if not, so one lookup feeds both the field and the listener.
    view = Utils.findRequiredView(source, R.id.layout_avatar, "field 'layoutAvatar' and method 'onViewClicked'");
    target.layoutAvatar = Utils.castView(view, R.id.layout_avatar, "field 'layoutAvatar'", LinearLayout.class);
    view7f0a137e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four rows call one handler with the tapped view, which is how the activity tells the
        // rows apart.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_name, "field 'layoutName' and method 'onViewClicked'");
    target.layoutName = Utils.castView(view, R.id.layout_name, "field 'layoutName'", LinearLayout.class);
    view7f0a137f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_account, "field 'layoutAccount' and method 'onViewClicked'");
    target.layoutAccount = Utils.castView(view, R.id.layout_account, "field 'layoutAccount'", LinearLayout.class);
    view7f0a1380 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_modify_password, "field 'layoutModifyPassword' and method 'onViewClicked'");
    target.layoutModifyPassword = Utils.castView(view, R.id.layout_modify_password, "field 'layoutModifyPassword'", LinearLayout.class);
    view7f0a1381 = view;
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
    PersonalActivity target = this.target;
    // Target is read and then nulled first, so a repeated unbind throws rather than clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    // Nulling the row fields releases the activity's hold on these views.
    target.layoutAvatar = null;
    target.layoutName = null;
    target.layoutAccount = null;
    target.layoutModifyPassword = null;

    // The listeners capture target, so they are removed before the held views are dropped.
    view7f0a137e.setOnClickListener(null);
    view7f0a137e = null;
    view7f0a137f.setOnClickListener(null);
    view7f0a137f = null;
    view7f0a1380.setOnClickListener(null);
    view7f0a1380 = null;
    view7f0a1381.setOnClickListener(null);
    view7f0a1381 = null;
  }
}
