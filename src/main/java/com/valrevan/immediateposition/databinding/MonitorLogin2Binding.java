/*
 * Binds the login bar layout, whose RelativeLayout root contains a TextView with the login_tv ID.
 * The binding exposes the root twice, once through getRoot and once as loginBarRt, both being the
 * same object. Inflation delegates to bind, which looks up only the text view, since the bar
 * itself needs no lookup.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

@SuppressWarnings({"unused"})
public final class MonitorLogin2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout loginBarRt;

  @NonNull
  public final TextView loginTv;

  private MonitorLogin2Binding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout loginBarRt, @NonNull TextView loginTv) {
    this.rootView = rootView;
    this.loginBarRt = loginBarRt;
    this.loginTv = loginTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MonitorLogin2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MonitorLogin2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching, when requested, is done explicitly
    // afterwards and requires a non-null parent.
    View root = inflater.inflate(R.layout.monitor_login2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MonitorLogin2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root layout itself is the login bar
      RelativeLayout loginBarRt = (RelativeLayout) rootView;

      id = R.id.login_tv;
      TextView loginTv = ViewBindings.findChildViewById(rootView, id);
      if (loginTv == null) {
        break missingId;
      }

      return new MonitorLogin2Binding((RelativeLayout) rootView, loginBarRt, loginTv);
    }
    // Reached only via break; getResourceName turns the failing numeric ID into its resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
