/*
 * Connects the two buttons and the text views of the item_filter_expired layout to typed fields.
 * inflate builds the tree and hands the root to bind, which must find all eleven children by id.
 * If any is missing, bind throws a NullPointerException naming it; otherwise the private
 * constructor stores every view in a final field, and getRoot returns the tree.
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
 * Holds the views of R.layout.item_filter_expired, looked up once in bind.
 */
public final class ItemFilterExpiredBinding implements ViewBinding {
  /**
   * The LinearLayout passed to bind; getRoot returns it for adding the tree to a parent.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as Button, so the view with R.id.bt_ok must be a Button or subclass, or bind throws
   * ClassCastException.
   */
  @NonNull
  public final Button btOk;

  @NonNull
  public final Button btReset;

  @NonNull
  public final TextView tvIncludeSub;

  @NonNull
  public final TextView tvTime30;

  @NonNull
  public final TextView tvTime7;

  @NonNull
  public final TextView tvTimeAll;

  @NonNull
  public final TextView tvTimeInfo;

  /**
   * Found through R.id.tv_time_today, the same id constant that InstructionFilterLayoutBinding
   * uses; each binding searches only below its own root, so the two never pick up each other's
   * view.
   */
  @NonNull
  public final TextView tvTimeToday;

  @NonNull
  public final TextView tvTypeAll;

  @NonNull
  public final TextView tvTypeExpired;

  @NonNull
  public final TextView tvTypePlatform;

  /**
   * Private, so only bind creates instances, after all eleven lookups have returned non-null
   * views.
   */
  private ItemFilterExpiredBinding(@NonNull LinearLayout rootView, @NonNull Button btOk,
      @NonNull Button btReset, @NonNull TextView tvIncludeSub, @NonNull TextView tvTime30,
      @NonNull TextView tvTime7, @NonNull TextView tvTimeAll, @NonNull TextView tvTimeInfo,
      @NonNull TextView tvTimeToday, @NonNull TextView tvTypeAll, @NonNull TextView tvTypeExpired,
      @NonNull TextView tvTypePlatform) {
    this.rootView = rootView;
    this.btOk = btOk;
    this.btReset = btReset;
    this.tvIncludeSub = tvIncludeSub;
    this.tvTime30 = tvTime30;
    this.tvTime7 = tvTime7;
    this.tvTimeAll = tvTimeAll;
    this.tvTimeInfo = tvTimeInfo;
    this.tvTimeToday = tvTimeToday;
    this.tvTypeAll = tvTypeAll;
    this.tvTypeExpired = tvTypeExpired;
    this.tvTypePlatform = tvTypePlatform;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilterExpiredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout parameters during inflation; the root is added to it only when
   * attachToParent is true, which requires parent to be non-null.
   */
  @NonNull
  public static ItemFilterExpiredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_filter_expired, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches the children of rootView in a fixed order inside the labelled block; the first null
   * result breaks out before the constructor, leaving id set to the id that failed.
   */
  @NonNull
  public static ItemFilterExpiredBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bt_ok;
      Button btOk = ViewBindings.findChildViewById(rootView, id);
      if (btOk == null) {
        break missingId;
      }

      id = R.id.bt_reset;
      Button btReset = ViewBindings.findChildViewById(rootView, id);
      if (btReset == null) {
        break missingId;
      }

      id = R.id.tv_include_sub;
      TextView tvIncludeSub = ViewBindings.findChildViewById(rootView, id);
      if (tvIncludeSub == null) {
        break missingId;
      }

      id = R.id.tv_time_30;
      TextView tvTime30 = ViewBindings.findChildViewById(rootView, id);
      if (tvTime30 == null) {
        break missingId;
      }

      id = R.id.tv_time_7;
      TextView tvTime7 = ViewBindings.findChildViewById(rootView, id);
      if (tvTime7 == null) {
        break missingId;
      }

      id = R.id.tv_time_all;
      TextView tvTimeAll = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeAll == null) {
        break missingId;
      }

      // This id is camelCase, R.id.tvTimeInfo, while the time options around it use snake_case
      // ids.
      id = R.id.tvTimeInfo;
      TextView tvTimeInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeInfo == null) {
        break missingId;
      }

      id = R.id.tv_time_today;
      TextView tvTimeToday = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeToday == null) {
        break missingId;
      }

      id = R.id.tv_type_all;
      TextView tvTypeAll = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeAll == null) {
        break missingId;
      }

      id = R.id.tv_type_expired;
      TextView tvTypeExpired = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeExpired == null) {
        break missingId;
      }

      id = R.id.tv_type_platform;
      TextView tvTypePlatform = ViewBindings.findChildViewById(rootView, id);
      if (tvTypePlatform == null) {
        break missingId;
      }

      // Reached only when all eleven views were found; a root that is not a LinearLayout fails the
      // cast with ClassCastException.
      return new ItemFilterExpiredBinding((LinearLayout) rootView, btOk, btReset, tvIncludeSub,
          tvTime30, tvTime7, tvTimeAll, tvTimeInfo, tvTimeToday, tvTypeAll, tvTypeExpired,
          tvTypePlatform);
    }
    // For example, if only R.id.tv_type_platform were missing, the ten earlier lookups succeed and
    // the message ends with that id's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
