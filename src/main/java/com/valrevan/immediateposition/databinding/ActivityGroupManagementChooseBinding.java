/*
 * Binds the activity_group_management_choose layout. It is a RelativeLayout screen combining an
 * expandable list, two search text fields, sort and scan controls, and three included layouts for
 * the status bar, a tab strip and a white title bar. bind resolves seventeen children in a fixed
 * order, turning each included layout into its own nested binding as soon as it is found. It
 * throws on the first ID it cannot resolve. Callers obtain an instance only through inflate or
 * bind and then use the public fields.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

public final class ActivityGroupManagementChooseBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ExpandableListView chooseCarExpandable;

  /**
   * editSearch and etSearch are separate EditText views with different IDs; both must exist for
   * bind to succeed.
   */
  @NonNull
  public final EditText editSearch;

  @NonNull
  public final EditText etSearch;

  /**
   * Three fields hold nested bindings instead of views: flViewStatusBar, layoutListTabLeft2 and
   * titleView.
   */
  @NonNull
  public final LayoutStatusBarBinding flViewStatusBar;

  @NonNull
  public final ImageView imageClear;

  @NonNull
  public final ImageView imageSearch;

  @NonNull
  public final ImageView ivCloseSearch;

  @NonNull
  public final ImageView ivScan;

  @NonNull
  public final ImageView ivSearchIcon;

  @NonNull
  public final ImageView ivSort;

  @NonNull
  public final ListTabLeft2Binding layoutListTabLeft2;

  @NonNull
  public final LinearLayout layoutSearch;

  @NonNull
  public final LinearLayout llRealSearchContainer;

  @NonNull
  public final LinearLayout llSort;

  @NonNull
  public final TitleWhiteBgBinding titleView;

  @NonNull
  public final TextView tvConfirm2;

  @NonNull
  public final TextView tvTextSort;

  /**
   * The argument order matches the field order. bind passes the nested bindings, not the raw
   * included views, in the three binding-typed slots.
   */
  private ActivityGroupManagementChooseBinding(@NonNull RelativeLayout rootView,
      @NonNull ExpandableListView chooseCarExpandable, @NonNull EditText editSearch,
      @NonNull EditText etSearch, @NonNull LayoutStatusBarBinding flViewStatusBar,
      @NonNull ImageView imageClear, @NonNull ImageView imageSearch, @NonNull ImageView ivCloseSearch,
      @NonNull ImageView ivScan, @NonNull ImageView ivSearchIcon, @NonNull ImageView ivSort,
      @NonNull ListTabLeft2Binding layoutListTabLeft2, @NonNull LinearLayout layoutSearch,
      @NonNull LinearLayout llRealSearchContainer, @NonNull LinearLayout llSort,
      @NonNull TitleWhiteBgBinding titleView, @NonNull TextView tvConfirm2,
      @NonNull TextView tvTextSort) {
    this.rootView = rootView;
    this.chooseCarExpandable = chooseCarExpandable;
    this.editSearch = editSearch;
    this.etSearch = etSearch;
    this.flViewStatusBar = flViewStatusBar;
    this.imageClear = imageClear;
    this.imageSearch = imageSearch;
    this.ivCloseSearch = ivCloseSearch;
    this.ivScan = ivScan;
    this.ivSearchIcon = ivSearchIcon;
    this.ivSort = ivSort;
    this.layoutListTabLeft2 = layoutListTabLeft2;
    this.layoutSearch = layoutSearch;
    this.llRealSearchContainer = llRealSearchContainer;
    this.llSort = llSort;
    this.titleView = titleView;
    this.tvConfirm2 = tvConfirm2;
    this.tvTextSort = tvTextSort;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupManagementChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupManagementChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root take layout params from parent without
    // being added to it. When attachToParent is true, the next step adds it, and parent must not
    // be null.
    View root = inflater.inflate(R.layout.activity_group_management_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupManagementChooseBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing leaves the block with its ID.
    int id;
    missingId: {
      id = R.id.chooseCarExpandable;
      ExpandableListView chooseCarExpandable = ViewBindings.findChildViewById(rootView, id);
      if (chooseCarExpandable == null) {
        break missingId;
      }

      id = R.id.editSearch;
      EditText editSearch = ViewBindings.findChildViewById(rootView, id);
      if (editSearch == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.flViewStatusBar;
      // Included layouts are found as a plain View and then wrapped by their own binding class.
      View flViewStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (flViewStatusBar == null) {
        break missingId;
      }
      // The status bar is bound immediately, so an exception from LayoutStatusBarBinding.bind
      // surfaces before any later lookup, such as imageClear, is tried.
      LayoutStatusBarBinding binding_flViewStatusBar = LayoutStatusBarBinding.bind(flViewStatusBar);

      id = R.id.imageClear;
      ImageView imageClear = ViewBindings.findChildViewById(rootView, id);
      if (imageClear == null) {
        break missingId;
      }

      id = R.id.imageSearch;
      ImageView imageSearch = ViewBindings.findChildViewById(rootView, id);
      if (imageSearch == null) {
        break missingId;
      }

      id = R.id.ivCloseSearch;
      ImageView ivCloseSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseSearch == null) {
        break missingId;
      }

      id = R.id.ivScan;
      ImageView ivScan = ViewBindings.findChildViewById(rootView, id);
      if (ivScan == null) {
        break missingId;
      }

      id = R.id.ivSearchIcon;
      ImageView ivSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchIcon == null) {
        break missingId;
      }

      id = R.id.ivSort;
      ImageView ivSort = ViewBindings.findChildViewById(rootView, id);
      if (ivSort == null) {
        break missingId;
      }

      // The same find-then-bind step repeats for the tab strip; ListTabLeft2Binding.bind runs
      // before layoutSearch is looked up.
      id = R.id.layoutListTabLeft2;
      View layoutListTabLeft2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutListTabLeft2 == null) {
        break missingId;
      }
      ListTabLeft2Binding binding_layoutListTabLeft2 = ListTabLeft2Binding.bind(layoutListTabLeft2);

      id = R.id.layoutSearch;
      LinearLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.llRealSearchContainer;
      LinearLayout llRealSearchContainer = ViewBindings.findChildViewById(rootView, id);
      if (llRealSearchContainer == null) {
        break missingId;
      }

      id = R.id.llSort;
      LinearLayout llSort = ViewBindings.findChildViewById(rootView, id);
      if (llSort == null) {
        break missingId;
      }

      // The lookup uses the resource ID title_view; the field it fills is titleView.
      id = R.id.title_view;
      View titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      TitleWhiteBgBinding binding_titleView = TitleWhiteBgBinding.bind(titleView);

      id = R.id.tvConfirm2;
      TextView tvConfirm2 = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm2 == null) {
        break missingId;
      }

      id = R.id.tvTextSort;
      TextView tvTextSort = ViewBindings.findChildViewById(rootView, id);
      if (tvTextSort == null) {
        break missingId;
      }

      // This is reached only when all seventeen lookups succeeded. A root that is not a
      // RelativeLayout throws ClassCastException at this cast.
      return new ActivityGroupManagementChooseBinding((RelativeLayout) rootView,
          chooseCarExpandable, editSearch, etSearch, binding_flViewStatusBar, imageClear,
          imageSearch, ivCloseSearch, ivScan, ivSearchIcon, ivSort, binding_layoutListTabLeft2,
          layoutSearch, llRealSearchContainer, llSort, binding_titleView, tvConfirm2, tvTextSort);
    }
    // id holds the ID from the failed lookup, so the message names exactly one view, the earliest
    // missing in the order above. For example, a missing ivScan with all earlier views present
    // gives a name ending in id/ivScan.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
