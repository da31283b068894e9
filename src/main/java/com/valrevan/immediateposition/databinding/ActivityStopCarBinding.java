/*
 * Binds the activity_stop_car layout: a Button, three image views, a plain View and two text views
 * beneath a LinearLayout root. The inflate methods build the tree and pass its root to bind. bind
 * resolves the seven children in a fixed order and constructs the binding only when all were
 * found. The first child that cannot be found ends bind with a NullPointerException naming its id.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.activity_stop_car, looked up once in bind.
 */
public final class ActivityStopCarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btLock;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivFilter;

  @NonNull
  public final ImageView ivStatus;

  /**
   * Held as a plain View, so only View methods are available through this field without a cast.
   */
  @NonNull
  public final View tips;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTitle;

  private ActivityStopCarBinding(@NonNull LinearLayout rootView, @NonNull Button btLock,
      @NonNull ImageView ivBack, @NonNull ImageView ivFilter, @NonNull ImageView ivStatus,
      @NonNull View tips, @NonNull TextView tvStatus, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btLock = btLock;
    this.ivBack = ivBack;
    this.ivFilter = ivFilter;
    this.ivStatus = ivStatus;
    this.tips = tips;
    this.tvStatus = tvStatus;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStopCarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStopCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the layout root as the returned view; attaching happens below if
    // requested.
    View root = inflater.inflate(R.layout.activity_stop_car, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStopCarBinding bind(@NonNull View rootView) {
    // Updated before every lookup so a break leaves the failed id here.
    int id;
    missingId: {
      id = R.id.btLock;
      Button btLock = ViewBindings.findChildViewById(rootView, id);
      if (btLock == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivFilter;
      ImageView ivFilter = ViewBindings.findChildViewById(rootView, id);
      if (ivFilter == null) {
        break missingId;
      }

      id = R.id.ivStatus;
      ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.tips;
      View tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root given to bind is not a LinearLayout.
      return new ActivityStopCarBinding((LinearLayout) rootView, btLock, ivBack, ivFilter, ivStatus,
          tips, tvStatus, tvTitle);
    }
    // Example: if btLock is found but ivBack is not, id equals R.id.ivBack and its resource name
    // is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
