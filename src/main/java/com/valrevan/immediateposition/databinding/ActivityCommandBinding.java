/*
 * Binds the activity_command layout. inflate creates the view tree, and bind resolves a
 * CapaLayout, a nested status-bar binding and a QMUIGroupListView from it. bind returns an object
 * holding final references to them, or throws when a required child is absent.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsalix.capa.CapaLayout;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.valrevan.immediateposition.R;

public final class ActivityCommandBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CapaLayout capaLayout;

  /**
   * Stores the binding made from the fl_view_status_bar child, not the child view.
   */
  @NonNull
  public final LayoutStatusBarBinding flViewStatusBar;

  @NonNull
  public final QMUIGroupListView groupListView;

  private ActivityCommandBinding(@NonNull LinearLayout rootView, @NonNull CapaLayout capaLayout,
      @NonNull LayoutStatusBarBinding flViewStatusBar,
      @NonNull QMUIGroupListView groupListView) {
    this.rootView = rootView;
    this.capaLayout = capaLayout;
    this.flViewStatusBar = flViewStatusBar;
    this.groupListView = groupListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; a non-null parent only supplies layout
    // parameters, and addView attaches the root on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_command, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommandBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // A break skips the return and leaves id set to the failed lookup; for example, when only the
    // last child is absent, id is R.id.group_list_view.
    missingId: {
      id = R.id.capaLayout;
      CapaLayout capaLayout = ViewBindings.findChildViewById(rootView, id);
      if (capaLayout == null) {
        break missingId;
      }

      id = R.id.fl_view_status_bar;
      View flViewStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (flViewStatusBar == null) {
        break missingId;
      }
      // Built only after the child is confirmed present; an exception from the nested bind is not
      // caught here.
      LayoutStatusBarBinding binding_flViewStatusBar = LayoutStatusBarBinding.bind(flViewStatusBar);

      id = R.id.group_list_view;
      QMUIGroupListView groupListView = ViewBindings.findChildViewById(rootView, id);
      if (groupListView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the supplied root is not a LinearLayout, and it runs
      // only after all three children are found.
      return new ActivityCommandBinding((LinearLayout) rootView, capaLayout,
          binding_flViewStatusBar, groupListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
