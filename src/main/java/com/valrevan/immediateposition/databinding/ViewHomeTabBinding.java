/*
 * Inflates or wraps the view_home_tab layout and binds eight children beneath a LinearLayout root:
 * four ImageViews, two LinearLayouts and two TextViews. bind searches for them one by one in field
 * order, carrying the current ID in a local so that the first failure can be reported by name, and
 * constructs the binding, whose fields are all final, only after all eight succeed.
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

/**
 * Holds the views of R.layout.view_home_tab, looked up once in bind.
 */
public final class ViewHomeTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Three of the resource IDs use underscores, iv_detail, ll_list and ll_map, while their fields
   * are camel case; error messages show the resource form.
   */
  @NonNull
  public final ImageView ivDetail;

  @NonNull
  public final ImageView ivList;

  @NonNull
  public final ImageView ivMap;

  @NonNull
  public final ImageView ivSetting;

  /**
   * llList and llMap are LinearLayouts inside the root, separate from the rootView returned by
   * getRoot.
   */
  @NonNull
  public final LinearLayout llList;

  @NonNull
  public final LinearLayout llMap;

  @NonNull
  public final TextView tvList;

  @NonNull
  public final TextView tvMap;

  private ViewHomeTabBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDetail,
      @NonNull ImageView ivList, @NonNull ImageView ivMap, @NonNull ImageView ivSetting,
      @NonNull LinearLayout llList, @NonNull LinearLayout llMap, @NonNull TextView tvList,
      @NonNull TextView tvMap) {
    this.rootView = rootView;
    this.ivDetail = ivDetail;
    this.ivList = ivList;
    this.ivMap = ivMap;
    this.ivSetting = ivSetting;
    this.llList = llList;
    this.llMap = llMap;
    this.tvList = tvList;
    this.tvMap = tvMap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout's root rather than parent because attachment is done separately by
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_home_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeTabBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order matters for reporting: if both iv_detail and ivMap were missing, the message would
      // name iv_detail, since the search stops at the first null.
      id = R.id.iv_detail;
      ImageView ivDetail = ViewBindings.findChildViewById(rootView, id);
      if (ivDetail == null) {
        break missingId;
      }

      id = R.id.ivList;
      ImageView ivList = ViewBindings.findChildViewById(rootView, id);
      if (ivList == null) {
        break missingId;
      }

      id = R.id.ivMap;
      ImageView ivMap = ViewBindings.findChildViewById(rootView, id);
      if (ivMap == null) {
        break missingId;
      }

      id = R.id.ivSetting;
      ImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.ll_list;
      LinearLayout llList = ViewBindings.findChildViewById(rootView, id);
      if (llList == null) {
        break missingId;
      }

      id = R.id.ll_map;
      LinearLayout llMap = ViewBindings.findChildViewById(rootView, id);
      if (llMap == null) {
        break missingId;
      }

      id = R.id.tvList;
      TextView tvList = ViewBindings.findChildViewById(rootView, id);
      if (tvList == null) {
        break missingId;
      }

      id = R.id.tvMap;
      TextView tvMap = ViewBindings.findChildViewById(rootView, id);
      if (tvMap == null) {
        break missingId;
      }

      // Reached only after all eight lookups returned non-null, so none of the public fields can
      // be null; the cast assumes a LinearLayout root.
      return new ViewHomeTabBinding((LinearLayout) rootView, ivDetail, ivList, ivMap, ivSetting,
          llList, llMap, tvList, tvMap);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
