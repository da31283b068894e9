/*
 * Wraps the activity_mileage_car layout, a LinearLayout root, and exposes its required children as
 * public final fields. The noDataView field holds a nested LayoutNoDataBinding rather than a raw
 * view. Both inflate overloads end in bind, which finds each child by ID in a fixed order and
 * throws on the first that is missing. The private constructor only stores the results, so a built
 * instance never holds a null field.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.valrevan.immediateposition.R;


/**
 * Fields are final and assigned once, only from bind through the private constructor.
 */
public final class ActivityMileageCarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final ConstraintLayout contentView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDownLoad;

  @NonNull
  public final ImageView ivSearchIcon;

  @NonNull
  public final ImageView ivTitleFilter;

  @NonNull
  public final RelativeLayout landScreen;

  @NonNull
  public final LinearLayout llTitle;

  /**
   * Holds a nested binding for an included layout; its own views are reached through this object,
   * not through fields here.
   */
  @NonNull
  public final LayoutNoDataBinding noDataView;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores each argument unchanged; it is private so that every value has first passed bind's
   * checks.
   */
  private ActivityMileageCarBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout content,
      @NonNull ConstraintLayout contentView, @NonNull EditText etSearch, @NonNull ImageView ivBack,
      @NonNull ImageView ivDownLoad, @NonNull ImageView ivSearchIcon,
      @NonNull ImageView ivTitleFilter, @NonNull RelativeLayout landScreen,
      @NonNull LinearLayout llTitle, @NonNull LayoutNoDataBinding noDataView,
      @NonNull RelativeLayout rlTitle, @NonNull TextView tvTime, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.content = content;
    this.contentView = contentView;
    this.etSearch = etSearch;
    this.ivBack = ivBack;
    this.ivDownLoad = ivDownLoad;
    this.ivSearchIcon = ivSearchIcon;
    this.ivTitleFilter = ivTitleFilter;
    this.landScreen = landScreen;
    this.llTitle = llTitle;
    this.noDataView = noDataView;
    this.rlTitle = rlTitle;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that bind received.
    return rootView;
  }

  @NonNull
  public static ActivityMileageCarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to resolve the root's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMileageCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout's own root; attaching is handled by hand
    // below.
    View root = inflater.inflate(R.layout.activity_mileage_car,
        parent, false);
    // A true flag with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMileageCarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before each lookup, so after a break it holds the ID of the first view that
      // was not found.
      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // The resource ID content_view is bound to the field contentView.
      id = R.id.content_view;
      ConstraintLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivDownLoad;
      ImageView ivDownLoad = ViewBindings.findChildViewById(rootView, id);
      if (ivDownLoad == null) {
        break missingId;
      }

      id = R.id.ivSearchIcon;
      ImageView ivSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchIcon == null) {
        break missingId;
      }

      id = R.id.ivTitleFilter;
      ImageView ivTitleFilter = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleFilter == null) {
        break missingId;
      }

      id = R.id.landScreen;
      RelativeLayout landScreen = ViewBindings.findChildViewById(rootView, id);
      if (landScreen == null) {
        break missingId;
      }

      id = R.id.llTitle;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.noDataView;
      // Fetched as a plain View because it is the root of an included layout; it is wrapped below.
      View noDataView = ViewBindings.findChildViewById(rootView, id);
      if (noDataView == null) {
        break missingId;
      }
      // The nested bind runs immediately, so any failure inside it happens before rlTitle, tvTime
      // and tvTitle are looked up.
      LayoutNoDataBinding binding_noDataView = LayoutNoDataBinding.bind(noDataView);

      id = R.id.rlTitle;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityMileageCarBinding((LinearLayout) rootView, content, contentView, etSearch,
          ivBack, ivDownLoad, ivSearchIcon, ivTitleFilter, landScreen, llTitle, binding_noDataView,
          rlTitle, tvTime, tvTitle);
    }
    // Converts the failing ID into its full resource name; for example, a missing tvTitle is
    // reported only if every earlier lookup succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException rather than a resource exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
