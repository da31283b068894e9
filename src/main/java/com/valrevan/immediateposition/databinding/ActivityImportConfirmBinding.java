/*
 * Holds final references to the seventeen child views of the activity_import_confirm layout and to
 * its ConstraintLayout root, so callers use fields instead of their own id lookups. Both inflate
 * overloads inflate the layout and pass its root to bind. bind can also be called alone with a
 * root that is already inflated. bind resolves every child before it calls the private
 * constructor, so a binding either has all its views or is never created. After construction the
 * fields never change, so a binding stays tied to the one view tree it was built from.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;

public final class ActivityImportConfirmBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, whose return type is narrowed to ConstraintLayout so
   * callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btConfirm;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llConfirm;

  @NonNull
  public final LinearLayout llMiddle;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final TextView rcTitle;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final RelativeLayout rlVersion;

  @NonNull
  public final CommonTitleView title;

  @NonNull
  public final TextView tvAll;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvCarTypeInfo;

  @NonNull
  public final TextView tvFail;

  @NonNull
  public final TextView tvPayType;

  @NonNull
  public final TextView tvPeriod;

  @NonNull
  public final TextView tvSuccess;

  @NonNull
  public final TextView tvVersion;

  private ActivityImportConfirmBinding(@NonNull ConstraintLayout rootView, @NonNull Button btConfirm,
      @NonNull LinearLayout llBottom, @NonNull LinearLayout llConfirm, @NonNull LinearLayout llMiddle,
      @NonNull LinearLayout llTop, @NonNull TextView rcTitle, @NonNull RecyclerView recycleView,
      @NonNull RelativeLayout rlVersion, @NonNull CommonTitleView title, @NonNull TextView tvAll,
      @NonNull TextView tvAmount, @NonNull TextView tvCarTypeInfo, @NonNull TextView tvFail,
      @NonNull TextView tvPayType, @NonNull TextView tvPeriod, @NonNull TextView tvSuccess,
      @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.btConfirm = btConfirm;
    this.llBottom = llBottom;
    this.llConfirm = llConfirm;
    this.llMiddle = llMiddle;
    this.llTop = llTop;
    this.rcTitle = rcTitle;
    this.recycleView = recycleView;
    this.rlVersion = rlVersion;
    this.title = title;
    this.tvAll = tvAll;
    this.tvAmount = tvAmount;
    this.tvCarTypeInfo = tvCarTypeInfo;
    this.tvFail = tvFail;
    this.tvPayType = tvPayType;
    this.tvPeriod = tvPeriod;
    this.tvSuccess = tvSuccess;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the inflated root gets no LayoutParams from a container until the
   * caller adds it somewhere.
   */
  @NonNull
  public static ActivityImportConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater with attach set to false, so it only supplies
   * LayoutParams for the root. The view is then added by hand, which keeps the inflated root, not
   * the parent, as the view that bind receives. When attachToParent is true, parent must not be
   * null, because addView is called on it.
   */
  @NonNull
  public static ActivityImportConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_import_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImportConfirmBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is reassigned before each lookup, so a break leaves it holding the failed id. For
    // example, if bt_confirm is found but ll_bottom is not, id equals R.id.ll_bottom at the throw.
    missingId: {
      id = R.id.bt_confirm;
      Button btConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_confirm;
      LinearLayout llConfirm = ViewBindings.findChildViewById(rootView, id);
      if (llConfirm == null) {
        break missingId;
      }

      id = R.id.ll_middle;
      LinearLayout llMiddle = ViewBindings.findChildViewById(rootView, id);
      if (llMiddle == null) {
        break missingId;
      }

      id = R.id.ll_top;
      LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.rcTitle;
      TextView rcTitle = ViewBindings.findChildViewById(rootView, id);
      if (rcTitle == null) {
        break missingId;
      }

      id = R.id.recycle_view;
      RecyclerView recycleView = ViewBindings.findChildViewById(rootView, id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.rl_version;
      RelativeLayout rlVersion = ViewBindings.findChildViewById(rootView, id);
      if (rlVersion == null) {
        break missingId;
      }

      id = R.id.title;
      CommonTitleView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvAll;
      TextView tvAll = ViewBindings.findChildViewById(rootView, id);
      if (tvAll == null) {
        break missingId;
      }

      id = R.id.tvAmount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvCarTypeInfo;
      TextView tvCarTypeInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvCarTypeInfo == null) {
        break missingId;
      }

      id = R.id.tvFail;
      TextView tvFail = ViewBindings.findChildViewById(rootView, id);
      if (tvFail == null) {
        break missingId;
      }

      id = R.id.tvPayType;
      TextView tvPayType = ViewBindings.findChildViewById(rootView, id);
      if (tvPayType == null) {
        break missingId;
      }

      id = R.id.tvPeriod;
      TextView tvPeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvPeriod == null) {
        break missingId;
      }

      id = R.id.tvSuccess;
      TextView tvSuccess = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccess == null) {
        break missingId;
      }

      id = R.id.tvVersion;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout; any other root type
      // throws ClassCastException here even when every child was found.
      return new ActivityImportConfirmBinding((ConstraintLayout) rootView, btConfirm, llBottom,
          llConfirm, llMiddle, llTop, rcTitle, recycleView, rlVersion, title, tvAll, tvAmount,
          tvCarTypeInfo, tvFail, tvPayType, tvPeriod, tvSuccess, tvVersion);
    }
    // getResourceName turns the int id into its package:type/entry name, for example one ending in
    // id/ll_bottom, so the message shows a readable name rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means no caller ever receives a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
