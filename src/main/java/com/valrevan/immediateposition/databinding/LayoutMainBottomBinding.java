/*
 * Gives typed access to the seven child views of R.layout.layout_main_bottom, held under a
 * LinearLayout root. Both inflate overloads build the view tree and pass its root to bind, and
 * bind can also wrap a tree that other code inflated. bind resolves the children one at a time in
 * a fixed order and throws on the first one it cannot find. As a result, any instance it returns
 * has every field pointing at a view of the bound tree, and no field is reassigned afterwards.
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
 * Holds the views of R.layout.layout_main_bottom, looked up once in bind.
 */
public final class LayoutMainBottomBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to LinearLayout; getRoot returns this exact object so a caller
   * can place it in a container or use it as content.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutMe;

  @NonNull
  public final LinearLayout layoutMonitor;

  @NonNull
  public final LinearLayout layoutMsg;

  /**
   * Declared as plain View, so the view carrying R.id.message_alarm can be of any View subclass
   * without failing the typed lookup in bind.
   */
  @NonNull
  public final View messageAlarm;

  @NonNull
  public final TextView tvMe;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvMonitor;

  /**
   * Private, so every instance comes from bind after all seven lookups have returned non-null
   * views.
   */
  private LayoutMainBottomBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutMe,
      @NonNull LinearLayout layoutMonitor, @NonNull LinearLayout layoutMsg,
      @NonNull View messageAlarm, @NonNull TextView tvMe, @NonNull TextView tvMessage,
      @NonNull TextView tvMonitor) {
    this.rootView = rootView;
    this.layoutMe = layoutMe;
    this.layoutMonitor = layoutMonitor;
    this.layoutMsg = layoutMsg;
    this.messageAlarm = messageAlarm;
    this.tvMe = tvMe;
    this.tvMessage = tvMessage;
    this.tvMonitor = tvMonitor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays unattached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMainBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can build the root's layout
    // params from it, while attaching is left to the explicit addView below; with attachToParent
    // true the parent must not be null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_main_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMainBottomBinding bind(@NonNull View rootView) {
    // Each lookup stores its id here first, so after a break the variable still names the view
    // that was not found.
    int id;
    missingId: {
      id = R.id.layout_me;
      LinearLayout layoutMe = ViewBindings.findChildViewById(rootView, id);
      if (layoutMe == null) {
        break missingId;
      }

      id = R.id.layout_monitor;
      LinearLayout layoutMonitor = ViewBindings.findChildViewById(rootView, id);
      if (layoutMonitor == null) {
        break missingId;
      }

      id = R.id.layout_msg;
      LinearLayout layoutMsg = ViewBindings.findChildViewById(rootView, id);
      if (layoutMsg == null) {
        break missingId;
      }

      id = R.id.message_alarm;
      View messageAlarm = ViewBindings.findChildViewById(rootView, id);
      if (messageAlarm == null) {
        break missingId;
      }

      id = R.id.tv_me;
      TextView tvMe = ViewBindings.findChildViewById(rootView, id);
      if (tvMe == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_monitor;
      TextView tvMonitor = ViewBindings.findChildViewById(rootView, id);
      if (tvMonitor == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a LinearLayout.
      return new LayoutMainBottomBinding((LinearLayout) rootView, layoutMe, layoutMonitor,
          layoutMsg, messageAlarm, tvMe, tvMessage, tvMonitor);
    }
    // Reached only through a break. For example, if layout_me and layout_monitor resolve but
    // layout_msg does not, id holds R.id.layout_msg and the message carries that id's full
    // resource name; missing views later in the order go unreported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
