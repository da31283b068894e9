/*
 * Binds the alarm settings layout: a RecyclerView list, a search field with a close icon, a
 * select-all row with its circle icon and text, and an included title bar. bind walks the ids in a
 * fixed order. For the title bar, it finds the included root as a plain View and wraps it with
 * LayoutCommonTitleBinding.bind, so titleView holds a nested binding rather than a view. Both
 * inflate overloads route through bind, so every way of building an instance runs the same checks.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.alarm_setting, looked up once in bind.
 */
public final class AlarmSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView alarmLv;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivCloseSearch;

  @NonNull
  public final ImageView iveSelectedCircle;

  @NonNull
  public final LinearLayout llSelectedAll;

  /**
   * Holds a nested binding, not a view, so the title bar's inner views are reached through it.
   */
  @NonNull
  public final LayoutCommonTitleBinding titleView;

  @NonNull
  public final TextView tvSelectedText;

  private AlarmSettingBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView alarmLv,
      @NonNull EditText etSearch, @NonNull ImageView ivCloseSearch,
      @NonNull ImageView iveSelectedCircle, @NonNull LinearLayout llSelectedAll,
      @NonNull LayoutCommonTitleBinding titleView, @NonNull TextView tvSelectedText) {
    this.rootView = rootView;
    this.alarmLv = alarmLv;
    this.etSearch = etSearch;
    this.ivCloseSearch = ivCloseSearch;
    this.iveSelectedCircle = iveSelectedCircle;
    this.llSelectedAll = llSelectedAll;
    this.titleView = titleView;
    this.tvSelectedText = tvSelectedText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlarmSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlarmSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root itself. The addView below
    // does the attaching, and the parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.alarm_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlarmSettingBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so after a break it names the first absent view. When
    // several views are missing, the order of the lookups decides which id is reported.
    missingId: {
      id = R.id.alarmLv;
      RecyclerView alarmLv = ViewBindings.findChildViewById(rootView, id);
      if (alarmLv == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ivCloseSearch;
      ImageView ivCloseSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseSearch == null) {
        break missingId;
      }

      id = R.id.iveSelectedCircle;
      ImageView iveSelectedCircle = ViewBindings.findChildViewById(rootView, id);
      if (iveSelectedCircle == null) {
        break missingId;
      }

      id = R.id.ll_selected_all;
      LinearLayout llSelectedAll = ViewBindings.findChildViewById(rootView, id);
      if (llSelectedAll == null) {
        break missingId;
      }

      id = R.id.titleView;
      // The included title bar is only checked for presence here; its inner views are resolved by
      // LayoutCommonTitleBinding.bind once this null check passes.
      View titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      LayoutCommonTitleBinding binding_titleView = LayoutCommonTitleBinding.bind(titleView);

      id = R.id.tvSelectedText;
      TextView tvSelectedText = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedText == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast requires the root to be a
      // LinearLayout.
      return new AlarmSettingBinding((LinearLayout) rootView, alarmLv, etSearch, ivCloseSearch,
          iveSelectedCircle, llSelectedAll, binding_titleView, tvSelectedText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
