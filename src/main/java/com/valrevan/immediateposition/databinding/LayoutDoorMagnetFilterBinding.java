/*
 * Binds the door-magnet filter panel: two buttons and five text views under a LinearLayout root.
 * Either inflate overload builds the view tree and hands it to bind. bind resolves every child
 * once and stores them in public final fields, so callers read the views without repeated lookups.
 * A missing child stops binding with an exception naming that ID.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.layout_door_magnet_filter, looked up once in bind.
 */
public final class LayoutDoorMagnetFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnReset;

  @NonNull
  public final Button btnSure;

  @NonNull
  public final TextView tvDoorAll;

  @NonNull
  public final TextView tvDoorMagnet1;

  @NonNull
  public final TextView tvDoorMagnet2;

  @NonNull
  public final TextView tvTimeChoseEnd;

  @NonNull
  public final TextView tvTimeChoseStart;

  private LayoutDoorMagnetFilterBinding(@NonNull LinearLayout rootView, @NonNull Button btnReset,
      @NonNull Button btnSure, @NonNull TextView tvDoorAll, @NonNull TextView tvDoorMagnet1,
      @NonNull TextView tvDoorMagnet2, @NonNull TextView tvTimeChoseEnd,
      @NonNull TextView tvTimeChoseStart) {
    this.rootView = rootView;
    this.btnReset = btnReset;
    this.btnSure = btnSure;
    this.tvDoorAll = tvDoorAll;
    this.tvDoorMagnet1 = tvDoorMagnet1;
    this.tvDoorMagnet2 = tvDoorMagnet2;
    this.tvTimeChoseEnd = tvTimeChoseEnd;
    this.tvTimeChoseStart = tvTimeChoseStart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDoorMagnetFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDoorMagnetFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, so the parent, if given, only provides layout params;
    // attaching happens afterwards, and a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.layout_door_magnet_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDoorMagnetFilterBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that, when a break leaves the labeled block, it still holds
    // the ID that was not found.
    int id;
    // Lookups run in field order, and the first absent view ends the block, so only that ID is
    // reported even if later ones are also missing. For example, if tvDoorMagnet2 is absent, id
    // equals R.id.tvDoorMagnet2 when the break runs.
    missingId: {
      id = R.id.btnReset;
      Button btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.btnSure;
      Button btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      id = R.id.tvDoorAll;
      TextView tvDoorAll = ViewBindings.findChildViewById(rootView, id);
      if (tvDoorAll == null) {
        break missingId;
      }

      id = R.id.tvDoorMagnet1;
      TextView tvDoorMagnet1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDoorMagnet1 == null) {
        break missingId;
      }

      id = R.id.tvDoorMagnet2;
      TextView tvDoorMagnet2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDoorMagnet2 == null) {
        break missingId;
      }

      id = R.id.tvTimeChoseEnd;
      TextView tvTimeChoseEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeChoseEnd == null) {
        break missingId;
      }

      id = R.id.tvTimeChoseStart;
      TextView tvTimeChoseStart = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeChoseStart == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the cast assumes the layout root is a
      // LinearLayout and fails otherwise.
      return new LayoutDoorMagnetFilterBinding((LinearLayout) rootView, btnReset, btnSure,
          tvDoorAll, tvDoorMagnet1, tvDoorMagnet2, tvTimeChoseEnd, tvTimeChoseStart);
    }
    // getResourceName turns the int ID into its resource name, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
