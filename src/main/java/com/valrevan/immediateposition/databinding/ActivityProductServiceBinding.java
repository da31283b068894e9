/*
 * Gives typed access to the nineteen required views of activity_product_service and has no
 * includes or nested bindings. Among these views are a project HeaderTabLayout, two
 * NestedScrollViews, two RecyclerViews, image and text views, and five views typed only as View.
 * inflate creates the tree and forwards it to bind. bind searches for each id in a fixed order,
 * stops at the first one absent, and otherwise passes all nineteen views to the private
 * constructor. No field can be null or reassigned after bind returns.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.me.HeaderTabLayout;

/**
 * Holds the views of R.layout.activity_product_service, looked up once in bind.
 */
public final class ActivityProductServiceBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to LinearLayout and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A project widget type; bind assigns it from the lookup without any further setup.
   */
  @NonNull
  public final HeaderTabLayout htLayout;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivSelector;

  /**
   * One of two NestedScrollView fields, with svView being the other; both are required, so the
   * layout must contain both ids.
   */
  @NonNull
  public final NestedScrollView nvScroll;

  /**
   * rvContent and rvProductDictionary share a type, so swapping them in the constructor call would
   * compile and silently cross the fields.
   */
  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final RecyclerView rvProductDictionary;

  @NonNull
  public final NestedScrollView svView;

  @NonNull
  public final TextView tvProductName;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleCenter;

  @NonNull
  public final TextView tvTitleLeft;

  @NonNull
  public final TextView tvTitleRight;

  /**
   * The five fields from vLeftClick to vTitleBackground are typed as plain View. Any view class
   * under those ids is accepted, and callers must cast for subclass methods.
   */
  @NonNull
  public final View vLeftClick;

  @NonNull
  public final View vRightClick;

  @NonNull
  public final View vShadow;

  @NonNull
  public final View vSwipeMask;

  @NonNull
  public final View vTitleBackground;

  /**
   * Private and purely positional. Many parameters share a type, such as five TextViews and five
   * Views, so the argument order in bind's call must match this list exactly; a mismatch still
   * compiles.
   */
  private ActivityProductServiceBinding(@NonNull LinearLayout rootView,
      @NonNull HeaderTabLayout htLayout, @NonNull ImageView ivBack, @NonNull ImageView ivBg,
      @NonNull ImageView ivSelector, @NonNull NestedScrollView nvScroll,
      @NonNull RecyclerView rvContent, @NonNull RecyclerView rvProductDictionary,
      @NonNull NestedScrollView svView, @NonNull TextView tvProductName,
      @NonNull TextView tvSubTitle, @NonNull TextView tvTitle, @NonNull TextView tvTitleCenter,
      @NonNull TextView tvTitleLeft, @NonNull TextView tvTitleRight, @NonNull View vLeftClick,
      @NonNull View vRightClick, @NonNull View vShadow, @NonNull View vSwipeMask,
      @NonNull View vTitleBackground) {
    this.rootView = rootView;
    this.htLayout = htLayout;
    this.ivBack = ivBack;
    this.ivBg = ivBg;
    this.ivSelector = ivSelector;
    this.nvScroll = nvScroll;
    this.rvContent = rvContent;
    this.rvProductDictionary = rvProductDictionary;
    this.svView = svView;
    this.tvProductName = tvProductName;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
    this.tvTitleCenter = tvTitleCenter;
    this.tvTitleLeft = tvTitleLeft;
    this.tvTitleRight = tvTitleRight;
    this.vLeftClick = vLeftClick;
    this.vRightClick = vRightClick;
    this.vShadow = vShadow;
    this.vSwipeMask = vSwipeMask;
    this.vTitleBackground = vTitleBackground;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProductServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the parent only lends layout parameters. The view is attached manually
    // below, and that step needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_product_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProductServiceBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so a break leaves it holding the failed id. For example, if
    // htLayout through ivSelector are found but nvScroll is not, the message names nvScroll. No
    // later views are searched.
    missingId: {
      id = R.id.htLayout;
      // The lookup result is cast to the variable's type. A view that has this id but a different
      // class fails with ClassCastException at this assignment, not with the missing-view message.
      HeaderTabLayout htLayout = ViewBindings.findChildViewById(rootView, id);
      if (htLayout == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivBg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.ivSelector;
      ImageView ivSelector = ViewBindings.findChildViewById(rootView, id);
      if (ivSelector == null) {
        break missingId;
      }

      id = R.id.nvScroll;
      NestedScrollView nvScroll = ViewBindings.findChildViewById(rootView, id);
      if (nvScroll == null) {
        break missingId;
      }

      id = R.id.rvContent;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.rvProductDictionary;
      RecyclerView rvProductDictionary = ViewBindings.findChildViewById(rootView, id);
      if (rvProductDictionary == null) {
        break missingId;
      }

      id = R.id.svView;
      NestedScrollView svView = ViewBindings.findChildViewById(rootView, id);
      if (svView == null) {
        break missingId;
      }

      id = R.id.tvProductName;
      TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTitleCenter;
      TextView tvTitleCenter = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleCenter == null) {
        break missingId;
      }

      id = R.id.tvTitleLeft;
      TextView tvTitleLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleLeft == null) {
        break missingId;
      }

      id = R.id.tvTitleRight;
      TextView tvTitleRight = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleRight == null) {
        break missingId;
      }

      id = R.id.vLeftClick;
      View vLeftClick = ViewBindings.findChildViewById(rootView, id);
      if (vLeftClick == null) {
        break missingId;
      }

      id = R.id.vRightClick;
      View vRightClick = ViewBindings.findChildViewById(rootView, id);
      if (vRightClick == null) {
        break missingId;
      }

      id = R.id.vShadow;
      View vShadow = ViewBindings.findChildViewById(rootView, id);
      if (vShadow == null) {
        break missingId;
      }

      id = R.id.vSwipeMask;
      View vSwipeMask = ViewBindings.findChildViewById(rootView, id);
      if (vSwipeMask == null) {
        break missingId;
      }

      id = R.id.vTitleBackground;
      View vTitleBackground = ViewBindings.findChildViewById(rootView, id);
      if (vTitleBackground == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order exactly. The cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new ActivityProductServiceBinding((LinearLayout) rootView, htLayout, ivBack, ivBg,
          ivSelector, nvScroll, rvContent, rvProductDictionary, svView, tvProductName, tvSubTitle,
          tvTitle, tvTitleCenter, tvTitleLeft, tvTitleRight, vLeftClick, vRightClick, vShadow,
          vSwipeMask, vTitleBackground);
    }
    // Reached only through a break from one of the nineteen checks; getResourceName converts the
    // failed int id to its name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
