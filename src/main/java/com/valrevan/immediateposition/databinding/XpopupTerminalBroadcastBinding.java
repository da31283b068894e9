/*
 * Wraps the xpopup_terminal_broadcast layout, exposing its LinearLayout root, an EditText, an
 * ImageView and a TextView. Inflation ends in bind, which requires etRemark, ivClose and tv_enter
 * in that order. It throws a NullPointerException naming the first absent one, so a returned
 * binding never holds a null view.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.xpopup_terminal_broadcast, looked up once in bind.
 */
public final class XpopupTerminalBroadcastBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etRemark;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvEnter;

  private XpopupTerminalBroadcastBinding(@NonNull LinearLayout rootView, @NonNull EditText etRemark,
      @NonNull ImageView ivClose, @NonNull TextView tvEnter) {
    this.rootView = rootView;
    this.etRemark = etRemark;
    this.ivClose = ivClose;
    this.tvEnter = tvEnter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static XpopupTerminalBroadcastBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for no parent and no attaching, so the root gets no parent-made layout params yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static XpopupTerminalBroadcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here makes inflate return the layout root rather than the parent; the addView below
    // does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.xpopup_terminal_broadcast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static XpopupTerminalBroadcastBinding bind(@NonNull View rootView) {
    int id;
    // Failing lookups break to the throw with id still set; if only tv_enter is absent, the
    // message names tv_enter after the first two succeeded.
    missingId: {
      id = R.id.etRemark;
      EditText etRemark = ViewBindings.findChildViewById(rootView, id);
      if (etRemark == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_enter;
      TextView tvEnter = ViewBindings.findChildViewById(rootView, id);
      if (tvEnter == null) {
        break missingId;
      }

      return new XpopupTerminalBroadcastBinding((LinearLayout) rootView, etRemark, ivClose,
          tvEnter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
