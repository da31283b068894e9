/*
 * Binds the activity_account_enter layout's text input and two text views to non-null fields.
 * inflate builds the tree and delegates to bind. bind checks each id in turn and throws, naming
 * the first one that is absent, so a returned instance always has every field set.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.valrevan.immediateposition.R;

public final class ActivityAccountEnterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etUsername;

  @NonNull
  public final TextView tvBackLogin;

  @NonNull
  public final TextView tvNextStep;

  private ActivityAccountEnterBinding(@NonNull LinearLayout rootView, @NonNull EditText etUsername,
      @NonNull TextView tvBackLogin, @NonNull TextView tvNextStep) {
    this.rootView = rootView;
    this.etUsername = etUsername;
    this.tvBackLogin = tvBackLogin;
    this.tvNextStep = tvNextStep;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountEnterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountEnterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the layout's root itself. Attaching is done next
    // and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_account_enter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountEnterBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // The lookup order decides which id is reported when several are missing. With etUsername and
    // tvNextStep both absent, only etUsername is named.
    missingId: {
      id = R.id.etUsername;
      EditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.tvBackLogin;
      TextView tvBackLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvBackLogin == null) {
        break missingId;
      }

      id = R.id.tvNextStep;
      TextView tvNextStep = ViewBindings.findChildViewById(rootView, id);
      if (tvNextStep == null) {
        break missingId;
      }

      // tvBackLogin and tvNextStep share a type, so their order must match the constructor or they
      // swap without a compile error.
      return new ActivityAccountEnterBinding((LinearLayout) rootView, etUsername, tvBackLogin,
          tvNextStep);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
