/*
 * Binds activity_setting_interest_point: bind finds a RecyclerView and an included title layout.
 * It wraps the title in LayoutCommonTitleBinding, so the title's children are reached through the
 * title field. A missing view ends binding with an exception naming its id.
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

/**
 * Holds the views of R.layout.activity_setting_interest_point, looked up once in bind.
 */
public final class ActivitySettingInterestPointBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvInterestPoint;

  /**
   * A nested binding for the included title layout, not a view itself.
   */
  @NonNull
  public final LayoutCommonTitleBinding title;

  private ActivitySettingInterestPointBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvInterestPoint, @NonNull LayoutCommonTitleBinding title) {
    this.rootView = rootView;
    this.rvInterestPoint = rvInterestPoint;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingInterestPointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingInterestPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params since attach is false; attachToParent true then needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_setting_interest_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingInterestPointBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rvInterestPoint;
      RecyclerView rvInterestPoint = ViewBindings.findChildViewById(rootView, id);
      if (rvInterestPoint == null) {
        break missingId;
      }

      // Example: if rvInterestPoint is found but title is not, id stays R.id.title and the message
      // names that resource.
      id = R.id.title;
      // Fetched as a plain View because it is the root of an included layout;
      // LayoutCommonTitleBinding.bind resolves its children next.
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      LayoutCommonTitleBinding binding_title = LayoutCommonTitleBinding.bind(title);

      return new ActivitySettingInterestPointBinding((LinearLayout) rootView, rvInterestPoint,
          binding_title);
    }
    // Reached only by a break; id is then whichever of the two lookups failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
