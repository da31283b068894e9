/*
 * Binds the item_asset_management_overview layout to typed fields. Some fields are required, and
 * four container fields are allowed to be null. Both inflate overloads end in bind. bind casts the
 * root to ConstraintLayout, checks the title, bottom container, history text view and four count
 * text views by id, and looks up the four containers without checking them. Only when every
 * required view is present does it call the private constructor. The first absent required view
 * produces a NullPointerException naming its resource. The instance keeps only final references,
 * and two of them point to the same root object.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

public final class ItemAssetManagementOverviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, because bind stores the cast root here rather than
   * looking up a child.
   */
  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final RelativeLayout itemAssetManagementOverviewTitle;

  @NonNull
  public final LinearLayout llBottomContainer;

  @NonNull
  public final TextView tvItemAssetManagementOverviewTitleCardHistory;

  /**
   * May be null: bind stores whatever the lookup returns without checking it, so callers must
   * null-check before use.
   */
  @Nullable
  public final LinearLayout tvLifeTimeImportPointContainer;

  /**
   * Required; bind fails if this text view is absent.
   */
  @NonNull
  public final TextView tvLifeTimeImportPointCount;

  /**
   * Nullable for the same reason as the life-time import container.
   */
  @Nullable
  public final LinearLayout tvLifeTimeRenewalPointContainer;

  @NonNull
  public final TextView tvLifeTimeRenewalPointCount;

  /**
   * Nullable; stored from an unchecked lookup.
   */
  @Nullable
  public final LinearLayout tvOneYearImportPointContainer;

  @NonNull
  public final TextView tvOneYearImportPointCount;

  /**
   * Nullable; stored from an unchecked lookup.
   */
  @Nullable
  public final LinearLayout tvOneYearRenewalPointContainer;

  @NonNull
  public final TextView tvOneYearRenewalPointCount;

  /**
   * Private, so the null or non-null state of each field is decided entirely by bind.
   */
  private ItemAssetManagementOverviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContainer,
      @NonNull RelativeLayout itemAssetManagementOverviewTitle,
      @NonNull LinearLayout llBottomContainer,
      @NonNull TextView tvItemAssetManagementOverviewTitleCardHistory,
      @Nullable LinearLayout tvLifeTimeImportPointContainer,
      @NonNull TextView tvLifeTimeImportPointCount,
      @Nullable LinearLayout tvLifeTimeRenewalPointContainer,
      @NonNull TextView tvLifeTimeRenewalPointCount,
      @Nullable LinearLayout tvOneYearImportPointContainer,
      @NonNull TextView tvOneYearImportPointCount,
      @Nullable LinearLayout tvOneYearRenewalPointContainer,
      @NonNull TextView tvOneYearRenewalPointCount) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.itemAssetManagementOverviewTitle = itemAssetManagementOverviewTitle;
    this.llBottomContainer = llBottomContainer;
    this.tvItemAssetManagementOverviewTitleCardHistory = tvItemAssetManagementOverviewTitleCardHistory;
    this.tvLifeTimeImportPointContainer = tvLifeTimeImportPointContainer;
    this.tvLifeTimeImportPointCount = tvLifeTimeImportPointCount;
    this.tvLifeTimeRenewalPointContainer = tvLifeTimeRenewalPointContainer;
    this.tvLifeTimeRenewalPointCount = tvLifeTimeRenewalPointCount;
    this.tvOneYearImportPointContainer = tvOneYearImportPointContainer;
    this.tvOneYearImportPointCount = tvOneYearImportPointCount;
    this.tvOneYearRenewalPointContainer = tvOneYearRenewalPointContainer;
    this.tvOneYearRenewalPointCount = tvOneYearRenewalPointCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAssetManagementOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the XML root layout parameters are not applied and the view stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAssetManagementOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. When attachToParent is true, addView below attaches the view
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_asset_management_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAssetManagementOverviewBinding bind(@NonNull View rootView) {
    // Holds the id of the view being looked up so a missing one can be reported;
    // the containers are optional and may be absent from some layout variants.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException before any missing child can be reported.
      ConstraintLayout clContainer = (ConstraintLayout) rootView;

      id = R.id.item_asset_management_overview_title;
      RelativeLayout itemAssetManagementOverviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemAssetManagementOverviewTitle == null) {
        break missingId;
      }

      id = R.id.ll_bottomContainer;
      LinearLayout llBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (llBottomContainer == null) {
        break missingId;
      }

      id = R.id.tv_itemAssetManagementOverview_titleCardHistory;
      TextView tvItemAssetManagementOverviewTitleCardHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvItemAssetManagementOverviewTitleCardHistory == null) {
        break missingId;
      }

      // No id assignment and no null check here. A null result passes straight into the
      // constructor, and id keeps the previous required view's value.
      LinearLayout tvLifeTimeImportPointContainer = ViewBindings.findChildViewById(rootView,
          R.id.tv_lifeTimeImportPointContainer);

      id = R.id.tv_lifeTimeImportPointCount;
      TextView tvLifeTimeImportPointCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLifeTimeImportPointCount == null) {
        break missingId;
      }

      // Unchecked like the other containers; only the count text view that follows can stop bind.
      LinearLayout tvLifeTimeRenewalPointContainer = ViewBindings.findChildViewById(rootView,
          R.id.tv_lifeTimeRenewalPointContainer);

      id = R.id.tv_lifeTimeRenewalPointCount;
      TextView tvLifeTimeRenewalPointCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLifeTimeRenewalPointCount == null) {
        break missingId;
      }

      // Unchecked lookup; a null value reaches the nullable field.
      LinearLayout tvOneYearImportPointContainer = ViewBindings.findChildViewById(rootView,
          R.id.tv_oneYearImportPointContainer);

      id = R.id.tv_oneYearImportPointCount;
      TextView tvOneYearImportPointCount = ViewBindings.findChildViewById(rootView, id);
      if (tvOneYearImportPointCount == null) {
        break missingId;
      }

      // The last optional lookup. None of the four containers can trigger the error path.
      LinearLayout tvOneYearRenewalPointContainer = ViewBindings.findChildViewById(rootView,
          R.id.tv_oneYearRenewalPointContainer);

      id = R.id.tv_oneYearRenewalPointCount;
      TextView tvOneYearRenewalPointCount = ViewBindings.findChildViewById(rootView, id);
      if (tvOneYearRenewalPointCount == null) {
        break missingId;
      }

      // rootView and clContainer are passed as the same cast root. For example, a layout without
      // tv_oneYearImportPointContainer still binds, with that field set to null.
      return new ItemAssetManagementOverviewBinding((ConstraintLayout) rootView, clContainer,
          itemAssetManagementOverviewTitle, llBottomContainer,
          tvItemAssetManagementOverviewTitleCardHistory, tvLifeTimeImportPointContainer,
          tvLifeTimeImportPointCount, tvLifeTimeRenewalPointContainer, tvLifeTimeRenewalPointCount,
          tvOneYearImportPointContainer, tvOneYearImportPointCount, tvOneYearRenewalPointContainer,
          tvOneYearRenewalPointCount);
    }
    // id here is always one of the required views, because only their checks break out. The
    // message is then, for example, package:id/tv_oneYearRenewalPointCount.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
