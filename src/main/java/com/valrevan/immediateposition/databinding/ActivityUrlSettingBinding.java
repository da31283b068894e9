/*
 * Gives typed access to the nine views of the URL settings layout under its LinearLayout root.
 * Callers either use one of the two inflate overloads, both of which end in bind, or pass an
 * already inflated view straight to bind. bind looks up each child by id once, in a fixed order.
 * It then either returns an instance holding every view or throws, naming the first id it could
 * not find. The fields are final, so an instance keeps the views found at bind time even if the
 * hierarchy is changed later.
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
import com.valrevan.immediateposition.ui.widget.CommonTitleView;

/**
 * Holds the views of R.layout.activity_url_setting, looked up once in bind.
 */
public final class ActivityUrlSettingBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind casts the passed view to LinearLayout, so the layout's root
   * must be of that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etUrl;

  @NonNull
  public final CommonTitleView title;

  @NonNull
  public final TextView tvCustom;

  @NonNull
  public final TextView tvDebug;

  @NonNull
  public final TextView tvDebugDev;

  @NonNull
  public final TextView tvOnline;

  @NonNull
  public final TextView tvOnlineAbroad;

  @NonNull
  public final TextView tvPreOnline;

  @NonNull
  public final TextView tvPreOnlineAbroad;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument.
   */
  private ActivityUrlSettingBinding(@NonNull LinearLayout rootView, @NonNull EditText etUrl,
      @NonNull CommonTitleView title, @NonNull TextView tvCustom, @NonNull TextView tvDebug,
      @NonNull TextView tvDebugDev, @NonNull TextView tvOnline, @NonNull TextView tvOnlineAbroad,
      @NonNull TextView tvPreOnline, @NonNull TextView tvPreOnlineAbroad) {
    this.rootView = rootView;
    this.etUrl = etUrl;
    this.title = title;
    this.tvCustom = tvCustom;
    this.tvDebug = tvDebug;
    this.tvDebugDev = tvDebugDev;
    this.tvOnline = tvOnline;
    this.tvOnlineAbroad = tvOnlineAbroad;
    this.tvPreOnline = tvPreOnline;
    this.tvPreOnlineAbroad = tvPreOnlineAbroad;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUrlSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUrlSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching. This way the parent only supplies layout
    // params, the addView below does the attaching, and bind gets the inflated root rather than
    // the parent that inflate would otherwise return.
    View root = inflater.inflate(R.layout.activity_url_setting, parent, false);
    // When attachToParent is true, the parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUrlSettingBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break out of this block leaves id set to
    // the first missing view. For example, if etUrl and title are found but tv_custom is not, id
    // holds R.id.tv_custom and the message ends with that name.
    missingId: {
      id = R.id.etUrl;
      EditText etUrl = ViewBindings.findChildViewById(rootView, id);
      if (etUrl == null) {
        break missingId;
      }

      id = R.id.title;
      CommonTitleView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_custom;
      TextView tvCustom = ViewBindings.findChildViewById(rootView, id);
      if (tvCustom == null) {
        break missingId;
      }

      id = R.id.tv_debug;
      TextView tvDebug = ViewBindings.findChildViewById(rootView, id);
      if (tvDebug == null) {
        break missingId;
      }

      id = R.id.tv_debug_dev;
      TextView tvDebugDev = ViewBindings.findChildViewById(rootView, id);
      if (tvDebugDev == null) {
        break missingId;
      }

      id = R.id.tvOnline;
      TextView tvOnline = ViewBindings.findChildViewById(rootView, id);
      if (tvOnline == null) {
        break missingId;
      }

      id = R.id.tv_online_abroad;
      TextView tvOnlineAbroad = ViewBindings.findChildViewById(rootView, id);
      if (tvOnlineAbroad == null) {
        break missingId;
      }

      id = R.id.tv_pre_online;
      TextView tvPreOnline = ViewBindings.findChildViewById(rootView, id);
      if (tvPreOnline == null) {
        break missingId;
      }

      id = R.id.tv_pre_online_abroad;
      TextView tvPreOnlineAbroad = ViewBindings.findChildViewById(rootView, id);
      if (tvPreOnlineAbroad == null) {
        break missingId;
      }

      return new ActivityUrlSettingBinding((LinearLayout) rootView, etUrl, title, tvCustom, tvDebug,
          tvDebugDev, tvOnline, tvOnlineAbroad, tvPreOnline, tvPreOnlineAbroad);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
