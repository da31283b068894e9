/*
 * Binds the activity_group_management layout: a LinearLayout root holding an add-group row, a
 * RecyclerView and an included title bar. inflate builds the tree and delegates to bind. bind
 * looks up the three children by ID, wraps the title bar in its own LayoutCommonTitleBinding, and
 * throws if any child is absent.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

public final class ActivityGroupManagementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout addGroupLv;

  @NonNull
  public final RecyclerView groupManagementRecycle;

  /**
   * The field holds a nested binding rather than a View, so the title bar's own children are
   * reached through titleView's fields.
   */
  @NonNull
  public final LayoutCommonTitleBinding titleView;

  private ActivityGroupManagementBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addGroupLv, @NonNull RecyclerView groupManagementRecycle,
      @NonNull LayoutCommonTitleBinding titleView) {
    this.rootView = rootView;
    this.addGroupLv = addGroupLv;
    this.groupManagementRecycle = groupManagementRecycle;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching. The root is added to parent only in the next
    // step, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_group_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupManagementBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing leaves the block with its ID.
    int id;
    missingId: {
      id = R.id.addGroupLv;
      LinearLayout addGroupLv = ViewBindings.findChildViewById(rootView, id);
      if (addGroupLv == null) {
        break missingId;
      }

      id = R.id.groupManagementRecycle;
      RecyclerView groupManagementRecycle = ViewBindings.findChildViewById(rootView, id);
      if (groupManagementRecycle == null) {
        break missingId;
      }

      // The resource ID is title_view, not titleView; the field name and the ID differ in form.
      id = R.id.title_view;
      View titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      // Any exception from LayoutCommonTitleBinding.bind propagates out of this method unchanged,
      // before the constructor runs.
      LayoutCommonTitleBinding binding_titleView = LayoutCommonTitleBinding.bind(titleView);

      // Casting the root to LinearLayout throws ClassCastException if bind is given a root of
      // another type.
      return new ActivityGroupManagementBinding((LinearLayout) rootView, addGroupLv,
          groupManagementRecycle, binding_titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
