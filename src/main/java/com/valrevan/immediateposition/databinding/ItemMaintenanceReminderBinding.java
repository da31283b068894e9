package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;
import com.valrevan.immediateposition.ui.widget.view.MediumBoldTextView;

/**
 * Holds the views of R.layout.item_maintenance_reminder, looked up once in bind.
 */
public final class ItemMaintenanceReminderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AppCompatButton btnAddMaintenanceItem;

  @NonNull
  public final ConstraintLayout clHeaderCard;

  @NonNull
  public final CommonTitleView clTopBar;

  @NonNull
  public final AppCompatImageView ivEditMileage;

  @NonNull
  public final AppCompatImageView ivEditRunTime;

  @NonNull
  public final AppCompatImageView ivHelpIcon;

  @NonNull
  public final ImageView ivMileageBackground;

  @NonNull
  public final ProgressBar pbProgress;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvMaintenanceList;

  @NonNull
  public final RecyclerView rvMetricList;

  @NonNull
  public final MediumBoldTextView tvDeviceName;

  @NonNull
  public final TextView tvMetricLabel;

  @NonNull
  public final TextView tvMetricValue;

  @NonNull
  public final TextView tvProgressStatus;

  @NonNull
  public final TextView tvProgressValue;

  @NonNull
  public final AppCompatTextView tvTabRecords;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final AppCompatTextView tvTotalMileageUnit;

  @NonNull
  public final MediumBoldTextView tvTotalMileageValue;

  @NonNull
  public final MediumBoldTextView tvTotalRunTimeValue;

  private ItemMaintenanceReminderBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull AppCompatButton btnAddMaintenanceItem,
      @NonNull ConstraintLayout clHeaderCard, @NonNull CommonTitleView clTopBar,
      @NonNull AppCompatImageView ivEditMileage, @NonNull AppCompatImageView ivEditRunTime,
      @NonNull AppCompatImageView ivHelpIcon, @NonNull ImageView ivMileageBackground,
      @NonNull ProgressBar pbProgress, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView rvMaintenanceList, @NonNull RecyclerView rvMetricList,
      @NonNull MediumBoldTextView tvDeviceName, @NonNull TextView tvMetricLabel,
      @NonNull TextView tvMetricValue, @NonNull TextView tvProgressStatus,
      @NonNull TextView tvProgressValue, @NonNull AppCompatTextView tvTabRecords,
      @NonNull TextView tvTitle, @NonNull AppCompatTextView tvTotalMileageUnit,
      @NonNull MediumBoldTextView tvTotalMileageValue,
      @NonNull MediumBoldTextView tvTotalRunTimeValue) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnAddMaintenanceItem = btnAddMaintenanceItem;
    this.clHeaderCard = clHeaderCard;
    this.clTopBar = clTopBar;
    this.ivEditMileage = ivEditMileage;
    this.ivEditRunTime = ivEditRunTime;
    this.ivHelpIcon = ivHelpIcon;
    this.ivMileageBackground = ivMileageBackground;
    this.pbProgress = pbProgress;
    this.refreshLayout = refreshLayout;
    this.rvMaintenanceList = rvMaintenanceList;
    this.rvMetricList = rvMetricList;
    this.tvDeviceName = tvDeviceName;
    this.tvMetricLabel = tvMetricLabel;
    this.tvMetricValue = tvMetricValue;
    this.tvProgressStatus = tvProgressStatus;
    this.tvProgressValue = tvProgressValue;
    this.tvTabRecords = tvTabRecords;
    this.tvTitle = tvTitle;
    this.tvTotalMileageUnit = tvTotalMileageUnit;
    this.tvTotalMileageValue = tvTotalMileageValue;
    this.tvTotalRunTimeValue = tvTotalRunTimeValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMaintenanceReminderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMaintenanceReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_maintenance_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMaintenanceReminderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btn_add_maintenance_item;
      AppCompatButton btnAddMaintenanceItem = ViewBindings.findChildViewById(rootView, id);
      if (btnAddMaintenanceItem == null) {
        break missingId;
      }

      id = R.id.cl_header_card;
      ConstraintLayout clHeaderCard = ViewBindings.findChildViewById(rootView, id);
      if (clHeaderCard == null) {
        break missingId;
      }

      id = R.id.cl_top_bar;
      CommonTitleView clTopBar = ViewBindings.findChildViewById(rootView, id);
      if (clTopBar == null) {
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

      id = R.id.ivMileageBackground;
      ImageView ivMileageBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivMileageBackground == null) {
        break missingId;
      }

      id = R.id.pbProgress;
      ProgressBar pbProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_maintenance_list;
      RecyclerView rvMaintenanceList = ViewBindings.findChildViewById(rootView, id);
      if (rvMaintenanceList == null) {
        break missingId;
      }

      id = R.id.rvMetricList;
      RecyclerView rvMetricList = ViewBindings.findChildViewById(rootView, id);
      if (rvMetricList == null) {
        break missingId;
      }

      id = R.id.tvDeviceName;
      MediumBoldTextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tvMetricLabel;
      TextView tvMetricLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvMetricLabel == null) {
        break missingId;
      }

      id = R.id.tvMetricValue;
      TextView tvMetricValue = ViewBindings.findChildViewById(rootView, id);
      if (tvMetricValue == null) {
        break missingId;
      }

      id = R.id.tvProgressStatus;
      TextView tvProgressStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressStatus == null) {
        break missingId;
      }

      id = R.id.tvProgressValue;
      TextView tvProgressValue = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressValue == null) {
        break missingId;
      }

      id = R.id.tv_tab_records;
      AppCompatTextView tvTabRecords = ViewBindings.findChildViewById(rootView, id);
      if (tvTabRecords == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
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

      id = R.id.tv_total_run_time_value;
      MediumBoldTextView tvTotalRunTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalRunTimeValue == null) {
        break missingId;
      }

      return new ItemMaintenanceReminderBinding((LinearLayout) rootView, appBarLayout,
          btnAddMaintenanceItem, clHeaderCard, clTopBar, ivEditMileage, ivEditRunTime, ivHelpIcon,
          ivMileageBackground, pbProgress, refreshLayout, rvMaintenanceList, rvMetricList,
          tvDeviceName, tvMetricLabel, tvMetricValue, tvProgressStatus, tvProgressValue,
          tvTabRecords, tvTitle, tvTotalMileageUnit, tvTotalMileageValue, tvTotalRunTimeValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
