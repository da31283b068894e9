/*
 * Binds the activity_update_deivce_info layout: bind finds two EditTexts and a RecyclerView under
 * the root and wraps the included title layout in LayoutCommonTitleBinding. The first id that
 * cannot be found aborts binding with a NullPointerException naming it, so callers get either
 * every view or no binding.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.activity_update_deivce_info, looked up once in bind.
 */
public final class ActivityUpdateDeivceInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final EditText etRemarkContent;

  @NonNull
  public final RecyclerView rvDeviceLogo;

  /**
   * A nested binding for the included title layout; its views are reached through this field, not
   * by id lookups on the root.
   */
  @NonNull
  public final LayoutCommonTitleBinding titleView;

  private ActivityUpdateDeivceInfoBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etContent, @NonNull EditText etRemarkContent,
      @NonNull RecyclerView rvDeviceLogo, @NonNull LayoutCommonTitleBinding titleView) {
    this.rootView = rootView;
    this.etContent = etContent;
    this.etRemarkContent = etRemarkContent;
    this.rvDeviceLogo = rvDeviceLogo;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateDeivceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateDeivceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the root is never added during inflation; parent only supplies layout
    // params, and the next lines attach it when requested.
    View root = inflater.inflate(R.layout.activity_update_deivce_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateDeivceInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The resource id is et_content while the field is etContent; error messages use the id
      // form.
      id = R.id.et_content;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.etRemarkContent;
      EditText etRemarkContent = ViewBindings.findChildViewById(rootView, id);
      if (etRemarkContent == null) {
        break missingId;
      }

      id = R.id.rvDeviceLogo;
      RecyclerView rvDeviceLogo = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceLogo == null) {
        break missingId;
      }

      id = R.id.titleView;
      // The include's root is found as a plain View and must be non-null before the nested bind
      // below receives it.
      View titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      LayoutCommonTitleBinding binding_titleView = LayoutCommonTitleBinding.bind(titleView);

      return new ActivityUpdateDeivceInfoBinding((LinearLayout) rootView, etContent,
          etRemarkContent, rvDeviceLogo, binding_titleView);
    }
    // If titleView is missing, id equals R.id.titleView and the message ends in id/titleView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
