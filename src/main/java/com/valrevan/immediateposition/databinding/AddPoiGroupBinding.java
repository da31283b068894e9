/*
 * Binds the add-POI-group layout, a text input, a title and an included bottom buttons layout
 * under a LinearLayout root, to typed fields. inflate produces the view tree and forwards it to
 * bind, which finds the input and title, then wraps the include in its own binding before
 * constructing the instance. Any missing child stops bind with a NullPointerException that carries
 * the resource name of that id.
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

public final class AddPoiGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText addGroupEt;

  @NonNull
  public final TextView tvTitle;

  /**
   * A nested binding for the included bottom buttons layout; its buttons are reached through this
   * object.
   */
  @NonNull
  public final LayoutBottomButtonsPartBinding uselessIncludeId;

  private AddPoiGroupBinding(@NonNull LinearLayout rootView, @NonNull EditText addGroupEt,
      @NonNull TextView tvTitle, @NonNull LayoutBottomButtonsPartBinding uselessIncludeId) {
    this.rootView = rootView;
    this.addGroupEt = addGroupEt;
    this.tvTitle = tvTitle;
    this.uselessIncludeId = uselessIncludeId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddPoiGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddPoiGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachment false means the root returned here is the inflated layout, which
    // bind expects; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.add_poi_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddPoiGroupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.add_group_et;
      EditText addGroupEt = ViewBindings.findChildViewById(rootView, id);
      if (addGroupEt == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.useless_include_id;
      // Found as a plain View because it is an include's root; typing happens in
      // LayoutBottomButtonsPartBinding.bind on the next step.
      View uselessIncludeId = ViewBindings.findChildViewById(rootView, id);
      if (uselessIncludeId == null) {
        break missingId;
      }
      LayoutBottomButtonsPartBinding binding_uselessIncludeId =
          LayoutBottomButtonsPartBinding.bind(uselessIncludeId);

      return new AddPoiGroupBinding((LinearLayout) rootView, addGroupEt, tvTitle,
          binding_uselessIncludeId);
    }
    // id is left at the last id tried, so the message names the view whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
