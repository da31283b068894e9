/*
 * Binds a name bubble layout with a LinearLayout root holding an ImageView, a TextView and a
 * status View, exposing the root both through getRoot and as nameLy. The inflate overloads build
 * the tree and hand it to bind. bind looks up the three children in order and reuses the root for
 * nameLy without a lookup.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

@SuppressWarnings({"unused"})
public final class NamePopBaiduBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView carNameIv;

  // Same object as rootView; it is not found by ID but taken from the root itself.
  @NonNull
  public final LinearLayout nameLy;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final View statusView;

  private NamePopBaiduBinding(@NonNull LinearLayout rootView, @NonNull ImageView carNameIv,
      @NonNull LinearLayout nameLy, @NonNull TextView nameTv, @NonNull View statusView) {
    this.rootView = rootView;
    this.carNameIv = carNameIv;
    this.nameLy = nameLy;
    this.nameTv = nameTv;
    this.statusView = statusView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NamePopBaiduBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NamePopBaiduBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.name_pop_baidu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NamePopBaiduBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.carNameIv;
      ImageView carNameIv = ViewBindings.findChildViewById(rootView, id);
      if (carNameIv == null) {
        break missingId;
      }

      // The root is taken directly instead of being searched for, since findChildViewById looks
      // among the root's children. A root that is not a LinearLayout throws ClassCastException
      // here, after carNameIv has been found.
      LinearLayout nameLy = (LinearLayout) rootView;

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.statusView;
      View statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      // Passes the root twice, as rootView and via nameLy.
      return new NamePopBaiduBinding((LinearLayout) rootView, carNameIv, nameLy, nameTv, statusView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
