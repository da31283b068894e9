/*
 * Binds the views of the activity_operation_mode_command layout to typed fields. The inflate
 * overloads build the view tree and pass its root to bind. bind finds four required children in
 * this order: capaLayout, flViewStatusBar, groupListView and llContent. The flViewStatusBar view
 * is found as a plain View and wrapped by LayoutStatusBarBinding.bind before the search goes on. A
 * failed lookup throws with the resource name of the first missing id.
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

public final class ActivityOperationModeCommandBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CapaLayout capaLayout;

  /**
   * Holds the binding made over the included status bar view rather than the view itself.
   */
  @NonNull
  public final LayoutStatusBarBinding flViewStatusBar;

  @NonNull
  public final QMUIGroupListView groupListView;

  @NonNull
  public final LinearLayout llContent;

  private ActivityOperationModeCommandBinding(@NonNull LinearLayout rootView,
      @NonNull CapaLayout capaLayout, @NonNull LayoutStatusBarBinding flViewStatusBar,
      @NonNull QMUIGroupListView groupListView, @NonNull LinearLayout llContent) {
    this.rootView = rootView;
    this.capaLayout = capaLayout;
    this.flViewStatusBar = flViewStatusBar;
    this.groupListView = groupListView;
    this.llContent = llContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOperationModeCommandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOperationModeCommandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so attachToParent can be applied below with addView; the parent
    // only supplies layout params here.
    View root = inflater.inflate(R.layout.activity_operation_mode_command, parent, false);
    // attachToParent set to true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOperationModeCommandBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.capaLayout;
      CapaLayout capaLayout = ViewBindings.findChildViewById(rootView, id);
      if (capaLayout == null) {
        break missingId;
      }

      id = R.id.flViewStatusBar;
      // Looked up as a plain View because it is handed to LayoutStatusBarBinding.bind rather than
      // stored directly.
      View flViewStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (flViewStatusBar == null) {
        break missingId;
      }
      LayoutStatusBarBinding binding_flViewStatusBar = LayoutStatusBarBinding.bind(flViewStatusBar);

      id = R.id.groupListView;
      QMUIGroupListView groupListView = ViewBindings.findChildViewById(rootView, id);
      if (groupListView == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the root must be a LinearLayout for the
      // cast.
      return new ActivityOperationModeCommandBinding((LinearLayout) rootView, capaLayout,
          binding_flViewStatusBar, groupListView, llContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
