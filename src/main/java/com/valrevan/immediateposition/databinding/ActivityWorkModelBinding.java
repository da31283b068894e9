/*
 * Binds the work model screen layout, a list and a shared title view under a LinearLayout root, to
 * final fields. inflate builds the view tree and passes it to bind; bind can also run on a root
 * inflated elsewhere. bind finds the list first and then the title, and throws a
 * NullPointerException naming the first id it cannot find, so a returned binding never holds null
 * fields.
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
import com.valrevan.immediateposition.ui.widget.CommonTitleView;

public final class ActivityWorkModelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CommonTitleView titleView;

  private ActivityWorkModelBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull CommonTitleView titleView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWorkModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWorkModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only for layout params; the root is added to it separately
    // and only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_work_model, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWorkModelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If recycler_view is missing the error names it even when title_view is missing too,
      // because the lookup stops at the first miss.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_view;
      CommonTitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The cast ties this binding to layouts whose root is a LinearLayout; other roots throw
      // ClassCastException here.
      return new ActivityWorkModelBinding((LinearLayout) rootView, recyclerView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
