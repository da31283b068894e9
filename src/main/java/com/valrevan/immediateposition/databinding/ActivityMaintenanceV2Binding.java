/*
 * Maps the second maintenance screen's layout onto twenty-seven typed, final view fields plus a
 * private root. The fields include an AppBarLayout, a CoordinatorLayout, a SmartRefreshLayout, a
 * RecyclerView, a Guideline, several ConstraintLayout containers, image views, text views and a
 * button. The class only looks these views up and holds them; it sets no text, listeners or
 * behaviour. Both inflate overloads create the tree and hand it to bind. bind checks the ids one
 * after another in alphabetical field order. It either builds the binding with every field
 * non-null or throws a NullPointerException naming the first missing id.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;
import com.valrevan.immediateposition.ui.widget.view.MediumBoldTextView;

public final class ActivityMaintenanceV2Binding implements ViewBinding {
  /**
   * The layout root, returned by getRoot and kept private, unlike every child field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView bgView;

  @NonNull
  public final AppCompatButton btnAddMaintenanceItem;

  @NonNull
  public final ConstraintLayout clBottomBar;

  @NonNull
  public final ConstraintLayout clHeaderCard;

  @NonNull
  public final ConstraintLayout clTabsSection;

  /**
   * Although its name starts with cl like the ConstraintLayout fields, this field is typed and
   * looked up as a CommonTitleView.
   */
  @NonNull
  public final CommonTitleView clTopBar;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final CoordinatorLayout coordinatorContent;

  /**
   * A Guideline is a View subclass, so it is found and required like any other child. Removing it
   * from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guidelineVerticalCenter;

  @NonNull
  public final ConstraintLayout headerContainer;

  /**
   * Plain image views, held as references only. Any click handling is attached by whoever holds
   * the binding.
   */
  @NonNull
  public final AppCompatImageView ivEditMileage;

  @NonNull
  public final AppCompatImageView ivEditRunTime;

  @NonNull
  public final AppCompatImageView ivHelpIcon;

  /**
   * Looked up under refresh_layout, unlike the refreshLayout id used by the maintenance record
   * screen, so the two layouts' ids are not interchangeable.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvMaintenanceList;

  /**
   * Declared as plain View, so callers must cast it to use anything beyond the View API.
   */
  @NonNull
  public final View titleView;

  @NonNull
  public final MediumBoldTextView tvDeviceName;

  @NonNull
  public final AppCompatTextView tvTabItems;

  @NonNull
  public final AppCompatTextView tvTabRecords;

  @NonNull
  public final AppCompatTextView tvTotalMileageLabel;

  @NonNull
  public final AppCompatTextView tvTotalMileageUnit;

  /**
   * The three value fields use MediumBoldTextView, while their label and unit neighbours use
   * AppCompatTextView. Changing a view's class in the layout requires changing the matching field
   * type here, or bind fails with a cast error.
   */
  @NonNull
  public final MediumBoldTextView tvTotalMileageValue;

  @NonNull
  public final AppCompatTextView tvTotalRunTimeLabel;

  @NonNull
  public final AppCompatTextView tvTotalRunTimeUnit;

  @NonNull
  public final MediumBoldTextView tvTotalRunTimeValue;

  @NonNull
  public final AppCompatTextView tvUpdateTime;

  /**
   * Private, so instances come only from bind after every lookup has succeeded. The argument order
   * must match the call at the end of bind exactly, because many arguments share a type and a swap
   * would still compile.
   */
  private ActivityMaintenanceV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageView bgView,
      @NonNull AppCompatButton btnAddMaintenanceItem, @NonNull ConstraintLayout clBottomBar,
      @NonNull ConstraintLayout clHeaderCard, @NonNull ConstraintLayout clTabsSection,
      @NonNull CommonTitleView clTopBar, @NonNull FrameLayout contentContainer,
      @NonNull CoordinatorLayout coordinatorContent, @NonNull Guideline guidelineVerticalCenter,
      @NonNull ConstraintLayout headerContainer, @NonNull AppCompatImageView ivEditMileage,
      @NonNull AppCompatImageView ivEditRunTime, @NonNull AppCompatImageView ivHelpIcon,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvMaintenanceList,
      @NonNull View titleView, @NonNull MediumBoldTextView tvDeviceName,
      @NonNull AppCompatTextView tvTabItems, @NonNull AppCompatTextView tvTabRecords,
      @NonNull AppCompatTextView tvTotalMileageLabel,
      @NonNull AppCompatTextView tvTotalMileageUnit,
      @NonNull MediumBoldTextView tvTotalMileageValue,
      @NonNull AppCompatTextView tvTotalRunTimeLabel,
      @NonNull AppCompatTextView tvTotalRunTimeUnit,
      @NonNull MediumBoldTextView tvTotalRunTimeValue, @NonNull AppCompatTextView tvUpdateTime) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.bgView = bgView;
    this.btnAddMaintenanceItem = btnAddMaintenanceItem;
    this.clBottomBar = clBottomBar;
    this.clHeaderCard = clHeaderCard;
    this.clTabsSection = clTabsSection;
    this.clTopBar = clTopBar;
    this.contentContainer = contentContainer;
    this.coordinatorContent = coordinatorContent;
    this.guidelineVerticalCenter = guidelineVerticalCenter;
    this.headerContainer = headerContainer;
    this.ivEditMileage = ivEditMileage;
    this.ivEditRunTime = ivEditRunTime;
    this.ivHelpIcon = ivHelpIcon;
    this.refreshLayout = refreshLayout;
    this.rvMaintenanceList = rvMaintenanceList;
    this.titleView = titleView;
    this.tvDeviceName = tvDeviceName;
    this.tvTabItems = tvTabItems;
    this.tvTabRecords = tvTabRecords;
    this.tvTotalMileageLabel = tvTotalMileageLabel;
    this.tvTotalMileageUnit = tvTotalMileageUnit;
    this.tvTotalMileageValue = tvTotalMileageValue;
    this.tvTotalRunTimeLabel = tvTotalRunTimeLabel;
    this.tvTotalRunTimeUnit = tvTotalRunTimeUnit;
    this.tvTotalRunTimeValue = tvTotalRunTimeValue;
    this.tvUpdateTime = tvUpdateTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root that was passed to bind, already cast to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ActivityMaintenanceV2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the inflated root carries no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMaintenanceV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater; the parent, if given, is used only for layout
    // params. The root is added afterwards only on request, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_maintenance_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws here, a root that was already added to parent stays attached.
    return bind(root);
  }

  @NonNull
  public static ActivityMaintenanceV2Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    // Twenty-seven lookups run in sequence, one per field. When several children are missing, only
    // the one that comes first in this order is ever reported.
    missingId: {
      id = R.id.appBarLayout;
      // findChildViewById returns its result typed as the local variable's declared class. A
      // layout view of an incompatible class therefore fails with a ClassCastException at this
      // assignment rather than producing null.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bg_view;
      ImageView bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.btn_add_maintenance_item;
      AppCompatButton btnAddMaintenanceItem = ViewBindings.findChildViewById(rootView, id);
      if (btnAddMaintenanceItem == null) {
        break missingId;
      }

      id = R.id.cl_bottom_bar;
      ConstraintLayout clBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (clBottomBar == null) {
        break missingId;
      }

      id = R.id.cl_header_card;
      ConstraintLayout clHeaderCard = ViewBindings.findChildViewById(rootView, id);
      if (clHeaderCard == null) {
        break missingId;
      }

      id = R.id.cl_tabs_section;
      ConstraintLayout clTabsSection = ViewBindings.findChildViewById(rootView, id);
      if (clTabsSection == null) {
        break missingId;
      }

      id = R.id.cl_top_bar;
      CommonTitleView clTopBar = ViewBindings.findChildViewById(rootView, id);
      if (clTopBar == null) {
        break missingId;
      }

      id = R.id.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.coordinator_content;
      CoordinatorLayout coordinatorContent = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorContent == null) {
        break missingId;
      }

      id = R.id.guideline_vertical_center;
      Guideline guidelineVerticalCenter = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVerticalCenter == null) {
        break missingId;
      }

      id = R.id.header_container;
      ConstraintLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.iv_edit_mileage;
      AppCompatImageView ivEditMileage = ViewBindings.findChildViewById(rootView, id);
      if (ivEditMileage == null) {
        break missingId;
      }

      id = R.id.iv_edit_run_time;
      AppCompatImageView ivEditRunTime = ViewBindings.findChildViewById(rootView, id);
      if (ivEditRunTime == null) {
        break missingId;
      }

      id = R.id.iv_help_icon;
      AppCompatImageView ivHelpIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivHelpIcon == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_maintenance_list;
      RecyclerView rvMaintenanceList = ViewBindings.findChildViewById(rootView, id);
      if (rvMaintenanceList == null) {
        break missingId;
      }

      id = R.id.titleView;
      // The same titleView id is bound as a CommonTitleView by the reminder screen, but here the
      // result is kept as a plain View.
      View titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      MediumBoldTextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_tab_items;
      AppCompatTextView tvTabItems = ViewBindings.findChildViewById(rootView, id);
      if (tvTabItems == null) {
        break missingId;
      }

      id = R.id.tv_tab_records;
      AppCompatTextView tvTabRecords = ViewBindings.findChildViewById(rootView, id);
      if (tvTabRecords == null) {
        break missingId;
      }

      id = R.id.tv_total_mileage_label;
      AppCompatTextView tvTotalMileageLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalMileageLabel == null) {
        break missingId;
      }

      id = R.id.tv_total_mileage_unit;
      AppCompatTextView tvTotalMileageUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalMileageUnit == null) {
        break missingId;
      }

      id = R.id.tv_total_mileage_value;
      MediumBoldTextView tvTotalMileageValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalMileageValue == null) {
        break missingId;
      }

      id = R.id.tv_total_run_time_label;
      AppCompatTextView tvTotalRunTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalRunTimeLabel == null) {
        break missingId;
      }

      id = R.id.tv_total_run_time_unit;
      AppCompatTextView tvTotalRunTimeUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalRunTimeUnit == null) {
        break missingId;
      }

      id = R.id.tv_total_run_time_value;
      MediumBoldTextView tvTotalRunTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalRunTimeValue == null) {
        break missingId;
      }

      id = R.id.tv_update_time;
      AppCompatTextView tvUpdateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateTime == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all twenty-seven children are found. A
      // wrong root type therefore shows up as a ClassCastException, not as the missing-view error.
      return new ActivityMaintenanceV2Binding((ConstraintLayout) rootView, appBarLayout, bgView,
          btnAddMaintenanceItem, clBottomBar, clHeaderCard, clTabsSection, clTopBar,
          contentContainer, coordinatorContent, guidelineVerticalCenter, headerContainer,
          ivEditMileage, ivEditRunTime, ivHelpIcon, refreshLayout, rvMaintenanceList, titleView,
          tvDeviceName, tvTabItems, tvTabRecords, tvTotalMileageLabel, tvTotalMileageUnit,
          tvTotalMileageValue, tvTotalRunTimeLabel, tvTotalRunTimeUnit, tvTotalRunTimeValue,
          tvUpdateTime);
    }
    // Example: with every view present except tv_update_time, all earlier lookups succeed and id
    // ends as R.id.tv_update_time. getResourceName then yields its package:id/tv_update_time name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
