/*
 * Binds a small popup layout with a LinearLayout root and one TextView, tvBaseVersion. bind looks
 * up that single child and builds the binding only if it is present. Otherwise it throws a
 * NullPointerException naming the id.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.pop_base_version, looked up once in bind.
 */
public final class PopBaseVersionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvBaseVersion;

  private PopBaseVersionBinding(@NonNull LinearLayout rootView, @NonNull TextView tvBaseVersion) {
    this.rootView = rootView;
    this.tvBaseVersion = tvBaseVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopBaseVersionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopBaseVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is what bind searches. Attaching it to parent, when requested, happens
    // after inflation and does not change what is returned.
    View root = inflater.inflate(R.layout.pop_base_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopBaseVersionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With one required view, the labelled block has a single exit, and any failure reports
      // tvBaseVersion.
      id = R.id.tvBaseVersion;
      TextView tvBaseVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvBaseVersion == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after the child was found. A wrong root type
      // therefore surfaces as ClassCastException, not as a missing-view error.
      return new PopBaseVersionBinding((LinearLayout) rootView, tvBaseVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
