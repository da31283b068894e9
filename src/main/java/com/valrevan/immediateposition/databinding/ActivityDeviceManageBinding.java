/*
 * Wraps the activity_device_manage layout so callers reach its two RecyclerViews, its
 * CommonTitleView and its TextView through final fields instead of repeated findViewById calls.
 * Both inflate overloads build the view tree and hand its root to bind. bind looks up every
 * required child by id and either builds the instance or throws naming the first id it could not
 * find. After construction nothing here touches the views again; callers use getRoot and the
 * public fields.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;

/**
 * Holds the views of R.layout.activity_device_manage, looked up once in bind.
 */
public final class ActivityDeviceManageBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as LinearLayout rather than
   * plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rcBottom;

  @NonNull
  public final RecyclerView rcTop;

  @NonNull
  public final CommonTitleView title;

  @NonNull
  public final TextView tvBmInfo;

  private ActivityDeviceManageBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rcBottom, @NonNull RecyclerView rcTop, @NonNull CommonTitleView title,
      @NonNull TextView tvBmInfo) {
    this.rootView = rootView;
    this.rcBottom = rcBottom;
    this.rcTop = rcTop;
    this.title = title;
    this.tvBmInfo = tvBmInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceManageBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater ignores the layout_* attributes on the XML root, so the
    // returned root has no parent-derived layout params until something adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater makes it return the layout root itself rather than the parent.
    // Passing parent still lets the root's layout params be built for that parent.
    View root = inflater.inflate(R.layout.activity_device_manage, parent, false);
    if (attachToParent) {
      // Attaching by hand afterwards keeps the returned root as the bound view. When
      // attachToParent is true, parent must be non-null or this line throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceManageBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so after a break it holds the id that was missing.
    // Example: if rcTop and tvBmInfo are both absent, the break at rcTop leaves id equal to
    // R.id.rcTop, and only that one is reported.
    missingId: {
      id = R.id.rcBottom;
      RecyclerView rcBottom = ViewBindings.findChildViewById(rootView, id);
      if (rcBottom == null) {
        break missingId;
      }

      id = R.id.rcTop;
      RecyclerView rcTop = ViewBindings.findChildViewById(rootView, id);
      if (rcTop == null) {
        break missingId;
      }

      id = R.id.title;
      CommonTitleView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvBmInfo;
      TextView tvBmInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvBmInfo == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityDeviceManageBinding((LinearLayout) rootView, rcBottom, rcTop, title,
          tvBmInfo);
    }
    // Reached only through a break, since the block otherwise returns. getResourceName converts
    // the int id into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
