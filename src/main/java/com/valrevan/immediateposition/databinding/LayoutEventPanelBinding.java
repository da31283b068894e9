/*
 * Binds the event-panel layout, a LinearLayout root around one EventPanelView. bind finds that
 * view once and stores it in epvEvent. If the view is absent, bind throws with its resource name
 * instead of returning a partial binding.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.monitor.EventPanelView;

/**
 * Holds the views of R.layout.layout_event_panel, looked up once in bind.
 */
public final class LayoutEventPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EventPanelView epvEvent;

  private LayoutEventPanelBinding(@NonNull LinearLayout rootView,
      @NonNull EventPanelView epvEvent) {
    this.rootView = rootView;
    this.epvEvent = epvEvent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEventPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEventPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false defers attaching, so parent only supplies layout params; attachToParent with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.layout_event_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEventPanelBinding bind(@NonNull View rootView) {
    int id;
    // With one child, id can only be R.id.epvEvent when the break runs, so the message always
    // names that view.
    missingId: {
      id = R.id.epvEvent;
      EventPanelView epvEvent = ViewBindings.findChildViewById(rootView, id);
      if (epvEvent == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout.
      return new LayoutEventPanelBinding((LinearLayout) rootView, epvEvent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
