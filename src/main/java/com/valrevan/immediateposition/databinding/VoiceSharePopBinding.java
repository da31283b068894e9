/*
 * Binds the voice_share_pop layout: a LinearLayout root holding a cancel TextView, a
 * HorizontalGridView and an inner LinearLayout. Both inflate methods lead into bind. bind resolves
 * the three children by id in order and builds the object, or it throws, naming the first id it
 * could not find.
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
import com.valrevan.immediateposition.ui.widget.view.horizontalGV.HorizontalGridView;

public final class VoiceSharePopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelTv;

  /**
   * Typed as the app's own HorizontalGridView. The element under hgv_list must be that class, or
   * the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final HorizontalGridView hgvList;

  @NonNull
  public final LinearLayout navigationMapListLl;

  private VoiceSharePopBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelTv,
      @NonNull HorizontalGridView hgvList, @NonNull LinearLayout navigationMapListLl) {
    this.rootView = rootView;
    this.cancelTv = cancelTv;
    this.hgvList = hgvList;
    this.navigationMapListLl = navigationMapListLl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoiceSharePopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoiceSharePopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false gives the root LayoutParams of the parent's type
    // without adding it. The root is attached below only on request, and parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.voice_share_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoiceSharePopBinding bind(@NonNull View view) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.cancel_tv;
      TextView cancelTv = ViewBindings.findChildViewById(view, id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.id.hgv_list;
      HorizontalGridView hgvList = ViewBindings.findChildViewById(view, id);
      if (hgvList == null) {
        break missingId;
      }

      id = R.id.navigation_map_list_ll;
      LinearLayout navigationMapListLl = ViewBindings.findChildViewById(view, id);
      if (navigationMapListLl == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so it must itself be a LinearLayout.
      return new VoiceSharePopBinding((LinearLayout) view, cancelTv, hgvList, navigationMapListLl);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
